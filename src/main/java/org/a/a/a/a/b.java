package org.a.a.a.a;

import org.apache.commons.codec.binary.StringUtils;

/**
 * UTF-8 bytes of a string, handed on to commons-codec.
 */
public class b {
    public static byte[] a(String text) {
        return StringUtils.getBytesUtf8(text);
    }
}
