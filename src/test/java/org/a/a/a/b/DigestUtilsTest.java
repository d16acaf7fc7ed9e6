/*
 * Checks md5Hex against expected digests: the byte and String overloads must agree for abc,
 * non-ASCII text must be hashed as UTF-8, and empty input must still give a 16-byte digest.
 */
package org.a.a.a.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The MD5 digest, in hex through commons-codec. */
public class DigestUtilsTest {
    @Test
    public void md5OfBytesAndStrings() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.md5Hex("abc".getBytes()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.md5Hex("abc"));
        assertEquals("82104fd1e0d8b9790b9f57bc702cbf1d", DigestUtils.md5Hex("元宝"));
        assertEquals(16, DigestUtils.md5(new byte[0]).length);
        assertEquals(16, DigestUtils.md5("").length);
    }
}
