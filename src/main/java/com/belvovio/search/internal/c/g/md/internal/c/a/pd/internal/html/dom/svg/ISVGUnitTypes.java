/*
 * Declares an empty interface tagged SVGUnitTypes and not marked as a DOM object;
 * SVGClipPathElement implements it but gains no members from it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;

@DOMNoInterfaceObjectAttribute
@DOMNameAttribute(name = "SVGUnitTypes")
public interface ISVGUnitTypes
{
}
