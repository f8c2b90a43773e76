/*
 * Consists only of a constructor that hands name and document to SVGAnimationElement; every
 * getter, timing method and target lookup is inherited, and only the DOM name
 * SVGAnimateTransformElement differs.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimateTransformElement")
public class SVGAnimateTransformElement extends SVGAnimationElement
{
    public SVGAnimateTransformElement(ElementName name, Document document)
    {
        super(name, document);
    }
}
