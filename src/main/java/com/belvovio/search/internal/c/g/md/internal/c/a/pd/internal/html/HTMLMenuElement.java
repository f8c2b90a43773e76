/*
 * Exposes a menu element to the DOM layer with one boolean compact property backed by the compact
 * attribute.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLMenuElement")
public class HTMLMenuElement extends HTMLElement
{
    public HTMLMenuElement(ElementName name, Document doc)
    {
        super(name, doc);
    }

    @DOMNameAttribute(name = "compact")
    public boolean getCompact()
    {
        // Reads through the boolean overload with false as the default, and the setter writes a
        // boolean value. Ordered lists instead test only whether compact is present.
        return getAttributeOrDefault("compact", false);
    }

    @DOMNameAttribute(name = "compact")
    public void setCompact(boolean value)
    {
        setAttribute("compact", value);
    }
}
