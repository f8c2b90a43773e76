/*
 * Represents an element whose only own data is an href reference, exposed as an animated string
 * through ISVGURIReference.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.StringAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGMPathElement")
public class SVGMPathElement extends SVGElement implements ISVGURIReference {
    /**
     * Built with a null default and the alternate name "xlink:href". SVGImageElement uses an empty
     * string for its default.
     */
    private final StringAttribute href = new StringAttribute(this, "href", null, "xlink:href");

    public SVGMPathElement(ElementName tagName, Document ownerDocument) {
        super(tagName, ownerDocument);
    }

    @Override
    public SVGAnimatedString getHref() {
        // Casts the holder's value to SVGAnimatedString.
        return (SVGAnimatedString)this.href.getValue();
    }
}
