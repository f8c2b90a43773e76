/*
 * Models an SVG circle whose cx, cy and r live in LengthAttribute fields and are read as
 * SVGAnimatedLength values. equivalentPath passes the current animated values of those three to
 * CirclePath.create to get a path segment list. The constructor flags the node as SVG geometry and
 * as clippable.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.geometry.CirclePath;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.LengthAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGCircleElement")
public class SVGCircleElement extends SVGGeometryElement
{
    /**
     * cx and cy get the string "0" and the number 1; r also gets true between them, the only
     * argument that sets it apart from the centre coordinates.
     */
    private final LengthAttribute cxPropertyMaker = new LengthAttribute(this, "cx", "0", 1);
    private final LengthAttribute cyPropertyMaker = new LengthAttribute(this, "cy", "0", 1);
    private final LengthAttribute rPropertyMaker = new LengthAttribute(this, "r", "0", true,
            1);

    public SVGCircleElement(ElementName name, Document document)
    {
        super(name, document);
        flags.setFlag(Node.NodeFlags.SVG_GEOMETRY, true);
        flags.setFlag(Node.NodeFlags.CLIPPABLE, true);
    }

    @DOMNameAttribute(name = "cx")
    public SVGAnimatedLength getCx()
    {
        return (SVGAnimatedLength) cxPropertyMaker.getValue();
    }

    @DOMNameAttribute(name = "cy")
    public SVGAnimatedLength getCy()
    {
        return (SVGAnimatedLength) cyPropertyMaker.getValue();
    }

    @DOMNameAttribute(name = "r")
    public SVGAnimatedLength getR()
    {
        return (SVGAnimatedLength) rPropertyMaker.getValue();
    }

    @Override
    public SVGPathSegList equivalentPath()
    {
        // Reads animVal rather than the base values and builds a new path on every call; with cx
        // 10, cy 20 and r 5 it calls CirclePath.create(10, 20, 5).
        return CirclePath.create(
            getCx().getAnimVal().getValue(),
            getCy().getAnimVal().getValue(),
            getR().getAnimVal().getValue());
    }
}
