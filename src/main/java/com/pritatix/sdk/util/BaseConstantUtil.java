/*
 * Holds the status text that ChannelSdkBase.isSuccess accepts as a server success.
 */
package com.pritatix.sdk.util;

public class BaseConstantUtil {
	// 服务器返回成功的状态
	public static final String HTTP_RESULT_SUC = "success";
}
