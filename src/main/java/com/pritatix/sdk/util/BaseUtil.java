/*
 * Thin wrappers over android.util.Log for debug and error output under a given tag.
 */
package com.pritatix.sdk.util;

import android.util.Log;

public class BaseUtil {
	public static void logDebugMsg(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logErrorMsg(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
