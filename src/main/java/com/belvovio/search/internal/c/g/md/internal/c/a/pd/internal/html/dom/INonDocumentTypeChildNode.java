/*
 * Gives an object read-only access to two Element values named "previousElementSibling" and
 * "nextElementSibling". No setters are declared, so neither value can be changed through this
 * interface.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface INonDocumentTypeChildNode {
    @DOMNameAttribute(name = "previousElementSibling")
    Element getPreviousElementSibling();

    @DOMNameAttribute(name = "nextElementSibling")
    Element getNextElementSibling();
}
