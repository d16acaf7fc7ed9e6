package com.pritatix.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密，结果为十六进制字符串
 */
public class DesUtil {
	private final Cipher mCipher;

	public DesUtil(String key) throws Exception {
		mCipher = Cipher.getInstance("DES");
		mCipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(org.a.a.a.a.b.a(key))));
	}

	public String encrypt(String text) throws Exception {
		return org.a.a.a.a.a.b(mCipher.doFinal(org.a.a.a.a.b.a(text)));
	}
}
