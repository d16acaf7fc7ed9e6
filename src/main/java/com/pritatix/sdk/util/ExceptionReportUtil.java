/*
 * Logs a message, then writes it as a line to exception.log in the SDK directory, creating the
 * directory first. With no directory, only the log line is written. Write failures are printed,
 * not thrown.
 */
package com.pritatix.sdk.util;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.channel.ConstantUtil;

import java.io.File;

/**
 * 记录异常信息到SDK目录下的exception.log
 */
public class ExceptionReportUtil {
	public static void report(String msg) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, msg);
		String dir = PritatixSDK.getSdkDirectory();
		if (dir != null) {
			try {
				new File(dir).mkdirs();
				FileUtil.writeLine(new File(dir, "exception.log"), msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
