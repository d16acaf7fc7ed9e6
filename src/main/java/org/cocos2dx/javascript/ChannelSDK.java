/*
 * Script calls enter through startAuth, startPay and callCommonPlatform, and replies leave through
 * authCallback, payCallback and callCommonPlatformCallback. MPritatixSDK calls the reply methods
 * from its SDK callbacks. Each reply carries its own tag ("authCallback", "payCallback" or
 * "commonPlatformCallback") so the script side can tell them apart. callCommonPlatform decodes a
 * JSON request and switches on its integer action from SDKAction. Every method only posts a
 * Runnable, so callers return at once and results arrive later.
 */
package org.cocos2dx.javascript;

import org.json.JSONObject;

/**
 * Bridge between the script side and MPritatixSDK: requests go out through runOnMainThread, and
 * results come back through runOnGLThread to SDKAdapter.nativeChannelCallback.
 */
public class ChannelSDK {

	/**
	 * Starts the default login; the result returns through MPritatixSDK.loginCallBack, which
	 * chooses between authCallback and callCommonPlatformCallback.
	 */
	public static void startAuth() {
		SysUtil.runOnMainThread(new Runnable() {
			public void run() {
				MPritatixSDK.getInstance().login();
			}
		});
	}

	/**
	 * data is forwarded unchanged; it must be final so the Runnable can capture it.
	 */
	public static void authCallback(final String data) {
		SysUtil.runOnGLThread(new Runnable() {
			public void run() {
				SDKTools.sdkLog("authCallback:"+data);
				SDKAdapter.nativeChannelCallback("authCallback", data);
			}
		});
	}

	/**
	 * payData is handed to the SDK as a raw JSON string, and the SDK's answer comes back through
	 * payCallback.
	 */
	public static void startPay(final String payData) {
		SysUtil.runOnMainThread(new Runnable() {

			public void run() {
				SDKTools.sdkLog("startPay:"+payData);
				MPritatixSDK.getInstance().pay(payData);
			}
		});
	}

	public static void payCallback(final String data) {
		SysUtil.runOnGLThread(new Runnable() {

			public void run() {
				SDKTools.sdkLog("payCallback:"+data);
				SDKAdapter.nativeChannelCallback("payCallback", data);
			}
		});
	}

	/***
	 * @param data JSON with an "action" field and its parameters
	 */
	public static void callCommonPlatform(final String data) {
		SysUtil.runOnMainThread(new Runnable() {
			public void run() {
				try {
					SDKTools.sdkLog("callCommonPlatform:"+data);
					// getInt throws if "action" is missing or not an integer; the outer catch then
					// only prints the error, so the script side gets no reply at all.
					final JSONObject obj = new JSONObject(data);
					final int action = obj.getInt("action");
					switch (action) {
					// A branch that only breaks accepts the action and posts no reply, while an
					// unknown action gets a reply from the default branch.
					case SDKAction.SOCIAL_SHARE:
						break;
					case SDKAction.LOG_LOGIN: {
						// optString yields "" when reportData is absent, so the SDK receives an
						// empty string rather than null.
						String reportData = obj.optString("reportData");
						MPritatixSDK.getInstance().loginReport(reportData);
						break;
					}
					case SDKAction.LOG_CREATE_ROLE: {
						String reportData = obj.optString("reportData");
						MPritatixSDK.getInstance().createRoleReport(reportData);
						break;
					}
					case SDKAction.AD_VEDIO:
						break;
					case SDKAction.SDK_LOGIN_OUT_CB:
						break;
					case SDKAction.SDK_INIT:
						break;
					case SDKAction.SHARE_SDK_INIT:
						break;
					case SDKAction.AD_SDK_INIT:
						break;
					case SDKAction.SDK_LOGOUT: {
						MPritatixSDK.getInstance().logout();
						break;
					}
					case SDKAction.SDK_ACCOUNT_CENTER: {
						MPritatixSDK.getInstance().accountCenter();
						break;
					}
					case SDKAction.SDK_QUIT: {
						MPritatixSDK.getInstance().quitGame();
						break;
					}
					case SDKAction.SDK_LOGIN_WECHAT: {
						MPritatixSDK.getInstance().loginWechat();
						break;
					}
					case SDKAction.SDK_LOGIN_QQ: {
						MPritatixSDK.getInstance().loginQQ();
						break;
					} 
					case SDKAction.HTTP_GET: {
						// The DownloadCallback methods run on OkHttp's worker thread, and
						// callCommonPlatformCallback moves the reply to the GL thread. Example
						// reply: {"action":220100,"content":"<body>","status":1}, or status 0 with
						// SDKTools' failure text as content.
						SDKTools.okHttpGet(obj.optString("url"), new DownloadCallback() {
							
							// This field shadows the switch's local action but holds the same
							// value, HTTP_GET.
							private int action = SDKAction.HTTP_GET;
							
							@Override
							public void onSuccess(String content) {
								callback(1, content);
							}
							
							@Override
							public void onFailure(String content) {
								callback(0, content);
							}

							
							public void callback(int status, String content) {
								try {
									JSONObject callbackObj = new JSONObject();
									callbackObj.put("action", action);
									callbackObj.put("content", content);
									callbackObj.put("status", status);
									callCommonPlatformCallback(callbackObj.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						});
						break;
					}
					
					default:
						// Parses data again so the whole request is echoed back with two extra
						// keys. For example, {"action":5} returns with "memo":"no action support"
						// and "memoFlag":100 added.
						JSONObject obj2 = new JSONObject(data);
						obj2.put("memo", "no action support");
						obj2.put("memoFlag", 100);
						callCommonPlatformCallback(obj2.toString());
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Also called directly by MPritatixSDK for login (on one channel type), logout and quit
	 * results.
	 */
	public static void callCommonPlatformCallback(final String data) {
		SysUtil.runOnGLThread(new Runnable() {
			
			public void run() {
				SDKTools.sdkLog("callCommonPlatformCallback:"+data);
				SDKAdapter.nativeChannelCallback("commonPlatformCallback",
						data);
			}
		});
	}
}
