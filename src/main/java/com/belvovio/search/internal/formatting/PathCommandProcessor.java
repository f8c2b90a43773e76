/*
 * Turns a decoded path command stream into figures on a shared RenderContext. executeCommand reads
 * a command type and hands the context's path point array and a running index to one emitter. It
 * then writes back the index where that emitter stopped. Points are longs holding two floats, with
 * X taken from the low 32 bits as float bits and Y read through CoordinateUtil.getY. Line commands
 * append to a reused PathFigure; curve and arc commands append PathSegment items, with each arc
 * first described as a DrawResult and then converted and transformed by transformShape. The
 * context's current point, current figure and new-figure flag carry state from one command to the
 * next, so commands must run in stream order: a move sets the point that the next line, curve or
 * arc starts from.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.c.a.w.ref.RefInt;
import com.belvovio.search.internal.border.internal.Brush;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.DrawResult;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.PathFigure;
import com.belvovio.search.internal.border.internal.PathSegment;
import com.belvovio.search.internal.border.internal.Pen;
import com.belvovio.search.internal.border.internal.PointSet;

/**
 * Keeps no state of its own beyond the context; every emitter reads path points at the caller's
 * index and returns the index just past what it consumed.
 */
final class PathCommandProcessor {
    /**
     * Shared rendering state: the path's points and flags, the current point, the current figure,
     * the figure list, the transform and the drawing state.
     */
    private RenderContext context;

    PathCommandProcessor(RenderContext context) {
        this.context = context;
    }

    /**
     * startIndex is both input and output. It must point at the first path entry of this command's
     * parameters, and on return it points past them, ready for the next command. Cases that take
     * no points leave it unchanged.
     */
    final void executeCommand(PathInfo pathInfo, RefInt startIndex) throws Exception {
        switch (pathInfo.getCommandType()) {
            case 0:
                startIndex.set(emitCommandPoints(pathInfo, startIndex.get()));
                break;
            case 1:
                startIndex.set(emitCubicSegments(pathInfo, startIndex.get(), false));
                break;
            case 3:
                endStream();
                break;
            // Codes 161, 163 and 165 drop the current figure and pass isNewFigure, so a connector
            // from the current point to the first arc may be added. Codes 162, 164 and 166 end the
            // figure first and never add that connector.
            case 161:
                context.setCurrentFigure(null);
                startIndex.set(emitSegmentTriples(pathInfo, startIndex.get(), context.isNewFigure()));
                break;
            case 162:
                context.endFigure();
                startIndex.set(emitSegmentTriples(pathInfo, startIndex.get(), false));
                break;
            // Codes 163 and 164 build counterclockwise arcs from four-point groups, and codes 165
            // and 166 build clockwise ones.
            case 163:
                context.setCurrentFigure(null);
                startIndex.set(emitArcGroups(pathInfo, startIndex.get(), false, context.isNewFigure()));
                break;
            case 164:
                context.endFigure();
                startIndex.set(emitArcGroups(pathInfo, startIndex.get(), false, false));
                break;
            case 165:
                context.setCurrentFigure(null);
                startIndex.set(emitArcGroups(pathInfo, startIndex.get(), true, context.isNewFigure()));
                break;
            case 166:
                context.endFigure();
                startIndex.set(emitArcGroups(pathInfo, startIndex.get(), true, false));
                break;
            // Code 167 starts the alternating quarter arcs clockwise, and code 168 starts them
            // counterclockwise.
            case 167:
                context.setCurrentFigure(null);
                startIndex.set(emitAlternatingArcs(pathInfo, startIndex.get(), true));
                break;
            case 168:
                context.setCurrentFigure(null);
                startIndex.set(emitAlternatingArcs(pathInfo, startIndex.get(), false));
                break;
            case 170:
                context.getDrawingState().setPen((Pen)null);
                break;
            case 171:
                context.getDrawingState().setBrush((Brush)null);
                break;
            // Consumes one path entry without reading it, then restores the pen kept on the
            // context, undoing an earlier code 170.
            case 181:
                startIndex.set(startIndex.get() + 1);
                context.getDrawingState().setPen(context.getPen());
                break;
            // Move: closes off the current figure and takes one point as the new current point.
            // Raising the new-figure flag makes the next line command seed its figure with this
            // point. Example: at index 5, the current point becomes points[5] and the index
            // becomes 6.
            case 2:
                context.endFigure();
                context.setCurrentPoint(context.getPath().getPoints()[startIndex.get()], context.getPath().getPointFlags(startIndex.get()));
                context.setNewFigure(true);
                startIndex.set(startIndex.get() + 1);
                break;
            case 4:
                context.closeFigure();
                break;
            // These codes are accepted but do nothing, and they consume no path entries.
            case -1:
            case 160:
            case 169:
            case 172:
            case 173:
            case 174:
            case 175:
            case 176:
            case 177:
            case 178:
            case 179:
            case 180:
            case 182:
                break;
            // Every unlisted code throws, so a new command type needs its own case here.
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: pathInfo");
        }

    }

    private int emitCommandPoints(PathInfo pathInfo, int startIndex) throws Exception {
        PathFigure pathFigure;
        // Appends to the current figure when it is a PathFigure; otherwise a fresh figure is
        // created and made current, so later line commands keep extending it.
        if ((pathFigure = MathUtil2.safeCast(context.getCurrentFigure(), PathFigure.class)) == null) {
            pathFigure = new PathFigure();
            ListUtil.add(context.getFigures().getItems(), pathFigure);
            context.setCurrentFigure(pathFigure);
            // After a move, the figure starts at the move point, so the first line segment begins
            // there rather than at its own first parameter point.
            if (context.isNewFigure()) {
                pathFigure.getPoints().add(transformPoint(context.getCurrentPoint(), context.getCurrentPointFlags()));
            }
        }

        int num = pathInfo.getParameterCount();

        // Each parameter consumes one point, which becomes the current point and a figure vertex.
        // Example: 3 parameters from index 4 return 7.
        for(int i = 0; i < num; ++i) {
            context.setCurrentPoint(context.getPath().getPoints()[startIndex], context.getPath().getPointFlags(startIndex));
            pathFigure.getPoints().add(transformPoint(context.getCurrentPoint(), context.getCurrentPointFlags()));
            ++startIndex;
        }

        return startIndex;
    }

    /**
     * Each parameter consumes three points: two controls and an end. The start is the current
     * point, and the end becomes the new current point, so consecutive curves chain. Example: 2
     * parameters from index 10 return 16.
     */
    private int emitCubicSegments(PathInfo pathInfo, int startIndex, boolean moveFirst) throws Exception {
        long pointPrev = 0L;
        long pointCtrl1 = 0L;
        long pointCtrl2 = 0L;
        long pointEnd = 0L;

        for(int i = 0; i < pathInfo.getParameterCount(); ++i) {
            // The previous point's flags are taken before the current point is replaced, so the
            // start keeps the flags it was set with.
            PointFlags prevFlags = context.getCurrentPointFlags();
            pointPrev = context.getCurrentPoint();
            PointFlags ctrl1Flags = context.getPath().getPointFlags(startIndex);
            pointCtrl1 = context.getPath().getPoints()[startIndex++];
            PointFlags ctrl2Flags = context.getPath().getPointFlags(startIndex);
            pointCtrl2 = context.getPath().getPoints()[startIndex++];
            PointFlags endFlags = context.getPath().getPointFlags(startIndex);
            pointEnd = context.getPath().getPoints()[startIndex++];
            context.setCurrentPoint(pointEnd, endFlags);
            long start = transformPoint(pointPrev, prevFlags);
            long control1 = transformPoint(pointCtrl1, ctrl1Flags);
            long control2 = transformPoint(pointCtrl2, ctrl2Flags);
            long end = transformPoint(pointEnd, endFlags);
            ListUtil.add(context.getFigures().getItems(), new PathSegment(start, control1, control2, end));
        }

        // Clearing the current figure makes the next line command open a new PathFigure instead of
        // appending vertices from before the curves.
        context.setCurrentFigure(null);
        return startIndex;
    }

    /**
     * Each arc takes three points, and the count is divided by 3 with the remainder dropped.
     * Example: with 7 parameters, two arcs are read and the index advances by 6.
     */
    private int emitSegmentTriples(PathInfo pathInfo, int startIndex, boolean isFirstWidget) throws Exception {
        int num = pathInfo.getParameterCount() / 3;

        for(int i = 0; i < num; ++i) {
            RefInt index = new RefInt(startIndex);
            PointSet set = readArcSegment(index);
            startIndex = index.get();
            // Only the first arc of the group may get the connector from the current point.
            if (isFirstWidget) {
                emitFirstPoint(set);
                isFirstWidget = false;
            }

            emitAllPoints(set);
        }

        // Cleared so that a later line command does not seed its figure with the old move point.
        context.setNewFigure(false);
        return startIndex;
    }

    /**
     * Reads a center, a radii pair and an angle pair from three consecutive entries. All arc
     * points are transformed with the center's flags.
     */
    private PointSet readArcSegment(RefInt startIndex) {
        long center = context.getPath().getPoints()[startIndex.get()];
        PointFlags centerFlags = context.getPath().getPointFlags(startIndex.get());
        long radii = context.getPath().getPoints()[startIndex.get() + 1];
        long angles = context.getPath().getPoints()[startIndex.get() + 2];
        startIndex.set(startIndex.get() + 3);
        // Start and sweep angles are stored as 16.16 fixed point values
        DrawResult arc = new DrawResult();
        // Start and sweep are mirrored: a scaled start of 90 with sweep 45 becomes start 270 with
        // sweep -45.
        arc.setStartAngle(360.0F - Float.intBitsToFloat((int)angles) / 65536.0F);
        arc.setSweepAngle(-CoordinateUtil.getY(angles) / 65536.0F);
        // The bounding box is the center minus the radii, with twice the radii as its size.
        // Example: center (10,10) with radii (4,2) gives location (6,8) and size (8,4).
        arc.setSize(MathUtil.toSize(Float.intBitsToFloat((int) radii) * 2.0F, CoordinateUtil.getY(radii) * 2.0F));
        arc.setLocation(CoordinateUtil.toPoint(Float.intBitsToFloat((int) center) - Float.intBitsToFloat((int) radii), CoordinateUtil.getY(center) - CoordinateUtil.getY(radii)));
        return transformShape(arc, centerFlags);
    }

    /**
     * Each arc takes four points (two box corners, a start point and an end point), and the
     * remainder is dropped. Example: 9 parameters read two arcs and advance the index by 8.
     */
    private int emitArcGroups(PathInfo pathInfo, int startIndex, boolean clockwise, boolean isFirstWidget) throws Exception {
        int num = pathInfo.getParameterCount() / 4;

        for(int i = 0; i < num; ++i) {
            RefInt index = new RefInt(startIndex);
            PointSet set = readArcAngles(index, clockwise);
            startIndex = index.get();
            if (isFirstWidget) {
                emitFirstPoint(set);
                isFirstWidget = false;
            }

            emitAllPoints(set);
        }

        context.setNewFigure(false);
        return startIndex;
    }

    private PointSet readArcAngles(RefInt startIndex, boolean clockwise) {
        ShapeTransform shapeTransform;
        shapeTransform = context.getTransform();
        // Points are resolved through the transform before any geometry is done, so the finished
        // arc is later transformed with PointFlags(false, false).
        long corner1 = shapeTransform.resolve(context.getPath().getPoints()[startIndex.get()], context.getPath().getPointFlags(startIndex.get()));
        startIndex.set(startIndex.get() + 1);
        long corner2 = shapeTransform.resolve(context.getPath().getPoints()[startIndex.get()], context.getPath().getPointFlags(startIndex.get()));
        startIndex.set(startIndex.get() + 1);
        long startPoint = shapeTransform.resolve(context.getPath().getPoints()[startIndex.get()], context.getPath().getPointFlags(startIndex.get()));
        startIndex.set(startIndex.get() + 1);
        long endPoint = shapeTransform.resolve(context.getPath().getPoints()[startIndex.get()], context.getPath().getPointFlags(startIndex.get()));
        startIndex.set(startIndex.get() + 1);
        // Order the bounding box corners so that (left, top) is the smallest one
        float left = Float.intBitsToFloat((int)corner1);
        float top = CoordinateUtil.getY(corner1);
        float right = Float.intBitsToFloat((int)corner2);
        float bottom = CoordinateUtil.getY(corner2);
        // Corners may come in any order. Example: (8,2) and (2,6) give left 2, right 8, top 2 and
        // bottom 6.
        if (Float.intBitsToFloat((int)corner1) > Float.intBitsToFloat((int)corner2)) {
            right = Float.intBitsToFloat((int)corner1);
            left = Float.intBitsToFloat((int)corner2);
        }

        if (CoordinateUtil.getY(corner1) > CoordinateUtil.getY(corner2)) {
            bottom = CoordinateUtil.getY(corner1);
            top = CoordinateUtil.getY(corner2);
        }

        // Example: a box from (2,2) to (8,6) gives half sizes 3 and 2 and center (5,4).
        float halfWidth = (right - left) * 0.5F;
        float halfHeight = (bottom - top) * 0.5F;
        float centerX = left + halfWidth;
        float centerY = top + halfHeight;
        long startVector = CoordinateUtil.toPoint(Float.intBitsToFloat((int)startPoint) - centerX, CoordinateUtil.getY(startPoint) - centerY);
        long endVector = CoordinateUtil.toPoint(Float.intBitsToFloat((int)endPoint) - centerX, CoordinateUtil.getY(endPoint) - centerY);
        // Angles of the start and end vectors around the center, in degrees
        float startX = Float.intBitsToFloat((int)startVector);
        // acos only covers 0 to 180 degrees, so a vector with negative Y is reflected to 360 minus
        // the angle. Example: the vector (0,-5) gives 90, which becomes 270.
        double startAngle = FloatUtil.toDegrees(Math.acos(startX / Math.sqrt((double) startX * startX
                + (double) CoordinateUtil.getY(startVector) * CoordinateUtil.getY(startVector))));
        if (CoordinateUtil.getY(startVector) < 0.0F) {
            startAngle = 360.0 - startAngle;
        }

        float endX = Float.intBitsToFloat((int)endVector);
        double endAngle = FloatUtil.toDegrees(Math.acos(endX / Math.sqrt((double) endX * endX
                + (double) CoordinateUtil.getY(endVector) * CoordinateUtil.getY(endVector))));
        if (CoordinateUtil.getY(endVector) < 0.0F) {
            endAngle = 360.0 - endAngle;
        }

        double sweepAngle;
        // Clockwise sweeps are positive: start 270 with end 90 gives 360 - 270 + 90 = 180, and
        // equal angles give a full 360. Counterclockwise sweeps are negative: start 90 with end
        // 270 gives 270 - 360 - 90 = -180, and equal angles give -360.
        if (clockwise) {
            sweepAngle = endAngle > startAngle ? endAngle - startAngle : 360.0 - startAngle + endAngle;
        } else {
            sweepAngle = endAngle >= startAngle ? endAngle - 360.0 - startAngle : endAngle - startAngle;
        }

        DrawResult arc;
        (arc = new DrawResult()).setStartAngle(startAngle);
        arc.setSweepAngle(sweepAngle);
        // The arc's box is the normalized rectangle: top-left location plus full width and height.
        arc.setSize(MathUtil.toSize(right - left, bottom - top));
        arc.setLocation(CoordinateUtil.toPoint(left, top));
        return transformShape(arc, new PointFlags(false, false));
    }

    /**
     * Each parameter consumes one point and draws a quarter arc from the current point to it. The
     * direction flips after each arc. Unlike the grouped arcs, no connector is ever added.
     */
    private int emitAlternatingArcs(PathInfo pathInfo, int startIndex, boolean clockwise) throws Exception {
        for(int i = 0; i < pathInfo.getParameterCount(); ++i) {
            RefInt index = new RefInt(startIndex);
            PointSet set = readArcEndpoints(index, clockwise);
            startIndex = index.get();
            clockwise = !clockwise;
            emitAllPoints(set);
        }

        context.setNewFigure(false);
        return startIndex;
    }

    /**
     * Builds a quarter ellipse between the current point and the next path point. The current
     * point is advanced to the new point here, so the next call continues from it.
     */
    private PointSet readArcEndpoints(RefInt startIndex, boolean clockwise) {
        ShapeTransform shapeTransform;
        shapeTransform = context.getTransform();
        long startPoint = shapeTransform.resolve(context.getCurrentPoint(), context.getCurrentPointFlags());
        PointFlags startFlags = new PointFlags(false, false);
        context.setCurrentPoint(context.getPath().getPoints()[startIndex.get()], context.getPath().getPointFlags(startIndex.get()));
        long endPoint = shapeTransform.resolve(context.getCurrentPoint(), context.getCurrentPointFlags());
        PointFlags endFlags = new PointFlags(false, false);
        startIndex.set(startIndex.get() + 1);
        // The radii are the axis distances between the endpoints. Example: (0,0) to (10,5) gives
        // radii 10 and 5.
        float radiusX = Math.abs(Float.intBitsToFloat((int)endPoint) - Float.intBitsToFloat((int)startPoint));
        float radiusY = Math.abs(CoordinateUtil.getY(endPoint) - CoordinateUtil.getY(startPoint));
        long location;
        // Example: for (0,0) to (10,5), clockwise gives location (-10,0) and counterclockwise
        // gives (0,-5), each with size (20,10).
        if (clockwise) {
            location = CoordinateUtil.toPoint(Float.intBitsToFloat((int)startPoint) - radiusX, CoordinateUtil.getY(endPoint) - radiusY);
        } else {
            location = CoordinateUtil.toPoint(Float.intBitsToFloat((int)endPoint) - radiusX, CoordinateUtil.getY(startPoint) - radiusY);
        }

        long size = MathUtil.toSize(radiusX * 2.0F, radiusY * 2.0F);
        // Pick the quarter of the ellipse from the direction between the two points
        float startAngle;
        float sweepAngle;
        // Each of the four diagonal directions maps to a fixed quarter and sign. Example: with X
        // and Y both rising, clockwise gives start 270 with sweep 90, and counterclockwise gives
        // start 180 with sweep -90.
        if (Float.intBitsToFloat((int)startPoint) < Float.intBitsToFloat((int)endPoint) && CoordinateUtil.getY(startPoint) < CoordinateUtil.getY(endPoint)) {
            if (clockwise) {
                startAngle = 270.0F;
                sweepAngle = 90.0F;
            } else {
                startAngle = 180.0F;
                sweepAngle = -90.0F;
            }
        } else if (Float.intBitsToFloat((int)startPoint) < Float.intBitsToFloat((int)endPoint) && CoordinateUtil.getY(startPoint) > CoordinateUtil.getY(endPoint)) {
            if (clockwise) {
                startAngle = 90.0F;
                sweepAngle = -90.0F;
            } else {
                startAngle = 180.0F;
                sweepAngle = 90.0F;
            }
        } else if (Float.intBitsToFloat((int)startPoint) > Float.intBitsToFloat((int)endPoint) && CoordinateUtil.getY(startPoint) > CoordinateUtil.getY(endPoint)) {
            if (clockwise) {
                startAngle = 90.0F;
                sweepAngle = 90.0F;
            } else {
                startAngle = 0.0F;
                sweepAngle = -90.0F;
            }
        } else if (Float.intBitsToFloat((int)startPoint) > Float.intBitsToFloat((int)endPoint) && CoordinateUtil.getY(startPoint) < CoordinateUtil.getY(endPoint)) {
            if (clockwise) {
                startAngle = 270.0F;
                sweepAngle = -90.0F;
            } else {
                startAngle = 0.0F;
                sweepAngle = 90.0F;
            }
        } else {
            // Points share a coordinate: emit a straight segment instead of an arc
            PointSet line = new PointSet(1);
            long start = transformPoint(startPoint, startFlags);
            long end = transformPoint(endPoint, endFlags);
            line.addSegment(start, start, end, end);
            return line;
        }

        DrawResult arc;
        (arc = new DrawResult()).setLocation(location);
        arc.setSize(size);
        arc.setStartAngle(startAngle);
        arc.setSweepAngle(sweepAngle);
        // Both points were already resolved, so the flags are all false.
        return transformShape(arc, startFlags);
    }

    /**
     * Adds a connector figure only while the figure list is still empty, and only when the arc
     * does not already start at the current point.
     */
    private void emitFirstPoint(PointSet set) throws Exception {
        PathFigure figure;
        if (context.getFigures().getCount() == 0) {
            long firstPoint = set.getStart(0);
            // Connect the current point to the start of the first segment
            if (Float.intBitsToFloat((int)firstPoint) != Float.intBitsToFloat((int)context.getCurrentPoint()) || CoordinateUtil.getY(firstPoint) != CoordinateUtil.getY(context.getCurrentPoint())) {
                (figure = new PathFigure()).getPoints().add(transformPointDefault(context.getCurrentPoint()));
                figure.getPoints().add(firstPoint);
                ListUtil.add(context.getFigures().getItems(), figure);
            }
        }

    }

    /**
     * Appends one PathSegment per PointSet entry, in order.
     */
    private void emitAllPoints(PointSet set) throws Exception {
        for(int i = 0; i < set.getCount(); ++i) {
            ListUtil.add(context.getFigures().getItems(), new PathSegment(set, i));
        }

    }

    /**
     * Marks the whole figure collection as closed; this is separate from closeFigure, which code 4
     * uses.
     */
    private void endStream() throws Exception {
        context.getFigures().setClosed(true);
    }

    /**
     * Converts the arc into PointSet entries, then maps the start, both controls and the end of
     * every entry through the transform in place.
     */
    private PointSet transformShape(DrawResult drawResult, PointFlags pointFlags) {
        PointSet points = drawResult.toPointSet();

        for(int i = 0; i < points.getCount(); ++i) {
            points.setStart(i, transformPoint(points.getStart(i), pointFlags));
            points.setControl1(i, transformPoint(points.getControl1(i), pointFlags));
            points.setControl2(i, transformPoint(points.getControl2(i), pointFlags));
            points.setEnd(i, transformPoint(points.getEnd(i), pointFlags));
        }

        return points;
    }

    private long transformPoint(long point, PointFlags pointFlags) {
        return (context.getTransform()).transform(point, pointFlags, false);
    }

    /**
     * Derives the point's flags from the shape's coordinate origin and size, for points that have
     * no stored flags.
     */
    private long transformPointDefault(long point) {
        return transformPoint(point, PointFlags.forPoint(point, context.getShape().getCoordOrigin(), context.getShape().getCoordSize()));
    }
}
