/*
 * Wraps any DOM Node, either an element or the document, and builds a new wrapper on every
 * navigation call. Two wrappers of the same node are therefore different objects, yet changes made
 * through either reach the same DOM. getChildNodes and getChildElement see only element children,
 * while getInnerXml and getXml serialize every kind of child through markup. The dJ reader shares
 * markup to produce its inner markup.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/** A node of an XML document tree (an element, or the document itself): attributes, children, parent. */
public class XmlTreeNode {
    final Node node;

    XmlTreeNode(Node node) {
        this.node = node;
    }

    /** The element's attributes; null for a node that has none (the document). */
    public Attributes getAttributes() {
        // The document node is not an Element, so it yields null rather than an empty set.
        return node instanceof Element ? new Attributes((Element) node) : null;
    }

    /** The child elements, in order. */
    public List<XmlTreeNode> getChildNodes() {
        List<XmlTreeNode> result = new ArrayList<>();
        NodeList children = node.getChildNodes();
        for (int k = 0; k < children.getLength(); k++) {
            // Text, comment and other non-element children are skipped, so positions in this list
            // need not match DOM child indexes.
            if (children.item(k) instanceof Element) {
                result.add(new XmlTreeNode(children.item(k)));
            }
        }
        return result;
    }

    /** The first child element named {@code name}, or null. */
    public XmlTreeNode getChildElement(String name) {
        for (XmlTreeNode child : getChildNodes()) {
            // getNodeName is the qualified name, so a prefixed element must be looked up with its
            // prefix, as in "p:item".
            if (child.node.getNodeName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /** Appends {@code child} and returns it. */
    public XmlTreeNode appendChild(XmlTreeNode child) {
        // DOM appendChild moves a node that already has a parent. A node created by a different
        // document is refused by the DOM.
        node.appendChild(child.node);
        return child;
    }

    /** The parent node, or null. */
    public XmlTreeNode getParentNode() {
        Node parent = node.getParentNode();
        // A new wrapper is made each time, so comparing two parent results with == is never true.
        return parent == null ? null : new XmlTreeNode(parent);
    }

    /** The markup of the children. */
    public String getInnerXml() {
        StringBuilder sb = new StringBuilder();
        NodeList children = node.getChildNodes();
        for (int k = 0; k < children.getLength(); k++) {
            // Unlike getChildNodes, every child is serialized here, including text and comments.
            sb.append(markup(children.item(k)));
        }
        return sb.toString();
    }

    /** The markup of the node itself, with its attributes and children. */
    public String getXml() {
        return markup(node);
    }

    static String markup(Node n) {
        try {
            // A new identity Transformer is made on each call; it copies the node unchanged and
            // only omits the XML declaration.
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(n), new StreamResult(out));
            return out.toString();
        } catch (TransformerException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The attributes of an element. */
    public static final class Attributes implements Iterable<XmlAttribute> {
        private final Element element;

        Attributes(Element element) {
            this.element = element;
        }

        /** Adds (or replaces by name) an attribute and returns it. */
        public XmlAttribute append(XmlAttribute attribute) {
            // setAttributeNode replaces any attribute with the same name. The wrapper passed in is
            // returned, not the one it replaced.
            element.setAttributeNode(attribute.attr);
            return attribute;
        }

        /** The attribute named {@code name}, or null. */
        public XmlAttribute getNamedItem(String name) {
            Attr a = element.getAttributeNode(name);
            return a == null ? null : new XmlAttribute(a);
        }

        @Override
        public Iterator<XmlAttribute> iterator() {
            // The attributes are copied into a list first, so the iterator does not see attributes
            // added or removed after it was created.
            NamedNodeMap map = element.getAttributes();
            List<XmlAttribute> list = new ArrayList<>();
            for (int k = 0; k < map.getLength(); k++) {
                list.add(new XmlAttribute((Attr) map.item(k)));
            }
            return list.iterator();
        }
    }
}
