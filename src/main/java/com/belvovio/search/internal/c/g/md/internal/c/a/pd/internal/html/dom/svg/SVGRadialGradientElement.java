/*
 * Represents an SVG radial gradient element. It adds the six SVG length attributes cx, cy, r, fx,
 * fy and fr to the gradient base class, each held in a LengthAttribute wrapper and returned by its
 * getter as an SVGAnimatedLength. The constructor marks the node as a paint server.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.LengthAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGRadialGradientElement")
public class SVGRadialGradientElement extends SVGGradientElement {
    /**
     * The third argument is the starting string for each length: 50% for cx, cy and r, 0 for fx
     * and fy, and 0% for fr.
     */
    private final LengthAttribute cx = new LengthAttribute(this, "cx", "50%");
    private final LengthAttribute cy = new LengthAttribute(this, "cy", "50%");
    private final LengthAttribute r = new LengthAttribute(this, "r", "50%");
    private final LengthAttribute fx = new LengthAttribute(this, "fx", "0");
    private final LengthAttribute fy = new LengthAttribute(this, "fy", "0");
    private final LengthAttribute fr = new LengthAttribute(this, "fr", "0%");

    public SVGRadialGradientElement(ElementName name, Document doc) {
        super(name, doc);
        // The paint-server flag is set on the inherited flags after the gradient base constructor
        // has run.
        this.flags.setFlag(Node.NodeFlags.IS_PAINT_SERVER, true);
    }


    @DOMNameAttribute(name = "cx")
    public SVGAnimatedLength getCx() {

        // The cast assumes the wrapper's value is an SVGAnimatedLength; the same holds for the
        // other five getters.
        return (SVGAnimatedLength) this.cx.getValue();
    }

    @DOMNameAttribute(name = "cy")
    public SVGAnimatedLength getCy() {

        return (SVGAnimatedLength) this.cy.getValue();
    }

    @DOMNameAttribute(name = "r")
    public SVGAnimatedLength getR() {

        return (SVGAnimatedLength) this.r.getValue();
    }

    @DOMNameAttribute(name = "fx")
    public SVGAnimatedLength getFx() {

        return (SVGAnimatedLength) this.fx.getValue();
    }

    @DOMNameAttribute(name = "fy")
    public SVGAnimatedLength getFy() {

        return (SVGAnimatedLength) this.fy.getValue();
    }

    @DOMNameAttribute(name = "fr")
    public SVGAnimatedLength getFr() {

        return (SVGAnimatedLength) this.fr.getValue();
    }
}
