/*
 * Represents a linear gradient element that holds its vector endpoints x1, y1, x2 and y2 as
 * animated lengths, each backed by an attribute holder bound to this element. The constructor
 * marks the node with the GRADIENT flag.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.LengthAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGLinearGradientElement")
public class SVGLinearGradientElement extends SVGGradientElement {
    private final LengthAttribute x1 = new LengthAttribute(this, "x1");
    private final LengthAttribute y1 = new LengthAttribute(this, "y1");
    /**
     * x2 is the only endpoint with an explicit default, "100%"; the other three rely on the
     * two-argument LengthAttribute constructor.
     */
    private final LengthAttribute x2 = new LengthAttribute(this, "x2", "100%");
    private final LengthAttribute y2 = new LengthAttribute(this, "y2");

    public SVGLinearGradientElement(ElementName tagName, Document ownerDocument) {
        super(tagName, ownerDocument);
        // Sets the GRADIENT flag on the node alongside whatever SVGGradientElement's constructor
        // has set.
        this.flags.set(Node.NodeFlags.GRADIENT, true);
    }

    @DOMNameAttribute(name = "x1")
    public SVGAnimatedLength getX1() {
        return (SVGAnimatedLength)this.x1.getValue();
    }

    @DOMNameAttribute(name = "y1")
    public SVGAnimatedLength getY1() {
        return (SVGAnimatedLength)this.y1.getValue();
    }

    @DOMNameAttribute(name = "x2")
    public SVGAnimatedLength getX2() {
        return (SVGAnimatedLength)this.x2.getValue();
    }

    @DOMNameAttribute(name = "y2")
    public SVGAnimatedLength getY2() {
        return (SVGAnimatedLength)this.y2.getValue();
    }
}
