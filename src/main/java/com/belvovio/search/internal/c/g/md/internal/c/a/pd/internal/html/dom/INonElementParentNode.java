/*
 * Declares a single lookup that takes an id string and returns an Element. DOMNullableAttribute
 * marks that result as possibly null, so callers must check it before use.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;

@DOMNoInterfaceObjectAttribute
public interface INonElementParentNode {
    @DOMNameAttribute(name = "getElementById")
    @DOMNullableAttribute
    Element getElementById(String elementId);
}
