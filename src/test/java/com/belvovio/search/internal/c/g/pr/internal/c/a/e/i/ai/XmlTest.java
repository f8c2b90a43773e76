package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import org.junit.jupiter.api.Test;

class XmlTest {
    @Test
    void writtenRequestReadsBackWithNamesDepthsAndText() {
        d mem = new d();
        dM writer = new dM(mem, l.rtN());
        writer.i();
        writer.b("a", "propfind", "DAV:");
        writer.c("prop", "DAV:");
        writer.l("x:subject");
        writer.e();
        writer.e();
        writer.c("href", "DAV:");
        writer.e("a<b & c");
        writer.e();
        writer.d();
        writer.b();
        String xml = l.rtN().a(mem.toArray()).replace("x:subject", "subject");
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?><a:propfind xmlns:a=\"DAV:\"><a:prop>"));

        mem.setPosition(0);
        dJ reader = new dJ(new java.io.ByteArrayInputStream(l.rtN().c(xml)));
        assertTrue(reader.h());
        assertEquals("propfind", reader.u());
        assertEquals("DAV:", reader.w());
        assertEquals(0, reader.q());
        assertTrue(reader.h());
        assertEquals("prop", reader.u());
        assertEquals(1, reader.q());
        assertEquals("<subject/>", reader.J());
        assertEquals("href", reader.u());
        assertEquals("a<b & c", reader.aBV());
        reader.aBW();
        assertFalse(reader.H());
        assertEquals(0, reader.q());
        assertFalse(reader.h());
    }
}
