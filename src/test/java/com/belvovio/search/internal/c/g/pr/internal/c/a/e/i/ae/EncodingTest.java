/*
 * Round-trips text through l objects picked by code page or by name, and bytes through the Base64
 * methods of Conversions, including input that must be refused.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;

import org.junit.jupiter.api.Test;

class EncodingTest {
    @Test
    void codePagesRoundTripTheirText() {
        String cyrillic = "Привет";
        l cp1251 = l.forCodePage(1251);
        // Six letters are expected to take six bytes, consistent with the single-byte flag checked
        // next.
        assertEquals(6, cp1251.c(cyrillic).length);
        assertEquals(cyrillic, cp1251.a(cp1251.c(cyrillic)));
        assertTrue(cp1251.isSingleByte());
        // One character is expected as two bytes: its value byte first, then zero.
        assertArrayEquals(new byte[]{'A', 0}, l.rtO().c("A"));
        // Offset 1 skips the single byte of x and count 5 must cover exactly ä and €, so those are
        // expected to take two and three bytes.
        assertEquals("ä€", l.rtN().decode(l.rtN().c("xä€"), 1, 5));
        assertFalse(l.rtN().isSingleByte());
        assertEquals(65001, l.forName("UTF-8").codePage());
        // Code page 1 is expected to be rejected rather than mapped.
        assertThrows(UnsupportedOperationException.class, () -> l.forCodePage(1));
    }

    @Test
    void base64RoundTripsAndRejectsBadText() {
        byte[] data = {0, 1, (byte) 0xFE, (byte) 0xFF, 42};
        assertArrayEquals(data, Conversions.fromBase64String(Conversions.toBase64String(data)));
        // The fixed text ends in CR LF, which must be ignored.
        assertArrayEquals(data, Conversions.fromBase64String("AAH+/yo=\r\n"));
        // @ is outside the Base64 alphabet, so FormatException is expected.
        assertThrows(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException.class, () -> Conversions.fromBase64String("@@@"));
    }
}
