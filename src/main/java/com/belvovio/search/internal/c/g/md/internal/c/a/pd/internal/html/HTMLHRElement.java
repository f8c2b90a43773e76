package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * The HTMLHRElement interface provides special properties (beyond the HTMLElement interface it also has available to it by inheritance) for manipulating <hr> elements.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLHRElement")
public class HTMLHRElement extends HTMLElement
{
    /**
     * Constructs a specialized element node.
     *
     * @param name     The name of the element.
     * @param document The owner document.
     */
    public HTMLHRElement(ElementName name, Document document)
    {
        super(name, document);
    }

    /**
     * Reflects the align HTML attribute. Contains the string indicating the alignment of the element's contents.
     */
    @DOMNameAttribute(name = "align")
    public String getAlign()
    {
        // A missing align reads as NullValue.EMPTY. size and width behave the same way.
        return getAttributeOrDefault("align", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value)
    {
        setAttribute("align", value);
    }

    /**
     * Reflects the noshade HTML attribute. Indicates whether or not the element is drawn with a solid color.
     */
    @DOMNameAttribute(name = "noShade")
    public boolean getNoShade()
    {
        // noshade is a boolean attribute, so its presence means true regardless of its value.
        return hasAttribute("noshade");
    }

    @DOMNameAttribute(name = "noShade")
    public void setNoShade(boolean value)
    {
        // True adds noshade and false removes it, so getNoShade then matches the argument.
        toggleAttribute("noshade", value);
    }

    /**
     * Reflects the size HTML attribute. Contains a user agent-specific value that specifies the height of the element.
     */
    @DOMNameAttribute(name = "size")
    public String getSize()
    {
        // size is returned as the raw string, with no numeric parsing or range check.
        return getAttributeOrDefault("size", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "size")
    public void setSize(String value)
    {
        setAttribute("size", value);
    }

    /**
     * Reflects the width HTML attribute. Contains a size specifying the width of the element either as an integral number of pixels or as a percentage of the available horizontal space.
     */
    @DOMNameAttribute(name = "width")
    public String getWidth()
    {
        // width keeps its raw form, so both "100" and "50%" come back unchanged.
        return getAttributeOrDefault("width", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "width")
    public void setWidth(String value)
    {
        setAttribute("width", value);
    }
}
