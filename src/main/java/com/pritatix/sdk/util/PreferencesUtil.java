/*
 * Stores and reads single strings in private SharedPreferences files. Saving uses commit, so it
 * writes synchronously, and a missing key reads as null.
 */
package com.pritatix.sdk.util;

import android.content.Context;

public class PreferencesUtil {
	public static void savePreferences(Context context, String name, String key, String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getPreferences(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
	}
}
