/*
 * Reads and overrides the app's language through the Resources configuration, and gives a device
 * serial kept in the preConfig preferences.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;
import java.util.UUID;

public class PhoneUtil {
	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	@SuppressWarnings("deprecation")
	public static void setLanguage(Context context, Locale locale) {
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		// Changes the shared Resources configuration in place, so later resource lookups through
		// this context use the new locale.
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * 设备标识，首次生成后保存，安装期间不变
	 */
	public static String getUniqueSerial(Context context) {
		String serial = PreferencesUtil.getPreferences(context, "preConfig", "serial");
		if (serial == null) {
			// A random UUID with the dashes removed, which gives 32 hex characters. Clearing the
			// app's data loses it, and a new one is made.
			serial = UUID.randomUUID().toString().replace("-", "");
			PreferencesUtil.savePreferences(context, "preConfig", "serial", serial);
		}
		return serial;
	}
}
