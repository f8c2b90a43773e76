/*
 * Exposes HTMLModElement to the DOM layer with cite and dateTime properties stored as plain string
 * attributes.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLModElement")
public class HTMLModElement extends HTMLElement
{
    public HTMLModElement(ElementName name, Document doc)
    {
        super(name, doc);
    }

    @DOMNameAttribute(name = "cite")
    public String getCite()
    {
        // cite is returned exactly as written, without being resolved against the document's base
        // URI.
        return getAttributeOrDefault("cite", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "cite")
    public void setCite(String value)
    {
        setAttribute("cite", value);
    }

    @DOMNameAttribute(name = "dateTime")
    public String getDateTime()
    {
        // The camel-case property dateTime reads the lower-case datetime attribute. The value
        // stays raw text and is not parsed as a date.
        return getAttributeOrDefault("datetime", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "dateTime")
    public void setDateTime(String value)
    {
        setAttribute("datetime", value);
    }
}
