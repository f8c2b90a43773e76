/*
 * Has no members beyond a constructor that passes name and document to SVGAnimationElement, so its
 * list getters, begin and end calls and target lookup are all inherited unchanged.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimateMotionElement")
public class SVGAnimateMotionElement extends SVGAnimationElement
{
    public SVGAnimateMotionElement(ElementName name, Document document)
    {
        super(name, document);
    }
}
