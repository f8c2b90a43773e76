/*
 * Declares two getters for fit-to-viewbox elements: an animated rectangle tagged viewBox and an
 * animated preserveAspectRatio value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface ISVGFitToViewBox
{
    @DOMNameAttribute(name = "viewBox")
    SVGAnimatedRect getViewBox();

    /**
     * Uses a wrapper type separate from the rectangle's, so the aspect setting and the viewBox are
     * read and held independently of each other.
     */
    @DOMNameAttribute(name = "preserveAspectRatio")
    SVGAnimatedPreserveAspectRatio getPreserveAspectRatio();
}
