/*
 * Rasterizes a vector path record into a one-byte-per-pixel coverage mask sized to the outline's
 * pixel bounding box. The constructor runs the whole pipeline. Path items are grouped into
 * contours, and each pair of neighbouring knots becomes a cubic Bezier segment with precomputed
 * coefficients and control-point bounds. Those segments are cut by every integer row and column to
 * collect outline points, which are then binned into per-row pixel lists. render only reads that
 * state: it writes edge coverage along the ordered outline and can fill interior runs, using an
 * even-odd ray test. Stored points stay in path units; pixel positions come from dividing by
 * scaleX and scaleY.
 */
package com.belvovio.search.internal.c.a.i.internal.raster2;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.thirdparty.imaging.lib.fileformats.core.vectorpaths.ClosePathItem;
import com.belvovio.search.internal.thirdparty.imaging.lib.fileformats.core.vectorpaths.PathItem;
import com.belvovio.search.internal.thirdparty.imaging.lib.fileformats.core.vectorpaths.PointsPathItem;
import com.belvovio.search.internal.thirdparty.imaging.lib.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.thirdparty.imaging.lib.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.txt2.VectorPathRecord;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.c.a.i.internal.kY.PointList;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.thirdparty.imaging.lib.internal.typing.TypeUtils;
import com.belvovio.search.internal.thirdparty.imaging.lib.shapesegments.ShapeSegment;
import com.belvovio.search.internal.thirdparty.imaging.lib.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.thirdparty.imaging.lib.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.thirdparty.imaging.lib.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.thirdparty.imaging.lib.system.collections.Generic.SortedList;
import com.belvovio.search.internal.thirdparty.imaging.lib.system.Disposable;

import java.util.Iterator;

/**
 * Holds all geometry built once in the constructor; no field is changed by render, isInside or the
 * helpers it calls.
 */
public class VectorPathRasterizer {
    /**
     * Source path whose items are read once by collectContours during initialize.
     */
    private final VectorPathRecord resource;
    /**
     * Maps each pixel row y to a sorted map from pixel column x to the outline key that first
     * landed in that pixel, so render can walk each row's outline pixels left to right.
     */
    private final CdrObjectTable<SortedList<Integer, Double>> scanlines;
    /**
     * Outline points in path units, sorted by key; each key is a segment index plus an
     * intersection key, so ascending order follows the segments in order.
     */
    private final SortedList<Double, Point3> outline;
    /**
     * Path units per pixel step along x; pixel coordinates are path coordinates divided by this
     * value, and intersectSegments multiplies by it to go back.
     */
    private final double scaleX;
    private final double scaleY;
    /**
     * Segments in contour order; an index into this array is also the integer offset added to
     * intersection keys.
     */
    private ShapeSegment[] segments;
    /**
     * Control-point bounding box per segment, with the Y range in the rectangle's X slot and the X
     * range in its Y slot, as computeSegmentBounds builds it.
     */
    private Dictionary2<ShapeSegment, Rectangle3> segmentBounds;
    /**
     * Polynomial coefficients of each segment's X coordinates, parallel to segments by index.
     */
    private double[][] segmentCoeffA;
    /**
     * Polynomial coefficients of each segment's Y coordinates, parallel to segments by index.
     */
    private double[][] segmentCoeffB;
    /**
     * Pixel bounding box of the outline, replaced by buildScanlines; its width and height set the
     * size of the map that render returns.
     */
    private Rectangle2 bounds = new Rectangle2();


    /**
     * Validates the inputs, derives the scale factors from the target size and builds all geometry
     * straight away.
     */
    public VectorPathRasterizer(VectorPathRecord vectorPathResource, int x, int y) {
        if (vectorPathResource == null) {
            throw new ArgumentNullException("vectorPathResource", "Argument 'vectorPathResource' must be not NULL.");
        }
        // Accepts sizes from 1 to 65535 in each direction; zero, negative or larger sizes throw
        // before any state is built.
        if (x <= 0 || y <= 0 || x > 65535 || y > 65535) {
            throw new ArgumentException2(StringHelper.format("Argument 'imageWidth' and 'imageHeight' must be between 0 and {0}.", new Object[]{65535}));
        }
        scanlines = new CdrObjectTable<SortedList<Integer, Double>>();
        outline = new SortedList<Double, Point3>();
        resource = vectorPathResource;
        // Spreads the fixed path range over size - 1 pixel steps, so the last pixel index maps to
        // the top of that range. For x = 101, scaleX = 16776960 / 100 = 167769.6. A size of 1 uses
        // a divisor of 1 through the max.
        scaleX = 16776960 / ((double) Math.max(1, x - 1));
        scaleY = 16776960 / ((double) Math.max(1, y - 1));
        // Must run last, because buildSegments and buildScanlines divide by scaleX and scaleY and
        // fill scanlines and outline.
        initialize();
    }


    public final Rectangle2 getBounds() {
        return bounds.copy();
    }

    private void setBounds(Rectangle2 rect) {
        bounds = rect.copy();
    }

    /**
     * Even-odd test in pixel coordinates. It casts a line from a point left of and above the
     * origin to (x, y) and counts path crossings. With bounds 10 wide and 6 high, the first line
     * starts at (-5, -6).
     */
    public final boolean isInside(double x, double y) {
        /*
         * An odd number of crossings means the point lies inside the path.
         */
        PointList<Point3> intersections = intersectSegments(-getBounds().getWidth() / 2, -getBounds().getHeight(), x, y);
        // On an even count, a second line from a different start is tried, here (-10, -3) for the
        // same bounds. The point counts as inside if either line gives an odd count.
        if (intersections.size() % 2 != 1) {
            int vy = -getBounds().getHeight() / 2;
            intersections = intersectSegments(-getBounds().getWidth(), vy, x, y);
        }
        return (intersections.size() % 2 == 1);
    }

    /**
     * Returns a row-major alpha map covering getBounds, with offsets relative to its top-left
     * corner. Outline coverage is always written, and interior runs are filled only when
     * antialiased is true.
     */
    public final byte[] render(boolean antialiased) {
        // Bytes are unsigned coverage values 0..255, and any cell that is never written stays 0.
        final byte[] map = new byte[getBounds().getWidth() * getBounds().getHeight()];
        fillOutline(map);
        // Interior fill walks each scanline's outline pixels in ascending x and fills the gaps
        // between them.
        if (antialiased) {
            Iterator<CdrObjectTable.Entry<SortedList<Integer, Double>>> rows = scanlines.iterator();
            try {
                while (rows.hasNext()) {
                    CdrObjectTable.Entry<SortedList<Integer, Double>> row = rows.next();
                    final int y = row.getKey();
                    int last = -1;
                    boolean flag = false;

                    Iterator<DictionaryEntry<Integer, Double>> entries = row.getValue().entries();
                    try {
                        while (entries.hasNext()) {
                            DictionaryEntry<Integer, Double> entry = entries.next();
                            final int current = entry.getKey();

                            // Only gaps wider than one pixel between two outline pixels on the row
                            // are candidates. For keys 3, 4, 9 the pair 3/4 is skipped, and 4/9
                            // may fill pixels 5 to 8.
                            if (flag && current - last > 1) {
                                // Both pixels bordering the gap must test inside, so gaps lying
                                // outside the shape, between separate parts of the outline, stay
                                // empty.
                                if (isInside(last + 1, y) && isInside(current - 1, y)) {
                                    for (int x = last + 1; x < current; x++) {
                                        // Scanline keys are absolute pixel positions, so the
                                        // bounds origin is subtracted to index the map.
                                        addCoverage(map, x - getBounds().getX(), y - getBounds().getY(), 255.0);
                                    }
                                }
                            }

                            last = current;
                            flag = true;
                        }
                    } finally {
                        if (entries instanceof Disposable) {
                            ((Disposable) entries).dispose();
                        }
                    }
                }
            } finally {
                if (rows instanceof Disposable) {
                    ((Disposable) rows).dispose();
                }
            }
        }
        return map;
    }

    /**
     * Splits the path's point items into contours at each close item, keeping the points array of
     * every knot in order.
     */
    private static ObjectList<Point2[][]> collectContours(VectorPathRecord vectorPathResource) {
        final ObjectList<Point2[][]> contours = new ObjectList<Point2[][]>();
        final ObjectList<Point2[]> segments = new ObjectList<Point2[]>();

        for (PathItem pathItem : vectorPathResource.getPathItems()) {
            PointsPathItem pointsPathItem = TypeUtils.asType(pathItem, PointsPathItem.class);
            if (pointsPathItem != null) {
                segments.addItem(pointsPathItem.getPoints());
            } else if (TypeUtils.isType(pathItem, ClosePathItem.class)) {
                // A close item with no pending knots adds nothing, so repeated closes do not
                // create empty contours.
                if (segments.size() > 0) {
                    contours.addItem(segments.toArray(new Point2[0][]));
                    segments.clear();
                }
            }
        }
        // The knots left after the last close item are always added, even when there are none. An
        // empty contour has length 0 and yields no segments in buildSegments.
        contours.addItem(segments.toArray(new Point2[0][0]));
        return contours;
    }

    /**
     * Returns how much of the pixel holding value lies on the side the edge moves away from,
     * offset by half a pixel. For value 3.2 a positive direction gives 3 - 3.2 + 0.5 = 0.3, and a
     * negative one gives 0.7. A zero direction gives 0.
     */
    private static double edgeCoverage(double value, double direction) {
        if (direction > 0) {
            return MathUtil.floor(value) - value + 0.5;
        }
        if (direction < 0) {
            return (value - MathUtil.floor(value) + 0.5);
        }
        return 0;
    }

    /**
     * Splits a weight of 1 between the two axes from the step direction, giving at least half to
     * the axis that moves further. For dx = 4 and dy = 2, weightY = 0.5 / 2 = 0.25 and weightX =
     * 0.75.
     */
    private static void computeWeights(double dx, double dy, double[] weightX, double[] weightY) {
        double absY = MathUtil.abs(dy);
        double absX = MathUtil.abs(dx);
        // Division only happens when one magnitude is strictly larger, so the divisor is never
        // zero. Equal magnitudes, including 0 and 0, take the even 0.5 split.
        if (absY > absX) {
            weightX[0] = MathUtil.abs(absX / absY) / 2;
            weightY[0] = 1 - weightX[0];
        } else if (absY < absX) {
            weightY[0] = MathUtil.abs(absY / absX) / 2;
            weightX[0] = 1 - weightY[0];
        } else {
            weightX[0] = 0.5;
            weightY[0] = 0.5;
        }
    }

    /**
     * Boxes the four control points; a cubic Bezier curve lies inside the hull of its control
     * points, so this box contains the whole segment.
     */
    private static Rectangle3 computeSegmentBounds(ShapeSegment segment) {
        float minY = MathUtil.min(segment.getP0().getY(), MathUtil.min(segment.getP1().getY(), MathUtil.min(segment.getP2().getY(), segment.getP3().getY())));
        float maxY = MathUtil.max(segment.getP0().getY(), MathUtil.max(segment.getP1().getY(), MathUtil.max(segment.getP2().getY(), segment.getP3().getY())));
        float minX = MathUtil.min(segment.getP0().getX(), MathUtil.min(segment.getP1().getX(), MathUtil.min(segment.getP2().getX(), segment.getP3().getX())));
        float maxX = MathUtil.max(segment.getP0().getX(), MathUtil.max(segment.getP1().getX(), MathUtil.max(segment.getP2().getX(), segment.getP3().getX())));
        // The Y extent is passed first and the X extent second. buildSegments, intersectSegments
        // and the start/end fix all read this rectangle with the same swap.
        return new Rectangle3(minY, minX, maxY - minY, maxX - minX);
    }


    /**
     * Walks the outline edge by edge, from each point to the next in key order. Each edge writes
     * coverage into the pixel holding its start point, and possibly into one neighbouring pixel
     * along x and one along y.
     */
    private void fillOutline(byte[] map) {
        Point3 tmp[] = new Point3[1];
        final int l = outline.keys().size();

        for (int i = 0; i < l; i++) {
            double i0 = outline.keys().get_Item(i);
            // The last point pairs with the first, closing the loop. With a single point both ends
            // are the same, so it falls into the axis-aligned case.
            double i1 = (i == l - 1) ? outline.keys().get_Item(0) : outline.keys().get_Item(i + 1);
            final Point3 p0 = outline.getValue(i0).copy();
            final Point3 p1 = outline.getValue(i1).copy();
            // Converts to pixel coordinates; the end point is only used for the axis-aligned test
            // below.
            final double x0 = p0.getX() / scaleX;
            final double y0 = p0.getY() / scaleY;
            final double x1 = p1.getX() / scaleX;
            final double y1 = p1.getY() / scaleY;
            final double floorX = MathUtil.floor(x0);
            final double floorY = MathUtil.floor(y0);

            /*
             * Если ровно вертикальная или горизонтальная парралельная сторона,
             * то она покрывает всю клетку => покрытие 255
             */
            if (CurveMath.nearlyEqual(x0, x1) || CurveMath.nearlyEqual(y0, y1)) {
                // An edge that is flat in x or y takes full coverage in its start pixel and skips
                // the weighted computation.
                addCoverage(map, TypeUtils.toInt(floorX - getBounds().getX()), TypeUtils.toInt(floorY - getBounds().getY()), 255.0);
                continue;
            }

            final Point3 remainder = new Point3();
            tmp[0] = remainder;
            // computeCoverage writes the resolved neighbour point, in pixel units, into the
            // remainder object through tmp. It may also reset that point to signal that no
            // spill-over is needed.
            final byte coverage = computeCoverage(p0, i, tmp);
            tmp[0].copyTo(remainder);
            addCoverage(map, TypeUtils.toInt(floorX - getBounds().getX()), TypeUtils.toInt(floorY - getBounds().getY()), coverage & 0xFF);

            // A non-empty remainder means part of the coverage belongs to the pixel the neighbour
            // point falls in, which receives the complement 255 - coverage.
            if (!remainder.isEmpty()) {
                final double x2 = MathUtil.floor(remainder.getX());
                final double y2 = MathUtil.floor(remainder.getY());

                // The spill-over goes to the neighbouring column or row only when the neighbour's
                // pixel differs from the start pixel on that axis. A diagonal step can write both.
                if (!CurveMath.nearlyEqual(x2, floorX)) {
                    addCoverage(map, TypeUtils.toInt(x2 - getBounds().getX()), TypeUtils.toInt(floorY - getBounds().getY()), 255.0 - (coverage & 0xFF));
                }
                if (!CurveMath.nearlyEqual(y2, floorY)) {
                    addCoverage(map, TypeUtils.toInt(floorX - getBounds().getX()), TypeUtils.toInt(y2 - getBounds().getY()), 255.0 - (coverage & 0xFF));
                }
            }
        }
    }

    /**
     * Writes one clamped coverage value into the map at pixel offsets relative to the bounds.
     */
    private void addCoverage(byte[] map, int x, int y, double value) {
        final Rectangle2 bounds = getBounds();

        // Offsets outside the map are dropped without error, so callers may pass neighbours that
        // fall just off the edge.
        if (x < 0 || y < 0 || x >= bounds.getWidth() || y >= bounds.getHeight()) {
            return;
        }

        double alpha = MathUtil.floor(value);

        /*
         * Значение ограничивается диапазоном 0..255 и хранится в byte без знака.
         */
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }

        // Row-major layout with width bytes per row; for width 10, pixel (3, 2) is at index 23.
        final int index = y * bounds.getWidth() + x;

        /*
         * Пустая клетка заполняется только значением не меньше 10,
         * уже заполненная перезаписывается всегда.
         */
        if ((map[index] & 0xFF) != 0) {
            // The last write wins rather than taking the maximum: a cell holding 200 that then
            // receives 5 ends at 5. Writes below 10 into a zero cell are dropped.
            map[index] = TypeUtils.toByte(alpha);
        } else if (alpha >= 10) {
            map[index] = TypeUtils.toByte(alpha);
        }
    }

    /**
     * Fixed order: contours feed the segment arrays, and the pixel bounds from buildSegments limit
     * the row and column scans in buildScanlines.
     */
    private void initialize() {
        final ObjectList<Point2[][]> contours = collectContours(resource);
        final Rectangle3[] boundsOut = new Rectangle3[1];
        boundsOut[0] = new Rectangle3();
        buildSegments(contours, boundsOut);
        buildScanlines(boundsOut[0]);
    }

    /**
     * Fills segments, both coefficient arrays and segmentBounds, and returns the union of all
     * segment boxes through bounds[0], converted to whole pixels.
     */
    private void buildSegments(ObjectList<Point2[][]> contours, Rectangle3[] bounds) {
        segmentBounds = new Dictionary2<ShapeSegment, Rectangle3>();
        ObjectList<ShapeSegment> segmentList = new ObjectList<ShapeSegment>();
        ObjectList<double[]> coeffAList = new ObjectList<double[]>();
        ObjectList<double[]> coeffBList = new ObjectList<double[]>();
        // Sentinel box with inverted extents, so the first union takes the first segment's box.
        bounds[0] = new Rectangle3(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        Iterator<Point2[][]> contourIterator = contours.itemIterator();
        try {
            while (contourIterator.hasNext()) {
                Point2[][] contour = contourIterator.next();
                for (int i = 0; i < contour.length; i++) {
                    // Each segment runs from the previous knot to the current one. The first knot
                    // wraps to the last, closing the contour; a one-knot contour makes a segment
                    // from that knot to itself.
                    Point2[] oppositeSegmentPoints = (i == 0) ? contour[contour.length - 1] : contour[i - 1];
                    Point2[] relativeSegmentPoints = contour[i];

                    // Uses the previous knot's entries 1 and 2 and the current knot's entries 0
                    // and 1 as the four control points, so every knot array needs at least three
                    // points.
                    ShapeSegment segment = new ShapeSegment(
                            Point2.copyOf(new Point2(oppositeSegmentPoints[1].getX(), oppositeSegmentPoints[1].getY())),
                            Point2.copyOf(new Point2(oppositeSegmentPoints[2].getX(), oppositeSegmentPoints[2].getY())),
                            Point2.copyOf(new Point2(relativeSegmentPoints[0].getX(), relativeSegmentPoints[0].getY())),
                            Point2.copyOf(new Point2(relativeSegmentPoints[1].getX(), relativeSegmentPoints[1].getY())));


                    segmentList.addItem(segment);
                    // Computes coefficients per axis, once per segment, so intersectSegments can
                    // reuse them for every scan line.
                    coeffAList.addItem(CurveMath.cubicCoefficients(segment.getP0().getX(), segment.getP1().getX(), segment.getP2().getX(), segment.getP3().getX()));
                    coeffBList.addItem(CurveMath.cubicCoefficients(segment.getP0().getY(), segment.getP1().getY(), segment.getP2().getY(), segment.getP3().getY()));
                    segmentBounds.set_Item(segment, computeSegmentBounds(segment));
                    // Grows the running path-unit box. The result is converted to pixels only
                    // after the loop.
                    Rectangle3.union(bounds[0], segmentBounds.get_Item(segment)).copyTo(bounds[0]);

                }
            }
        } finally {
            if (contourIterator instanceof Disposable) {
                ((Disposable) contourIterator).dispose();
            }
        }
        segments = segmentList.toArray(new ShapeSegment[0]);
        segmentCoeffA = coeffAList.toArray(new double[0][0]);
        segmentCoeffB = coeffBList.toArray(new double[0][0]);
        // With no segments the box is empty, so the scans below visit no rows or columns.
        // Otherwise each field is divided by its scale and floored; for x = 2516544 and scaleX =
        // 167769.6, the pixel x is 15.
        bounds[0] = (segmentList.size() == 0)
                ? Rectangle3.empty()
                : new Rectangle3((float) MathUtil.floor(bounds[0].getX() / scaleX), (float)
                MathUtil.floor(bounds[0].getY() / scaleY),
                (float) MathUtil.floor(bounds[0].getWidth() / scaleX),
                (float) MathUtil.floor(bounds[0].getHeight() / scaleY));

    }


    /**
     * Turns the per-segment boundary points into the sorted outline and the per-row pixel map, and
     * sets the pixel bounds.
     */
    private void buildScanlines(Rectangle3 bounds) {
        final CdrObjectTable<SortedList<Double, Point3>> intersections = collectBoundaryPoints(bounds);
        outline.clear();
        scanlines.clear();


        int bx1 = Integer.MAX_VALUE;
        int by1 = Integer.MAX_VALUE;
        int bx2 = Integer.MIN_VALUE;
        int by2 = Integer.MIN_VALUE;
        int lx = -1;
        int ly = -1;

        Iterator<CdrObjectTable.Entry<SortedList<Double, Point3>>> rows = intersections.iterator();
        try {
            while (rows.hasNext()) {
                Iterator<DictionaryEntry<Double, Point3>> entries = rows.next().getValue().entries();
                try {
                    while (entries.hasNext()) {
                        DictionaryEntry<Double, Point3> entry = entries.next();
                        // The same key can come from both the row and column scans; the first
                        // point stored for a key is kept and later ones are ignored.
                        if (outline.containsKey(entry.getKey())) {
                            continue;
                        }
                        outline.add(entry.getKey(), entry.getValue());

                        // Floors the path position to the pixel it falls in.
                        final int x = TypeUtils.toInt(MathUtil.floor(entry.getValue().getX() / scaleX));
                        final int y = TypeUtils.toInt(MathUtil.floor(entry.getValue().getY() / scaleY));

                        // Only a repeat of the last stored pixel is skipped. A pixel revisited
                        // after a different one is written again, replacing its key in the row
                        // map.
                        if (x == lx && y == ly) {
                            continue;
                        }

                        if (x < bx1) {
                            bx1 = x;
                        }
                        if (y < by1) {
                            by1 = y;
                        }
                        if (x > bx2) {
                            bx2 = x;
                        }
                        if (y > by2) {
                            by2 = y;
                        }
                        SortedList<Integer, Double> list;

                        SortedList<Integer, Double>[] tmp = new SortedList[1];
                        tmp[0] = null;
                        final boolean missing = !scanlines.tryGetValue(y, tmp);
                        list = tmp[0];
                        if (missing) {
                            list = new SortedList<Integer, Double>();
                            scanlines.add(y, list);
                        }
                        // A later key for the same pixel replaces the earlier one.
                        list.set_Item(x, entry.getKey());
                        lx = x;
                        ly = y;
                    }
                } finally {
                    if (entries instanceof Disposable) {
                        ((Disposable) entries).dispose();
                    }
                }
            }
        } finally {
            if (rows instanceof Disposable) {
                ((Disposable) rows).dispose();
            }
        }
        // Inclusive pixel extents become a width and height. Outline pixels spanning x 4..9 and y
        // 2..7 give a box at (4, 2) of size 6 by 6.
        setBounds(new Rectangle2(bx1, by1, bx2 - bx1 + 1, by2 - by1 + 1));
    }


    /**
     * Intersects every segment with each integer row and column in the pixel bounds. It groups
     * hits by the integer part of their key and then pins each group's ends to the exact segment
     * end points.
     */
    private CdrObjectTable<SortedList<Double, Point3>> collectBoundaryPoints(Rectangle3 bounds) {
        final CdrObjectTable<SortedList<Double, Point3>> result = new CdrObjectTable<SortedList<Double, Point3>>();
        /*
         * Scan area starts half a pixel before the bounds and ends one pixel past them;
         * its width and height hold the end coordinates.
         */
        final Rectangle3 edgeBounds = new Rectangle3(bounds.getX() - 0.5f, bounds.getY() - 0.5f, bounds.getX() + bounds.getWidth() + 1, bounds.getY() + bounds.getHeight() + 1);
        // Row scanning stops before the bottom edge. Columns use the same end condition inline.
        final float by2 = bounds.getY() + bounds.getHeight();
        /*
         * Find points intersections segments and horizontal lines.
         */
        for (int y = TypeUtils.toInt(bounds.getY()); y < by2; y++) {
            // Each row line runs horizontally from just left of the bounds to one pixel past their
            // right edge, at the row's pixel y.
            Iterator<PointList.Entry<Point3>> iterator = intersectSegments(edgeBounds.getX(), y, edgeBounds.getWidth(), y).iterator();
            try {
                while (iterator.hasNext()) {
                    PointList.Entry<Point3> entry = iterator.next();
                    // intersectSegments adds the segment index to each key, and this group number
                    // is what the end-point fix looks up by segment index.
                    final int ey = TypeUtils.toInt(entry.getKey());

                    SortedList<Double, Point3> list;

                    SortedList<Double, Point3>[] tmp = new SortedList[1];
                    tmp[0] = null;
                    final boolean missing = !result.tryGetValue(ey, tmp);
                    list = tmp[0];
                    if (missing) {
                        list = new SortedList<Double, Point3>();
                        result.add(ey, list);
                    }
                    // A hit at the same key from another scan replaces the stored point, so each
                    // key keeps one point.
                    list.set_Item(entry.getKey(), entry.getValue().copy());
                }
            } finally {
                if (iterator instanceof Disposable) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        /*
         * Find points intersections segments and vertical lines.
         */
        for (int x = TypeUtils.toInt(bounds.getX()); x < bounds.getX() + bounds.getWidth(); x++) {
            // Column lines run vertically from just above the bounds to one pixel below them.
            Iterator<PointList.Entry<Point3>> iterator = intersectSegments(x, edgeBounds.getY(), x, edgeBounds.getHeight()).iterator();
            try {
                while (iterator.hasNext()) {
                    PointList.Entry<Point3> entry = iterator.next();
                    final int ey = TypeUtils.toInt(entry.getKey());

                    SortedList<Double, Point3> list;

                    SortedList<Double, Point3>[] tmp = new SortedList[1];
                    tmp[0] = null;
                    final boolean missing = !result.tryGetValue(ey, tmp);
                    list = tmp[0];
                    if (missing) {
                        list = new SortedList<Double, Point3>();
                        result.add(ey, list);
                    }

                    list.set_Item(entry.getKey(), entry.getValue().copy());
                }
            } finally {
                if (iterator instanceof Disposable) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        /*
         * Fix start and end points.
         */
        final double delta = 1 - MathUtil.pow(0.1, 15);
        // delta is just under 1, so the key i + delta sorts after every other hit of segment i and
        // before any hit of segment i + 1.
        for (int i = 0; i < segments.length; i++) {

            SortedList<Double, Point3>[] tmp = new SortedList[1];
            tmp[0] = null;
            // Segments that no scan line crossed have no group and are left out of the outline.
            if (!result.tryGetValue(i, tmp)) {
                continue;
            }
            final SortedList<Double, Point3> list = tmp[0];

            final Point3 startPoint = list.getValue(list.keys().get_Item(0));
            final Point3 endPoint = list.getValue(list.keys().get_Item(list.size() - 1));
            final Point3 startPointExpected = segments[i].getP0();
            // The stored points and the segment's control points use swapped axes, so X is
            // compared with Y. A match on either axis is enough to pin the start.
            if (CurveMath.nearlyEqual(startPoint.getX(), startPointExpected.getY()) || CurveMath.nearlyEqual(startPoint.getY(), startPointExpected.getX())) {
                // Key i stands for the very start of segment i, so the exact start point sorts
                // first in the group.
                list.set_Item((Double) (double) i, new Point3(startPointExpected.getY(), startPointExpected.getX()));
            }
            final Point3 endPointExpected = segments[i].getP3();
            if (CurveMath.nearlyEqual(endPoint.getX(), endPointExpected.getY()) || CurveMath.nearlyEqual(endPoint.getY(), endPointExpected.getX())) {
                // The exact end point is stored at i + delta, sorting last in the group, next to
                // the following segment's start.
                list.set_Item((Double) (i + delta), new Point3(endPointExpected.getY(), endPointExpected.getX()));
            }
        }
        return result;
    }

    /**
     * Takes a line in pixel coordinates and returns its hits with all segments. Each hit key is
     * offset by its segment index, and each point is in path units.
     */
    private PointList<Point3> intersectSegments(double x1, double y1, double x2, double y2) {
        // Scales to path units, the space the coefficients and segment boxes were built in.
        x1 = x1 * scaleX;
        y1 = y1 * scaleY;
        x2 = x2 * scaleX;
        y2 = y2 * scaleY;

        final PointList<Point3> intersections = new PointList<Point3>();
        /*
         * Calculating segments intersection
         */
        for (int i = 0; i < segments.length; i++) {
            // Skips segments whose inflated box neither contains a line end nor is crossed by the
            // line, so only nearby segments run the costly curve intersection.
            final Rectangle3 bounds = segmentBounds.get_Item(segments[i]).inflated();
            if (!bounds.contains((float) x1, (float) y1) && !bounds.contains((float) x2, (float) y2) && !CurveMath.intersectsRect(bounds, x1, y1, x2, y2)) {
                continue;
            }

            final double[] coefficientsA = segmentCoeffA[i];
            final double[] coefficientsB = segmentCoeffB[i];
            // Y coefficients go first and X second, matching the swapped axis order used for the
            // segment boxes.
            PointList<Point3> points = CurveMath.bezierLineIntersections(coefficientsB, coefficientsA, x1, y1, x2, y2);
            Iterator<PointList.Entry<Point3>> pointIterator = points.iterator();
            try {
                while (pointIterator.hasNext()) {
                    PointList.Entry<Point3> p = pointIterator.next();
                    // Adding i keeps keys from different segments apart and orders them along the
                    // path.
                    intersections.add(p.getKey() + i, p.getValue());
                }
            } finally {
                if (pointIterator instanceof Disposable) {
                    ((Disposable) pointIterator).dispose();
                }
            }
        }
        return intersections;
    }

    /**
     * Computes the 0..255 coverage of the pixel holding v0 for the outline edge at position
     * current. It also writes into remainder[0] the neighbour point, in pixel units, that
     * fillOutline uses for spill-over.
     */
    private byte computeCoverage(Point3 v0, int current, Point3[] remainder) {
        final double x0 = v0.getX() / scaleX;
        final double y0 = v0.getY() / scaleY;
        boolean flipped[] = new boolean[1];
        resolveVertex(current, v0, flipped).copyTo(remainder[0]);
        final double dx = remainder[0].getX() - x0;
        final double dy = remainder[0].getY() - y0;

        double factor;
        double alphaEdgeX = 0.0;
        double alphaEdgeY = 0.0;
        double alphaVertexX;
        double alphaVertexY;
        double tmp[] = new double[1];
        tmp[0] = 0.0;
        double weightX0[] = tmp.clone();
        double weightY0[] = tmp.clone();
        computeWeights(dx, dy, weightX0, weightY0);
        final double weightX = weightX0[0];
        final double weightY = weightY0[0];

        // When resolveVertex took the two-crossing case, coverage comes straight from the step
        // lengths and the remainder is reset. fillOutline then writes nothing beyond the start
        // pixel.
        if (flipped[0]) {
            alphaVertexX = MathUtil.abs(dx);
            alphaVertexY = MathUtil.abs(dy);
            Point3.newPoint().copyTo(remainder[0]);
        } else {
            alphaVertexX = edgeCoverage(x0, dx);
            alphaVertexY = edgeCoverage(y0, dy);
        }

        factor = 255.0;
        // Weighted sum of the per-axis coverage, scaled by 255. Only the low eight bits survive
        // the byte cast, and callers read them back with & 0xFF.
        return (byte) TypeUtils.toInt(factor * (alphaVertexX * weightX) + factor * (alphaVertexY * weightY));
    }

    /**
     * Finds the point that sets the edge direction for outline vertex index, in pixel units, and
     * reports in flipped[0] whether the two-crossing case chose it.
     */
    private Point3 resolveVertex(int index, Point3 vertex, boolean[] flipped) {
        Point3 nextVertex = new Point3();

        // The last vertex has no successor, so one is extrapolated by mirroring the previous
        // vertex through this one. A previous vertex at (10, 20) and this one at (14, 22) give
        // (18, 24).
        if (index == outline.size() - 1) {
            outline.values().get_Item(index - 1).copyTo(nextVertex);
            nextVertex = new Point3(vertex.getX() + (vertex.getX() - nextVertex.getX()), vertex.getY() + (vertex.getY() - nextVertex.getY()));

        } else {
            outline.values().get_Item(index + 1).copyTo(nextVertex);
        }

        final double x1 = nextVertex.getX() / scaleX;
        final double y1 = nextVertex.getY() / scaleY;
        final double x0 = vertex.getX() / scaleX;
        final double y0 = vertex.getY() / scaleY;

        boolean ok = true;
        final Point3 edgeA = new Point3();
        final Point3 edgeB = Point3.newPoint();

        // The perpendicular candidate on the first side is accepted if it lies inside the path.
        CurveMath.perpendicularPoint(x1, y1, x0, y0, 1.0, 1.0).copyTo(edgeA);

        ok = isInside(edgeA.getX(), edgeA.getY());

        if (ok) {
            edgeA.copyTo(nextVertex);
        }
        // Otherwise the candidate on the opposite side is tried with the same inside test.
        if (!ok) {
            CurveMath.perpendicularPoint(x1, y1, x0, y0, 1.0, -1.0).copyTo(edgeB);
            ok = isInside(edgeB.getX(), edgeB.getY());
            if (ok) {
                edgeB.copyTo(nextVertex);
            }
        }

        flipped[0] = false;

        // When neither candidate is inside, the line between them is intersected with the path,
        // and the hit count picks the result.
        if (!ok) {
            final PointList<Point3> intersections = intersectSegments(edgeA.getX(), edgeA.getY(), edgeB.getX(), edgeB.getY());
            // A single crossing is used as the direction point.
            if (intersections.size() == 1) {
                Iterator<PointList.Entry<Point3>> iterator = intersections.iterator();
                try {
                    if (iterator.hasNext()) {
                        iterator.next().getValue().copyTo(nextVertex);
                    }
                } finally {
                    if (iterator instanceof Disposable) {
                        ((Disposable) iterator).dispose();
                    }
                }
            } else if (intersections.size() == 2) {
                // With two crossings, the one farther from the vertex in summed x and y distance
                // is kept, and flipped is set.
                double distance = 0.0;
                Iterator<PointList.Entry<Point3>> iterator = intersections.iterator();
                try {
                    while (iterator.hasNext()) {
                        PointList.Entry<Point3> entry = iterator.next();
                        final double next = MathUtil.abs(entry.getValue().getX() - vertex.getX()) + MathUtil.abs(entry.getValue().getY() - vertex.getY());
                        if (next > distance) {
                            distance = next;
                            entry.getValue().copyTo(nextVertex);
                        }
                    }
                } finally {
                    if (iterator instanceof Disposable) {
                        ((Disposable) iterator).dispose();
                    }
                }
                flipped[0] = true;
            } else if (MathUtil.abs(x0 - x1) > 1.001 || MathUtil.abs(y0 - y1) > 1.001) {
                vertex.copyTo(nextVertex);
            }

            // Crossings and fallback points are in path units, so only this branch divides them to
            // pixel units. The candidates accepted earlier are already in pixels.
            nextVertex = new Point3((float) (nextVertex.getX() / scaleX), (float) (nextVertex.getY() / scaleY));

        }
        return nextVertex;
    }
}
