/*
 * Adds an attribute cursor on top of the dJ reader. moveToAttribute points the cursor at an
 * attribute of the current element, and onMove clears it after every move of the base reader. An
 * attribute view therefore lasts only until the next read. While the cursor is set, getNodeType
 * reports 2 and getValue returns the attribute's value instead of the node's text.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.StringTextReader;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** An XML reader ({@link dJ}) that also reads the attributes of the current element. */
public class XmlAttributeReader extends dJ {
    private Attr attribute;

    protected XmlAttributeReader(StringTextReader reader) {
        super(reader);
    }

    /** A reader over the text. */
    public static XmlAttributeReader create(StringTextReader reader) {
        return new XmlAttributeReader(reader);
    }

    @Override
    protected void onMove() {
        // Clearing the cursor here puts each newly reached node back in control of getNodeType and
        // getValue.
        attribute = null;
    }

    /** The kind of the current node: 1 element, 2 attribute, 3 text, 15 end tag. */
    public int getNodeType() {
        return attribute != null ? 2 : kind();
    }

    /** The number of attributes of the current element. */
    public int getAttributeCount() {
        Node n = node();
        // Only start tags have attributes; text, end tags and the position past the end give 0.
        return kind() == ELEMENT ? n.getAttributes().getLength() : 0;
    }

    /** Moves to the attribute named {@code name} of the current element; false when there is none. */
    public boolean moveToAttribute(String name) {
        Node n = node();
        if (kind() != ELEMENT) {
            return false;
        }
        // When the name is absent, any cursor set earlier is left as it was, and only the return
        // value reports the miss.
        Attr a = ((Element) n).getAttributeNode(name);
        if (a != null) {
            attribute = a;
        }
        return a != null;
    }

    /** The value of the current attribute, or the text of the current node. */
    public String getValue() {
        if (attribute != null) {
            return attribute.getValue();
        }
        Node n = node();
        // End tags and elements give the empty string, never null.
        return n != null && kind() == TEXT ? n.getNodeValue() : "";
    }
}
