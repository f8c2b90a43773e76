/*
 * Marker contract for a CSS rule of an unrecognised kind; it adds no members, so only the base
 * rule members apply.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSUnknownRule")
public interface ICSSUnknownRule extends ICSSRule
{
}
