/*
 * View mixin that returns the computed style of an element, optionally for a pseudo-element, as a
 * style declaration block.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.views.IAbstractView;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface IViewCSS extends IAbstractView
{
    /**
     * Overload with no pseudo-element argument; only the two-argument form carries the
     * getComputedStyle DOM name.
     */
    ICSSStyleDeclaration getComputedStyle(Element element);

    @DOMNameAttribute(name = "getComputedStyle")
    ICSSStyleDeclaration getComputedStyle(Element element, String pseudoElt);
}
