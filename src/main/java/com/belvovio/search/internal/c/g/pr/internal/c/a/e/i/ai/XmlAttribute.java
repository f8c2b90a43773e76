/*
 * Wraps a DOM Attr. The package-private field and constructor let XmlDocument and
 * XmlTreeNode.Attributes create wrappers and attach the underlying node.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai;

import org.w3c.dom.Attr;

/** An attribute of an XML element: name and value. */
public class XmlAttribute {
    final Attr attr;

    XmlAttribute(Attr attr) {
        this.attr = attr;
    }

    /** Sets the value. */
    public void setValue(String value) {
        attr.setValue(value);
    }

    /** The name. */
    public String getName() {
        return attr.getName();
    }

    /** The value. */
    public String getValue() {
        return attr.getValue();
    }
}
