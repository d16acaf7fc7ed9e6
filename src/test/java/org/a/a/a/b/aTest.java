package org.a.a.a.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The MD5 digest, in hex through org.a.a.a.a. */
public class aTest {
    @Test
    public void md5OfBytesAndStrings() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", a.b("abc".getBytes()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", a.c("abc"));
        assertEquals("82104fd1e0d8b9790b9f57bc702cbf1d", a.c("元宝"));
        assertEquals(16, a.a(new byte[0]).length);
        assertEquals(16, a.b("").length);
    }
}
