/*
 * Holds a CSS counter's identifier, list style and separator, read through getters with DOM name
 * annotations. No setters exist, so the values given to the constructor stay as they are, except
 * that a null list style becomes "decimal".
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "Counter")
public class Counter extends DOMObject
{
    /**
     * Used only when the constructor gets a null list style; an empty string is kept as given.
     */
    private static final String DEFAULT_STYLE = "decimal";
    private String identifier;
    private String listStyle;
    private String separator;

    public Counter(String identifier, String listStyle, String separator)
    {
        this.identifier = identifier;
        this.listStyle = listStyle == null ? DEFAULT_STYLE : listStyle;
        // The identifier and separator are stored without checks, so either getter can return
        // null.
        this.separator = separator;
    }

    @DOMNameAttribute(name = "identifier")
    public String getIdentifier()
    {
        return identifier;
    }

    @DOMNameAttribute(name = "listStyle")
    public String getListStyle()
    {
        return listStyle;
    }

    @DOMNameAttribute(name = "separator")
    public String getSeparator()
    {
        return separator;
    }
}
