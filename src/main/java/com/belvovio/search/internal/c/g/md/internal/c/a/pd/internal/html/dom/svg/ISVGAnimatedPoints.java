/*
 * Declares the contract for an element with a point list, exposing it as an SVGPointList under the
 * DOM name points.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPointList;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface ISVGAnimatedPoints
{
    @DOMNameAttribute(name = "points")
    SVGPointList getPoints();

    /**
     * Returns a second SVGPointList under its own DOM name, so callers can use the same list API
     * on either value.
     */
    @DOMNameAttribute(name = "animatedPoints")
    SVGPointList getAnimatedPoints();
}
