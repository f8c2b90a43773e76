package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * The HTMLHeadElement represents head elements. It may inherit properties associated with the HTMLElement interface.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLHeadElement")
public class HTMLHeadElement extends HTMLElement
{
    /**
     * Constructs a specialized element node.
     *
     * @param name     The name of the element.
     * @param document The owner document.
     */
    public HTMLHeadElement(ElementName name, Document document)
    {
        super(name, document);
    }

    /**
     * Reflects the profile HTML attribute, containing a white space separated list of URIs indicating meta-information profiles.
     */
    @DOMNameAttribute(name = "profile")
    public String getProfile()
    {
        // Returns the white-space separated list as one unsplit string, or NullValue.EMPTY when
        // the attribute is absent.
        return getAttributeOrDefault("profile", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "profile")
    public void setProfile(String value)
    {
        // Stores the value as given, replacing any existing list rather than appending to it.
        setAttribute("profile", value);
    }
}
