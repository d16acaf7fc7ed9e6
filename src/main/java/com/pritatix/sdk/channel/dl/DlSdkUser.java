/*
 * Adapts the Downjoy channel SDK to the ChannelSdkBase contract: init builds the shared Downjoy
 * instance from SdkConfigUtil values and registers a logout listener, and every other method
 * delegates to that instance, so init has to run before login, logout, pay, quit, account center
 * or role reporting. Login results go through the base class's loginVerify, and payment first
 * builds an order through the base class's generateOrder before doChannelPay opens the Downjoy
 * payment dialog. Outcomes of logout, payment and quit are posted to mHandler as message codes 7,
 * 5 or 6, and 8. Lifecycle hooks check for null, and onDestroy releases and clears the instance.
 */
package com.pritatix.sdk.channel.dl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.ResultListener;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.ChannelSdkBase;
import com.pritatix.sdk.channel.ConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.SdkConfigUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 当乐平台SDK
 * 
 */
public class DlSdkUser extends ChannelSdkBase {
	/**
	 * Shared by every method; null before init, after onDestroy, and also if Downjoy.getInstance
	 * throws during init.
	 */
	private Downjoy downjoy;
	
	public DlSdkUser(Activity activity, String channelNo) {
		super(activity, channelNo);
	}

	/**
	 * Passed to Downjoy.getInstance; completion is ignored, so nothing waits for it.
	 */
	private InitListener initListener = new InitListener() {
		@Override
		public void onInitComplete() {
		}
	};

	@Override
	public void init() {
		try {
			// Each config value is read through a separate SdkConfigUtil.getSdkConfig() call; any
			// exception here or in the setup below is logged and swallowed rather than rethrown.
			downjoy = Downjoy.getInstance(mActivity, SdkConfigUtil.getSdkConfig()
					.getCpId(), SdkConfigUtil.getSdkConfig().getAppId(), SdkConfigUtil
					.getSdkConfig().getServerSeqNum(), SdkConfigUtil.getSdkConfig()
					.getAppKey(), initListener);
			downjoy.showDownjoyIconAfterLogined(true);
			downjoy.setInitLocation(4);
			downjoy.setLogoutListener(new LogoutListener() {
				@Override
				public void onLogoutSuccess() {
					// Success posts code 7 with no data bundle, unlike the error path below, which
					// adds status "2" and a memo. Login is then reopened with whatever callback
					// the last doSdkLogout or doSdkLogin stored.
					Message msg = mHandler.obtainMessage();
					msg.what = 7;
					mHandler.sendMessage(msg);
					doSdkLogin(mIPritaTixCallback);
					BaseUtil.logDebugMsg(ConstantUtil.TAG, "当乐渠道注销成功");
				}

				@Override
				public void onLogoutError(String arg0) {
					Message msg = mHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("status", "2");
					data.putString("memo",  "注销失败");
					msg.setData(data);
					msg.what = 7;
					mHandler.sendMessage(msg);
					BaseUtil.logDebugMsg(ConstantUtil.TAG, "当乐渠道注销失败");
				}
			});
		} catch (Exception e) {
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "当乐渠道初始化异常", e);
		}

	}

	@Override
	public void doSdkLogout(IPritaTixCallback callback) {
		// The logout listener registered in init reads this field when it calls doSdkLogin.
		mIPritaTixCallback = callback;
		// The logout listener reopens the login dialog.
		downjoy.logout(mActivity);
	}

	@Override
	public void doSdkLogin(IPritaTixCallback callback) {
		mIPritaTixCallback = callback;
		try {
			downjoy.openLoginDialog(mActivity, new CallbackListener<LoginInfo>(){
			@Override
				public void callback(int resultFlag, LoginInfo loginInfo) {
					// Flag 2000 with non-null LoginInfo is success: umid, token and app id are
					// added to the base verify params and sent to loginVerify, and the bundle
					// built after server verification carries only userId. 2002 reports -2; any
					// other flag, or 2000 with null info, reports -1.
					if (resultFlag == 2000 && loginInfo != null) {
						Map<String, Object> paramsMap = getVerifyParams();
						final String userId=loginInfo.getUmid();
						paramsMap.put("userId", userId);
						paramsMap.put("token", loginInfo.getToken());
						paramsMap.put("appid", SdkConfigUtil.getSdkConfig().getAppId());
						loginVerify(loginFormat(paramsMap), new IChannelLoginData() {
							@Override
							public Bundle onLoginVerify(Map<String, String> respData) {
								//服务器校验登录后，自己的后续业务
								Bundle data = new Bundle();
								data.putString("userId", userId);
								return data;
							}
						});
					} else if (resultFlag == 2002) {// 取消
						loginFailNotify( -2, "登录授权取消");
					} else {
						loginFailNotify( -1, "登录授权失败");
					}
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown while opening the dialog land here, and they are reported as
			// a -1 failure.
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "当乐渠道登录异常", e);
			loginFailNotify( -1, "登录授权异常");
			
		} 
	}


	@Override
	public void doSdkPay(String data, IPritaTixCallback callback) {
		mIPritaTixCallback = callback;
		Map<String, Object> paramsMap = getPayParams(data);
		// A missing "amount" becomes the string "null" and makes Float.valueOf throw; the other
		// missing fields become the literal text "null".
		final float amount = Float.valueOf(String.valueOf(paramsMap.get("amount")));
		final String zoneId = String.valueOf(paramsMap.get("zoneId"));
		final String userName = String.valueOf(paramsMap.get("userName"));
		final String roleId = String.valueOf(paramsMap.get("roleId"));
		final String roleName = String.valueOf(paramsMap.get("roleName"));
		// The values are captured as finals so the order callback can copy them into the bundle it
		// returns once the order exists.
		generateOrder(payFormat(paramsMap), new IChannelPayData(){

			@Override
			public Bundle onGenerateOrder(Map<String, String> respData) {
				//商户自己的订单生成后续业务
				Bundle data = new Bundle();
				data.putFloat("amount", amount);
				data.putString("zoneId", zoneId);
				data.putString("userName",userName);
				data.putString("roleId", roleId);
				data.putString("roleName", roleName);
				return data;
			}
			
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void doChannelPay(Bundle data) {
		// 商品信息
		String goodsName = SdkConfigUtil.getSdkConfig().getProductName();
		String payDesc = goodsName;
		// 用户信息
		String zoneId = data.getString("zoneId","1");
		String zoneName = "001";
		String roleId = data.getString("roleId","1");
		String roleName = data.getString("roleName","001");
		String userId = data.getString("pritatixNo");
		// The bundle amount is divided by 100, e.g. 600 becomes 6.0, and a missing amount becomes
		// 0. Zone and role fall back to "1" and "001", the zone name is always "001", and
		// pritatixNo is passed as both arguments after payDesc.
		float amount = data.getFloat("amount") / 100f;
		
		downjoy.openPaymentDialog(mActivity, amount, goodsName, payDesc, userId,
				userId, zoneId, zoneName, roleId, roleName,
				new CallbackListener<String>() {
					@Override
					public void callback(int resultFlag, String response) {
						Message msg;
						// Only flag 2000 posts code 5; every other flag posts code 6 with the
						// SDK's response text under "resultMsg".
						switch (resultFlag) {
						case 2000:
							msg = mHandler.obtainMessage();
							msg.what = 5;
							mHandler.sendMessage(msg);
							break;
						default:
							msg = mHandler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString("resultMsg", response);
							msg.setData(bundle);
							msg.what = 6;
							mHandler.sendMessage(msg);
						}
					}
				});
	}

	@Override
	public void doSdkQuit(IPritaTixCallback callback) {
		mIPritaTixCallback = callback;
		downjoy.openExitDialog(mActivity, new CallbackListener<String>() {
			@Override
			public void callback(int flagResult, String message) {// flagResult:2000通知游戏退出，其它值通知游戏取消退出
				// Any other flag posts nothing, so cancelling the exit dialog is never reported to
				// the handler.
				if (2000 == flagResult) {// 退出游戏
					Message msg = mHandler.obtainMessage();
					msg.what = 8;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	@Override
	public void doSdkAccountCenter() {
		// The base implementation runs first, then the Downjoy member center opens.
		super.doSdkAccountCenter();
		downjoy.openMemberCenterDialog(mActivity);
	}

	@Override
	public void loginReport(String data) {
		// These defaults never reach submitGameRoleData: either every field below is overwritten
		// from the JSON or the catch returns. Only roleLevelMTime is generated here, as the
		// current epoch milliseconds.
		String zoneId = "1";// 服务器ID
		String zoneName = "001";// 服务器名称
		String roleId = "1";// 游戏角色的ID
		String roleName = "测试角色名";// 游戏角色名称
		String roleCTime = "1480747870001";// 游戏角色创建时间

		String roleLevelMTime = String.valueOf(System.currentTimeMillis());// 等级变化的时间
		String roleLevel = "1";// 角色当前等级
		try {
			// getString throws on the first missing key, and then nothing is submitted.
			JSONObject obj = new JSONObject(data);
			zoneId = obj.getString("zoneId");
			zoneName = obj.getString("zoneName");
			roleId = obj.getString("roleId");
			roleName = obj.getString("roleName");
			roleCTime = obj.getString("roleCTime");
			roleLevel = obj.getString("roleLevel");
		} catch (Exception e) {
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "当乐渠道角色数据异常", e);
			return;
		}

		// The submission result is ignored.
		downjoy.submitGameRoleData(zoneId, zoneName, roleId, roleName,
				roleCTime, roleLevelMTime, roleLevel, new ResultListener() {
					@Override
					public void onResult(Object arg0) {
					}
				});
	}

	@Override
	public void onResume() {
		// The null checks cover lifecycle callbacks that arrive before init, after a failed init,
		// or after onDestroy.
		if (downjoy != null) {
			downjoy.resume(mActivity);
		}
	}

	@Override
	public void onPause() {
		if (downjoy != null) {
			downjoy.pause();
		}
	}

	@Override
	public void onDestroy() {
		if (downjoy != null) {
			downjoy.destroy();
			// Cleared so later onResume and onPause calls skip the SDK.
			downjoy = null;
		}
	}
}
