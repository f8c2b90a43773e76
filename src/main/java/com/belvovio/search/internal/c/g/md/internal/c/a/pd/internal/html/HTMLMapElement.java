/*
 * Exposes a map element to the DOM layer with a name property and a collection of its AREA
 * elements.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.TagNameFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLMapElement")
public class HTMLMapElement extends HTMLElement
{
    public HTMLMapElement(ElementName name, Document doc)
    {
        super(name, doc);
    }

    @DOMNameAttribute(name = "areas")
    public HTMLCollection getAreas()
    {
        // A new ElementCollection rooted at this map and filtered by the tag name AREA is built on
        // every call. Two reads therefore return distinct collection objects.
        return new ElementCollection(this, new TagNameFilter("AREA"));
    }

    @DOMNameAttribute(name = "name")
    public String getName()
    {
        // Reads the name attribute, passing NullValue.EMPTY as the default. The setter writes the
        // value back unchanged.
        return getAttributeOrDefault("name", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "name")
    public void setName(String value)
    {
        setAttribute("name", value);
    }
}
