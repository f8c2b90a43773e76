/*
 * Represents an SVG polygon whose points attribute is held in one PointsAttribute wrapper, exposed
 * as a base list and an animated list. It turns the animated points into a closed path of absolute
 * segments for code that works on paths. The constructor flags the node as geometry and as having
 * points.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPoints;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPointList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegClosePath;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoAbs;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoAbs;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.PointsAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.conversion.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPolygonElement")
public class SVGPolygonElement extends SVGGeometryElement implements ISVGAnimatedPoints {
    private final PointsAttribute points = new PointsAttribute(this, "points");

    public SVGPolygonElement(ElementName name, Document doc) {
        super(name, doc);
        this.flags.setFlag(Node.NodeFlags.IS_GEOMETRY, true);
        this.flags.setFlag(Node.NodeFlags.HAS_POINTS, true);
    }

    @Override
    public SVGPointList getPoints() {
        // Base value of the points; getAnimatedPoints reads the animated value from the same
        // wrapper instead.
        return (SVGPointList) ((SVGAnimatedPoints) this.points.getValue()).getBaseVal();
    }

    @Override
    public SVGPointList getAnimatedPoints() {
        return (SVGPointList) ((SVGAnimatedPoints) this.points.getValue()).getAnimVal();
    }

    @Override
    public SVGPathSegList equivalentPath() {
        GenericList segments = new GenericList();

        // Uses the animated list, so the path follows the current animated value rather than the
        // base value.
        SVGPointList pointList = getAnimatedPoints();

        // No points yields an empty segment list, not null.
        if (pointList.getLength() == 0L) {
            return new SVGPathSegList(segments);
        }

        // The first point starts the path with an absolute moveto, and each later point adds an
        // absolute lineto, so points (0,0), (4,0), (4,3) give M, L, L and then Z, four segments in
        // all.
        segments.addItem(new SVGPathSegMovetoAbs(pointList.get_Item(CastUtil.convert(0, 9)).getX(),
                pointList.get_Item(CastUtil.convert(0, 9)).getY()));

        for (long i = 1L; i < pointList.getLength(); i++) {
            segments.addItem(new SVGPathSegLinetoAbs(pointList.get_Item(i).getX(), pointList.get_Item(i).getY()));
        }

        // Closing needs a second point: a single point yields only the moveto, with no close
        // segment.
        if (pointList.getLength() > 1L) {
            segments.addItem(new SVGPathSegClosePath());
        }

        return new SVGPathSegList(segments);
    }
}
