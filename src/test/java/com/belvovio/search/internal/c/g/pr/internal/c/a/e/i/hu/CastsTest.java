/*
 * Checks conversion and type helpers of b against fixed values, including the exceptions expected
 * for a failed cast and for unboxing null.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;

import org.junit.jupiter.api.Test;

class CastsTest {
    @Test
    void asIsCastUnboxAndTypeIdentity() {
        Object text = "x";
        assertEquals("x", b.a(text, String.class));
        // A type mismatch is expected to give null here, while cast just below must throw.
        assertNull(b.a(text, Integer.class));
        assertTrue(b.isType(7, int.class));
        assertThrows(ClassCastException.class, () -> b.cast(text, Integer.class));
        assertEquals(7L, b.unbox(7, long.class));
        assertEquals((short) 1, b.unbox(1, short.class));
        assertThrows(NullPointerException.class, () -> b.unbox(null, long.class));
        // -2.9 is expected to become -2, truncated toward zero, not -3.
        assertEquals(-2, b.truncateToInt(-2.9, 14));
        assertEquals("1.25", b.toDecimal(1.25, 14).toString());
        // The same type object is expected from both routes.
        assertSame(b.typeOf(String.class), ObjectHelper.getType("y"));
        assertEquals("fallback", b.coalesce((String) null, "fallback"));
    }
}
