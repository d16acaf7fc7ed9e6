/*
 * Serves the built-in account. Login either signs in the guest saved by PritatixUserManagerLite,
 * or fast-registers a new guest built from the app id and device serial, and the outcome comes
 * back through mHandler on the main thread. Logout always succeeds at once and pay always fails
 * with a payment-method message. Both go through notifier, so CallBackService sees them first.
 */
package com.pritatix.sdk.channel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.base.BaseService;
import com.pritatix.sdk.channel.pritatix.PritatixSdkUserLite;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SdkConfigUtil;

import java.util.Observable;

/**
 * 雷霆账号（精简版）：保存的账号按sid登录，没有时快速注册游客
 */
public class PritatixService extends BaseService {
	/**
	 * The game's unwrapped callback, kept for registerCallBack; mNotifier is its wrapped form.
	 * Both are replaced on every login, so a second login redirects a result still pending.
	 */
	private IPritaTixCallback mCallback;
	private IPritaTixCallback mNotifier;

	public PritatixService(Observable observable, CallBackService callBackService) {
		super(observable, callBackService);
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			ProgressUtil.dismiss();
			String data = toJson(msg.getData());
			// On a what-0 message with arg1 1, the registration hook runs first, then the login
			// notifier.
			if (msg.what == 0 && msg.arg1 == 1) {
				mCallBackService.registerCallBack(data, mCallback);
			}
			// Other what values are ignored, though the dialog is still dismissed above.
			if (msg.what == 0 || msg.what == 2) {
				mNotifier.loginCallBack(data);
			}
		}
	};

	@Override
	public void login(IPritaTixCallback callback) {
		mCallback = callback;
		mNotifier = notifier(callback);
		UserBean user = PritatixUserManagerLite.getInstance().getGuestUser();
		if (user != null) {
			PritatixSdkUserLite.doSdkLogin(mActivity, user, mHandler, true);
		} else {
			user = new UserBean();
			user.setGame(SdkConfigUtil.getSdkConfig().getAppId());
			user.setSerial(PhoneUtil.getUniqueSerial(mActivity));
			PritatixSdkUserLite.fastRegister(mActivity, user, mHandler, false);
		}
	}

	@Override
	public void logout(IPritaTixCallback callback) {
		Bundle data = new Bundle();
		data.putString("status", "1");
		notifier(callback).loginOutCallBack(toJson(data));
	}

	@Override
	public void pay(String data, IPritaTixCallback callback) {
		Bundle result = new Bundle();
		result.putString("status", "-1");
		result.putString("memo", ResUtil.getString(mActivity, "lt_payway_error_msg"));
		notifier(callback).payCallBack(toJson(result));
	}
}
