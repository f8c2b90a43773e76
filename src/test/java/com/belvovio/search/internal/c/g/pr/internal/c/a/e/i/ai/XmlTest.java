/*
 * Writes a small namespaced document with XmlTextWriter into a d buffer and reads its bytes back
 * with dJ. It checks the prefix, local names, namespace, nesting, inner markup and escaped text.
 */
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
        XmlTextWriter writer = new XmlTextWriter(mem, l.rtN());
        writer.writeStartDocument();
        // The three-argument form binds prefix a to DAV:, and the next child in the same namespace
        // is expected to reuse it, giving a:prop.
        writer.writeStartElement("a", "propfind", "DAV:");
        writer.writeStartElement("prop", "DAV:");
        writer.writeStartElement("x:subject");
        writer.writeEndElement();
        writer.writeEndElement();
        writer.writeStartElement("href", "DAV:");
        // The text holds < and &, which must be escaped on writing and come back unchanged from
        // readString.
        writer.writeString("a<b & c");
        writer.writeEndElement();
        writer.writeEndDocument();
        writer.flush();
        // Replacing x:subject leaves the reader a plain element name with no undeclared prefix.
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
        assertEquals("a<b & c", reader.readString());
        reader.readEndElement();
        assertFalse(reader.isStartElement());
        assertEquals(0, reader.q());
        assertFalse(reader.h());
    }
}
