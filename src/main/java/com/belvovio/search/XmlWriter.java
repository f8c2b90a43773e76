/*
 * Builds a DOM tree: the public constructor creates the root element and appends it to the
 * document, and addElement appends a child and returns a new writer for it, so nested elements are
 * written by chaining writers. Integer attributes are stored as their decimal text.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.runtime.ms.System.Xml.XmlDocument;

import org.w3c.dom.Element;

/**
 * Writes an element of a configuration file: its attributes and its child elements.
 */
class XmlWriter {
    private final XmlDocument document;
    private final Element element;

    /**
     * Creates the root element of the document.
     */
    XmlWriter(XmlDocument document, String name) {
        this.document = document;
        this.element = document.createElement(name);
        document.appendChild(element);
    }

    /**
     * Wraps an element that already exists; only addElement uses it.
     */
    private XmlWriter(XmlDocument document, Element element) {
        this.document = document;
        this.element = element;
    }

    final XmlWriter addElement(String name) {
        Element child = document.createElement(name);
        element.appendChild(child);
        return new XmlWriter(document, child);
    }

    final void setAttribute(String name, String value) {
        element.setAttribute(name, value);
    }

    final void setAttribute(String name, int value) {
        element.setAttribute(name, Integer.toString(value));
    }
}
