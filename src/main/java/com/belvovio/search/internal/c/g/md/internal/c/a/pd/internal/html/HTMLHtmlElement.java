package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * The HTMLHtmlElement inherits properties and methods from the HTMLElement interface. It allows access to properties for <html> element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLHtmlElement")
public class HTMLHtmlElement extends HTMLElement
{
    /**
     * Constructs a specialized element node.
     *
     * @param name     The name of the element.
     * @param document The owner document.
     */
    public HTMLHtmlElement(ElementName name, Document document)
    {
        super(name, document);
    }

    /**
     * Indicates the version of the HTML Document Type Definition (DTD; for example, "-//W3C//DTD HTML 4.0//EN") that governs the current document. This attribute is not defined for HTML5 documents.
     */
    @DOMNameAttribute(name = "version")
    public String getVersion()
    {
        // Reads the version attribute on this element only and returns NullValue.EMPTY when it is
        // absent.
        return getAttributeOrDefault("version", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "version")
    public void setVersion(String value)
    {
        // Stores the string as given. This setter changes nothing but the attribute.
        setAttribute("version", value);
    }
}
