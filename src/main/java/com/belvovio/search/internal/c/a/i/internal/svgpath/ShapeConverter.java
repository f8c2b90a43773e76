/*
 * Converts SVG shape elements into render figures made of cubic bezier segments, lines and
 * polygons: curve commands of a path, ellipses, circles, point lists and plain or rounded
 * rectangles. Length attributes go through the injected LengthParser, and a transform is applied
 * through TransformParser only by shapeToPathWithTransform. The static buildSegments appends the
 * points it computes to the current segment, and a later call reads them back when the following
 * segment is a smooth curve, so path segments must be passed in path order. Rounded rectangles are
 * built from four corner figures produced by the nested BezierArcs helper from coefficient tables.
 */
package com.belvovio.search.internal.c.a.i.internal.svgpath;

import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.collections.AttributeEntry;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.c.a.i.internal.curves.CurveUtils;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.common.engine.imaging.internal.lookup.KeywordTable;
import com.belvovio.search.internal.common.engine.imaging.internal.primitives.CdrCharFlags;
import com.belvovio.search.internal.common.engine.imaging.internal.primitives.FloatList;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.CurvePoints;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;
import com.belvovio.search.internal.c.a.i.internal.svg.SvgElement;
import com.belvovio.search.internal.c.a.i.internal.svg.SvgElementLayout;
import com.belvovio.search.internal.common.engine.imaging.system.collections.Generic.ObjectList;

// Shape converter.
class ShapeConverter {
    /**
     * Keys are matched by position: cx is 0, cy 1, r 2, rx 3 and ry 4, and the switch cases in
     * ellipseToPath and circleToPath rely on this order, so any new key has to go at the end.
     */
    private static final KeywordTable ELLIPSE_ATTRIBUTES = new KeywordTable("cx", "cy", "r", "rx", "ry");
    /**
     * Turns attribute text into float lengths for every shape; each call passes the attribute name
     * and the element along with the text.
     */
    private final LengthParser lengthParser;
    /**
     * Read only by shapeToPathWithTransform, and only when the element has a transform attribute.
     */
    private final TransformParser transformParser;

    ShapeConverter(LengthParser lengthParser, TransformParser transformParser) {
        this.lengthParser = lengthParser;
        this.transformParser = transformParser;
    }

    // Returns the "mirror" of p1, that is its reflection relative to p2.
    private static PointF reflectPoint(PointF p1, PointF p2) {
        // Adds the offset from p1 to p2 onto p2 again, e.g. p1 (1,2) and p2 (3,3) give (5,4).
        PointF reflected = new PointF();
        reflected.setX(p2.getX() + (p2.getX() - p1.getX()));
        reflected.setY(p2.getY() + (p2.getY() - p1.getY()));
        return reflected;
    }

    /**
     * Expands the curve command of segments[0] into absolute cubic bezier segments that start at
     * the current point (startX, startY). The segment argument is the previously processed
     * segment; only the smooth commands 11, 12, 15 and 16 consult it, to reflect its last control
     * point. The computed values are also appended to segments[0].points, which is where a later
     * call finds them once segments[0] has become the previous segment.
     */
    static BezierSegment[] buildSegments(SvgElement element, PathSegment[] segments, PathSegment segment,
                                         boolean isRelative, float startX, float startY) {
        // Eight floats make one cubic: start, first control, second control and end as x,y pairs.
        // If the command of segments[0] matches no branch below, the array stays all zeros and
        // yields one segment with every point at (0,0).
        float[] expandedSegmentPoints = new float[8];
        // Commands 9 to 12 are cubic curves, 13 to 16 quadratic ones.
        CdrCharFlags cubic = new CdrCharFlags();
        cubic.addAll(new int[]{9, 10, 11, 12});
        CdrCharFlags quad = new CdrCharFlags();
        quad.addAll(new int[]{13, 14, 15, 16});
        // For 9 and 10 all three points after the start come from the six values; 10 adds the
        // current point to each, e.g. start (5,5) with values (1,0,2,0,3,0) gives controls (6,5)
        // and (7,5) and end (8,5).
        if (segments[0].command == 9 || segments[0].command == 10) {
            expandedSegmentPoints[0] = startX;
            expandedSegmentPoints[1] = startY;
            if (segments[0].command == 10) {
                expandedSegmentPoints[2] = startX + segments[0].values.get(0);
                expandedSegmentPoints[3] = startY + segments[0].values.get(1);
                expandedSegmentPoints[4] = startX + segments[0].values.get(2);
                expandedSegmentPoints[5] = startY + segments[0].values.get(3);
                expandedSegmentPoints[6] = startX + segments[0].values.get(4);
                expandedSegmentPoints[7] = startY + segments[0].values.get(5);
            } else {
                expandedSegmentPoints[2] = segments[0].values.get(0);
                expandedSegmentPoints[3] = segments[0].values.get(1);
                expandedSegmentPoints[4] = segments[0].values.get(2);
                expandedSegmentPoints[5] = segments[0].values.get(3);
                expandedSegmentPoints[6] = segments[0].values.get(4);
                expandedSegmentPoints[7] = segments[0].values.get(5);
            }

            for (float value : expandedSegmentPoints) {
                segments[0].points.insert(segments[0].points.size(), value);
            }
        } else if (segments[0].command == 11 || segments[0].command == 12) {
            // A previous cubic stored its points as groups of eight, so its last four floats are
            // its second control point and its end; reflecting the control through the end gives
            // the new first control, e.g. control (4,6) and end (5,5) give (6,4).
            if (cubic.contains(segment.command)) {
                expandedSegmentPoints[0] = startX;
                expandedSegmentPoints[1] = startY;
                PointF mirroredControlPoint = reflectPoint(new PointF(segment.points.get(segment.points.size() - 4), segment.points.get(segment.points.size() - 3)), new PointF(segment.points.get(segment.points.size() - 2), segment.points.get(segment.points.size() - 1)));
                expandedSegmentPoints[2] = mirroredControlPoint.getX();
                expandedSegmentPoints[3] = mirroredControlPoint.getY();
            } else {
                // With no previous cubic to reflect, the first control point is placed on the
                // current point.
                expandedSegmentPoints[0] = startX;
                expandedSegmentPoints[1] = startY;
                expandedSegmentPoints[2] = startX;
                expandedSegmentPoints[3] = startY;
            }

            // Command 12 offsets the second control point and the end from the current point; 11
            // takes them as absolute.
            if (segments[0].command == 12) {
                expandedSegmentPoints[4] = startX + segments[0].values.get(0);
                expandedSegmentPoints[5] = startY + segments[0].values.get(1);
                expandedSegmentPoints[6] = startX + segments[0].values.get(2);
                expandedSegmentPoints[7] = startY + segments[0].values.get(3);
            } else {
                expandedSegmentPoints[4] = segments[0].values.get(0);
                expandedSegmentPoints[5] = segments[0].values.get(1);
                expandedSegmentPoints[6] = segments[0].values.get(2);
                expandedSegmentPoints[7] = segments[0].values.get(3);
            }

            for (float value : expandedSegmentPoints) {
                segments[0].points.insert(segments[0].points.size(), value);
            }
        } else if (segments[0].command == 15 || segments[0].command == 16) {
            // Holds one quadratic curve as six floats: start, control point and end.
            float[] quadtocurveTemp = new float[6];
            if (quad.contains(segment.command)) {
                quadtocurveTemp[0] = startX;
                quadtocurveTemp[1] = startY;
                PointF mirroredControlPoint = new PointF();
                // Here the reflection is through the current point (startX, startY). For a
                // previous 15 or 16 segment, the pair four values from the end is its quadratic
                // control point, because only the six quadratic values are stored for those
                // commands. A previous 13 or 14 segment stores cubic values, so its last quadratic
                // control point is taken from its own values instead.
                PointF previousControlPoint;
                if (segment.command == 13 || segment.command == 14) {
                    // Eight values hold two quadratic pieces, so lastGroup is 4 and values 4 and 5
                    // are the control point of the last piece. For 14 they are relative to that
                    // piece's start, which is the start of the last eight-float cubic that
                    // expandCurvePoints appended, hence the offsets of eight and seven from the
                    // end.
                    int lastGroup = (segment.values.size() / 4 - 1) * 4;
                    float baseX = segment.command == 14 ? segment.points.get(segment.points.size() - 8) : 0.0f;
                    float baseY = segment.command == 14 ? segment.points.get(segment.points.size() - 7) : 0.0f;
                    previousControlPoint = new PointF(baseX + segment.values.get(lastGroup), baseY + segment.values.get(lastGroup + 1));
                } else {
                    previousControlPoint = new PointF(segment.points.get(segment.points.size() - 4), segment.points.get(segment.points.size() - 3));
                }
                // The reflected point is copied into a fresh PointF, and only its coordinates are
                // used.
                reflectPoint(previousControlPoint, new PointF(startX, startY)).copyTo(mirroredControlPoint);
                quadtocurveTemp[2] = mirroredControlPoint.getX();
                quadtocurveTemp[3] = mirroredControlPoint.getY();
            } else {
                // Without a previous quadratic, the control point coincides with the current
                // point.
                quadtocurveTemp[0] = startX;
                quadtocurveTemp[1] = startY;
                quadtocurveTemp[2] = startX;
                quadtocurveTemp[3] = startY;
            }

            // Command 16 gives the end relative to the current point, 15 as absolute coordinates.
            if (segments[0].command == 16) {
                quadtocurveTemp[4] = startX + segments[0].values.get(0);
                quadtocurveTemp[5] = startY + segments[0].values.get(1);
            } else {
                quadtocurveTemp[4] = segments[0].values.get(0);
                quadtocurveTemp[5] = segments[0].values.get(1);
            }

            // Convert the quadratic curve to a cubic one and record the quadratic points on the segment
            expandedSegmentPoints = CurveUtils.quadToCubic(quadtocurveTemp);
            for (float value : quadtocurveTemp) {
                segments[0].points.insert(segments[0].points.size(), value);
            }
        } else if (segments[0].command == 13 || segments[0].command == 14) {
            // For 13 and 14 the stored values are the expanded cubic ones, eight per quadratic
            // piece, which the smooth quadratic branch above takes into account.
            expandedSegmentPoints = expandCurvePoints(segments[0], startX, startY);
            for (float value : expandedSegmentPoints) {
                segments[0].points.insert(segments[0].points.size(), value);
            }
        }

        // Only complete groups of eight are read, whatever length the expanded array has; a
        // quadratic list of two pieces gives 16 floats and so two segments.
        int numberOfSegments = expandedSegmentPoints.length / 8;
        ObjectList segmentList = new ObjectList();
        int k = 0;
        // k runs on across the whole array, so segment i reads indices 8i to 8i+7; Java evaluates
        // arguments left to right, so each x is read before its y.
        for (int i = 0; i < numberOfSegments; i++) {
            CurvePoints curve = new CurvePoints();
            curve.setStart(new PointF(expandedSegmentPoints[k++], expandedSegmentPoints[k++]));
            curve.setControl1(new PointF(expandedSegmentPoints[k++], expandedSegmentPoints[k++]));
            curve.setControl2(new PointF(expandedSegmentPoints[k++], expandedSegmentPoints[k++]));
            curve.setEnd(new PointF(expandedSegmentPoints[k++], expandedSegmentPoints[k++]));
            segmentList.addItem(new BezierSegment(curve.duplicate()));
        }

        return (BezierSegment[]) segmentList.toArray(new BezierSegment[0]);
    }

    // The quadratic curve segments are expanded and converted to cubic curve.
    private static float[] expandCurvePoints(PathSegment segment, float startX, float startY) {
        // Each quadratic piece uses four values, control point then end; values left over short of
        // a full group are dropped by the integer division.
        int numberOfSegments = segment.values.size() / 4;
        boolean isRelative = segment.command == 14;
        float curpX = startX;
        float curpY = startY;
        FloatList newSegmentPoints = new FloatList();
        int k = 0;
        // Trace: start (0,0) with relative values (1,1,2,0,1,1,2,0) gives a first piece with
        // control (1,1) and end (2,0), then a second from (2,0) with control (3,1) and end (4,0).
        for (int i = 0; i < numberOfSegments; i++) {
            float[] expandedSegmentPoints = new float[6];
            expandedSegmentPoints[0] = curpX;
            expandedSegmentPoints[1] = curpY;
            if (isRelative) {
                expandedSegmentPoints[2] = curpX + segment.values.get(k++);
                expandedSegmentPoints[3] = curpY + segment.values.get(k++);
                expandedSegmentPoints[4] = curpX + segment.values.get(k++);
                expandedSegmentPoints[5] = curpY + segment.values.get(k++);
            } else {
                expandedSegmentPoints[2] = segment.values.get(k++);
                expandedSegmentPoints[3] = segment.values.get(k++);
                expandedSegmentPoints[4] = segment.values.get(k++);
                expandedSegmentPoints[5] = segment.values.get(k++);
            }

            newSegmentPoints.addAll(CurveUtils.quadToCubic(expandedSegmentPoints));
            // The current point moves to the absolute end of this piece, so the next relative
            // piece is measured from there.
            curpX = expandedSegmentPoints[4];
            curpY = expandedSegmentPoints[5];
        }

        return newSegmentPoints.toArray();
    }

    // Approximates the ellipse segment with cubic bezier curves
    Figure ellipseToPath(SvgElement element, SizeF size) {
        element.applyDefaults();
        float rx = 0.0f;
        float ry = 0.0f;
        float cx = 0.0f;
        float cy = 0.0f;
        AttributeMap attribs = element.getAttributes();
        // Each recognised key overwrites its variable; keys that have no case here, including r,
        // leave the values untouched, so missing attributes stay 0.
        for (AttributeEntry kvp : attribs) {
            switch (ELLIPSE_ATTRIBUTES.indexOf(kvp.getKey().toString())) {
                case 0: {
                    cx = lengthParser.parseLength(attribs.get("cx").toString(), "cx", element);
                    break;
                }

                case 1: {
                    cy = lengthParser.parseLength(attribs.get("cy").toString(), "cy", element);
                    break;
                }

                case 3: {
                    rx = lengthParser.parseLength(attribs.get("rx").toString(), "rx", element);
                    break;
                }

                case 4: {
                    ry = lengthParser.parseLength(attribs.get("ry").toString(), "ry", element);
                    break;
                }

            }
        }

        // The ellipse is given by its bounding box, e.g. cx 50, cy 40, rx 20 and ry 10 give a box
        // at (30,30) of size 40 by 20.
        ObjectList points = CurveUtils.ellipseCurves(cx - rx, cy - ry, 2.0f * rx, 2.0f * ry);
        Figure figure = new Figure();
        // Each item holds one cubic as eight floats, copied point by point into a BezierSegment.
        for (int i = 0, loopTo = points.size(); i < loopTo; i++) {
            float[] bezierPoints = (float[]) points.get_Item(i);
            CurvePoints curve = new CurvePoints();
            curve.setStart(new PointF(bezierPoints[0], bezierPoints[1]));
            curve.setControl1(new PointF(bezierPoints[2], bezierPoints[3]));
            curve.setControl2(new PointF(bezierPoints[4], bezierPoints[5]));
            curve.setEnd(new PointF(bezierPoints[6], bezierPoints[7]));
            figure.add(new BezierSegment(curve));
        }

        return figure;
    }

    // Converts a shape within the SVG image to polygon
    ClipElement shapeToPathWithTransform(SvgElement element, SizeF size, boolean isClosed) {
        // The size is copied before it is handed on, so the caller's object is not passed to the
        // point parser.
        float[] points = parsePointList(size.copy(), element, isClosed, true);
        ClipElement clipElement = new ClipElement();
        Figure figure = new Figure();
        Polygon polygon = new Polygon(points);
        figure.add(polygon);
        clipElement.add(figure);
        // The transform is applied after the polygon is in place, so it acts on the finished clip
        // element.
        if (element.getAttributes().containsKey("transform")) {
            transformParser.apply(element, clipElement, size);
        }

        return clipElement;
    }

    // Converts the list of points into the array of points.
    float[] parsePointList(SizeF size, SvgElement element, boolean closed, boolean bCheck) {
        String pointList = Converter.toStringValue(element.getAttributes().get("points"));
        // Splits on both commas and spaces, so "1,2 3,4" and "1 2 3 4" give the same four tokens.
        String[] pointArray = StringHelper.split(pointList, new String[] {",", " "}, 1);
        boolean isCoordinatePointX = true; // for x co-ordinate
        float[] points;
        if (closed) {
            // A closed shape gets two extra slots to repeat the first point. The array is sized by
            // the raw token count, so blank tokens leave zeros at the end after the closing pair.
            points = new float[pointArray.length + 2];
        } else {
            points = new float[pointArray.length];
        }

        int index = 0;
        for (String point : pointArray) {
            // Blank tokens, such as those between two adjacent separators, are skipped without
            // moving index.
            if (!StringHelper.isEmpty(point.trim())) {
                points[index] = lengthParser.parseLength(StringHelper.normalize(point), StringHelper.ATTRIBUTE_NAME, element);
                isCoordinatePointX = !isCoordinatePointX;
                index++;
            }
        }

        // The first pair is written straight after the last parsed value, e.g. "0,0 10,0 10,10"
        // gives 0,0,10,0,10,10,0,0.
        if (closed) {
            points[index] = points[0];
            points[index + 1] = points[1];
        }

        return points;
    }

    // Approximates the circle with cubic bezier curves
    Figure circleToPath(SvgElement circleElement, boolean isStroked, SizeF size) {
        // Attributes that are missing leave their values at 0, so a circle without r has radius 0.
        float cx = 0.0f;
        float cy = 0.0f;
        float radius = 0.0f;
        AttributeMap attribs = circleElement.getAttributes();
        for (AttributeEntry kvp : attribs) {
            switch (ELLIPSE_ATTRIBUTES.indexOf(kvp.getKey().toString())) {
                case 0: {
                    cx = lengthParser.parseLength(attribs.get("cx").toString(), "cx", circleElement);
                    break;
                }

                case 1: {
                    cy = lengthParser.parseLength(attribs.get("cy").toString(), "cy", circleElement);
                    break;
                }

                case 2: {
                    radius = lengthParser.parseLength(attribs.get("r").toString(), "r", circleElement);
                    break;
                }

            }
        }

        // Each item is one cubic of eight floats, built around the centre (cx, cy) with the parsed
        // radius.
        ObjectList allCurves = CurveUtils.unitCircleCurves(radius, cx, cy);
        Figure shapes = new Figure();
        for (int i = 0, loopTo = allCurves.size(); i < loopTo; i++) {
            float[] curve = (float[]) allCurves.get_Item(i);
            CurvePoints curvePoints = new CurvePoints();
            curvePoints.setStart(new PointF(curve[0], curve[1]));
            curvePoints.setControl1(new PointF(curve[2], curve[3]));
            curvePoints.setControl2(new PointF(curve[4], curve[5]));
            curvePoints.setEnd(new PointF(curve[6], curve[7]));
            shapes.add(new BezierSegment(curvePoints));
        }

        return shapes;
    }

    // Generates a new figure for rectangle
    Figure rectToPath(SvgElement element, boolean isStroked) {
        Figure figure = new Figure();
        element.applyDefaults();
        AttributeMap attribs = element.getAttributes();
        // All four of x, y, width and height must be present; otherwise an empty figure that is
        // not marked closed is returned.
        if (attribs.containsKey("x") && attribs.containsKey("y") && attribs.containsKey("width") && attribs.containsKey("height")) {
            // Position and size are taken from the element's layout, not from the raw attribute
            // text.
            SvgElementLayout transformedLayout = element.getTransform();
            float rectangleWidth = transformedLayout.getWidth();
            float rectangleHeight = transformedLayout.getHeight();
            float x = transformedLayout.getX();
            float y = transformedLayout.getY();
            RectangleF rect = new RectangleF(x, y, rectangleWidth, rectangleHeight);
            // Only stroked rectangles have the layout transform applied to the rectangle itself.
            if (isStroked) {
                rect = transformedLayout.applyTransform(rect);
            }

            // With neither radius given, the figure is a plain rectangle with square corners.
            if (!attribs.containsKey("rx") && !attribs.containsKey("ry")) {
                figure.addRectangle(rect);
            } else {
                float rx = 0;
                float ry = 0;
                if (attribs.containsKey("rx")) {
                    rx = lengthParser.parseLength(attribs.get("rx").toString(), "rx", element);
                }

                if (attribs.containsKey("ry")) {
                    ry = lengthParser.parseLength(attribs.get("ry").toString(), "ry", element);
                }

                // Each radius is capped at half the matching side, e.g. rx 30 on a width of 40
                // becomes 20.
                if (rx > rectangleWidth / 2) {
                    rx = rectangleWidth / 2;
                }

                if (ry > rectangleHeight / 2) {
                    ry = rectangleHeight / 2;
                }

                // A missing or non-positive radius borrows the other one, so only rx="10" gives 10
                // for both radii.
                if (rx <= 0) {
                    rx = MathUtil.max(ry, 0);
                }

                if (ry <= 0) {
                    ry = rx;
                }

                // The rounded rectangle is built from the four corners,
                // each one an arc followed by the edge leading to the next corner.
                Figure corner = BezierArcs.topLeftArc(rect, rx, ry);
                // Corners are appended top-left, top-right, bottom-right, bottom-left, and each
                // corner's move step lands where the previous corner's line ended, so the outline
                // is continuous.
                for (int i = 0, loopTo = corner.size(); i < loopTo; i++) {
                    figure.add(corner.get(i));
                }

                corner = BezierArcs.topRightArc(rect, rx, ry);
                for (int i = 0, loopTo1 = corner.size(); i < loopTo1; i++) {
                    figure.add(corner.get(i));
                }

                corner = BezierArcs.bottomRightArc(rect, rx, ry);
                for (int i = 0, loopTo2 = corner.size(); i < loopTo2; i++) {
                    figure.add(corner.get(i));
                }

                corner = BezierArcs.bottomLeftArc(rect, rx, ry);
                for (int i = 0, loopTo3 = corner.size(); i < loopTo3; i++) {
                    figure.add(corner.get(i));
                }
            }

            // Marking the figure closed joins the last point back to the first.
            figure.setClosed(true);
            return figure;
        }

        // Reached when any of x, y, width or height is missing.
        return figure;
    }

    // This utility allows to build the corner of the rectangle with the preset sizes (uses Cubic Bezier Curve for any corner).
    private static final class BezierArcs {
        /**
         * About 0.4477, one minus the usual circle approximation factor of about 0.5523; a control
         * point this fraction of a radius from the corner lies 0.5523 radii from the end of its
         * arc.
         */
        private static final double arcControlFactor = 1.0 - (4.0 / 3.0) * (MathUtil.sqrt(2.0) - 1.0);
        // Step kinds: 0 moves to the start, 3 adds a bezier curve, 1 adds a line.
        private static final int[] segmentTypes = new int[] {0, 3, 1};
        // Each group of four values holds the factors of the rectangle width, the x radius,
        // the rectangle height and the y radius, which are added to the rectangle origin to give a point.
        // Each row is one step; its kind is given by the 'segmentTypes' array.
        private static final double[][] cornerMatricesTopLeft =
                {new double[] {0, 0, 0, 1},
                        new double[] {0, 0, 0, arcControlFactor,
                                0, arcControlFactor, 0, 0,
                                0, 1, 0, 0},
                        new double[] {1, -1, 0, 0}};
        /**
         * Trace: start (x+w-rx, y), controls (x+w-0.4477rx, y) and (x+w, y+0.4477ry), arc end
         * (x+w, y+ry), then a line to (x+w, y+h-ry).
         */
        private static final double[][] cornerMatricesTopRight = {
                new double[] {1, -1, 0, 0},
                new double[] {1, -arcControlFactor, 0, 0,
                        1, 0, 0, arcControlFactor,
                        1, 0, 0, 1},
                new double[] {1, 0, 1, -1}};
        private static final double[][] cornerMatricesBottomRight = {
                new double[] {1, 0, 1, -1},
                new double[] {1, 0, 1, -arcControlFactor,
                        1, -arcControlFactor, 1, 0,
                        1, -1, 1, 0},
                new double[] {0, 1, 1, 0}};
        private static final double[][] cornerMatricesBottomLeft = {
                new double[] {0, 1, 1, 0},
                new double[] {0, arcControlFactor, 1, 0,
                        0, 0, 1, -arcControlFactor,
                        0, 0, 1, -1},
                new double[] {0, 0, 0, 1}};

        /**
         * Each corner gets its own copy of the rectangle, so buildArcPath never works on the
         * caller's object.
         */
        static Figure topLeftArc(RectangleF rect, float rx, float ry) {
            return buildArcPath(cornerMatricesTopLeft, rect.copy(), rx, ry);
        }

        static Figure topRightArc(RectangleF rect, float rx, float ry) {
            return buildArcPath(cornerMatricesTopRight, rect.copy(), rx, ry);
        }

        static Figure bottomRightArc(RectangleF rect, float rx, float ry) {
            return buildArcPath(cornerMatricesBottomRight, rect.copy(), rx, ry);
        }

        public static Figure bottomLeftArc(RectangleF rect, float rx, float ry) {
            return buildArcPath(cornerMatricesBottomLeft, rect.copy(), rx, ry);
        }

        /**
         * Builds one corner as a move, one cubic arc and a line, computing each point from
         * rectangle origin, size and radii.
         */
        private static Figure buildArcPath(double[][] matrices, RectangleF r, float rx, float ry) {
            // A private copy, so the later copyTo calls write into it and not into the shared
            // EMPTY constant.
            PointF startPoint = PointF.EMPTY.deepCopy();
            PointF endPoint;
            Figure segments = new Figure();
            float[] points = new float[6];
            // Each row is one step: a move to the start, a bezier curve or a line.
            for (int i = 0; i < matrices.length; i++) {
                // Move and line rows hold four values and give one point; the curve row holds
                // twelve and fills all six floats.
                int pointIndex = 0;
                double[] row = matrices[i];
                for (int j = 0; j < row.length; j += 4) {
                    // Each group of four gives one point, e.g. the top-left move row {0,0,0,1}
                    // gives (x, y+ry).
                    points[pointIndex++] = (float) (r.getX() + row[j] * r.getWidth() + row[j + 1] * rx);
                    points[pointIndex++] = (float) (r.getY() + row[j + 2] * r.getHeight() + row[j + 3] * ry);
                }

                switch (segmentTypes[i]) {
                    case 0:
                        startPoint = new PointF(points[0], points[1]);
                        break;
                    case 1:
                        endPoint = new PointF(points[0], points[1]);
                        // A zero-length edge is skipped, e.g. when rx equals half the width the
                        // top edge runs from x+rx to x+w-rx, which is the same point.
                        if (endPoint.getX() == startPoint.getX() && endPoint.getY() == startPoint.getY()) {
                            continue;
                        }

                        segments.addLine(startPoint, endPoint);
                        // The line's end becomes the start for any later step.
                        endPoint.copyTo(startPoint);
                        break;
                    case 3: {
                        // Build the bezier segment and save in the path segments list
                        endPoint = new PointF(points[4], points[5]);
                        // The curve runs from the current start through both control points to its
                        // end, which then becomes the new start.
                        BezierSegment bezierSegment = new BezierSegment(startPoint, new PointF(points[0], points[1]), new PointF(points[2], points[3]), endPoint);
                        endPoint.copyTo(startPoint);
                        segments.add(bezierSegment);
                        break;
                    }

                }
            }

            return segments;
        }
    }
}
