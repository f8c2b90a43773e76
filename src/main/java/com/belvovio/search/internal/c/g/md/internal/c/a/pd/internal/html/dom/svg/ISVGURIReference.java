/*
 * Declares a single href getter returning an SVGAnimatedString. SVGAElement implements it with a
 * StringAttribute that is also given the name xlink:href, and SVGAnimationElement reads both names
 * when it resolves a target.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface ISVGURIReference
{
    @DOMNameAttribute(name = "href")
    SVGAnimatedString getHref();
}
