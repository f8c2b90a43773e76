/*
 * Builds XML text in a pending buffer and only encodes and writes it to the stream on flush or
 * close. The open deque stacks the names of unclosed elements. The scopes deque holds one
 * prefix-to-namespace map per open element, on top of a base map made by the constructor. tagOpen
 * records that the latest start tag still lacks its closing '>' so attributes can be added. Calls
 * must follow document order: declaration, start element, its attributes, then text or children,
 * then end element. Text or a child closes the start tag, and attributes are rejected after that.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * A forward-only XML writer onto a stream: declaration, elements with namespace prefixes,
 * attributes and escaped text. Text is encoded on {@link #flush()} (flush) and on close.
 */
public class XmlTextWriter {
    private final e stream;
    private final l encoding;
    private final StringBuilder pending = new StringBuilder();
    private final Deque<String> open = new ArrayDeque<>();
    private final Deque<Map<String, String>> scopes = new ArrayDeque<>();
    private boolean tagOpen;
    private boolean closed;

    public XmlTextWriter(e stream, l encoding) {
        this.stream = stream;
        // A null encoding falls back to l.rtN(), so getWebName and c are never called on null.
        this.encoding = encoding == null ? l.rtN() : encoding;
        // The base scope keeps scopes.peek and lookup working before any element is open;
        // writeEndElement pops only the scopes that startTag pushed.
        scopes.push(new HashMap<>());
    }

    /** Writes the XML declaration. */
    public void writeStartDocument() {
        // Nothing checks the order, so this must be the first call or the declaration lands after
        // earlier markup.
        pending.append("<?xml version=\"1.0\" encoding=\"").append(encoding.getWebName()).append("\"?>");
    }

    /** Starts an element {@code prefix:localName} in {@code ns}, declaring the prefix when needed. */
    public void writeStartElement(String prefix, String localName, String ns) {
        String p = prefix == null ? "" : prefix;
        String name = p.isEmpty() ? localName : p + ":" + localName;
        startTag(name);
        // A declaration is written only when the prefix is not already bound to ns. For example,
        // prefix "a" with "urn:x" on the outer element writes xmlns:a="urn:x". A nested element
        // with the same pair finds that binding through lookup and writes nothing.
        if (ns != null && !ns.equals(lookup(p))) {
            declare(p, ns);
        }
    }

    /** Starts an element {@code localName} in {@code ns}, using a prefix already declared for it. */
    public void writeStartElement(String localName, String ns) {
        // A null ns gives an unprefixed tag with no declaration. An ns with no bound prefix falls
        // back to the three-argument form with an empty prefix, which declares it as the default
        // namespace.
        String prefix = ns == null ? "" : prefixOf(ns);
        if (prefix == null) {
            writeStartElement("", localName, ns);
        } else {
            startTag(prefix.isEmpty() ? localName : prefix + ":" + localName);
        }
    }

    /** Starts an element {@code name}. */
    public void writeStartElement(String name) {
        startTag(name);
    }

    /** Writes an attribute of the open start tag; "xmlns" and "xmlns:p" declare namespaces. */
    public void writeAttributeString(String name, String value) {
        if (!tagOpen) {
            // tagOpen is false once text or a child has closed the start tag, and also before any
            // element exists.
            throw new IllegalStateException("Token StartAttribute in state Content would result in an invalid XML document.");
        }
        if (name.equals("xmlns")) {
            // Declarations are recorded in the current element's scope so that lookup and prefixOf
            // see them for this element and its descendants.
            scopes.peek().put("", value);
        } else if (name.startsWith("xmlns:")) {
            scopes.peek().put(name.substring(6), value);
        }
        // Values are escaped in attribute mode so a double quote becomes &quot; and cannot end the
        // quoted value.
        pending.append(' ').append(name).append("=\"").append(escape(value, true)).append('"');
    }

    /** Writes escaped text. */
    public void writeString(String text) {
        // The pending start tag is closed first so the text lands in the element's content, not
        // among its attributes.
        closeStartTag();
        pending.append(escape(text, false));
    }

    /** Ends the innermost element. */
    public void writeEndElement() {
        if (open.isEmpty()) {
            throw new IllegalStateException("There was no XML start tag open.");
        }
        // The name and the scope are popped together, keeping open and scopes one-for-one, because
        // startTag pushes both.
        String name = open.pop();
        scopes.pop();
        if (tagOpen) {
            // An element that received no text or children is written as a self-closing tag.
            pending.append(" />");
            tagOpen = false;
        } else {
            pending.append("</").append(name).append('>');
        }
    }

    /** Ends all open elements. */
    public void writeEndDocument() {
        while (!open.isEmpty()) {
            writeEndElement();
        }
    }

    /** Writes the text so far to the stream. */
    public void flush() {
        // Everything pending is encoded at once and the buffer is emptied before writing, so each
        // piece of text is written only once. An empty buffer still writes zero bytes and flushes
        // the stream.
        byte[] bytes = encoding.c(pending.toString());
        pending.setLength(0);
        stream.write(bytes, 0, bytes.length);
        stream.flush();
    }

    /** Flushes and closes the writer (the stream stays open). */
    public void close() {
        // The closed flag only keeps a second close from flushing again.
        if (!closed) {
            flush();
            closed = true;
        }
    }

    private void startTag(String name) {
        closeStartTag();
        pending.append('<').append(name);
        open.push(name);
        scopes.push(new HashMap<>());
        tagOpen = true;
    }

    private void closeStartTag() {
        if (tagOpen) {
            pending.append('>');
            tagOpen = false;
        }
    }

    private void declare(String prefix, String ns) {
        writeAttributeString(prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix, ns);
    }

    private String lookup(String prefix) {
        // An ArrayDeque iterates from the most recently pushed map, so the innermost binding of a
        // prefix shadows outer ones.
        for (Map<String, String> scope : scopes) {
            if (scope.containsKey(prefix)) {
                return scope.get(prefix);
            }
        }
        return null;
    }

    private String prefixOf(String ns) {
        for (Map<String, String> scope : scopes) {
            for (Map.Entry<String, String> en : scope.entrySet()) {
                // The second test skips a prefix that an inner scope has rebound. For example,
                // with outer a to urn:x and inner a to urn:y, the outer entry matches urn:x, but
                // lookup("a") gives urn:y, so it is not returned.
                if (en.getValue().equals(ns) && ns.equals(lookup(en.getKey()))) {
                    return en.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Escapes <, > and & everywhere, and the double quote only in attribute values; apostrophes
     * and every other character pass through unchanged. Null gives the empty string.
     */
    static String escape(String text, boolean attribute) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append(attribute ? "&quot;" : "\"");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
