/*
 * Wraps a GeneralPath and adds a set of marked point indexes; both Shape-based constructors and
 * appendShape rewrite quadratic segments as cubic ones. getPointTypes and getCoordinates walk the
 * path iterator to build parallel arrays, with one type byte (carrying close and mark bits) and
 * one x,y pair per stored point, and the count methods predict their sizes. transformAndFlatten
 * replaces cubic curves with line points from recursive Bezier subdivision, and computeBounds runs
 * it on a deep clone to get a float bounding box, which computeIntBounds truncates to ints. reset
 * clears both the geometry and the markers and sets winding rule 0, so rebuilding methods save and
 * restore whatever they need to keep.
 */
package com.belvovio.search.internal.path;

import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.Pen;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.collections.ByteWriter;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.refs.Ref2;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Class for storing path commands where some path points can be marked. Quadratic curves are stored as cubic ones.
 */
public class MarkedPath extends PathWrapper implements DeepCloneable, Shape, Cloneable {
    /**
     * Zero-based indexes into the getPointTypes array, where addMarker stores position - 1; an
     * index at or past the point count is dropped by that array's final copy or, past the buffer's
     * end, throws ArrayIndexOutOfBoundsException.
     */
    HashSet<Integer> markers = new HashSet<>();

    public MarkedPath() {
    }

    /**
     * The GeneralPath constructor of PathWrapper keeps the caller's object itself, so the
     * conversion below rewrites the caller's path in place.
     */
    public MarkedPath(java.awt.geom.GeneralPath path) {
        super(path);
        convertQuadToCubic();
    }

    public MarkedPath(java.awt.Shape shape) {
        // super copies the geometry into a new GeneralPath; markers are copied only from a
        // MarkedPath, and any other shape starts with none.
        super(shape);
        if (shape instanceof MarkedPath) {
            markers = new HashSet<>(((MarkedPath) shape).markers);
        }
        convertQuadToCubic();
    }

    public byte[] getPointTypes() {
        // Path command type with marker-bit.
        // 0 - MoveTo
        // 1 - LineTo
        // 2 - QuadTo
        // 3 - CurveTo
        // 0x80 - close bit.
        // 0x20 - mark bit.
        byte pointTypes[] = new byte[20];
        // Counts entries written, one per stored point: move and line add 1, quad adds 2 and cubic
        // adds 3, while a close adds none. For move, line, cubic, close the result is 0, 1, 3,
        // 3|0x80.
        int segmentCount = 0;
        float[] coords = new float[6];
        int type;
        java.awt.geom.PathIterator iterator = getPathIterator(null);
        while (!iterator.isDone()) {
            type = iterator.currentSegment(coords);
            byte pathID = (byte) type;
            // Keeps at least three free slots before each segment, since a cubic writes three
            // bytes; the buffer grows by its own length, capped at 500, giving 20, 40, 80, 160,
            // 320, 640, 1140.
            if (segmentCount + 3 >= pointTypes.length) {
                int bufferLen = pointTypes.length;
                if (bufferLen > 500)
                    bufferLen = 500;
                pointTypes = java.util.Arrays.copyOf(pointTypes, pointTypes.length + bufferLen);
            }

            switch (pathID) {
                case java.awt.geom.PathIterator.SEG_MOVETO:
                    pointTypes[segmentCount++] = pathID;
                    break;
                case java.awt.geom.PathIterator.SEG_LINETO:
                    pointTypes[segmentCount++] = pathID;
                    break;
                case java.awt.geom.PathIterator.SEG_QUADTO:
                    // Stub pair of curve control points
                    pointTypes[segmentCount++] = pathID;
                    pointTypes[segmentCount++] = pathID;
                    break;
                case java.awt.geom.PathIterator.SEG_CUBICTO:
                    pointTypes[segmentCount++] = pathID;
                    pointTypes[segmentCount++] = pathID;
                    pointTypes[segmentCount++] = pathID;
                    break;
                case 4: // SEG_CLOSE:
                    // The previous point closes the figure.
                    pointTypes[segmentCount - 1] |= 0x80;
                    break;
            }
            iterator.next();
        }
        // Marks are ORed in only after every type is written, so close bits and mark bits can
        // share the same byte.
        for (int mark : this.markers)
            pointTypes[mark] |= 0x20;

        return Arrays.copyOf(pointTypes, segmentCount);
    }

    public float[] getCoordinates() {
        // Produces x,y pairs in the same order as getPointTypes, so type index i matches
        // coordinates 2i and 2i+1; a close segment adds no coordinates.
        int index = 0;
        float[] coords = new float[6];
        float[] coordsBuff = new float[20];
        int type;
        java.awt.geom.PathIterator iterator = getPathIterator(null);
        while (!iterator.isDone()) {
            type = iterator.currentSegment(coords);
            byte pathID = (byte) type;
            // Requires six free floats before each segment, because a cubic writes six; growth
            // follows the same capped doubling as getPointTypes.
            if (index + 6 >= coordsBuff.length) {
                int bufferLen = coordsBuff.length;
                if (bufferLen > 500)
                    bufferLen = 500;
                coordsBuff = Arrays.copyOf(coordsBuff, coordsBuff.length + bufferLen);
            }

            switch (pathID) {
                case java.awt.geom.PathIterator.SEG_MOVETO:
                    coordsBuff[index++] = coords[0];
                    coordsBuff[index++] = coords[1];
                    break;
                case java.awt.geom.PathIterator.SEG_LINETO:
                    coordsBuff[index++] = coords[0];
                    coordsBuff[index++] = coords[1];
                    break;
                case java.awt.geom.PathIterator.SEG_QUADTO:
                    // Stub pair of curve control points
                    coordsBuff[index++] = coords[0];
                    coordsBuff[index++] = coords[1];
                    coordsBuff[index++] = coords[2];
                    coordsBuff[index++] = coords[3];
                    break;
                case java.awt.geom.PathIterator.SEG_CUBICTO:
                    coordsBuff[index++] = coords[0];
                    coordsBuff[index++] = coords[1];
                    coordsBuff[index++] = coords[2];
                    coordsBuff[index++] = coords[3];
                    coordsBuff[index++] = coords[4];
                    coordsBuff[index++] = coords[5];
                    break;
                case 4: // SEG_CLOSE:
                    break;
            }
            iterator.next();
        }

        return Arrays.copyOf(coordsBuff, index);
    }

    public int countPointTypes() {
        // Returns the length getPointTypes would produce without building the array; close
        // segments are not counted.
        int count = 0;
        float[] coords = new float[6];

        int type;
        java.awt.geom.PathIterator iterator = getPathIterator(null);
        while (!iterator.isDone()) {
            type = iterator.currentSegment(coords);
            byte pathID = (byte) type;

            switch (pathID) {
                case java.awt.geom.PathIterator.SEG_MOVETO:
                    count++;
                    break;
                case java.awt.geom.PathIterator.SEG_LINETO:
                    count++;
                    break;
                case java.awt.geom.PathIterator.SEG_QUADTO:
                    // Stub pair of curve control points
                    count += 2;
                    break;
                case java.awt.geom.PathIterator.SEG_CUBICTO:
                    count += 3;
                    break;
            }
            iterator.next();
        }

        return count;
    }

    public int countCoordinates() {
        // Always twice countPointTypes, because each counted point contributes one x and one y.
        float[] coords = new float[6];
        int count = 0;

        int type;
        java.awt.geom.PathIterator iterator = getPathIterator(null);
        while (!iterator.isDone()) {
            type = iterator.currentSegment(coords);
            byte pathID = (byte) type;

            switch (pathID) {
                case java.awt.geom.PathIterator.SEG_MOVETO:
                    count += 2;
                    break;
                case java.awt.geom.PathIterator.SEG_LINETO:
                    count += 2;
                    break;
                case java.awt.geom.PathIterator.SEG_QUADTO:
                    // Stub pair of curve control points
                    count += 4;
                    break;
                case java.awt.geom.PathIterator.SEG_CUBICTO:
                    count += 6;
                    break;
            }
            iterator.next();
        }

        return count;
    }

    public boolean isClosed() {
        float[] coords = new float[6];
        // lastType stays at -1 only if the iterator yields nothing, so an empty path is reported
        // as closed.
        int lastType = -1;

        int type;
        java.awt.geom.PathIterator iterator = getPathIterator(null);
        while (!iterator.isDone()) {
            type = iterator.currentSegment(coords);
            byte pathID = (byte) type;
            lastType = pathID;
            iterator.next();
        }
        if (lastType == -1)
            return true;

        return lastType == 4;
    }

    public int countPoints() {
        // Integer division by two turns the float count into a point count, for example 10
        // coordinates give 5 points.
        int c = countCoordinates();
        return c / 2;
    }

    public void appendShape(java.awt.Shape shape) {
        // Connects the new shape to the current figure only when the last segment is not a close;
        // since an empty path counts as closed, appending to an empty path never connects.
        appendShape(shape, !isClosed());
    }

    @Override
    public void appendShape(java.awt.Shape shape, boolean connect) {
        // Quadratic segments in the argument are converted through a temporary MarkedPath; only
        // geometry is appended, and the argument's own markers are not merged into this path.
        shape = convertIfQuadratic(shape);
        super.appendShape(shape, connect);
    }

    @Override
    public Object deepClone() {
        // Goes through the Shape constructor, which copies the geometry into a new GeneralPath and
        // the markers into a new set, so the clone can be edited without affecting this path.
        return new MarkedPath(this);
    }

    /**
     * Flattens curve into line segments.
     *
     * @param x1        X1
     * @param y1        Y1
     * @param x2        X2
     * @param y2        Y2
     * @param x3        X3
     * @param y3        Y3
     * @param x4        X4
     * @param y4        Y4
     * @param flatness  Flatness
     * @param level     Bezier recursion level
     * @param hitPoints List receiving the points of the line segments
     * @return false if the maximum recursion level was reached.
     */
    static boolean flattenCurve(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float flatness, int level, java.util.List<PointF> hitPoints) {
        boolean ret = true;

        boolean closeEnough = false;
        boolean reject = false;

        float x21 = x2 - x1;
        float y21 = y2 - y1;
        float x31 = x3 - x1;
        float y31 = y3 - y1;
        float x41 = x4 - x1;
        float y41 = y4 - y1;

        float x43 = x4 - x3;
        float y43 = y4 - y3;

        // l2 is the squared chord length and l the flatness, so every test compares squared
        // distances; a flatness of 25 accepts points within 5 units.
        float l2 = x41 * x41 + y41 * y41;
        float l = flatness;
        float k1, k2;

        // The rejection test does not affect the result; only closeness ends the subdivision.
        if (l2 < l) {
            // Subdivision ends here only when the chord and both control-point offsets from the
            // start are each shorter than sqrt(flatness). For example, with flatness 25 a straight
            // piece 100 units long is halved until the pieces are under 5 units long.
            closeEnough = x21 * x21 + y21 * y21 < l && x31 * x31 + y31 * y31 < l;
            reject = !closeEnough;
        } else {
            k1 = l2 * l;

            k2 = y21 * x41 - x21 * y41;
            if (k2 * k2 > k1) {
                reject = true;
            } else {
                k2 = y31 * x41 - x31 * y41;
                if (k2 * k2 > k1) {
                    reject = true;
                } else {
                    k2 = x21 * x41 + y21 * y41;
                    if (k2 < 0 && k2 * k2 > k1) {
                        reject = true;
                    } else {
                        k2 = x43 * x41 + y43 * y41;
                        if (k2 < 0 && k2 * k2 > k1) {
                            reject = true;
                        } else if (x21 * x41 + y21 * y41 >= x31 * x41 + y31 * y41) {
                            reject = true;
                        }
                    }
                }
            }
        }

        // Only each accepted piece's end point is added, so the curve's start point must be
        // emitted by the caller, which flattenSegment leaves to the earlier path point.
        if (closeEnough) {
            hitPoints.add(new PointF(x4, y4));
        } else if (level >= 15) {
            ret = false;
        } else {
            // Split the curve in halves
            final float x12 = (x1 + x2) / 2;
            final float y12 = (y1 + y2) / 2;
            // De Casteljau split at t = 0.5: (x1234, y1234) lies on the curve. For control points
            // (0,0), (0,10), (10,10), (10,0) it is (5, 7.5), and the halves are p1, p12, p123,
            // p1234 and p1234, p234, p34, p4.
            final float x123 = (x1 + 2 * x2 + x3) / 4;
            final float y123 = (y1 + 2 * y2 + y3) / 4;
            final float x234 = (x2 + 2 * x3 + x4) / 4;
            final float y234 = (y2 + 2 * y3 + y4) / 4;
            final float x34 = (x3 + x4) / 2;
            final float y34 = (y3 + y4) / 2;
            final float x1234 = (x123 + x234) / 2;
            final float y1234 = (y123 + y234) / 2;

            // The left half is recursed first so that points are appended in path order.
            ret = flattenCurve(x1, y1, x12, y12, x123, y123, x1234, y1234, flatness, level + 1, hitPoints);
            if (!ret) {
                return false;
            }
            ret = flattenCurve(x1234, y1234, x234, y234, x34, y34, x4, y4, flatness, level + 1, hitPoints);
            if (!ret) {
                return false;
            }
        }

        return ret;
    }

    /**
     * Flattens the cubic curve whose first control point is at pointIndex into line points.
     */
    private static boolean flattenSegment(float[] points, int pointIndex, float flatness, java.util.List<PointF> points_, ByteWriter typeWriter_) {
        // pointIndex counts points, not floats, and points at the first control point; the start
        // point sits at pointIndex - 1 and the end point at pointIndex + 2, so all four must fit
        // within points.length / 2.
        boolean ret = false;

        if (pointIndex > 0 && pointIndex + 2 < points.length / 2) {
            PointF p0 = new PointF(points[(pointIndex - 1) * 2], points[(pointIndex - 1) * 2 + 1]);
            PointF p1 = new PointF(points[pointIndex * 2], points[pointIndex * 2 + 1]);
            PointF p2 = new PointF(points[(pointIndex + 1) * 2], points[(pointIndex + 1) * 2 + 1]);
            PointF p3 = new PointF(points[(pointIndex + 2) * 2], points[(pointIndex + 2) * 2 + 1]);
            java.util.List<PointF> segmentPoints = new java.util.ArrayList<>();
            ret = flattenCurve(p0.getX(), p0.getY(), p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY(), flatness, 0, segmentPoints);
            // On recursion overflow nothing from this segment is added; earlier output stays, but
            // the caller replaces it with the fallback path.
            if (!ret) {
                segmentPoints.clear();
                return ret;
            }

            // Every flattened point, including the first, is recorded as SEG_LINETO, so a
            // flattened curve reads as a run of lines from the preceding point.
            if (segmentPoints.size() > 0) {
                points_.add(segmentPoints.get(0));
                typeWriter_.add((byte) java.awt.geom.PathIterator.SEG_LINETO);
            }

            final int type = java.awt.geom.PathIterator.SEG_LINETO;
            int pointCount = segmentPoints.size();
            for (int i = 1; i < pointCount; i++) {
                points_.add(segmentPoints.get(i));
                typeWriter_.add((byte) type);
            }

            segmentPoints.clear();
            ret = true;
        }

        return ret;
    }

    /**
     * Rebuilds curve segments as line segments.
     *
     * @param matrix_  If not null, the path is replaced by its bounds transformed by this matrix.
     * @param flatness Flatness of curve.
     */
    public boolean transformAndFlatten(Matrix matrix_, float flatness) {
        // points_ and typeWriter_ grow in step: entry i of each describes one point of the rebuilt
        // path.
        java.util.List<PointF> points_ = new java.util.ArrayList<>();
        ByteWriter typeWriter_ = new ByteWriter();
        if (matrix_ != null) {
            // The bounding rectangle pushed through the matrix's AffineTransform contains only
            // lines, so in this branch the hasCubicCurve check below returns at once; the earlier
            // reset has already cleared the markers.
            Rectangle2D rect = getBounds2D();
            this.reset();
            this.appendShape(matrix_.getAffineTransform().createTransformedShape(rect));
        }
        // With no cubic segment the path, markers included, is left unchanged.
        if (!hasCubicCurve())
            return true;

        float[] pointsBuff = getCoordinates();
        byte[] typeBuff = getPointTypes();

        boolean failSafe = false;
        int coordIndex = 0;

        // coordIndex is a point index shared by the coordinate pairs and the type bytes.
        while (coordIndex < pointsBuff.length / 2) {
            // Copy curve points into data points and types.
            final PointF p = new PointF(pointsBuff[coordIndex * 2], pointsBuff[coordIndex * 2 + 1]);
            byte pointType = typeBuff[coordIndex];
            // The mask drops the close (0x80) and mark (0x20) bits. Type 3 appears only on the
            // first of a cubic's three points, because each cubic step below jumps over the other
            // two.
            if ((pointType & 0x3) == java.awt.geom.PathIterator.SEG_CUBICTO) {

                if (!flattenSegment(pointsBuff, coordIndex, Math.abs(flatness), points_, typeWriter_)) {
                    failSafe = true;
                    break;
                } else {
                    // Together with the increment at the loop end this skips all three cubic
                    // points. The close bit sits on the end point's byte, so typeBuff[coordIndex]
                    // after the jump tells whether the figure closes there.
                    coordIndex += 2;
                    if ((typeBuff[coordIndex] & 0x80) != 0) {
                        // The point stored with SEG_CLOSE is ignored by the rebuild loop and only
                        // keeps both lists the same length.
                        points_.add(p);
                        typeWriter_.add((byte) java.awt.geom.PathIterator.SEG_CLOSE);
                    }
                }
            } else {
                // Non-curve points keep their raw byte, close and mark bits included; the rebuild
                // loop below depends on that.
                points_.add(p);
                typeWriter_.add(pointType);
            }

            coordIndex++;
        }

        // Reached when subdivision exceeds its depth or a cubic's points fall outside the buffer;
        // the whole path then becomes a degenerate figure of four points at the origin.
        if (failSafe)// Rebuild with stub data points.
        {
            final PointF stubPoint = new PointF(0, 0);
            points_ = new java.util.ArrayList<PointF>();
            typeWriter_ = new ByteWriter();
            points_.add(stubPoint);
            typeWriter_.add((byte) java.awt.geom.PathIterator.SEG_MOVETO);
            points_.add(stubPoint);
            typeWriter_.add((byte) java.awt.geom.PathIterator.SEG_LINETO);
            points_.add(stubPoint);
            typeWriter_.add((byte) java.awt.geom.PathIterator.SEG_LINETO);
            points_.add(stubPoint);
            typeWriter_.add((byte) java.awt.geom.PathIterator.SEG_LINETO);
        }

        // reset also clears the markers, so the rebuilt path has none; mark bits are dropped
        // below.
        this.reset();
        PointF pt;
        int pathLen = typeWriter_.size();
        int type;
        for (int i = 0; i < pathLen; i++) {
            // typeWriter_.get is masked with the int 0xDF, so sign extension is discarded and only
            // the mark bit is cleared; a line with the close bit becomes 0x81 here.
            type = typeWriter_.get(i) & 0xDF;
            pt = points_.get(i);
            switch (type) {
                case java.awt.geom.PathIterator.SEG_MOVETO:
                    this.moveTo(pt.getX(), pt.getY());
                    break;
                case java.awt.geom.PathIterator.SEG_LINETO:
                    this.lineTo(pt.getX(), pt.getY());
                    break;
                case java.awt.geom.PathIterator.SEG_CLOSE:
                    this.closePath();
                    break;
                // 0x81 is a line with the close bit; the mark bit is masked off above. Any other
                // flagged byte throws.
                case 0x81:
                    this.lineTo(pt.getX(), pt.getY());
                    this.closePath();
                    break;
                default:
                    throw new IllegalStateException("Invalid path point type=" + type);
            }
        }


        // Every path that reaches here, including the origin fallback, returns true; only an
        // unexpected type byte stops it, by throwing.
        return true;
    }

    public boolean hasCubicCurve() {
        float[] coords = new float[6];
        int type;
        java.awt.geom.PathIterator iterator = getPathIterator(null);
        // Stops at the first cubic segment without walking the rest of the path.
        while (!iterator.isDone()) {
            type = iterator.currentSegment(coords);
            byte pathID = (byte) type;
            if (pathID == java.awt.geom.PathIterator.SEG_CUBICTO)
                return true;
            iterator.next();
        }
        return false;
    }

    public boolean computeBounds(Ref2<RectangleF> bounds, Matrix matrix, Pen pen) {
        // Results are written into the caller's rectangle held in bounds.value; a null value gives
        // false and changes nothing.
        RectangleF rect = bounds.value;
        if (rect == null)
            return false;

        java.awt.geom.PathIterator iterator = getPathIterator(null);
        // An empty path yields a zero rectangle at the origin rather than failing.
        if (iterator.isDone()) {
            rect.setX(0.0f);
            rect.setY(0.0f);
            rect.setWidth(0.0f);
            rect.setHeight(0.0f);
            return true;
        }

        // Flattening rewrites the path, so it runs on a deep clone and this path keeps its curves
        // and markers.
        MarkedPath workingPath = (MarkedPath) this.deepClone();
        // Flatness 25 means pieces under 5 units. transformAndFlatten returns true on every path
        // it completes, so this block runs whenever flattening finishes.
        if (workingPath.transformAndFlatten(matrix, 25)) {
            float[] pointsBuff = workingPath.getCoordinates();
            PointF p0 = new PointF(pointsBuff[0], pointsBuff[1]);

            rect.setX(p0.getX());
            rect.setY(p0.getY());
            // A single point gives a zero-size rectangle at that point.
            if (workingPath.countPoints() == 1) {
                rect.setWidth(0.0f);
                rect.setHeight(0.0f);
                return true;
            }

            // Width and height hold the maximum coordinates until the loop ends.
            rect.setWidth(p0.getX());
            rect.setHeight(p0.getY());

            for (int i = 1, len = pointsBuff.length / 2; i < len; i++) {
                PointF p = new PointF(pointsBuff[i * 2], pointsBuff[i * 2 + 1]);
                if (p.getX() < rect.getX())
                    rect.setX(p.getX());
                if (p.getY() < rect.getY())
                    rect.setY(p.getY());
                if (p.getX() > rect.getWidth())
                    rect.setWidth(p.getX());
                if (p.getY() > rect.getHeight())
                    rect.setHeight(p.getY());
            }

            // Converts the stored maxima into sizes. For points (2,3), (10,1) and (5,8), the loop
            // leaves x 2, y 1, max x 10 and max y 8, so width is 8 and height is 7.
            rect.setWidth(rect.getWidth() - rect.getX());
            rect.setHeight(rect.getHeight() - rect.getY());

            if (pen != null) {
                // Pen scale is raised to at least 1 and split across both sides: a scale of 4
                // moves x and y back by 2 and adds 4 to width and height.
                float scale = pen.getScale() < 1 ? 1 : pen.getScale();
                rect.setX(rect.getX() - scale / 2);
                rect.setY(rect.getY() - scale / 2);
                rect.setWidth(rect.getWidth() + scale);
                rect.setHeight(rect.getHeight() + scale);
            }
        }

        return true;
    }

    public boolean computeIntBounds(Ref2<Bounds> intBounds, Matrix matrix, Pen pen) {
        // The float bounds go into a local rectangle; bounds.value receives the result only after
        // computeBounds succeeds.
        RectangleF rect = new RectangleF();
        Bounds bounds = intBounds.value;
        if (bounds == null)
            return false;

        if (!this.computeBounds(new Ref2<>(rect), matrix, pen))
            return false;

        // The (int) casts truncate toward zero, so x -2.5 becomes -2 and width 7.9 becomes 7.
        bounds.setX((int) rect.getX());
        bounds.setY((int) rect.getY());
        bounds.setWidth((int) rect.getWidth());
        bounds.setHeight((int) rect.getHeight());

        return true;
    }

    @Override
    public java.awt.geom.PathIterator getPathIterator(java.awt.geom.AffineTransform at, double flatness) {
        // The two-argument form does not use the GeneralPath's flattening iterator; it hands this
        // path's unflattened iterator and the flatness to PathSegmentIterator.
        return new PathSegmentIterator(getPathIterator(at), flatness);
    }


    @Override
    public void reset() {
        super.reset();
        // normalizeWindingRule(0) yields 0, which is PathIterator.WIND_EVEN_ODD, so every reset
        // leaves an even-odd path; transformPoints and convertQuadToCubic save the rule beforehand
        // and restore it.
        this.setWindingRule(normalizeWindingRule(0));
        this.markers.clear();
    }

    public static int normalizeWindingRule(int rule) {
        // Every input comes back unchanged: 0 gives 0, 1 gives 1, and any other value gives
        // itself.
        return (rule == 0) ? 0 : (rule == 1) ? 1 : rule;
    }

    public void transformPoints(java.awt.geom.AffineTransform matrix, int startPoint, int pointCount) {
        // startPoint is an index into this float array and pointCount counts floats, so it is
        // halved into a point count: startPoint 4 with pointCount 6 transforms floats 4 to 9,
        // which are points 2 to 4.
        float[] points = getCoordinates();
        ByteWriter byteWriter = new ByteWriter();

        float[] segCoords = new float[6];
        java.awt.geom.PathIterator iterator = getPathIterator(null);
        while (!iterator.isDone()) {
            // Recorded segment types let the loop below replay the same structure, consuming 2, 4
            // or 6 floats per segment in getCoordinates order.
            byteWriter.add((byte) iterator.currentSegment(segCoords));
            iterator.next();
        }

        matrix.transform(points, startPoint, points, startPoint, pointCount / 2);
        int windingRule = getPathIterator(null).getWindingRule();
        // reset clears the markers, so they are copied first; because the replay keeps the same
        // segments, each saved index still refers to the same point.
        HashSet<Integer> savedMarkers = new HashSet<>(this.markers);
        this.reset();
        this.setWindingRule(windingRule);
        this.markers.addAll(savedMarkers);
        byte type;
        int p = 0;

        ByteWriter.SegmentTypeIterator segIterator = byteWriter.iterator();
        while (segIterator.hasNext()) {
            type = segIterator.next();
            switch (type) {
                case java.awt.geom.PathIterator.SEG_MOVETO:
                    // Java evaluates arguments left to right, so the two points[p++] reads take x
                    // and then y.
                    this.moveTo(points[p++], points[p++]);
                    break;
                case java.awt.geom.PathIterator.SEG_LINETO:
                    this.lineTo(points[p++], points[p++]);
                    break;
                case java.awt.geom.PathIterator.SEG_QUADTO:
                    // Stub pair of curve control points
                    this.quadTo(points[p++], points[p++], points[p++], points[p++]);
                    break;
                case java.awt.geom.PathIterator.SEG_CUBICTO:
                    this.curveTo(points[p++], points[p++], points[p++], points[p++], points[p++], points[p++]);
                    break;
                case java.awt.geom.PathIterator.SEG_CLOSE:
                    this.closePath();
                    break;
                default:
                    throw new IllegalStateException("Invalid path point type=" + type);
            }

        }
    }

    /**
     * Add a marker to the end of the path.
     */
    public void addMarkerAtEnd() {
        // countPointTypes returns N, and addMarker stores N - 1, which is the index of the last
        // point; on an empty path N is 0, so no marker is added.
        addMarker(countPointTypes());
    }

    /**
     * Adds a marker to the given position. The position is related to the total number of points begins with 1.
     */
    public void addMarker(int position) {
        // Positions start at 1; zero and negative positions are ignored, and adding the same
        // position twice leaves one entry.
        if (position > 0)
            markers.add(position - 1);
    }

    /**
     * Gets the last point of the path.
     */
    public PointF getLastPoint() {
        float[] coords = new float[6];
        // coords ends holding the last segment that wrote points, because a close segment writes
        // none and does not change lastCoordsCount.
        int lastCoordsCount = 0;

        int type;
        java.awt.geom.PathIterator iterator = getPathIterator(null);
        while (!iterator.isDone()) {
            type = iterator.currentSegment(coords);
            byte pathID = (byte) type;

            switch (pathID) {
                case java.awt.geom.PathIterator.SEG_MOVETO:
                case java.awt.geom.PathIterator.SEG_LINETO:
                    lastCoordsCount = 2;
                    break;
                case java.awt.geom.PathIterator.SEG_QUADTO:
                    // Stub pair of curve control points
                    lastCoordsCount = 4;
                    break;
                case java.awt.geom.PathIterator.SEG_CUBICTO:
                    lastCoordsCount = 6;
                    break;
            }
            iterator.next();
        }
        // Zero means the iterator yielded no segment, so an empty path throws instead of returning
        // a point.
        if (lastCoordsCount == 0)
            throw new com.belvovio.search.internal.shaded.drawing.imaging.internal.Exceptions.InvalidArgumentException("Invalid parameter used.");

        // The end point is the last pair written: coords[4] and coords[5] for a cubic, or
        // coords[0] and coords[1] for a move or line.
        return new PointF(coords[lastCoordsCount - 2], coords[lastCoordsCount - 1]);
    }

    /**
     * Convert quadratic bezier curve into cubic equivalent.
     */
    private void convertQuadToCubic() {
        // Checking if the path has quad curve.
        boolean noQuadCurve = true;
        // The first pass only records segment types, so a path without quadratics is left
        // untouched.
        ByteWriter pathTypes = new ByteWriter();
        int type;
        java.awt.geom.PathIterator iterator = getPathIterator(null);
        while (!iterator.isDone()) {
            type = iterator.currentSegment(scratch);
            pathTypes.add((byte) type);
            if (type == java.awt.geom.PathIterator.SEG_QUADTO)
                noQuadCurve = false;
            iterator.next();
        }

        if (noQuadCurve)
            return;

        // Coordinates and winding rule are taken before reset, which clears the geometry and sets
        // the rule to 0.
        float[] coords = getCoordinates();
        int windingRule = getPathIterator(null).getWindingRule();
        this.reset();
        this.setWindingRule(windingRule);
        float x, y;
        float startX = 0;
        float startY = 0;
        int ci = 0, type1;
        for (int i = 0, len = pathTypes.size(); i < len; i++) {
            type1 = pathTypes.get(i);
            switch (type1) {
                case java.awt.geom.PathIterator.SEG_MOVETO:
                    startX = coords[ci++];
                    startY = coords[ci++];
                    moveTo(startX, startY);
                    break;
                case java.awt.geom.PathIterator.SEG_LINETO:
                    x = coords[ci++];
                    y = coords[ci++];
                    // startX and startY change only on a move, so this compares against the
                    // current subpath's start. For move(0,0), line(10,0), line(0,0), the result is
                    // move(0,0), line(10,0), close: a line back to the start is never emitted as a
                    // line.
                    if (x != startX || y != startY) {
                        lineTo(x, y);
                    } else if (i > 0) {
                        int prevType = pathTypes.get(i - 1);
                        // A line back to the start point closes the figure, unless it follows a move or a close comes next.
                        if (prevType != java.awt.geom.PathIterator.SEG_MOVETO && (!(i + 1 < len) || !(pathTypes.get(i + 1) == 4)))
                            this.closePath();
                    }
                    break;
                case java.awt.geom.PathIterator.SEG_QUADTO:
                    // Making cubic curve
                    float cpx = 0.666666666666666666f;
                    // The current point is the last coordinate pair consumed, because every
                    // earlier segment ends with its end point.
                    float stubX = coords[ci - 2];
                    float stubY = coords[ci - 1];
                    // cp1 = P0 + 2/3 (Q - P0) and cp2 = cp1 + 1/3 (P2 - P0), which equals P2 + 2/3
                    // (Q - P2). For P0 (0,0), Q (3,6) and P2 (6,0), cp1 is (2,4) and cp2 is (4,4).
                    float cp1x = stubX + cpx * (coords[ci++] - stubX);
                    float cp1y = stubY + cpx * (coords[ci++] - stubY);
                    float endX = coords[ci++];
                    float endY = coords[ci++];
                    float cp2x = cp1x + 0.33333334f * (endX - stubX);
                    float cp2y = cp1y + 0.33333334f * (endY - stubY);
                    this.curveTo(cp1x, cp1y, cp2x, cp2y, endX, endY);
                    break;
                case java.awt.geom.PathIterator.SEG_CUBICTO:
                    this.curveTo(coords[ci++], coords[ci++], coords[ci++], coords[ci++], coords[ci++], coords[ci++]);
                    break;
                case java.awt.geom.PathIterator.SEG_CLOSE:
                    this.closePath();
                    break;
            }
        }
    }

    private Shape convertIfQuadratic(java.awt.Shape s) {
        // Checking if the path command type is SEG_QUADTO
        boolean noQuadCurve = true;
        int type;
        java.awt.geom.PathIterator iterator = s.getPathIterator(null);
        while (!iterator.isDone()) {
            type = iterator.currentSegment(scratch);
            // Stops at the first quadratic segment; otherwise the shape is returned as is, and a
            // converted copy is made only when needed, leaving the argument untouched.
            if (type == java.awt.geom.PathIterator.SEG_QUADTO) {
                noQuadCurve = false;
                break;
            }
            iterator.next();
        }

        if (noQuadCurve)
            return s;

        return new MarkedPath(s);
    }

    public HashSet<Integer> getMarkers() {
        return this.markers;
    }
    /**
     * A shared buffer for currentSegment, whose contents are never read. Field initializers run
     * before the rest of the constructor body, so the buffer already exists when the constructors
     * call convertQuadToCubic.
     */
    private final float[] scratch = new float[6];
}
