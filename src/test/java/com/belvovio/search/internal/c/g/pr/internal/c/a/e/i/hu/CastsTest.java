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
        assertNull(b.a(text, Integer.class));
        assertTrue(b.b(7, int.class));
        assertThrows(ClassCastException.class, () -> b.c(text, Integer.class));
        assertEquals(7L, b.d(7, long.class));
        assertEquals((short) 1, b.d(1, short.class));
        assertThrows(NullPointerException.class, () -> b.d(null, long.class));
        assertEquals(-2, b.f(-2.9, 14));
        assertEquals("1.25", b.aX(1.25, 14).toString());
        assertSame(b.bo(String.class), ObjectHelper.getType("y"));
        assertEquals("fallback", b.a((String) null, "fallback"));
    }
}
