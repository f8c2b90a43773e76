/*
 * Sizes a shape's 3D box to fit a plot rectangle, then paints its faces, hatch lines and one
 * leader line. layoutShape has to run first, because it writes the width, height, depth and X/Y
 * that drawOutline reads back through CornerPoints, LabelPoints and computeOffset. drawOutline
 * fills the face paths and loads a six-point layout for each edge. It passes that layout to
 * drawHatchLines, which steps from the edge's minimum to its end, either linearly or through
 * PatternMath when the edge's mode is 0 and its kind is 2. Both entry points skip types 45 and 48,
 * and the xAxis flag swaps the roles of width and height throughout.
 */
package com.belvovio.border;

import com.belvovio.internal.core.render.chart.border.compat.system.collections.ListHelper;
import com.belvovio.internal.core.render.chart.border.compat.system.drawing.drawing2d.GraphicsPath;
import com.belvovio.internal.core.render.chart.border.compat.system.drawing.PointF;
import com.belvovio.internal.core.render.chart.border.compat.system.drawing.PlotRect;

final class ShapeLayout {
    /**
     * Returns nothing and only mutates shape.getGeometry(). Two candidate sizes are fitted against
     * plotRect, and the one giving the smaller height is kept. pw is the ratio of the box's main
     * extent to its depth, built from the category count and the depth percentages.
     */
    static void layoutShape(final Shape shape, final PlotRect plotRect, final boolean xAxis) {
        if (isHiddenType(shape)) {
            return;
        }
        // The percent settings become fractions, so a depthX of 50 gives ratioZ 0.5. The names
        // rotate: ratioZ comes from depthX, ratioX from depthY and ratioY from depthZ.
        final double ratioZ = shape.getDepthX() / 100.0;
        final double ratioX = shape.getDepthY() / 100.0;
        final double ratioY = shape.getDepthZ() / 100.0;
        final int i0 = 0;
        // count is the total number of segments and zf the segment count; the types in
        // isSingleCountType force zf to 1.
        final int count = shape.getSegments().getTotal();
        int zf = shape.getSegments().getCount();
        if (isSingleCountType(shape.getShapeType())) {
            zf = 1;
        }
        // xf is the number of category slots along edge B. When edge B has kind 2 it counts
        // PatternMath steps between min and end, otherwise it uses the segment total. Flat types
        // that are neither fixed nor flat get one slot fewer.
        int xf;
        if (shape.getEdgeB().getKind() == 2) {
            if (isFlatShapeType(shape.getShapeType())) {
                if (shape.getEdgeB().isFixed() || shape.isFlat()) {
                    xf = PatternMath.countSteps(shape.getEdgeB().getSeries(), (int)shape.getEdgeB().getEnd(), (int)shape.getEdgeB().getMin(), shape.getRatio()) + 1;
                    // The stepped count plus one is capped at the segment total, so a count of 7
                    // with 5 segments gives xf 5.
                    if (xf > count) {
                        xf = count;
                    }
                }
                else {
                    xf = PatternMath.countSteps(shape.getEdgeB().getSeries(), (int)shape.getEdgeB().getEnd(), (int)shape.getEdgeB().getMin(), shape.getRatio());
                    // The floor of 1 keeps pw from becoming 0, which would later turn sa / pw into
                    // infinity.
                    if (xf == 0) {
                        xf = 1;
                    }
                }
            }
            else {
                xf = PatternMath.countSteps(shape.getEdgeB().getSeries(), (int)shape.getEdgeB().getEnd(), (int)shape.getEdgeB().getMin(), shape.getRatio()) + 1;
            }
        }
        else if (isFlatShapeType(shape.getShapeType())) {
            if (shape.getEdgeB().isFixed() || shape.isFlat()) {
                xf = count;
            }
            else {
                // Five segments give xf 4, and a single segment gives 0, which is raised to 1.
                xf = count - 1;
                if (xf == 0) {
                    xf = 1;
                }
            }
        }
        else {
            xf = count;
        }
        double pw = 0.0;
        // Non-flipped example: xf 4, zf 1, ratioY 0.5, ratioZ 0.5, ratioX 1 gives pw =
        // 4*1.5/(0.5+0.5) = 6. Flipped example with the same inputs: 4/(1*0.5) = 8.
        if (!isFlippedType(shape)) {
            pw = xf * (zf + ratioY) / (ratioZ + ratioX * ratioZ);
        }
        else {
            pw = xf / (zf * ratioZ);
        }
        // ca is the absolute sine of the rotation in degrees, so it lies in 0..1; for example a
        // rotation of 30 gives 0.5.
        final double ca = Math.abs(Math.sin(shape.getRotation() * 3.141592653589793 / 180.0));
        final int angleAliased = shape.getAngle() % 90;
        if (angleAliased >= 45) {
            final int angleComplement = 90 - angleAliased;
        }
        // The angle is reduced modulo 180 before the sine, so 200 becomes 20 and gives about
        // 0.342. Java's % keeps the sign, so negative angles give a negative sa.
        final double sa = Math.sin(shape.getAngle() % 180 * 3.141592653589793 / 180.0);
        if (shape.isPerspective()) {
            // Only single-segment types 17, 27, 34 and 56, and non-flat types 3, 4 and 5, shrink
            // the height. Every other type keeps 1.0.
            float depthAdj = 1.0f;
            if (shape.getSegments().getCount() == 1 && (shape.getShapeType() == 17 || shape.getShapeType() == 27 || shape.getShapeType() == 34 || shape.getShapeType() == 56)) {
                depthAdj = 0.67f;
            }
            else if ((shape.getShapeType() == 3 || shape.getShapeType() == 5 || shape.getShapeType() == 4) && !shape.isFlat()) {
                depthAdj = 0.65f;
            }
            double zadj = 0.0;
            double xadj = 0.0;
            double xmax = 0.0;
            double ymax = 0.0;
            if (!xAxis) {
                // On the non-x axis, zadj shrinks the width by the sa / pw share and xadj accounts
                // for the ca / pw share. Both candidate heights keep the plot's height-to-width
                // ratio.
                zadj = plotRect.getWidth() / (1.0 + sa / pw);
                xadj = plotRect.getHeight() * plotRect.getWidth() / (plotRect.getWidth() * ca / pw + plotRect.getHeight());
            }
            else {
                zadj = plotRect.getWidth() * plotRect.getWidth() / (plotRect.getHeight() * sa / pw + plotRect.getWidth());
                xadj = plotRect.getWidth() / (1.0 + ca / pw);
            }
            xmax = zadj * plotRect.getHeight() / plotRect.getWidth();
            ymax = xadj * plotRect.getHeight() / plotRect.getWidth();
            // Example with W 200, H 100, pw 6, sa 1 and ca 0: zadj = 200/(1+1/6) ≈ 171.4 and xmax
            // ≈ 85.7, while xadj = 200 and ymax = 100. The zadj pair wins.
            if (xmax < ymax) {
                shape.getGeometry().setWidth((float)zadj);
                shape.getGeometry().setHeight((float)xmax);
            }
            else {
                shape.getGeometry().setWidth((float)xadj);
                shape.getGeometry().setHeight((float)ymax);
            }
            // depthAdj is applied after the choice, so only the height shrinks and the width stays
            // as fitted.
            shape.getGeometry().setHeight(shape.getGeometry().getHeight() * depthAdj);
            // The depth follows whichever dimension runs along the categories: the height on the x
            // axis, the width otherwise.
            shape.getGeometry().setDepth(xAxis ? ((float)(shape.getGeometry().getHeight() / pw)) : ((float)(shape.getGeometry().getWidth() / pw)));
            if (shape.isFlat()) {
                // Flat shapes lose the frame border width from their height.
                shape.getGeometry().setHeight(shape.getGeometry().getHeight() - shape.getFrame().border.getWidth());
            }
            shape.getGeometry().setX(plotRect.getLeft() + (plotRect.getWidth() - shape.getGeometry().getWidth()) / 2.0f);
            // Y marks the box's bottom edge, not its top. With top 10, H 100 and a box height of
            // 80, Y = 10 + 100 - 10 = 100, which leaves equal 10-unit gaps above and below.
            shape.getGeometry().setY(plotRect.getTop() + plotRect.getHeight() - (plotRect.getHeight() - shape.getGeometry().getHeight()) / 2.0f);
        }
        else {
            // zf2 is the depth percentage as a fraction. The same types are reduced as in the
            // perspective branch, but types 3, 4 and 5 are reduced even when flat, and type 43 is
            // reduced as well.
            double zf2 = shape.getDepth() / 100.0;
            if (shape.getSegments().getCount() == 1 && (shape.getShapeType() == 17 || shape.getShapeType() == 27 || shape.getShapeType() == 34 || shape.getShapeType() == 56)) {
                zf2 *= 0.67f;
            }
            else if (shape.getShapeType() == 3 || shape.getShapeType() == 5 || shape.getShapeType() == 4) {
                zf2 *= 0.65f;
            }
            else if (shape.getShapeType() == 43) {
                zf2 *= 0.65f;
            }
            double zadj = 0.0;
            double xadj = 0.0;
            double xmax = 0.0;
            double ymax = 0.0;
            if (!xAxis) {
                zadj = plotRect.getWidth() / (1.0 + sa / pw);
                xadj = plotRect.getHeight() / (zf2 + ca / pw);
            }
            else {
                zadj = plotRect.getWidth() / (1.0 + sa / pw / zf2);
                xadj = plotRect.getHeight() * zf2 / (1.0 + ca / pw);
            }
            // zf2 links height to width: off the x axis a candidate's height is its width times
            // zf2, and on the x axis it is divided by zf2.
            if (!xAxis) {
                xmax = zadj * zf2;
                ymax = xadj * zf2;
            }
            else {
                xmax = zadj / zf2;
                ymax = xadj / zf2;
            }
            if (xmax < ymax) {
                shape.getGeometry().setWidth((float)zadj);
                shape.getGeometry().setHeight((float)xmax);
            }
            else {
                shape.getGeometry().setWidth((float)xadj);
                shape.getGeometry().setHeight((float)ymax);
            }
            shape.getGeometry().setDepth(xAxis ? ((float)(shape.getGeometry().getHeight() / pw)) : ((float)(shape.getGeometry().getWidth() / pw)));
            shape.getGeometry().setX(plotRect.getLeft() + (plotRect.getWidth() - shape.getGeometry().getWidth()) / 2.0f);
            // The box is centred horizontally, and Y is again its bottom edge, measured up from
            // plotRect's bottom.
            shape.getGeometry().setY(plotRect.getBottom() - (plotRect.getHeight() - shape.getGeometry().getHeight()) / 2.0f);
        }
    }
    
    /**
     * Types listed here are laid out as if they had only one segment row.
     */
    private static boolean isSingleCountType(final int shapeType) {
        switch (shapeType) {
            case 10:
            case 11:
            case 19:
            case 20:
            case 22:
            case 23:
            case 25:
            case 26:
            case 29:
            case 30:
            case 32:
            case 33:
            case 51:
            case 52:
            case 54:
            case 55: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Flat types take the reduced slot counts in layoutShape.
     */
    private static boolean isFlatShapeType(final int shapeType) {
        switch (shapeType) {
            case 3:
            case 4:
            case 5:
            case 43: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Reads the geometry written by layoutShape through CornerPoints. Faces are filled first, then
     * the hatch lines for each edge are drawn, then the face-A stroke, and the outlines of faces C
     * and B come last so they paint over the hatch lines. The leader line is drawn at the end.
     */
    static void drawOutline(final RenderTarget renderer, final Shape shape, final boolean xAxis) throws Exception {
        if (isHiddenType(shape)) {
            return;
        }
        // With a style of none nothing is drawn and no points are appended.
        if (shape.getStyle().isNone()) {
            return;
        }
        final PointF[] p = CornerPoints.getCorners(shape);
        // Each call appends copies of the first eight corners to the geometry's point list, so the
        // list grows by eight per call.
        for (int i = 0; i <= 7; ++i) {
            final PointF pointf = new PointF(p[i].getX(), p[i].getY());
            ListHelper.add(shape.getGeometry().points, pointf);
        }
        // One six-slot array is reused: it is overwritten before each drawHatchLines call.
        // drawHatchLines reads slots 0, 1, 2 and 4. Slots 0 to 1 set the stepping direction, and
        // slots 0, 2 and 4 are the corners each hatch passes through.
        final PointF[] points = new PointF[6];
        ArrayHelper.initialize(points);
        // The 0.7 factor goes to the face A and face B fills; face C is filled without it.
        final float filltr = 0.7f;
        if (xAxis) {
            // On the x axis face A (corners 0-3-7-4) is filled when the rotation is zero or
            // positive.
            if (shape.getRotation() >= 0) {
                final GraphicsPath facePath = new GraphicsPath();
                facePath.setPoints(new PointF[] { p[0], p[3], p[7], p[4] });
                shape.getFaceA().getBrush().fill(facePath, filltr);
                facePath.dispose();
            }
            final GraphicsPath faceA2Path = new GraphicsPath();
            faceA2Path.setPoints(new PointF[] { p[0], p[1], p[2], p[3] });
            shape.getFaceB().getFill().fill(faceA2Path, filltr);
            final GraphicsPath faceBPath = new GraphicsPath();
            faceBPath.setPoints(new PointF[] { p[2], p[3], p[7], p[6] });
            shape.getFaceC().getFill().fill(faceBPath);
            // A reversed edge swaps each pair of slots, so the hatches are measured from the
            // opposite end of the edge.
            if (!shape.getEdgeA().isReversed()) {
                points[0] = p[0];
                points[1] = p[1];
                points[2] = p[3];
                points[3] = p[2];
                points[4] = p[7];
                points[5] = p[6];
            }
            else {
                points[0] = p[1];
                points[1] = p[0];
                points[2] = p[2];
                points[3] = p[3];
                points[4] = p[6];
                points[5] = p[7];
            }
            drawHatchLines(renderer, shape.getEdgeA(), points);
            if (!shape.getEdgeB().isReversed()) {
                points[0] = p[0];
                points[1] = p[4];
                points[2] = p[3];
                points[3] = p[7];
                points[4] = p[2];
                points[5] = p[6];
            }
            else {
                points[0] = p[4];
                points[1] = p[0];
                points[2] = p[7];
                points[3] = p[3];
                points[4] = p[6];
                points[5] = p[2];
            }
            drawHatchLines(renderer, shape.getEdgeB(), points);
            // The paths are disposed only after their outlines are drawn, because the outline
            // calls reuse the fill paths.
            drawFaceSides(renderer, shape, p, xAxis);
            shape.getFaceC().getOutline().draw(faceBPath);
            shape.getFaceB().getOutline().draw(faceA2Path);
            faceBPath.dispose();
            faceA2Path.dispose();
        }
        else {
            Object gpath = null;
            Object gpath2 = null;
            // Off the x axis, face A (corners 0-1-2-3) is filled only for a strictly positive
            // rotation.
            if (shape.getRotation() > 0) {
                final GraphicsPath facePath2 = new GraphicsPath();
                facePath2.setPoints(new PointF[] { p[0], p[1], p[2], p[3] });
                shape.getFaceA().getBrush().fill(facePath2, filltr);
                facePath2.dispose();
            }
            // The angle picks the visible side face: below 180 it is corners 0-3-7-4, otherwise
            // 1-2-6-5, with edge A then running from corner 1 to corner 5.
            if (shape.getAngle() < 180) {
                final GraphicsPath faceA2Path2 = new GraphicsPath();
                faceA2Path2.setPoints(new PointF[] { p[0], p[3], p[7], p[4] });
                shape.getFaceB().getFill().fill(faceA2Path2, filltr);
                final GraphicsPath faceBPath2 = new GraphicsPath();
                faceBPath2.setPoints(new PointF[] { p[2], p[3], p[7], p[6] });
                shape.getFaceC().getFill().fill(faceBPath2);
                if (!shape.getEdgeA().isReversed()) {
                    points[0] = p[0];
                    points[1] = p[4];
                    points[2] = p[3];
                    points[3] = p[7];
                    points[4] = p[2];
                    points[5] = p[6];
                }
                else {
                    points[0] = p[4];
                    points[1] = p[0];
                    points[2] = p[7];
                    points[3] = p[3];
                    points[4] = p[6];
                    points[5] = p[2];
                }
                drawHatchLines(renderer, shape.getEdgeA(), points);
                if (!shape.getEdgeB().isReversed()) {
                    points[0] = p[0];
                    points[1] = p[1];
                    points[2] = p[3];
                    points[3] = p[2];
                    points[4] = p[7];
                    points[5] = p[6];
                }
                else {
                    points[0] = p[1];
                    points[1] = p[0];
                    points[2] = p[2];
                    points[3] = p[3];
                    points[4] = p[6];
                    points[5] = p[7];
                }
                drawHatchLines(renderer, shape.getEdgeB(), points);
                // Edge C is hatched only off the x axis; it runs from corner 1 to corner 2, with
                // corners 0 and 4 as the offset points.
                if (!shape.getEdgeC().isReversed()) {
                    points[0] = p[1];
                    points[1] = p[2];
                    points[2] = p[0];
                    points[3] = p[3];
                    points[4] = p[4];
                    points[5] = p[7];
                }
                else {
                    points[0] = p[2];
                    points[1] = p[1];
                    points[2] = p[3];
                    points[3] = p[0];
                    points[4] = p[7];
                    points[5] = p[4];
                }
                drawHatchLines(renderer, shape.getEdgeC(), points);
                drawFaceSides(renderer, shape, p, xAxis);
                shape.getFaceC().getOutline().draw(faceBPath2);
                shape.getFaceB().getOutline().draw(faceA2Path2);
                faceBPath2.dispose();
                faceA2Path2.dispose();
            }
            else {
                final GraphicsPath faceA2Path2 = new GraphicsPath();
                faceA2Path2.setPoints(new PointF[] { p[1], p[2], p[6], p[5] });
                shape.getFaceB().getFill().fill(faceA2Path2, filltr);
                final GraphicsPath faceBPath2 = new GraphicsPath();
                faceBPath2.setPoints(new PointF[] { p[2], p[3], p[7], p[6] });
                shape.getFaceC().getFill().fill(faceBPath2);
                if (!shape.getEdgeA().isReversed()) {
                    points[0] = p[1];
                    points[1] = p[5];
                    points[2] = p[2];
                    points[3] = p[6];
                    points[4] = p[3];
                    points[5] = p[7];
                }
                else {
                    points[0] = p[5];
                    points[1] = p[1];
                    points[2] = p[6];
                    points[3] = p[2];
                    points[4] = p[7];
                    points[5] = p[3];
                }
                drawHatchLines(renderer, shape.getEdgeA(), points);
                if (!shape.getEdgeB().isReversed()) {
                    points[0] = p[0];
                    points[1] = p[1];
                    points[2] = p[3];
                    points[3] = p[2];
                    points[4] = p[7];
                    points[5] = p[6];
                }
                else {
                    points[0] = p[1];
                    points[1] = p[0];
                    points[2] = p[2];
                    points[3] = p[3];
                    points[4] = p[6];
                    points[5] = p[7];
                }
                drawHatchLines(renderer, shape.getEdgeB(), points);
                if (!shape.getEdgeC().isReversed()) {
                    points[0] = p[1];
                    points[1] = p[2];
                    points[2] = p[0];
                    points[3] = p[3];
                    points[4] = p[4];
                    points[5] = p[7];
                }
                else {
                    points[0] = p[2];
                    points[1] = p[1];
                    points[2] = p[3];
                    points[3] = p[0];
                    points[4] = p[7];
                    points[5] = p[4];
                }
                drawHatchLines(renderer, shape.getEdgeC(), points);
                drawFaceSides(renderer, shape, p, xAxis);
                shape.getFaceC().getOutline().draw(faceBPath2);
                shape.getFaceB().getOutline().draw(faceA2Path2);
                faceBPath2.dispose();
                faceA2Path2.dispose();
            }
        }
        // An offset of 0 skips the leader line. On the x axis the line is vertical, offset right
        // by the offset and as tall as the box; otherwise it runs from label point 2 to label
        // point 3, raised by the offset.
        final int offset = computeOffset(shape.getEdgeA(), xAxis);
        if (offset != 0) {
            final PointF[] sp = LabelPoints.getLabelPoints(shape);
            if (xAxis) {
                shape.getEdgeB().getLeader().drawLine(sp[2].getX() + offset, sp[2].getY(), sp[2].getX() + offset, sp[2].getY() - shape.getGeometry().getHeight());
            }
            else {
                shape.getEdgeB().getLeader().drawLine(sp[2].getX(), sp[2].getY() - offset, sp[3].getX(), sp[3].getY() - offset);
            }
        }
    }
    
    /**
     * Converts edge A's start value into a pixel distance along the box: the height, or the width
     * on the x axis. Values go through edge.scale first when the edge is scaled.
     */
    private static int computeOffset(final BorderEdge edge, final boolean xAxis) {
        final Shape shape = edge.getShape();
        double edgeend = edge.isScaled() ? edge.scale(edge.getStart()) : edge.getStart();
        final double edgebase = edge.isScaled() ? edge.scale(edge.getEnd()) : edge.getEnd();
        final double edgemin = edge.isScaled() ? edge.scale(edge.getMin()) : edge.getMin();
        double edgelen = 0.0;
        if (edge.isReversed()) {
            edgelen = edgebase - edgeend;
        }
        else {
            edgelen = edgeend - edgemin;
        }
        float maxlen = shape.getGeometry().getHeight();
        if (xAxis) {
            maxlen = shape.getGeometry().getWidth();
        }
        // Example with min 0, end 100, start 25 and a height of 200: 25/100*200 = 50. When
        // reversed the distance is measured from the end, giving (100-25)/100*200 = 150. The
        // result is truncated to int.
        return (int)(edgelen / (edgebase - edgemin) * maxlen);
    }
    
    /**
     * Strokes the outline of the same face A quad that drawOutline fills, and only for a positive
     * rotation.
     */
    private static void drawFaceSides(final RenderTarget renderer, final Shape shape, final PointF[] p, final boolean xAxis) {
        if (shape.getRotation() <= 0) {
            return;
        }
        final GraphicsPath gpath = new GraphicsPath();
        if (xAxis) {
            gpath.addLine(p[0], p[3]);
            gpath.addLine(p[3], p[7]);
            gpath.addLine(p[7], p[4]);
            gpath.addLine(p[4], p[0]);
        }
        else {
            gpath.addLine(p[0], p[1]);
            gpath.addLine(p[1], p[2]);
            gpath.addLine(p[2], p[3]);
            gpath.addLine(p[3], p[0]);
        }
        shape.getFaceA().getStroke().draw(gpath);
        gpath.dispose();
    }
    
    /**
     * Draws a two-segment hatch at each step along one edge. Each hatch runs from the slot-0
     * corner through the slot-2 corner to the slot-4 corner, shifted along the edge. A primary set
     * and a secondary set are drawn, each only when visible and when its step is positive.
     */
    private static void drawHatchLines(final RenderTarget renderer, final BorderEdge edge, final PointF[] p) {
        final Shape s = edge.getShape();
        final int series = edge.getSeries();
        final double edgebase = edge.isScaled() ? edge.scale(edge.getEnd()) : edge.getEnd();
        final double edgemin = edge.isScaled() ? edge.scale(edge.getMin()) : edge.getMin();
        final double edgestep = edge.isScaled() ? edge.scale(edge.getStep()) : edge.getStep();
        final double edgestep2 = edge.isScaled() ? edge.scale(edge.getExtra()) : edge.getExtra();
        double edgelen = 0.0;
        // In stepped mode (mode 0, kind 2) edgelen is the PatternMath step count plus one, so
        // positions are measured in steps; otherwise it is the value range from min to end.
        if (edge.getMode() == 0 && edge.getKind() == 2) {
            edgelen = PatternMath.countSteps(series, (int)edgebase, (int)edgemin, s.getRatio()) + 1;
        }
        else {
            edgelen = edgebase - edgemin;
        }
        // incr1x and incr1y move one unit of len along the slot-0 to slot-1 direction. With slot 0
        // at (0,0), slot 1 at (100,0) and a range of 10, one unit moves 10 pixels in x.
        final double incr1x = (p[1].getX() - p[0].getX()) / edgelen;
        final double incr1y = (p[1].getY() - p[0].getY()) / edgelen;
        // The positive-step check also stops the linear loop from running forever when the step is
        // 0.
        if (edge.getHatch().isVisible() && edgestep > 0.0) {
            double edgent = edgemin;
            if (edge.getMode() == 0 && edge.getKind() == 2) {
                edgent = PatternMath.nextStep(edge.getSeries(), edge.getStepBase(), (int)edgestep, (int)edgemin, s.getRatio());
            }
            final PointF pt0 = ArrayHelper.copy(p[0]);
            final PointF pt2 = ArrayHelper.copy(p[2]);
            final PointF pt3 = ArrayHelper.copy(p[4]);
            // Linear example: min 0, end 10 and step 2.5 draw hatches at 0, 2.5, 5, 7.5 and 10.
            // The loop ends once the value passes edgebase.
            while (edgent <= edgebase || (edge.getMode() == 0 && edge.getKind() == 2 && edgent <= edgebase)) {
                double len = 0.0;
                if (edge.getMode() == 0 && edge.getKind() == 2) {
                    len = PatternMath.countSteps(series, (int)edgent, (int)edgemin, s.getRatio());
                }
                else {
                    len = edgent - edgemin;
                }
                // The three corners keep their own positions and are all shifted by the same
                // along-edge offset, so each hatch is the original corner path slid to the current
                // value.
                pt0.setX(p[0].getX() + (float)(incr1x * len));
                pt0.setY(p[0].getY() + (float)(incr1y * len));
                pt2.setX(p[2].getX() + (float)(incr1x * len));
                pt2.setY(p[2].getY() + (float)(incr1y * len));
                pt3.setX(p[4].getX() + (float)(incr1x * len));
                pt3.setY(p[4].getY() + (float)(incr1y * len));
                edge.getHatch().drawLine(pt0, pt2);
                edge.getHatch().drawLine(pt2, pt3);
                if (edge.getMode() == 0 && edge.getKind() == 2) {
                    edgent = PatternMath.nextStep(edge.getSeries(), edge.getStepBase(), (int)edgestep, (int)edgent, s.getRatio());
                }
                else {
                    edgent += edgestep;
                }
            }
        }
        if (edge.getSecondHatch().isVisible() && edgestep2 > 0.0) {
            // The secondary set starts one extra step past min, so it never draws at min itself;
            // with an extra of 2.5 over 0..10 it draws at 2.5, 5, 7.5 and 10. In stepped mode it
            // starts from the end base instead of the step base.
            double edgent = edgemin + edgestep2;
            if (edge.getMode() == 0 && edge.getKind() == 2) {
                edgent = PatternMath.nextStep(edge.getSeries(), edge.getEndBase(), (int)edgestep2, (int)edgemin, s.getRatio());
            }
            final PointF pt0 = ArrayHelper.copy(p[0]);
            final PointF pt2 = ArrayHelper.copy(p[2]);
            final PointF pt3 = ArrayHelper.copy(p[4]);
            while (edgent <= edgebase || (edge.getMode() == 0 && edge.getKind() == 2 && edgent <= edgebase)) {
                double len = 0.0;
                if (edge.getMode() == 0 && edge.getKind() == 2) {
                    len = PatternMath.countSteps(series, (int)edgent, (int)edgemin, s.getRatio());
                }
                else {
                    len = edgent - edgemin;
                }
                pt0.setX(p[0].getX() + (float)(incr1x * len));
                pt0.setY(p[0].getY() + (float)(incr1y * len));
                pt2.setX(p[2].getX() + (float)(incr1x * len));
                pt2.setY(p[2].getY() + (float)(incr1y * len));
                pt3.setX(p[4].getX() + (float)(incr1x * len));
                pt3.setY(p[4].getY() + (float)(incr1y * len));
                edge.getSecondHatch().drawLine(pt0, pt2);
                edge.getSecondHatch().drawLine(pt2, pt3);
                if (edge.getMode() == 0 && edge.getKind() == 2) {
                    edgent = PatternMath.nextStep(edge.getSeries(), edge.getEndBase(), (int)edgestep2, (int)edgent, edge.getShape().getRatio());
                }
                else {
                    edgent += edgestep2;
                }
            }
        }
    }
    
    /**
     * Types 45 and 48 are neither laid out nor drawn.
     */
    private static boolean isHiddenType(final Shape shape) {
        switch (shape.getShapeType()) {
            case 45:
            case 48: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * These types take the simpler pw = xf / (zf * ratioZ) in layoutShape.
     */
    static boolean isFlippedType(final Shape shape) {
        switch (shape.getShapeType()) {
            case 3:
            case 17:
            case 27:
            case 34:
            case 43:
            case 56: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
