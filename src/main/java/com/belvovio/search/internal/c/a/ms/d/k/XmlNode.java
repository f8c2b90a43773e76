/*
 * Wraps a DOM Node and works on the wrapped nodes when appending or reading text.
 */
package com.belvovio.search.internal.c.a.ms.d.k;

import org.w3c.dom.Node;

/** An XML node: a() appends a child, getValue() gives its text. */
public class XmlNode {
    /**
     * Package-visible so XmlDocument can unwrap nodes when inserting them.
     */
    final Node node;

    XmlNode(Node node) {
        this.node = node;
    }

    /** Appends child to this node and returns it. */
    public XmlNode appendChild(XmlNode child) {
        node.appendChild(child.node);
        return child;
    }

    /** The text of the node and its descendants. */
    public String getValue() {
        return node.getTextContent();
    }
}
