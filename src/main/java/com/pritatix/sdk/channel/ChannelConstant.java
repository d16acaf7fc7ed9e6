/*
 * Holds a relative HTML page name in a public static, non-final field.
 */
package com.pritatix.sdk.channel;

public class ChannelConstant {
	
	public static String PAGE_URL_ACTIVATION = "Activation_code.html";
}
