/*
 * Adds no state or behavior of its own: the constructor forwards name and document to
 * SVGAnimationElement. All list getters, timing methods and target lookup come from there, under
 * the DOM name SVGAnimateElement.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimateElement")
public class SVGAnimateElement extends SVGAnimationElement
{
    public SVGAnimateElement(ElementName name, Document document)
    {
        super(name, document);
    }
}
