/*
 * Finds resources by name at run time through getIdentifier. getString turns an unknown name,
 * whose id is 0, into an empty string, and getErrorcodeString looks up lt_ plus the status, so
 * status 4 reads lt_4.
 */
package com.pritatix.sdk.util;

import android.content.Context;

public class ResUtil {
	public static int getResId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 没有该字符串时返回""
	 */
	public static String getString(Context context, String name) {
		int id = getResId(context, "string", name);
		return id == 0 ? "" : context.getString(id);
	}

	/**
	 * 服务器返回码对应的提示lt_<status>，其中的XXX由调用方换成操作名
	 */
	public static String getErrorcodeString(Context context, String status) {
		return getString(context, "lt_" + status);
	}
}
