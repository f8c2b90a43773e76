/*
 * Line-break element with a single clear property. The property is stored as the clear attribute
 * and read back with NullValue.EMPTY as the default when that attribute is absent, and all other
 * behaviour comes from HTMLElement.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLBRElement")
public class HTMLBRElement extends HTMLElement {
    public HTMLBRElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "clear")
    public String getClear() { return getAttributeOrDefault("clear", NullValue.EMPTY); }

    @DOMNameAttribute(name = "clear")
    public void setClear(String value) { setAttribute("clear", value); }

}
