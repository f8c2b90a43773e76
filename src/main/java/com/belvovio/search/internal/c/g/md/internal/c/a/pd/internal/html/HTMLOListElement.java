/*
 * Exposes an ordered list element to the DOM layer with compact, start and type properties, plus a
 * mapping from the type attribute to a counter style name.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.utils.StringSwitchMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLOListElement")
public class HTMLOListElement extends HTMLElement
{
    /**
     * Positions in this table are the case labels in getTypeAsCounterStyle, so reordering entries
     * changes which counter style each type value yields.
     */
    private static final StringSwitchMap TYPE_INDEX = new StringSwitchMap(
            "1",
            "a",
            "A",
            "i",
            "I");

    public HTMLOListElement(ElementName name, Document doc)
    {
        super(name, doc);
    }

    @DOMNameAttribute(name = "compact")
    public boolean getCompact()
    {
        // compact depends only on whether the attribute is present, and setCompact adds or removes
        // it through toggleAttribute.
        return hasAttribute("compact");
    }

    @DOMNameAttribute(name = "compact")
    public void setCompact(boolean value)
    {
        toggleAttribute("compact", value);
    }

    @DOMNameAttribute(name = "start")
    public int getStart()
    {
        // 1 is passed as the default, so a list without a start attribute reports 1.
        return getAttributeOrDefault("start", 1);
    }

    @DOMNameAttribute(name = "start")
    public void setStart(int value)
    {
        setAttribute("start", value);
    }

    @DOMNameAttribute(name = "type")
    public String getType()
    {
        return getAttributeOrDefault("type", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "type")
    public void setType(String value)
    {
        setAttribute("type", value);
    }

    /**
     * Maps the raw type attribute, read with getAttribute rather than getType, to a counter style
     * name. For example, "i" is index 3 and gives lower-roman, and "A" is index 2 and gives
     * upper-alpha. Any value not in the table falls to decimal, the same result as "1".
     */
    public String getTypeAsCounterStyle()
    {
        switch (TYPE_INDEX.getIndex(getAttribute("type")))
        {
            case 0:
                return "decimal";
            case 1:
                return "lower-alpha";
            case 2:
                return "upper-alpha";
            case 3:
                return "lower-roman";
            case 4:
                return "upper-roman";
            default:
                return "decimal";
        }
    }
}
