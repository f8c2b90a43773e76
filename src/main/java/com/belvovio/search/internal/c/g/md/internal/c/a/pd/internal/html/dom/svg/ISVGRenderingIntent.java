/*
 * Declares an empty interface tagged SVGRenderingIntent that, unlike the object interfaces beside
 * it, carries no DOMObjectAttribute and no members.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;

@DOMNoInterfaceObjectAttribute
@DOMNameAttribute(name = "SVGRenderingIntent")
public interface ISVGRenderingIntent
{
}
