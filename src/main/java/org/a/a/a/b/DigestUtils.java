/*
 * Computes MD5 digests of raw bytes or of a string's UTF-8 bytes, either as the 16-byte digest or
 * as lowercase hex through commons-codec's Hex. Every call gets a fresh MessageDigest from
 * getDigest, so no digest state is shared between calls or threads.
 */
package org.a.a.a.b;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.binary.StringUtils;

public class DigestUtils {
    private static MessageDigest getMd5Digest() {
        return getDigest("MD5");
    }

    static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm becomes an unchecked exception that keeps only the original
            // message.
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] md5(byte[] data) {
        return getMd5Digest().digest(data);
    }

    public static String md5Hex(byte[] data) {
        return Hex.encodeHexString(md5(data));
    }

    public static byte[] md5(String encoded) {
        return md5(getBytesUtf8(encoded));
    }

    public static String md5Hex(String encoded) {
        return Hex.encodeHexString(md5(encoded));
    }

    private static byte[] getBytesUtf8(String encoded) {
        return StringUtils.getBytesUtf8(encoded);
    }
}
