/*
 * Exposes a legend element to the scripting DOM layer, mapping its form property to the
 * surrounding tree and its accessKey and align properties to markup attributes.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLLegendElement")
public class HTMLLegendElement extends HTMLElement
{
    public HTMLLegendElement(ElementName name, Document doc)
    {
        super(name, doc);
    }

    @DOMNameAttribute(name = "form")
    public @DOMNullableAttribute
    HTMLFormElement getForm()
    {
        // Resolves the form through getParentOfType on each call rather than from a stored
        // reference, so the result follows the element's current place in the tree. The getter is
        // marked nullable, so callers must handle null.
        return getParentOfType(HTMLFormElement.class);
    }

    @DOMNameAttribute(name = "accessKey")
    public String getAccessKey()
    {
        // The camel-case DOM property accessKey reads the lower-case markup attribute accesskey,
        // with NullValue.EMPTY passed as the default.
        return getAttributeOrDefault("accesskey", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "accessKey")
    public void setAccessKey(String value)
    {
        setAttribute("accesskey", value);
    }

    @DOMNameAttribute(name = "align")
    public String getAlign()
    {
        return getAttributeOrDefault("align", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value)
    {
        setAttribute("align", value);
    }
}
