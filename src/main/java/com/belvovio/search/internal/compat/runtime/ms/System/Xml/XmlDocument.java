/*
 * Wraps a W3C DOM Document for building, loading and saving XML. Every parse goes through a
 * freshly configured builder. load swaps in a newly parsed Document, so nodes created before a
 * load belong to the old document and need importing before they can join the new one. A
 * declaration passed to insertBefore is held in a field rather than the DOM, and only save reads
 * it, setting output encoding and standalone. That declaration outlives load and is not replaced
 * by the parsed file's own declaration.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.Xml;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException;
import com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream;

import java.io.ByteArrayOutputStream;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * XML document held as a W3C DOM: load from and save to streams or files, create and add nodes.
 * An XML declaration inserted with insertBefore sets the version and encoding written by save.
 */
public class XmlDocument {
    private Document dom;
    /**
     * Set only by insertBefore; while it is null, save writes UTF-8 with no standalone setting.
     */
    private XmlDeclaration declaration;

    /** The version, encoding and standalone values of an XML declaration. */
    public static final class XmlDeclaration {
        private final String version;
        private final String encoding;
        private final String standalone;

        XmlDeclaration(String version, String encoding, String standalone) {
            this.version = version;
            this.encoding = encoding;
            this.standalone = standalone;
        }
    }

    public XmlDocument() {
        dom = builder().newDocument();
    }

    /**
     * Each call makes a new factory and builder, so documents and threads share no parser state.
     */
    private static DocumentBuilder builder() {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Secure processing bounds entity expansion, and rejecting DOCTYPE makes any input
            // with a document type declaration fail with a SAXException, which load turns into
            // XmlException.
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder b = f.newDocumentBuilder();
            // DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones, so
            // malformed input still throws while nothing is printed to standard error.
            b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
            return b;
        } catch (ParserConfigurationException e) {
            throw new InvalidOperationException(e.getMessage(), e);
        }
    }

    public Document getDocument() {
        return dom;
    }

    /** The root element, or null while there is none. */
    public Element getDocumentElement() {
        return dom.getDocumentElement();
    }

    public XmlDeclaration createXmlDeclaration(String version, String encoding, String standalone) {
        // Only the exact string "1.0" passes, and null or "1.1" throws, so every declaration built
        // here has version 1.0 and save need not write it.
        if (!"1.0".equals(version)) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException("Only XML version 1.0 is supported.", "version");
        return new XmlDeclaration(version, encoding, standalone);
    }

    public Element createElement(String name) {
        return dom.createElement(name);
    }

    public Text createTextNode(String text) {
        return dom.createTextNode(text);
    }

    /** Adds the node at the end of the document; a document has one root element. */
    public Node appendChild(Node node) {
        // DOM rules apply: adding a second root element throws a DOMException.
        return dom.appendChild(node);
    }

    /** Inserts node before reference (null: at the end); a declaration is kept apart and written first. */
    public Object insertBefore(Object node, Object reference) {
        // The declaration never enters the DOM; a later one replaces the earlier one, and the same
        // object is returned.
        if (node instanceof XmlDeclaration) {
            declaration = (XmlDeclaration) node;
            return node;
        }
        // Any other node must be a DOM Node, or the cast throws ClassCastException.
        return dom.insertBefore((Node) node, (Node) reference);
    }

    /** The first element with the name, anywhere in the document, or null. */
    public Element findElement(String name) {
        // getElementsByTagName lists matches in document order, and item(0) is null when the list
        // is empty.
        Node n = dom.getElementsByTagName(name).item(0);
        return (Element) n;
    }

    /** Replaces the content by the XML read from the stream (to its end). */
    public void load(Stream stream) {
        if (stream == null) throw new ArgumentNullException("inStream");
        try {
            // dom is replaced only after the whole stream parses, so a failed load leaves the
            // previous content in place.
            dom = builder().parse(stream.toInputStream());
        } catch (org.xml.sax.SAXException e) {
            // SAX errors become XmlException and Java I/O errors become the unchecked IOException,
            // so callers face no checked exceptions.
            throw new XmlException(e.getMessage(), e);
        } catch (java.io.IOException e) {
            throw new com.belvovio.search.internal.compat.runtime.ms.System.IOException(e.getMessage(), e);
        }
    }

    public void load(String path) {
        Stream s = com.belvovio.search.internal.compat.runtime.ms.System.IO.File.openRead(path);
        try {
            load(s);
        } finally {
            // The stream opened here is disposed even when parsing throws.
            s.dispose();
        }
    }

    /** Writes the document, indented, in the declared encoding (UTF-8 by default). */
    public void save(Stream stream) {
        if (stream == null) throw new ArgumentNullException("outStream");
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            // The encoding comes from the declaration when it names one, such as "ISO-8859-1", and
            // is UTF-8 otherwise.
            t.setOutputProperty(OutputKeys.ENCODING, declaration == null || declaration.encoding == null ? "UTF-8" : declaration.encoding);
            if (declaration != null && declaration.standalone != null) t.setOutputProperty(OutputKeys.STANDALONE, declaration.standalone);
            // The output is built in memory first, so the target stream receives nothing if the
            // transform fails, and then gets all the bytes in one write.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            t.transform(new DOMSource(dom), new StreamResult(out));
            byte[] b = out.toByteArray();
            stream.write(b, 0, b.length);
        } catch (TransformerException e) {
            throw new InvalidOperationException(e.getMessage(), e);
        }
    }

    public void save(String path) {
        Stream s = com.belvovio.search.internal.compat.runtime.ms.System.IO.File.create(path);
        try {
            save(s);
        } finally {
            // The created stream is disposed even when saving throws.
            s.dispose();
        }
    }

    /** XML that cannot be parsed. */
    public static class XmlException extends RuntimeException {
        public XmlException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
