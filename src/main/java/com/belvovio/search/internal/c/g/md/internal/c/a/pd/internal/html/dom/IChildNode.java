package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;

/**
 * Represents the child node element that can be removed.
 */
@DOMNameAttribute(name = "ChildNode")
@DOMNoInterfaceObjectAttribute
public interface IChildNode {

    /**
     * Deletes the associated object.
     */
    @DOMNameAttribute(name = "remove")
    void remove();

}
