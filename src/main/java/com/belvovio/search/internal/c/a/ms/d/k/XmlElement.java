/*
 * XmlNode subclass for elements; only this package can create one.
 */
package com.belvovio.search.internal.c.a.ms.d.k;

/** An XML element. */
public class XmlElement extends XmlNode {
    XmlElement(org.w3c.dom.Element element) {
        super(element);
    }
}
