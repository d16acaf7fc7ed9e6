/*
 * Loads the asset sdkConfig.properties into one shared Properties and serves its values by key;
 * until defaultProperties has loaded it, or if the asset can't be opened, every lookup returns
 * null.
 */
package com.pritatix.sdk.util;

import android.content.Context;

import com.pritatix.sdk.channel.ConstantUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取assets/sdkConfig.properties
 */
public class PropertiesUtil {
	private static final Properties mProperties = new Properties();

	public static void defaultProperties(Context context) {
		try {
			InputStream in = context.getAssets().open("sdkConfig.properties");
			// Read through a UTF-8 reader, so non-ASCII values keep their characters.
			mProperties.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "sdkConfig.properties读取失败", e);
		}
	}

	public static String getPropertiesValue(String key) {
		return mProperties.getProperty(key);
	}
}
