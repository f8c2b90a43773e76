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
public class bJ {
    final Node node;

    bJ(Node node) {
        this.node = node;
    }

    /** The element's attributes; null for a node that has none (the document). */
    public Attributes ruU() {
        return node instanceof Element ? new Attributes((Element) node) : null;
    }

    /** The child elements, in order. */
    public List<bJ> ruW() {
        List<bJ> result = new ArrayList<>();
        NodeList children = node.getChildNodes();
        for (int k = 0; k < children.getLength(); k++) {
            if (children.item(k) instanceof Element) {
                result.add(new bJ(children.item(k)));
            }
        }
        return result;
    }

    /** The first child element named {@code name}, or null. */
    public bJ aVi(String name) {
        for (bJ child : ruW()) {
            if (child.node.getNodeName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /** Appends {@code child} and returns it. */
    public bJ j(bJ child) {
        node.appendChild(child.node);
        return child;
    }

    /** The parent node, or null. */
    public bJ ruF() {
        Node parent = node.getParentNode();
        return parent == null ? null : new bJ(parent);
    }

    /** The markup of the children. */
    public String r() {
        StringBuilder sb = new StringBuilder();
        NodeList children = node.getChildNodes();
        for (int k = 0; k < children.getLength(); k++) {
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
    public static final class Attributes implements Iterable<aT> {
        private final Element element;

        Attributes(Element element) {
            this.element = element;
        }

        /** Adds (or replaces by name) an attribute and returns it. */
        public aT a(aT attribute) {
            element.setAttributeNode(attribute.attr);
            return attribute;
        }

        /** The attribute named {@code name}, or null. */
        public aT aUO(String name) {
            Attr a = element.getAttributeNode(name);
            return a == null ? null : new aT(a);
        }

        @Override
        public Iterator<aT> iterator() {
            NamedNodeMap map = element.getAttributes();
            List<aT> list = new ArrayList<>();
            for (int k = 0; k < map.getLength(); k++) {
                list.add(new aT((Attr) map.item(k)));
            }
            return list.iterator();
        }
    }
}
