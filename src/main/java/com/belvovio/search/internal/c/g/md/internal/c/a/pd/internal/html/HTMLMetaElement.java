/*
 * Exposes a meta element to the DOM layer. Its content, httpEquiv, name and scheme properties each
 * read or write one markup attribute, with NullValue.EMPTY passed as the read default.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLMetaElement")
public class HTMLMetaElement extends HTMLElement
{
    public HTMLMetaElement(ElementName name, Document doc)
    {
        super(name, doc);
    }

    @DOMNameAttribute(name = "content")
    public String getContent()
    {
        // content is returned as stored text; nothing here interprets it according to name or
        // http-equiv.
        return getAttributeOrDefault("content", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "content")
    public void setContent(String value)
    {
        setAttribute("content", value);
    }

    @DOMNameAttribute(name = "httpEquiv")
    public String getHttpEquiv()
    {
        // The camel-case property httpEquiv maps to the hyphenated attribute http-equiv, and the
        // getter and setter must use the same spelling.
        return getAttributeOrDefault("http-equiv", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "httpEquiv")
    public void setHttpEquiv(String value)
    {
        setAttribute("http-equiv", value);
    }

    @DOMNameAttribute(name = "name")
    public String getName()
    {
        return getAttributeOrDefault("name", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "name")
    public void setName(String value)
    {
        setAttribute("name", value);
    }

    @DOMNameAttribute(name = "scheme")
    public String getScheme()
    {
        return getAttributeOrDefault("scheme", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "scheme")
    public void setScheme(String value)
    {
        setAttribute("scheme", value);
    }
}
