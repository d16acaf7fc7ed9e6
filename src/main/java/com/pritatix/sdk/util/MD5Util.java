package com.pritatix.sdk.util;

import java.io.File;
import java.nio.file.Files;

public class MD5Util {
	/**
	 * 文件的MD5（十六进制），读取失败时返回null
	 */
	public static String getMD5(File file) {
		try {
			return org.a.a.a.b.a.b(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
