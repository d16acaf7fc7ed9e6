package org.a.a.a.b;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.a.a.a.a.b;

public class a {
    private static MessageDigest a() {
        return a("MD5");
    }

    static MessageDigest a(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] a(byte[] data) {
        return a().digest(data);
    }

    public static String b(byte[] data) {
        return org.a.a.a.a.a.b(a(data));
    }

    public static byte[] b(String encoded) {
        return a(d(encoded));
    }

    public static String c(String encoded) {
        return org.a.a.a.a.a.b(b(encoded));
    }

    private static byte[] d(String encoded) {
        return b.a(encoded);
    }
}
