/*
 * Builds the SDK configuration from keys that PropertiesUtil has already loaded, keeps it in a
 * shared field for getSdkConfig, and tells the caller's Handler whether the required keys are
 * present. PropertiesUtil.defaultProperties must run first; otherwise every value is null and
 * message 2 is sent.
 */
package com.pritatix.sdk.util;

import android.os.Handler;
import android.text.TextUtils;

import com.pritatix.sdk.bean.SdkConfigBean;

/**
 * SDK配置，来自sdkConfig.properties
 */
public class SdkConfigUtil {
	private static SdkConfigBean mSdkConfig = null;

	/**
	 * 配置完成发送what 1；缺少loginUrl或appId时发送what 2（包异常）
	 */
	public static void configSdk(Handler handler) {
		SdkConfigBean config = new SdkConfigBean();
		config.setCpId(PropertiesUtil.getPropertiesValue("cpId"));
		config.setAppId(PropertiesUtil.getPropertiesValue("appId"));
		config.setServerSeqNum(PropertiesUtil.getPropertiesValue("serverSeqNum"));
		config.setAppKey(PropertiesUtil.getPropertiesValue("appKey"));
		config.setProductName(PropertiesUtil.getPropertiesValue("productName"));
		config.setNeedActivate(PropertiesUtil.getPropertiesValue("needActivate"));
		config.setLoginUrl(PropertiesUtil.getPropertiesValue("loginUrl"));
		// Stored before the check, so getSdkConfig returns this config even after message 2;
		// before configSdk has run, getSdkConfig returns null.
		mSdkConfig = config;
		if (TextUtils.isEmpty(config.getLoginUrl()) || TextUtils.isEmpty(config.getAppId())) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	public static SdkConfigBean getSdkConfig() {
		return mSdkConfig;
	}
}
