/*
 * Wraps one DOM element of a configuration file and reads from it: child elements by tag name, and
 * attributes as strings or ints. A missing element or attribute, or an attribute that does not
 * parse as a number, is reported as IllegalArgumentException naming the element. Callers therefore
 * need no null checks.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.runtime.ms.System.Xml.XmlDocument;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element of a configuration file that configuration parts are read from: its attributes and
 * its child elements.
 */
class ServiceSource {
    private final Element element;

    /**
     * The root element of the document.
     */
    ServiceSource(XmlDocument document) {
        this(document.getDocumentElement());
    }

    ServiceSource(Element element) {
        this.element = element;
    }

    final String getName() {
        return element.getTagName();
    }

    /**
     * Gets the first child element with the name.
     *
     * @throws IllegalArgumentException when there is none
     */
    final ServiceSource getElement(String name) {
        // Walks direct children only; text and comment nodes between elements fail the instanceof
        // test, and deeper descendants are never searched.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && ((Element) child).getTagName().equals(name)) {
                return new ServiceSource((Element) child);
            }
        }
        throw new IllegalArgumentException("The configuration element " + element.getTagName() + " has no " + name + " element.");
    }

    /**
     * Gets the child elements with the name, or every child element for a null name.
     */
    final ArrayList2<ServiceSource> getElements(String name) {
        ArrayList2<ServiceSource> elements = new ArrayList2<ServiceSource>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (name == null || ((Element) child).getTagName().equals(name))) {
                // Matches keep their document order; no match gives an empty list, not an
                // exception.
                elements.addItem(new ServiceSource((Element) child));
            }
        }
        return elements;
    }

    /**
     * Gets an attribute.
     *
     * @throws IllegalArgumentException when the element does not have it
     */
    final String getString(String name) {
        // hasAttribute is checked first so that an absent attribute is reported instead of being
        // read as a value.
        if (!element.hasAttribute(name)) {
            throw new IllegalArgumentException("The configuration element " + element.getTagName() + " has no " + name + " attribute.");
        }
        return element.getAttribute(name);
    }

    final int getInt(String name) {
        String value = getString(name);
        try {
            // Surrounding whitespace is trimmed first, so " 12 " parses as 12; a value such as
            // "1.5" or "abc" becomes an IllegalArgumentException.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("The attribute " + name + " of " + element.getTagName() + " is not a number: " + value);
        }
    }
}
