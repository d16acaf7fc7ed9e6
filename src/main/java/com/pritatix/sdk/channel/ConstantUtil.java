/*
 * Holds the log tag that the SDK's error logging passes to BaseUtil.
 */
package com.pritatix.sdk.channel;

public class ConstantUtil {
	// 日志标签
	public static final String TAG = "PritatixSDK";
}
