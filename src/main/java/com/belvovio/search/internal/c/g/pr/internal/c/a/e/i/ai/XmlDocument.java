/*
 * Owns a new empty DOM Document as its node. It acts as the factory for elements and attributes
 * that belong to that document. The create methods return unattached wrappers, which are then
 * placed with XmlTreeNode.appendChild or Attributes.append. The document itself is the root of the
 * tree those calls build.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai;

import org.w3c.dom.Document;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** An XML document: makes elements and attributes and holds the tree. */
public class XmlDocument extends XmlTreeNode {
    public XmlDocument() {
        super(newDocument());
    }

    private static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException ex) {
            // A parser configuration failure is rethrown unchecked, so the constructor declares no
            // checked exception.
            throw new IllegalStateException(ex);
        }
    }

    private Document doc() {
        return (Document) node;
    }

    /** A new attribute named {@code name}, not yet placed. */
    public XmlAttribute createAttribute(String name) {
        return new XmlAttribute(doc().createAttribute(name));
    }

    /** A new element named {@code name}, not yet placed. */
    public XmlTreeNode createElement(String name) {
        return new XmlTreeNode(doc().createElement(name));
    }

    /** Sets the XML declaration: version, encoding, standalone ("yes"/"no"/empty). */
    public void setXmlDeclaration(String version, String encoding, String standalone) {
        // A null or empty version leaves the DOM's own default version in place.
        if (version != null && !version.isEmpty()) {
            doc().setXmlVersion(version);
        }
        // Only the exact text "yes" turns standalone on; "no", the empty string, null and other
        // cases such as "YES" all set it off.
        doc().setXmlStandalone("yes".equals(standalone));
    }
}
