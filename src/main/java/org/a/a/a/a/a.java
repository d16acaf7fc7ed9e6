package org.a.a.a.a;

import org.apache.commons.codec.binary.Hex;

/**
 * Hex text of bytes, handed on to commons-codec.
 */
public class a {
    public static String b(byte[] data) {
        return Hex.encodeHexString(data);
    }
}
