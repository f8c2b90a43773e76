/*
 * Document mixin that adds getOverrideStyle to the style-sheet access inherited from
 * IDocumentStyle; it carries the no-interface-object marker and has no DOM name of its own.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface IDocumentCSS extends IDocumentStyle
{
    @DOMNameAttribute(name = "getOverrideStyle")
    ICSSStyleDeclaration getOverrideStyle(Element element, String pseudoElt);
}
