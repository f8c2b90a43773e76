/*
 * Models an SVG line element whose geometry is a two-segment path: an absolute move to (x1, y1)
 * and an absolute line to (x2, y2). The constructor sets GEOMETRY and RENDERABLE. GEOMETRY sends
 * SVGGraphicsElement.getBBox down its path branch, which feeds equivalentPath to
 * PathBoundsCalculator. RENDERABLE lets an enclosing group count the line in its union.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoAbs;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoAbs;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.LengthAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGLineElement")
public class SVGLineElement extends SVGGeometryElement {
    /**
     * All four endpoint lengths use the two-argument constructor with no explicit default, unlike
     * the gradient's x2.
     */
    private final LengthAttribute x1 = new LengthAttribute(this, "x1");
    private final LengthAttribute y1 = new LengthAttribute(this, "y1");
    private final LengthAttribute x2 = new LengthAttribute(this, "x2");
    private final LengthAttribute y2 = new LengthAttribute(this, "y2");

    public SVGLineElement(ElementName tagName, Document ownerDocument) {
        super(tagName, ownerDocument);
        // Both flags must be set here, because getBBox picks its strategy from flags rather than
        // from the class.
        this.flags.set(Node.NodeFlags.GEOMETRY, true);
        this.flags.set(Node.NodeFlags.RENDERABLE, true);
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

    @Override
    public SVGPathSegList equivalentPath() {
        GenericList retval = new GenericList<>();
        retval.addItem(new SVGPathSegMovetoAbs(this.getX1().getBaseVal().getValue(), this.getY1().getBaseVal().getValue()));
        retval.addItem(new SVGPathSegLinetoAbs(this.getX2().getBaseVal().getValue(), this.getY2().getBaseVal().getValue()));
        return new SVGPathSegList(retval);
    }
}
