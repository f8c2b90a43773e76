package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;

/**
 * SVGSetElement implementation.
 * 
 * Represents SVG set element.<br>
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGSetElement")
public class SVGSetElement extends SVGAnimationElement {

    /**
     * Initializes a new instance of the {@link SVGSetElement} class.
     * 
     * @param name
     *            SVG set element symbolic name.
     * @param doc
     *            The owner document.
     */
    public SVGSetElement(ElementName name, Document doc) {
        // Adds no state of its own. Attributes and timing come entirely from SVGAnimationElement,
        // exposed under the "SVGSetElement" DOM name.
        super(name, doc);
    }
}
