/*
 * Represents an SVG rect element. Six LengthAttribute wrappers hold x, y, width, height, rx and
 * ry, and their getters return SVGAnimatedLength values. equivalentPath feeds the animated values
 * of all six into PathBuilder.createRect to produce the rectangle as path segments. The
 * constructor sets the geometry flag and clears the points flag.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.LengthAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.geometry.PathBuilder;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGRectElement")
public class SVGRectElement extends SVGGeometryElement {
    /**
     * Each length wrapper here gets a third argument of 1 instead of a starting string.
     */
    private final LengthAttribute x = new LengthAttribute(this, "x", 1);
    private final LengthAttribute y = new LengthAttribute(this, "y", 1);
    private final LengthAttribute width = new LengthAttribute(this, "width", 1);
    private final LengthAttribute height = new LengthAttribute(this, "height", 1);
    private final LengthAttribute rx = new LengthAttribute(this, "rx", 1);
    private final LengthAttribute ry = new LengthAttribute(this, "ry", 1);

    /**
     * Unlike polygon and polyline, rect sets only the geometry flag; it has no points list.
     */
    public SVGRectElement(ElementName name, Document doc) {
        super(name, doc);
        this.flags.setFlag(Node.NodeFlags.IS_GEOMETRY, true);
        // Setting the flag explicitly to false overrides any value the base constructor may have
        // left on it.
        this.flags.setFlag(Node.NodeFlags.HAS_POINTS, false);
    }

    @DOMNameAttribute(name = "x")
    public SVGAnimatedLength getX() {
        // Getters return the animated wrapper itself, so callers choose between its base and
        // animated values.
        return (SVGAnimatedLength) this.x.getValue();
    }

    @DOMNameAttribute(name = "y")
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) this.y.getValue();
    }

    @DOMNameAttribute(name = "width")
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) this.width.getValue();
    }

    @DOMNameAttribute(name = "height")
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) this.height.getValue();
    }

    @DOMNameAttribute(name = "rx")
    public SVGAnimatedLength getRx() {
        return (SVGAnimatedLength) this.rx.getValue();
    }

    @DOMNameAttribute(name = "ry")
    public SVGAnimatedLength getRy() {
        return (SVGAnimatedLength) this.ry.getValue();
    }

    @Override
    public SVGPathSegList equivalentPath() {
        // Reads getAnimVal().getValue() for every length, so the path reflects current animated
        // values. Arguments go to createRect in the order x, y, width, height, rx, ry, and
        // swapping any two would reshape the result, for example by putting width where x belongs.
        return PathBuilder.createRect(getX().getAnimVal().getValue(), getY().getAnimVal().getValue(),
                getWidth().getAnimVal().getValue(), getHeight().getAnimVal().getValue(),
                getRx().getAnimVal().getValue(), getRy().getAnimVal().getValue());
    }
}
