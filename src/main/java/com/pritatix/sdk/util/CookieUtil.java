/*
 * Builds encrypted cookie strings with DesUtil, either from a sid or from username and cid joined
 * by "|" (for example, "user|c1"). Any failure is logged and gives null.
 */
package com.pritatix.sdk.util;

import com.pritatix.sdk.channel.ConstantUtil;

public class CookieUtil {
	public static String encryptMobileCookie(String sid, String key) {
		return encryptMsg(sid, key);
	}

	public static String encryptMobileCookie(String username, String cid, String key) {
		return encryptMsg(username + "|" + cid, key);
	}

	public static String encryptMsg(String msg, String key) {
		try {
			return new DesUtil(key).encrypt(msg);
		} catch (Exception e) {
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "加密失败", e);
			return null;
		}
	}
}
