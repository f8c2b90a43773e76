package com.belvovio.search.internal.c.a.ms.d.k;

/**
 * XML document: f() makes a declaration, rg() the root, e() an element, dj() a text node, a() inserts
 * or appends, dl() finds an element by name. See compat.runtime.ms.System.Xml.XmlDocument.
 */
public class ak extends com.belvovio.search.internal.compat.runtime.ms.System.Xml.XmlDocument {
    public XmlDeclaration f(String version, String encoding, String standalone) {
        return createXmlDeclaration(version, encoding, standalone);
    }

    /** The root element, or null while there is none. */
    public an rg() {
        return getDocumentElement() == null ? null : new an(getDocumentElement());
    }

    public void a(XmlDeclaration declaration, an reference) {
        insertBefore(declaration, reference == null ? null : reference.node);
    }

    /** Appends a node (the root element) to the document. */
    public az a(az node) {
        appendChild(node.node);
        return node;
    }

    public an e(String prefix, String localName, String namespaceUri) {
        if (namespaceUri == null || namespaceUri.isEmpty())
            return new an(createElement(prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName));
        return new an(getDocument().createElementNS(namespaceUri, prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName));
    }

    public az dj(String text) {
        return new az(createTextNode(text));
    }

    /** The first element with the name, anywhere in the document, or null. */
    public an dl(String name) {
        org.w3c.dom.Element e = findElement(name);
        return e == null ? null : new an(e);
    }
}
