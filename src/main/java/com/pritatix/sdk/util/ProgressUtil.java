/*
 * Keeps at most one progress dialog in a static field. Each show closes the current dialog first,
 * and dismiss closes it and forgets it. TOP moves the new dialog to the top of the window.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Gravity;

public class ProgressUtil {
	public static final int TOP = 1;
	private static ProgressDialog mDialog;

	public static void show(Activity activity, int gravity, String msg, DialogInterface.OnCancelListener listener) {
		show(activity, null, msg, listener);
		if (gravity == TOP) {
			mDialog.getWindow().setGravity(Gravity.TOP);
		}
	}

	public static void show(Activity activity, String title, String msg, DialogInterface.OnCancelListener listener) {
		dismiss();
		// The dialog is indeterminate, and can be cancelled only when a cancel listener is given.
		mDialog = ProgressDialog.show(activity, title, msg, true, listener != null, listener);
	}

	public static void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a second dismiss does nothing.
		mDialog = null;
	}

	/**
	 * 本SDK不显示支付提示
	 */
	public static void dismissPayTip() {
	}
}
