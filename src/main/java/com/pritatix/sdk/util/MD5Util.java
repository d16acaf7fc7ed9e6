/*
 * Reads the whole file into memory at once and hashes it with DigestUtils.md5Hex.
 */
package com.pritatix.sdk.util;

import java.io.File;
import java.nio.file.Files;

import org.a.a.a.b.DigestUtils;

public class MD5Util {
	/**
	 * 文件的MD5（十六进制），读取失败时返回null
	 */
	public static String getMD5(File file) {
		try {
			return DigestUtils.md5Hex(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
