/*
 * Encrypts text with DES, using a Cipher set up once in the constructor from the UTF-8 bytes of
 * the key, and returns the cipher bytes as a lower-case hex string.
 */
package com.pritatix.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.binary.StringUtils;

/**
 * DES加密，结果为十六进制字符串
 */
public class DesUtil {
	private final Cipher mCipher;

	public DesUtil(String key) throws Exception {
		// DESKeySpec uses the first 8 key bytes and throws if there are fewer.
		mCipher = Cipher.getInstance("DES");
		mCipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(StringUtils.getBytesUtf8(key))));
	}

	public String encrypt(String text) throws Exception {
		return Hex.encodeHexString(mCipher.doFinal(StringUtils.getBytesUtf8(text)));
	}
}
