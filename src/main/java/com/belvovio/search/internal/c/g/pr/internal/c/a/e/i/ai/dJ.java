/*
 * Parses lazily on the first h call and flattens the element tree into three parallel lists that
 * share an index. nodes holds the DOM node, kinds holds ELEMENT, TEXT or END_ELEMENT, and depths
 * holds the depth. Each element adds a start entry and an end entry that refer to the same node
 * object, which endOf uses to pair them. pos is the cursor that all accessors read. Subclasses
 * learn of each move through onMove. For example, "<a> <b>x</b></a>" flattens to a/ELEMENT/0,
 * b/ELEMENT/1, x/TEXT/2, b/END/1, a/END/0.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * A forward-only XML reader: walks start tags, text and end tags in document order with their depth.
 * The document is parsed (namespace aware) on the first read. White space between tags is skipped.
 */
public class dJ {
    /** Node kinds, as the runtime numbers them. */
    public static final int ELEMENT = 1;
    public static final int TEXT = 3;
    public static final int END_ELEMENT = 15;

    /**
     * Stays non-null only until the first parse attempt, since both parse and close clear it.
     */
    private InputSource source;
    private final List<Node> nodes = new ArrayList<>();
    private final List<Integer> kinds = new ArrayList<>();
    private final List<Integer> depths = new ArrayList<>();
    /**
     * The cursor is -1 before the first h, so no node is current until then.
     */
    private int pos = -1;
    private boolean closed;

    public dJ(e stream) {
        this(stream.toInputStream());
    }

    public dJ(InputStream stream) {
        this.source = new InputSource(stream);
    }

    public dJ(Reader reader) {
        this.source = new InputSource(reader);
    }

    private void parse() {
        // A second call does nothing; after a failed parse the lists stay empty, so later h calls
        // return false.
        if (source == null) {
            return;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Namespace awareness makes getLocalName and getNamespaceURI return values that u and
            // w can use.
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            // With this parser feature on, any input that has a DOCTYPE declaration fails to parse
            // and ends up in the exception below.
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(source);
            // The walk starts at the root element with depth 0, so anything outside it, such as
            // comments before the root, is never listed.
            walk(doc.getDocumentElement(), 0);
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            throw new IllegalStateException("The XML could not be read: " + ex.getMessage(), ex);
        } finally {
            source = null;
        }
    }

    private void walk(Node n, int depth) {
        if (n instanceof Element) {
            add(n, ELEMENT, depth);
            NodeList children = n.getChildNodes();
            for (int k = 0; k < children.getLength(); k++) {
                // Children are one level deeper than their element, and the end entry shares the
                // start entry's depth.
                walk(children.item(k), depth + 1);
            }
            add(n, END_ELEMENT, depth);
        } else if ((n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                && !n.getNodeValue().trim().isEmpty()) {
            add(n, TEXT, depth);
        }
    }

    private void add(Node n, int kind, int depth) {
        nodes.add(n);
        kinds.add(kind);
        depths.add(depth);
    }

    /** Sets how white space is handled; white space between tags is always skipped here. */
    public void d(int whitespaceHandling) {
        // white space only text is never reported
    }

    /** Moves to the next node; false at the end. */
    public boolean h() {
        if (closed) {
            return false;
        }
        parse();
        // pos stops at nodes.size(), so calling again at the end keeps returning false and never
        // moves further.
        if (pos < nodes.size()) {
            pos++;
        }
        // onMove runs even when the end is reached, so a subclass resets its state there too.
        onMove();
        return pos < nodes.size();
    }

    /** Called after each move. */
    protected void onMove() {
    }

    private boolean valid() {
        return !closed && pos >= 0 && pos < nodes.size();
    }

    /** The kind of the current node (0 when none). */
    protected int kind() {
        return valid() ? kinds.get(pos) : 0;
    }

    /** The current node (null when none). */
    protected Node node() {
        return valid() ? nodes.get(pos) : null;
    }

    /** The local name of the current element ("" for text). */
    public String u() {
        Node n = node();
        // An end tag gives the element's name just as its start tag does, because both entries
        // hold the same node.
        if (n == null || kind() == TEXT) {
            return "";
        }
        // getNodeName is the fallback when the parser gives no local name.
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    /** The namespace of the current element ("" when none). */
    public String w() {
        Node n = node();
        return n == null || kind() == TEXT || n.getNamespaceURI() == null ? "" : n.getNamespaceURI();
    }

    /** The depth of the current node (the root element is 0). */
    public int q() {
        return valid() ? depths.get(pos) : 0;
    }

    /** True when the current node is a start tag. */
    public boolean isStartElement() {
        return kind() == ELEMENT;
    }

    /** The markup inside the current element; the reader moves past its end tag. */
    public String J() {
        // Off a start tag this returns "" and the cursor stays where it is.
        if (kind() != ELEMENT) {
            return "";
        }
        Node n = node();
        StringBuilder sb = new StringBuilder();
        NodeList children = n.getChildNodes();
        for (int k = 0; k < children.getLength(); k++) {
            sb.append(XmlTreeNode.markup(children.item(k)));
        }
        // skipToEnd puts the cursor on the matching end tag, and the following h moves past it, so
        // the reader stops on the node after the element.
        skipToEnd();
        h();
        return sb.toString();
    }

    /** The text of the current element (or text node); the reader stops on the element's end tag. */
    public String readString() {
        if (kind() == TEXT) {
            // A text node is read and then passed, like an element's end tag in J.
            String text = node().getNodeValue();
            h();
            return text;
        }
        if (kind() != ELEMENT) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int end = endOf(pos);
        // Only the text entries right after the start tag are joined; the first child element
        // stops the loop. For <a>x<b/>y</a> the result is "x".
        for (int k = pos + 1; k < end && kinds.get(k) == TEXT; k++) {
            sb.append(nodes.get(k).getNodeValue());
        }
        // Unlike J, the cursor is left on the end tag rather than after it, and onMove is called
        // by hand because h is bypassed.
        pos = end;
        onMove();
        return sb.toString();
    }

    /** Reads an end tag: moves past it. */
    public void readEndElement() {
        // A single move; nothing checks that the current node is an end tag.
        h();
    }

    private void skipToEnd() {
        pos = endOf(pos);
    }

    private int endOf(int start) {
        Node n = nodes.get(start);
        for (int k = start + 1; k < nodes.size(); k++) {
            // Pairs by node identity, so a nested element with the same name is a different node
            // and is never mistaken for the end. A start with no match gives nodes.size().
            if (nodes.get(k) == n && kinds.get(k) == END_ELEMENT) {
                return k;
            }
        }
        return nodes.size();
    }

    /** Closes the reader. */
    public void closeReader() {
        close();
    }

    public void close() {
        // Clearing the source means a reader closed before its first h never parses, and valid
        // turns false, so every accessor returns its empty value.
        closed = true;
        source = null;
    }

    public void dispose() {
        close();
    }
}
