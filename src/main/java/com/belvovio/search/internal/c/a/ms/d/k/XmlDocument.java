/*
 * Extends the compat XmlDocument with helpers that wrap DOM nodes in XmlNode and XmlElement, and
 * that unwrap them through the package-visible node field when inserting or appending.
 */
package com.belvovio.search.internal.c.a.ms.d.k;

/**
 * XML document: f() makes a declaration, rg() the root, e() an element, dj() a text node, a() inserts
 * or appends, dl() finds an element by name. See compat.runtime.ms.System.Xml.XmlDocument.
 */
public class XmlDocument extends com.belvovio.search.internal.compat.runtime.ms.System.Xml.XmlDocument {
    public XmlDeclaration createDeclaration(String version, String encoding, String standalone) {
        return createXmlDeclaration(version, encoding, standalone);
    }

    /** The root element, or null while there is none. */
    public XmlElement getRootElement() {
        // Makes a new wrapper on each call, so two calls give distinct objects over the same DOM
        // element.
        return getDocumentElement() == null ? null : new XmlElement(getDocumentElement());
    }

    public void insertDeclaration(XmlDeclaration declaration, XmlElement reference) {
        // A null reference is passed on as a null DOM node.
        insertBefore(declaration, reference == null ? null : reference.node);
    }

    /** Appends a node (the root element) to the document. */
    public XmlNode appendNode(XmlNode node) {
        appendChild(node.node);
        return node;
    }

    public XmlElement createElement(String prefix, String localName, String namespaceUri) {
        // Without a namespace the qualified text is used as a plain name, so prefix "w" and local
        // name "body" give "w:body"; with a namespace, createElementNS binds the same qualified
        // name to the URI.
        if (namespaceUri == null || namespaceUri.isEmpty())
            return new XmlElement(createElement(prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName));
        return new XmlElement(getDocument().createElementNS(namespaceUri, prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName));
    }

    public XmlNode createText(String text) {
        return new XmlNode(createTextNode(text));
    }

    /** The first element with the name, anywhere in the document, or null. */
    public XmlElement findElementByName(String name) {
        org.w3c.dom.Element e = findElement(name);
        return e == null ? null : new XmlElement(e);
    }
}
