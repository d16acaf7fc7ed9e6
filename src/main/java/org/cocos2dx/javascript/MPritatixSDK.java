/*
 * Singleton adapter around PritatixSDK. Each request method forwards to PritatixSDK.getInstance()
 * and passes this object as the IPritaTixCallback. The four callback methods turn SDK results into
 * ChannelSDK replies that reach the script side. Activity lifecycle calls are passed straight
 * through. How a login result is routed depends on the static loginCallbackAction, which loginQQ
 * and loginWechat set, and on the channelType property.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.IPritaTixCallback;

import org.json.JSONObject;

public class MPritatixSDK implements IPritaTixCallback{
	private static MPritatixSDK instance =null;
	/**
	 * Stays 0 until loginQQ or loginWechat runs. login() does not reset it, so a later plain login
	 * reports whichever value was last set.
	 */
	private static int loginCallbackAction = 0;
	private Activity activity;
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static MPritatixSDK getInstance(){
		if(instance==null){
			instance = new MPritatixSDK();
		}
		return instance;
	}
	private MPritatixSDK() {
	}
	public void createRoleReport(String json){
		PritatixSDK.getInstance().createRoleReport(json,this);
	}
	/**
	 * Returns "" if the SDK call throws, so callers compare with equals rather than check for
	 * null.
	 */
	public String getPropertiesValue(String key){
		String str = "";
		try {
			str = PritatixSDK.getInstance().getPropertiesValue(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	public void initSDK(Activity appActivity){
		activity  = appActivity;
		PritatixSDK.initSDK(appActivity);
	}
	public void pay(String json){
		PritatixSDK.getInstance().pay(json, this);
	}
	public void loginReport(String json){
		PritatixSDK.getInstance().loginReport(json,this);
	}
	public void login(){
		PritatixSDK.getInstance().login(this);
	}
	
	public void loginQQ(){
		loginCallbackAction = SDKAction.SDK_LOGIN_QQ;
		PritatixSDK.getInstance().qqLogin(this);
	}
	
	public void loginWechat(){
		loginCallbackAction = SDKAction.SDK_LOGIN_WECHAT;
		PritatixSDK.getInstance().wxLogin(this);
	}
	
	public void logout(){
		PritatixSDK.getInstance().logout(this);
	}
	public void accountCenter(){
		PritatixSDK.getInstance().accountCenter(this);
	}
	public void quitGame(){
		PritatixSDK.getInstance().quit(this);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		PritatixSDK.getInstance().onActivityResult(requestCode, resultCode, data, this);
	}
	public void onNewIntent(Intent intent){
		PritatixSDK.getInstance().onNewIntent(this, intent);
	}
	public void onPause(){
		PritatixSDK.getInstance().onPause();
	}
	public void onRestart(){
		PritatixSDK.getInstance().onRestart();
	}
	public void onResume(){
		PritatixSDK.getInstance().onResume();
	}
	public void onStop(){
		PritatixSDK.getInstance().onStop();
	}
	/**
	 * Calls onDestroy first and then quit, with this object as the quit callback.
	 */
	public void onDestory(){
		PritatixSDK.getInstance().onDestroy();
		PritatixSDK.getInstance().quit(this);
	}
	
	@Override
	public void loginCallBack(String data) {
		try {
			JSONObject dataObj = new JSONObject(data);
			int status = dataObj.optInt("status");
			// Status 9 triggers activate instead of forwarding, so nothing reaches the script side
			// at this point.
			if(status==9){
				PritatixSDK.getInstance().activate(this);
			}else {
				// When channelType is "120001", the parsed result goes out as a
				// commonPlatformCallback tagged with loginCallbackAction. Otherwise the raw string
				// goes out as authCallback. If data fails to parse, the catch drops the result.
				if("120001".equals(MPritatixSDK.getInstance().getPropertiesValue("channelType"))){
					dataObj.put("action", loginCallbackAction);
					ChannelSDK.callCommonPlatformCallback(dataObj.toString());
				}else {
					ChannelSDK.authCallback(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void loginOutCallBack(String data) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("action", SDKAction.SDK_LOGIN_OUT_CB);
			// status and sdkRet are added only when data is non-empty and parses. Otherwise the
			// reply carries only the action.
			if (!SDKTools.isEmpty(data)) {
				try {
					JSONObject  sdkObj = new JSONObject(data);
					obj.put("status", sdkObj.opt("status"));
					obj.put("sdkRet", data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			ChannelSDK.callCommonPlatformCallback(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void payCallBack(String jsonResult) {
		ChannelSDK.payCallback(jsonResult);
	}
	@Override
	public void quitCallBack(String data) {
		 // The SDK's data is ignored, and the reply is always {"action":230102}.
		 try {
			JSONObject obj = new JSONObject();
			obj.put("action", SDKAction.SDK_QUIT);
			ChannelSDK.callCommonPlatformCallback(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
