/*
 * Extends IElementTraversal with a "children" collection and the selector queries "querySelector"
 * and "querySelectorAll". It also redeclares the three inherited child-access methods.
 * querySelector returns a single Element and is marked DOMNullableAttribute, while
 * querySelectorAll returns a NodeList and carries no such mark.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.IElementTraversal;

@DOMNoInterfaceObjectAttribute
public interface IParentNode extends IElementTraversal {
    @DOMNameAttribute(name = "children")
    HTMLCollection getChildren();

    @Override
    Element getFirstElementChild();

    @Override
    Element getLastElementChild();

    @Override
    int getChildElementCount();

    /**
     * The result is marked nullable, so a query that matches nothing can yield null rather than an
     * Element.
     */
    @DOMNameAttribute(name = "querySelector")
    @DOMNullableAttribute
    Element querySelector(String selectors);

    @DOMNameAttribute(name = "querySelectorAll")
    NodeList querySelectorAll(String selectors);
}
