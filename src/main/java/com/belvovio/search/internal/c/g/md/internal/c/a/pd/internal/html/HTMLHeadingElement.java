package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * The HTMLHeadingElement represents h1-h6 elements. It may inherit properties associated with the HTMLElement interface.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLHeadingElement")
public class HTMLHeadingElement extends HTMLElement
{
    /**
     * Constructs a specialized element node.
     *
     * @param name     The name of the element.
     * @param document The owner document.
     */
    public HTMLHeadingElement(ElementName name, Document document)
    {
        super(name, document);
    }

    /**
     * Reflects the align HTML attribute. Contains the string indicating the alignment of the element's contents.
     */
    @DOMNameAttribute(name = "align")
    public String getAlign()
    {
        // A missing align reads as NullValue.EMPTY, not null. The value is not checked against any
        // set of alignments.
        return getAttributeOrDefault("align", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value)
    {
        // Only the attribute changes; the element's name, h1 through h6, is left as it is.
        setAttribute("align", value);
    }
}
