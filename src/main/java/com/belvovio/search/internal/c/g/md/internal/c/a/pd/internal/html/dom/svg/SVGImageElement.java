/*
 * Represents an SVG image element, exposing animated x, y, width, height, preserveAspectRatio and
 * href values through attribute holders bound to this element. SVGGraphicsElement.getBBox matches
 * the "image" tag and builds the box straight from the four animated lengths. The RENDERABLE flag
 * set at construction lets a parent group's getBBox include this element in its union, provided
 * isRendered also holds.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.StringAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.LengthAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.PreserveAspectRatioAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGImageElement")
public class SVGImageElement extends SVGGraphicsElement implements ISVGURIReference {
    /**
     * The four lengths are read as animated values by getBBox. They are built with the same extra
     * argument 1 that SVGGraphicsElement passes for transform.
     */
    private final LengthAttribute x = new LengthAttribute(this, "x", 1);
    private final LengthAttribute y = new LengthAttribute(this, "y", 1);
    private final LengthAttribute width = new LengthAttribute(this, "width", 1);
    private final LengthAttribute height = new LengthAttribute(this, "height", 1);
    /**
     * Its value is only exposed through getPreserveAspectRatio; this class does not use it in any
     * box computation.
     */
    private final PreserveAspectRatioAttribute preserveAspectRatio = new PreserveAspectRatioAttribute(this);
    /**
     * Built with an empty-string default and the alternate name "xlink:href". SVGMPathElement
     * passes null as its default instead.
     */
    private final StringAttribute href = new StringAttribute(this, "href", "", "xlink:href");

    public SVGImageElement(ElementName tagName, Document ownerDocument) {
        super(tagName, ownerDocument);
        // Without RENDERABLE, a group's getBBox would skip this child entirely.
        this.flags.set(Node.NodeFlags.RENDERABLE, true);
    }

    @DOMNameAttribute(name = "x")
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength)this.x.getValue();
    }

    @DOMNameAttribute(name = "y")
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength)this.y.getValue();
    }

    @DOMNameAttribute(name = "width")
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength)this.width.getValue();
    }

    @DOMNameAttribute(name = "height")
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength)this.height.getValue();
    }

    @DOMNameAttribute(name = "preserveAspectRatio")
    public SVGAnimatedPreserveAspectRatio getPreserveAspectRatio() {
        return (SVGAnimatedPreserveAspectRatio)this.preserveAspectRatio.getValue();
    }

    /**
     * Satisfies ISVGURIReference by casting the holder's value to SVGAnimatedString.
     */
    @Override
    public SVGAnimatedString getHref() {
        return (SVGAnimatedString)this.href.getValue();
    }
}
