/*
 * Base for a channel adapter. Subclasses run the channel's own login and payment, then call
 * loginVerify or generateOrder. These post form data to the configured server on a new thread and
 * send the outcome back. Results reach the game through mHandler on the main thread, which closes
 * the progress dialog, fills in status and memo, and calls mIPritaTixCallback. That field must be
 * set before any message is handled, as doSdkQuit does. After a successful order, doChannelPay
 * runs on the UI thread with the server's order number added.
 */
package com.pritatix.sdk.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.base.BaseService;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SdkConfigUtil;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 渠道SDK基类：登录校验、下单由雷霆服务器完成，结果经mHandler回到游戏
 */
public abstract class ChannelSdkBase {
	/**
	 * These paths are appended to the configured login URL.
	 */
	public static final String CHANNEL_LOGIN_VERIFY = "/login/mobileForeign!channelLoginVerify.action";
	/**
	 * Order creation path, posted through post() under the same base URL as login verification.
	 */
	public static final String CHANNEL_ORDER = "/pay/mobileForeign!createOrder.action";

	/**
	 * Used for dialogs, string resources, the device serial and runOnUiThread.
	 */
	protected Activity mActivity;
	/**
	 * Channel name given by ChannelService. It is sent as channelNo with every request built from
	 * getVerifyParams.
	 */
	protected String mChannelNo;
	protected IPritaTixCallback mIPritaTixCallback;

	/**
	 * Lets a subclass add keys to the login result. The returned Bundle is merged last, so its
	 * keys override the server's, status included.
	 */
	public interface IChannelLoginData {
		Bundle onLoginVerify(Map<String, String> respData);
	}

	/**
	 * Turns the order reply into the Bundle passed to doChannelPay. It must return a non-null
	 * Bundle, because pritatixNo is put into it.
	 */
	public interface IChannelPayData {
		Bundle onGenerateOrder(Map<String, String> respData);
	}

	/**
	 * what 0 登录校验成功，2 登录失败，5 支付成功，6 支付失败，7 注销，8 退出
	 */
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Dismissing first closes any dialog shown by loginVerify or generateOrder, whatever
			// the outcome.
			ProgressUtil.dismiss();
			Bundle data = msg.getData();
			switch (msg.what) {
				// Success and failure share one path. The status in the Bundle tells them apart:
				// the server's type on success, -1 from loginFailNotify on failure.
				case 0:
				case 2:
					mIPritaTixCallback.loginCallBack(BaseService.toJson(data));
					break;
				case 5:
					// A success always reports status 1 and the success text, overwriting any memo
					// the sender set.
					data.putString("status", "1");
					data.putString("memo", ResUtil.getString(mActivity, "lt_pay_success_msg"));
					mIPritaTixCallback.payCallBack(BaseService.toJson(data));
					break;
				case 6:
					data.putString("status", "-1");
					// Keeps a memo that is already set, such as the order failure text from
					// generateOrder with the server message appended.
					if (!data.containsKey("memo")) {
						data.putString("memo", ResUtil.getString(mActivity, "lt_pay_fail_msg"));
					}
					mIPritaTixCallback.payCallBack(BaseService.toJson(data));
					break;
				case 7:
					// A sender may set its own status; otherwise a logout counts as a success.
					if (!data.containsKey("status")) {
						data.putString("status", "1");
					}
					mIPritaTixCallback.loginOutCallBack(BaseService.toJson(data));
					break;
				case 8:
					data.putString("status", "1");
					mIPritaTixCallback.quitCallBack(BaseService.toJson(data));
					break;
			}
		}
	};

	public ChannelSdkBase(Activity activity, String channelNo) {
		mActivity = activity;
		mChannelNo = channelNo;
	}

	public void init() {
	}

	public abstract void doSdkLogin(IPritaTixCallback callback);

	public abstract void doSdkLogout(IPritaTixCallback callback);

	public abstract void doSdkPay(String data, IPritaTixCallback callback);

	/**
	 * Called on the UI thread by generateOrder, with the subclass's Bundle plus pritatixNo.
	 */
	public abstract void doChannelPay(Bundle data);

	/**
	 * 渠道没有退出框时直接通知游戏退出
	 */
	public void doSdkQuit(IPritaTixCallback callback) {
		mIPritaTixCallback = callback;
		mHandler.sendEmptyMessage(8);
	}

	public void doSdkAccountCenter() {
	}

	public void loginReport(String data) {
	}

	public void createRoleReport(String data) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/**
	 * 公共参数
	 */
	protected Map<String, Object> getVerifyParams() {
		// A new HashMap on each call, so callers may add to it. The order of keys in the formatted
		// string is not fixed.
		Map<String, Object> params = new HashMap<>();
		params.put("channelNo", mChannelNo);
		params.put("serial", PhoneUtil.getUniqueSerial(mActivity));
		return params;
	}

	/**
	 * 游戏的支付JSON加上公共参数
	 */
	protected Map<String, Object> getPayParams(String data) {
		Map<String, Object> params = getVerifyParams();
		try {
			// Keys from the game's JSON overwrite channelNo or serial if the same names appear.
			// For example, {"amount":6} gives channelNo, serial and amount. Invalid JSON is
			// logged, and only the common parameters are returned.
			JSONObject obj = new JSONObject(data);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				params.put(key, obj.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Builds a form body. Values are UTF-8 URL-encoded but keys are not, and a null value becomes
	 * the text null, so a serial "x y" is sent as serial=x+y. If encoding throws, the pairs built
	 * so far are returned.
	 */
	protected String loginFormat(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	protected String payFormat(Map<String, Object> params) {
		// Protected and overridable, so a subclass can format payment parameters differently from
		// login ones.
		return loginFormat(params);
	}

	/**
	 * 服务器校验登录，成功时登录结果为服务器数据（status为其type）加上onLoginVerify的数据
	 */
	protected void loginVerify(final String params, final IChannelLoginData loginData) {
		// The dialog stays open until mHandler handles the result.
		ProgressUtil.show(mActivity, ProgressUtil.TOP, ResUtil.getString(mActivity, "lt_wait_verify_msg"), null);
		// The network call runs off the main thread, and results come back only through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null or unreadable reply gives a null map, which isSuccess treats as a
				// failure.
				Map<String, String> resp = toMap(post(CHANNEL_LOGIN_VERIFY, params));
				if (isSuccess(resp)) {
					Bundle data = new Bundle();
					for (Map.Entry<String, String> entry : resp.entrySet()) {
						data.putString(entry.getKey(), entry.getValue());
					}
					// The status in the result is the server's type field, not its status field.
					data.putString("status", resp.get("type"));
					// onLoginVerify runs on this worker thread, not the main thread.
					data.putAll(loginData.onLoginVerify(resp));
					Message msg = mHandler.obtainMessage(0);
					msg.setData(data);
					mHandler.sendMessage(msg);
				} else {
					// The failure text is lt_login_fail_msg, plus the server message in brackets
					// when a reply was parsed.
					loginFailNotify(-1, failMessage("lt_login_fail_msg", resp));
				}
			}
		}).start();
	}

	protected void loginFailNotify(int status, String memo) {
		Bundle data = new Bundle();
		data.putString("status", String.valueOf(status));
		data.putString("memo", memo);
		Message msg = mHandler.obtainMessage(2);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/**
	 * 服务器下单，订单号leitingno作为pritatixNo交给doChannelPay
	 */
	protected void generateOrder(final String params, final IChannelPayData payData) {
		ProgressUtil.show(mActivity, ProgressUtil.TOP, ResUtil.getString(mActivity, "lt_wait_order_msg"), null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = post(CHANNEL_ORDER, params);
				Map<String, String> resp = toMap(reply);
				// The reply is read twice: as a string map for the check and for onGenerateOrder,
				// and as HttpReturnBean to get leitingno.
				HttpReturnBean order = isSuccess(resp) ? new Gson().fromJson(reply, HttpReturnBean.class) : null;
				// A success reply without leitingno is treated as a failed order.
				if (order != null && order.getLeitingno() != null) {
					final Bundle data = payData.onGenerateOrder(resp);
					data.putString("pritatixNo", order.getLeitingno());
					// Skips mHandler because a created order is not yet a payment result, so the
					// dialog is closed here instead.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ProgressUtil.dismiss();
							doChannelPay(data);
						}
					});
				} else {
					// Sent as message 6, so the game's pay callback gets status -1 and this memo.
					Bundle data = new Bundle();
					data.putString("memo", failMessage("lt_order_fail_msg", resp));
					Message msg = mHandler.obtainMessage(6);
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private String post(String path, String params) {
		// A blocking request, so only the worker threads above call it. The base URL is read from
		// the SDK config on every call.
		return HttpUtil.httpPost(SdkConfigUtil.getSdkConfig().getLoginUrl() + path, params, 25000);
	}

	private static Map<String, String> toMap(String resp) {
		try {
			// Returns null when Gson cannot read the reply as a flat map of strings, for example a
			// nested object. A null reply also gives null.
			return new Gson().fromJson(resp, new TypeToken<Map<String, String>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isSuccess(Map<String, String> resp) {
		// Accepts either HTTP_RESULT_SUC or "1" as status. For example, {"status":"1","type":"0"}
		// passes.
		return resp != null && (BaseConstantUtil.HTTP_RESULT_SUC.equals(resp.get("status")) || "1".equals(resp.get("status")));
	}

	private String failMessage(String name, Map<String, String> resp) {
		String msg = ResUtil.getString(mActivity, name);
		// With no parsed reply, only the resource text is used. Otherwise the server message is
		// appended, and shows as (null) if the reply had none.
		return resp == null ? msg : msg + "(" + resp.get("message") + ")";
	}
}
