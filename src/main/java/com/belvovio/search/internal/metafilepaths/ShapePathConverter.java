/*
 * Turns the figures of a path into a sequence of EMF drawing records on a record builder and
 * collects the bounds of what it writes. convert makes a fresh converter for each call, runs
 * writePaths, then merges the gathered rectangles into the caller's bx[0]. writePaths walks
 * figures and segments in order, groups runs of consecutive polyline segments into one polyline or
 * poly-polyline record, and sends every other segment type to its own writer. The closed field
 * carries state from one segment to the next: writers set it after emitting, and the curve, Bezier
 * and arc writers read it to choose how their first point joins the path. Shapes with a
 * non-singular three-point transform are drawn between saveDc and restoreDc, so the transform
 * applies only to them.
 */
package com.belvovio.search.internal.metafilepaths;

import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.thirdparty.vendor.imaging.PathFigure;
import com.belvovio.search.internal.imaging.PathOptions;
import com.belvovio.search.internal.thirdparty.vendor.imaging.PathSegment;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.thirdparty.vendor.imaging.PointDescriptor;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.EndRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.RecordHelper;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.thirdparty.vendor.imaging.internal.conversion.PointHelper;
import com.belvovio.search.internal.thirdparty.vendor.imaging.internal.drawing.PathBounds;
import com.belvovio.search.internal.thirdparty.vendor.imaging.internal.drawing.TransformFactory;
import com.belvovio.search.internal.c.a.i.internal.geometry.BezierSmoother;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.c.a.i.internal.geometry.PointConverter;
import com.belvovio.search.internal.emf.recorder.EmfRecordBuilder;
import com.belvovio.search.internal.thirdparty.vendor.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.thirdparty.vendor.imaging.shapes.ArcShape;
import com.belvovio.search.internal.thirdparty.vendor.imaging.shapes.BezierShape;
import com.belvovio.search.internal.thirdparty.vendor.imaging.shapes.CurveShape;
import com.belvovio.search.internal.thirdparty.vendor.imaging.shapes.PieShape;
import com.belvovio.search.internal.thirdparty.vendor.imaging.shapes.PolygonShape;
import com.belvovio.search.internal.thirdparty.vendor.imaging.shapes.PolylineShape;
import com.belvovio.search.internal.thirdparty.vendor.imaging.shapes.RectShape;
import com.belvovio.search.internal.thirdparty.vendor.imaging.shapes.TransformedShape;
import com.belvovio.search.internal.thirdparty.vendor.imaging.system.collections.Generic.ObjectList;

public class ShapePathConverter {
    /**
     * True when the last segment left the figure closed; it is reset to true at the start of each
     * figure and passed as moveToFirstPoint to the curve, Bezier and arc writers.
     */
    private boolean closed;

    /**
     * Bounds of each arc, pie, rect, polygon and flushed polyline run, merged by convert once all
     * figures are written.
     */
    private final ObjectList<Rectangle3> pathObjects = new ObjectList<Rectangle3>();

    /**
     * Writes the figures of a path as EMF records and stores the combined bounds in bx[0].
     *
     * @param path  path to convert
     * @param b     record builder
     * @param bx    receives the combined bounds
     */
    public static void convert(PathOptions path, EmfRecordBuilder b, Rectangle3[] bx) {
        // A new instance for each call keeps closed and pathObjects from carrying over between
        // paths.
        ShapePathConverter converter = new ShapePathConverter();
        converter.writePaths(path, b);
        Rectangle3 bounds = PathBounds.combine(converter.pathObjects.toArray(new Rectangle3[0]));
        bounds.copyTo(bx[0]);
    }

    /**
     * Builds a matrix from the shape's three points and hands its six elements, in order, to a
     * ClipPath; a singular matrix yields null, which callers treat as no transform.
     */
    private static ClipPath getTransform(TransformedShape shape) {
        ClipPath result = null;
        Matrix matrix = TransformFactory.createMatrix(shape.getPoint1(), shape.getPoint2(), shape.getPoint3());
        if (!matrix.isSingular()) {
            float[] elements = matrix.getElements();
            result = new ClipPath(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
        }
        return result;
    }

    private void writePaths(PathOptions p, EmfRecordBuilder b) {
        // This opening record and the EndRecord at the end bracket everything the figures emit.
        b.addRecord(new RecordHelper());
        ObjectList<Point2[]> pointArrays = new ObjectList<Point2[]>();

        for (PathFigure pf : p.getFigures()) {
            closed = true;
            for (PathSegment s : pf.getSegments()) {
                // Any segment that is not a polyline first flushes the pending polyline points, so
                // the records keep segment order; this runs even for segments that have no
                // content.
                if (!TypeUtils.isInstance(s, PolylineShape.class) && !pointArrays.isEmpty()) {
                    flushPolyline(pointArrays, b);
                }

                if (s.hasSegments()) {
                    // The first matching type check wins; segments for which hasSegments is false
                    // emit nothing.
                    if (TypeUtils.isInstance(s, CurveShape.class)) {
                        writeCurvePath(TypeUtils.cast(s, CurveShape.class), b, closed);
                    } else if (TypeUtils.isInstance(s, BezierShape.class)) {
                        writeBezierPath(TypeUtils.cast(s, BezierShape.class), b, closed);
                    } else if (TypeUtils.isInstance(s, PolylineShape.class)) {
                        // Polyline points are rounded and held back, so adjacent polylines merge
                        // into one record.
                        pointArrays.addItem(PointConverter.toRoundedPoints(TypeUtils.cast(s, PolylineShape.class).getPoints()));
                    } else if (TypeUtils.isInstance(s, ArcShape.class)) {
                        ArcShape arc = TypeUtils.cast(s, ArcShape.class);
                        pathObjects.addItem(arc.getBounds());
                        writeArc(arc, b, closed);
                    } else if (TypeUtils.isInstance(s, PieShape.class)) {
                        PieShape pie = TypeUtils.cast(s, PieShape.class);
                        pathObjects.addItem(pie.getBounds());
                        writeRect(pie, b);
                    } else if (TypeUtils.isInstance(s, RectShape.class)) {
                        RectShape rect = TypeUtils.cast(s, RectShape.class);
                        pathObjects.addItem(rect.getBounds());
                        writeEllipse(rect, b);
                    } else if (TypeUtils.isInstance(s, PolygonShape.class)) {
                        PolygonShape polygon = TypeUtils.cast(s, PolygonShape.class);
                        pathObjects.addItem(polygon.getBounds());
                        writePolygon(polygon, b);
                    }
                }
            }

            // Points still pending when the figure ends are written before the figure is closed.
            if (!pointArrays.isEmpty())
                flushPolyline(pointArrays, b);

            // A closed figure calls clearDc and resets closed for the next figure; the list is
            // already empty after the flush above.
            if (pf.isClosed()) {
                b.clearDc();
                pointArrays.clear();
                closed = true;
            }
        }

        b.addRecord(new EndRecord());
    }

    /**
     * Both callers check that the list is not empty, which the single-array case needs because it
     * reads element 0. The bounds cover all arrays, so three pending polylines give one
     * poly-polyline record and one bounds entry in pathObjects.
     */
    private void flushPolyline(ObjectList<Point2[]> pointArrays, EmfRecordBuilder b) {
        Rectangle2 bounds = PathBounds.getBounds(pointArrays);
        pathObjects.addItem(Rectangle3.from(bounds));
        if (pointArrays.size() > 1) {
            b.drawPolyPolyline(pointArrays.toArray(new Point2[0][]), bounds);
        } else {
            b.drawPolyline(pointArrays.get_Item(0), bounds);
        }
        pointArrays.clear();
    }

    private void writeCurvePath(CurveShape curve, EmfRecordBuilder b, boolean moveToFirstPoint) {
        // Smooths the curve's points with its tension into Bezier control points, wraps them in a
        // BezierShape that keeps the curve's closed flag, and lets writeBezierPath emit them.
        PointDescriptor[] points = GeometryConverter.toPointDescriptors(
                BezierSmoother.smoothCurvePoints(
                        PointHelper.toPoints(curve.getPoints()),
                        false, curve.getTension()
                )
        );

        BezierShape bezier = new BezierShape();
        bezier.setPoints(points);
        bezier.setClosed(curve.isClosed());
        writeBezierPath(bezier, b, moveToFirstPoint);
    }

    private void writeBezierPath(BezierShape bezier, EmfRecordBuilder b, boolean moveToFirstPoint) {
        PointDescriptor[] points = bezier.getPoints();
        // With fewer than four points no record is written, and closed keeps its previous value.
        if (points.length < 4)
            return;

        // A closed Bezier, or a closed state left by the previous segment, draws a line to the
        // first point; otherwise the pen moves there without drawing.
        if (bezier.isClosed() || moveToFirstPoint) {
            b.lineTo(points[0].getX(), points[0].getY());
        } else {
            b.moveTo(points[0].getX(), points[0].getY());
        }

        // every cubic segment uses the next three points after the current one
        for (int i = 1; i < points.length - 2; i += 3) {
            // With seven points the loop runs for i = 1 and i = 4, using points 1 to 6; with five
            // points only i = 1 runs.
            b.drawBezier(new Point2[]{
                    PointConverter.toRoundedPoint(points[(i)]),
                    PointConverter.toRoundedPoint(points[(i + 1)]),
                    PointConverter.toRoundedPoint(points[(i + 2)])
            });
        }

        // A closed Bezier calls clearDc and leaves the figure closed; an open one makes the next
        // curve start with moveTo, or the next arc use addCubicCurve.
        if (bezier.isClosed()) {
            b.clearDc();
            closed = true;
        } else {
            closed = false;
        }
    }

    private void writeArc(ArcShape arc, EmfRecordBuilder b, boolean moveToFirstPoint) {
        // A closed arc always starts as if the figure were closed, whatever value was passed in.
        if (arc.isClosed())
            moveToFirstPoint = true;

        // A non-singular transform is applied after saveDc and undone by restoreDc at the end, so
        // it does not reach later segments.
        ClipPath trPath = getTransform(arc);
        if (trPath != null) {
            b.saveDc();
            b.setImageBrush(trPath, 1);
        }

        Rectangle2 rect = new Rectangle2(
                TypeUtils.toFloat(arc.getPoint1().getX()),
                TypeUtils.toFloat(arc.getPoint1().getY()),
                TypeUtils.toFloat(arc.getWidth()),
                TypeUtils.toFloat(arc.getHeight())
        );

        // The sweep angle goes to the builder's callback before the arc geometry is added.
        b.getCallback().setAngle(arc.getSweepAngle());

        // When moveToFirstPoint is true, addLineSegment is used; otherwise addCubicCurve is given
        // the same rectangle and angles.
        if (moveToFirstPoint)
            b.addLineSegment(rect, arc.getStartAngle(), arc.getSweepAngle());
        else
            b.addCubicCurve(rect, arc.getStartAngle(), arc.getSweepAngle());

        if (arc.isClosed()) {
            b.clearDc();
            closed = true;
        } else {
            closed = false;
        }
        if (trPath != null)
            b.restoreDc();
    }

    /**
     * Adds the pie's rectangle and angles as an arc segment, under its transform if it has one,
     * and always leaves closed true.
     */
    private void writeRect(PieShape pie, EmfRecordBuilder b) {
        Rectangle2 rect = new Rectangle2(
                TypeUtils.toFloat(pie.getPoint1().getX()),
                TypeUtils.toFloat(pie.getPoint1().getY()),
                TypeUtils.toFloat(pie.getWidth()),
                TypeUtils.toFloat(pie.getHeight())
        );

        ClipPath trPath = getTransform(pie);
        if (trPath != null) {
            b.saveDc();
            b.setImageBrush(trPath, 1);
        }

        b.getCallback().setAngle(pie.getSweepAngle());
        b.addArcSegment(rect, pie.getStartAngle(), pie.getSweepAngle());

        if (trPath != null) {
            b.restoreDc();
        }

        closed = true;
    }

    /**
     * Sets the builder's window rectangle from the shape's first point, width and height, under
     * its transform if it has one; closed is always true afterwards.
     */
    private void writeEllipse(RectShape shape, EmfRecordBuilder b) {
        ClipPath trPath = getTransform(shape);
        if (trPath != null) {
            b.saveDc();
            b.setImageBrush(trPath, 1);
        }

        b.setWindowRect(new Rectangle2(
                TypeUtils.toFloat(shape.getPoint1().getX()),
                TypeUtils.toFloat(shape.getPoint1().getY()),
                TypeUtils.toFloat(shape.getWidth()),
                TypeUtils.toFloat(shape.getHeight())
        ));

        if (trPath != null) {
            b.restoreDc();
        }

        closed = true;
    }

    private void writePolygon(PolygonShape polygon, EmfRecordBuilder b) {
        // Corners are taken in the order point1, point2, point4, point3, and the fifth slot holds
        // the first point again.
        Point2[] points = new Point2[5];
        points[0] = new Point2(
                TypeUtils.toFloat(polygon.getPoint1().getX()),
                TypeUtils.toFloat(polygon.getPoint1().getY())
        );

        points[1] = new Point2(
                TypeUtils.toFloat(polygon.getPoint2().getX()),
                TypeUtils.toFloat(polygon.getPoint2().getY())
        );

        points[2] = new Point2(
                TypeUtils.toFloat(polygon.getPoint4().getX()),
                TypeUtils.toFloat(polygon.getPoint4().getY())
        );

        points[3] = new Point2(
                TypeUtils.toFloat(polygon.getPoint3().getX()),
                TypeUtils.toFloat(polygon.getPoint3().getY())
        );

        // the outline is closed by repeating the first point
        points[4] = points[0].copy();
        // The bounds passed here come from the polygon itself, not from the five points.
        b.drawPolygon(points, Rectangle2.from(polygon.getBounds()));
        closed = true;
    }
}
