package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;

/**
 * An interface with properties that correspond to presentation
 * attributes for the SVG filter primitive elements.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFilterPrimitiveStandardAttributes")
public interface ISVGFilterPrimitiveStandardAttributes {
    /**
     * Gets the corresponding presentation attribute on the given element.
     */
    @DOMNameAttribute(name = "x")
    SVGAnimatedLength getX();

    /**
     * Gets the corresponding presentation attribute on the given element.
     */
    @DOMNameAttribute(name = "y")
    SVGAnimatedLength getY();

    /**
     * Gets the corresponding presentation attribute on the given element.
     */
    @DOMNameAttribute(name = "width")
    SVGAnimatedLength getWidth();

    /**
     * Gets the corresponding presentation attribute on the given element.
     */
    @DOMNameAttribute(name = "height")
    SVGAnimatedLength getHeight();

    /**
     * Gets the corresponding presentation attribute on the given element.
     */
    @DOMNameAttribute(name = "result")
    SVGAnimatedString getResult();
}
