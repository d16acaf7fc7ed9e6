/*
 * Runs the platform's own account requests: password or cookie login, quick registration, and
 * third-party binding. Each one fills a UserBean with a URL built from the configured login base
 * plus credential fields, posts it as JSON on a new thread, and turns the reply into a Handler
 * message. Login and registration report success as code 0 and failure as code 2, while binding
 * uses code 9 for both. The two getLoginUserInfo converters fix the field set carried in success
 * bundles. A reply counts as success when its status equals HTTP_RESULT_SUC or "1"; otherwise a
 * localized error text is looked up by status.
 */
package com.pritatix.sdk.channel.pritatix;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.CookieUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SdkConfigUtil;

/**
 * 类介绍:雷霆登陆
 * 
 */
public class PritatixSdkUserLite {
	/**
	 * Paths appended to the configured login URL; each request method uses one of them.
	 */
	public static final String PRITATIX_LOGIN = "/login/mobileForeign!mobileLogin.action";
	public static final String PRITATIX_CHECKLOGIN = "/login/mobileForeign!mobileCheckLogin.action";
	public static final String PRITATIX_FAST_REGISTER = "/login/mobileForeign!fastRegister.action";
	public static final String PRITATIX_BIND_THIRED = "/login/mobileForeign!bindAccount.action";
	public static void doSdkLogin(final Activity activity, UserBean bean,
			final Handler handler, boolean rememberMe) {
		// The progress dialog is shown before the request starts. Cancelling it posts a -2
		// failure, but nothing stops the request thread, so a second result message can still
		// follow.
		ProgressUtil.show(activity,
				ResUtil.getString(activity, "lt_hint_text"),
				ResUtil.getString(activity, "lt_wait_login_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						String type = String
								.valueOf(-2);
						String msg = ResUtil.getString(activity,
								"lt_user_cancel_login_msg");
						loginFailNotify(type, msg, handler);
					}
				});

		// needActivate from config is copied onto every login request.
		bean.setNeedActivate(SdkConfigUtil.getSdkConfig().getNeedActivate());
		// With rememberMe, the saved sid is encrypted into a cookie and sent to the check-login
		// path. Otherwise the device serial and an encrypted key are sent to the login path.
		if (rememberMe) {
			bean.setUrl(SdkConfigUtil.getSdkConfig().getLoginUrl()
					+ PRITATIX_CHECKLOGIN);
			String cookie = CookieUtil.encryptMobileCookie(bean.getSid(),
					"YOUR_COOKIE_KEY");
			bean.setCookie(cookie);
		} else {
			bean.setUrl(SdkConfigUtil.getSdkConfig().getLoginUrl()
					+ PRITATIX_LOGIN);
			bean.setSerial(PhoneUtil.getUniqueSerial(activity));
			// The key joins three fields with "|", e.g. username "a", userpwd "b", game "g" gives
			// "a|b|g" before encryption.
			String key = CookieUtil.encryptMsg(bean.getUsername() + "|"
					+ bean.getUserpwd() + "|" + bean.getGame(),
					"YOUR_COOKIE_KEY");
			bean.setKey(key);
		}

		final UserBean userBean = bean;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread with a 25000 ms timeout; a null result is reported as -3.
				BaseBean rbean = HttpUtil.httpPostJson(BaseBean.class,
						userBean.getUrl(), userBean.toString(), 25000);
				if (rbean == null) {
					String type = String
							.valueOf(-3);
					loginFailNotify(
							type,
							ResUtil.getString(activity, "lt_data_format_msg"),
							handler);
				} else if (BaseConstantUtil.HTTP_RESULT_SUC
						.equals(rbean.getStatus())
						|| "1".equals(rbean.getStatus())) {
					// On success, the message field itself holds JSON and is parsed a second time
					// into HttpReturnBean; a null parse reports -4.
					String message = rbean.getMessage();
					HttpReturnBean dataBean = new Gson().fromJson(message,
							HttpReturnBean.class);
					if (dataBean == null) {
						String type = String
								.valueOf(-4);
						loginFailNotify(
								type,
								ResUtil.getString(activity, "lt_login_fail_msg"),
								handler);
					} else {
						userBean.setCookie(dataBean.getCookie());
						userBean.setWarnEndDate(dataBean.getWarnEndDate());
						// A password login takes the new sid and stores the returned token in
						// userpwd. A cookie login keeps its sid and only takes the username. In
						// both cases the reply's type becomes the status.
						if (!rememberMe) {
							userBean.setSid(dataBean.getSid());
							userBean.setUserpwd(dataBean.getToken());
						} else {
							userBean.setUsername(dataBean.getUsername());
						}
						userBean.setBind(dataBean.getBind());
						userBean.setStatus(rbean.getType());
						Bundle data = getLoginUserInfo(userBean);

						// isRegister false makes arg1 0.
						loginSuccessNotify(data, false, handler);
					}
				} else {
					// For other statuses, a localized text for the code is looked up. If it is
					// empty, the server type and message are sent as they are. Otherwise "XXX" is
					// replaced by the login word, the server message is appended in parentheses,
					// and the status is left empty.
					String strMsg = ResUtil.getErrorcodeString(activity,
							rbean.getStatus());
					if (TextUtils.isEmpty(strMsg)) {
						loginFailNotify(rbean.getType(), rbean.getMessage(),
								handler);
					} else {
						strMsg = strMsg.replace("XXX",
								ResUtil.getString(activity, "lt_login_text"));
						strMsg = strMsg + "(" + rbean.getMessage() + ")";
						loginFailNotify("", strMsg, handler);
					}
				}
			}
		}).start();
	}

	/**
	 * Copies the eight fields that login messages carry; the Bundle overload below reads the same
	 * keys back, so both must change together.
	 */
	public static Bundle getLoginUserInfo(UserBean bean) {
		Bundle data = new Bundle();
		data.putString("username", bean.getUsername());
		data.putString("userpwd", bean.getUserpwd());
		data.putString("pwd", bean.getPwd());
		data.putString("cookie", bean.getCookie());
		data.putString("status", bean.getStatus());
		data.putString("sid", bean.getSid());
		data.putString("bind", bean.getBind());
		data.putString("warnEndDate", bean.getWarnEndDate());
		return data;
	}

	public static UserBean getLoginUserInfo(Bundle data) {
		UserBean bean = new UserBean();
		bean.setUsername(data.getString("username"));
		bean.setUserpwd(data.getString("userpwd"));
		bean.setPwd(data.getString("pwd"));
		bean.setCookie(data.getString("cookie"));
		bean.setStatus(data.getString("status"));
		bean.setSid(data.getString("sid"));
		bean.setBind(data.getString("bind"));
		bean.setWarnEndDate(data.getString("warnEndDate"));
		return bean;
	}

	public static void loginSuccessNotify(Bundle data, boolean isRegister,
			Handler handler) {
		// what 0 marks success, and arg1 distinguishes registration (1) from login (0); the bundle
		// is passed through unchanged.
		Message msg = handler.obtainMessage();
		msg.setData(data);
		if (isRegister) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		msg.what = 0;
		handler.sendMessage(msg);
	}

	public static void loginFailNotify(String type, String message,
			Handler handler) {
		// Failure is what 2, with the code under "status" and the text under "memo".
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("status", type);
		data.putString("memo", message);
		msg.what = 2;
		msg.setData(data);
		handler.sendMessage(msg);
	}

	public static void fastRegister(final Activity activity,final UserBean bean,
			final Handler handler, boolean isBind) {
		// Unlike login, no progress dialog is shown, and the timeout below is 5000 ms.
		bean.setUrl(SdkConfigUtil.getSdkConfig().getLoginUrl() + PRITATIX_FAST_REGISTER);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpReturnBean rbean = HttpUtil.httpPostJson(
						HttpReturnBean.class, bean.getUrl(),
						bean.toString(), 5000);
				if (rbean == null) {
					String type = String
							.valueOf(-3);
					loginFailNotify(
							type,
							ResUtil.getString(activity, "lt_data_format_msg"),
							handler);
				} else {
					HttpReturnBean.getReturnMessage(rbean
							.getStatus());
					if (BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean
							.getStatus())
							|| "1".equals(rbean.getStatus())) {
						// The user is rebuilt from the reply with status fixed to "1". When not
						// binding, saveGuestUser is called while userpwd still holds the server's
						// userpwd. Only afterwards is userpwd replaced by the token for the
						// success message, which sets arg1 to 1.
						UserBean userBean = new UserBean();
						userBean.setUsername(rbean.getUsername());
						userBean.setSid(rbean.getSid());
						userBean.setBind(rbean.getBind());
						userBean.setCookie(rbean.getCookie());
						userBean.setStatus("1");
						userBean.setUserpwd(rbean.getUserpwd());
						if(!isBind){
							PritatixUserManagerLite.getInstance().saveGuestUser(userBean);
						}
						
						userBean.setUserpwd(rbean.getToken());
						Bundle data = getLoginUserInfo(userBean);
						loginSuccessNotify(data, true, handler);
					} else {
						// Same error mapping as login, including the empty status when a localized
						// text exists and the login word in place of "XXX".
						String strMsg = ResUtil.getErrorcodeString(activity,
								rbean.getStatus());
						if (TextUtils.isEmpty(strMsg)) {
							loginFailNotify(rbean.getType(),
									rbean.getMessage(), handler);
						} else {
									strMsg = strMsg.replace(
									"XXX",
									ResUtil.getString(activity,
											"lt_login_text"));
							strMsg = strMsg + "(" + rbean.getMessage() + ")";
							loginFailNotify("", strMsg, handler);
						}
					}
				}
			}
		}).start();
	}

	public static void doSdkBindAccount(final Activity activity,
			final UserBean bean, final Handler handler) {
		ProgressUtil.show(activity,
				ResUtil.getString(activity, "lt_hint_text"),
				ResUtil.getString(activity, "lt_wait_login_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						String type = String
								.valueOf(-2);
						String msg = ResUtil.getString(activity,
								"lt_user_cancel_login_msg");
						commonNotify(type, "bind", msg, handler);
					}
				});
		// Binding builds its cookie from username and cid rather than sid, and posts to the bind
		// path with a 25000 ms timeout.
		bean.setUrl(SdkConfigUtil.getSdkConfig().getLoginUrl()
				+ PRITATIX_BIND_THIRED);
		String cookie = CookieUtil.encryptMobileCookie(bean.getUsername(), bean.getCid(),
				"YOUR_COOKIE_KEY");
		bean.setCookie(cookie);
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseBean rbean = HttpUtil.httpPostJson(BaseBean.class,
						bean.getUrl(), bean.toString(), 25000);
				if (rbean == null) {
					String type = String
							.valueOf(-3);
					commonNotify(type,"bind",ResUtil.getString(activity, "lt_data_format_msg"),handler);
				} else if (BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean
						.getStatus())
						|| "1".equals(rbean
								.getStatus())) {
					// Success is also code 9 but carries its text in msg.obj with no data bundle.
					// Failures go through commonNotify with a bundle, so the receiver tells them
					// apart by obj versus data, not by code.
					Message msg = handler.obtainMessage();
					msg.obj = "绑定成功！";
					msg.what=9;
					handler.sendMessage(msg);
				} else {
					String strMsg = ResUtil.getErrorcodeString(activity,
							rbean.getStatus());
					// Unlike login, the server status is kept in the failure message, and "XXX"
					// becomes the bind word.
					if (TextUtils.isEmpty(strMsg)) {
						commonNotify(rbean.getStatus(), "bind", rbean.getMessage(), handler);
					} else {
						strMsg = strMsg.replace("XXX",
								ResUtil.getString(activity, "lt_bind_text"));
						strMsg = strMsg + "(" + rbean.getMessage() + ")";
						commonNotify(rbean.getStatus(), "bind", strMsg, handler);
					}
				}
			}
		}).start();
	}

	public static void commonNotify(String status,String type, String message,
			Handler handler) {
		// Used by the bind flow: what 9 with "status", "type" (always "bind" from this class) and
		// "message" keys.
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("status", status);
		data.putString("type", type);
		data.putString("message", message);
		msg.what = 9;
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
