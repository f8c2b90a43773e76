/*
 * Builds a seven-vertex block arrow inside the given rectangle: a centred shaft of width
 * shaftWidth and length shaftLength joined to a triangular head that spans the full rectangle
 * width. Zero to two adjustment entries set the two sizes, and fixed fractions of the rectangle
 * fill any size not supplied. When shaftWidth is at or below zero and shaftLength equals the
 * height or is at or below zero, bare lines are drawn instead. Otherwise the variant picks
 * head-down (1 and 4) or head-up (2 and 3), and the points are joined and the figure closed.
 */
package com.belvovio.border;

import com.belvovio.internal.rendering.vector.shapes.border.graphics.system.FloatParser;
import com.belvovio.internal.rendering.vector.shapes.border.graphics.system.drawing.PointF;
import com.belvovio.internal.rendering.vector.shapes.border.graphics.system.drawing.RectangleF;
import com.belvovio.internal.rendering.vector.shapes.border.graphics.system.drawing.drawing2d.GraphicsPath;

class TrapezoidPathBuilder extends ShapePathBuilder {

    TrapezoidPathBuilder(RenderTarget target, float x, float y, ShapeOptions options) {
        super(target, x, y, options);
    }

    @Override
    GraphicsPath buildPath(RectangleF rect) {
        float shaftLength = 0.0F;
        float shaftWidth = 0.0F;
        // Seven slots hold the full arrow, and the degenerate branches fill only the first three
        // or four.
        byte pointCount = 7;
        PointF[] points = new PointF[pointCount];
        GraphicsPath path = new GraphicsPath();
        // adjustment values are given in units of 1/21600 of the shape size
        switch (this.shape.geometry.adjustments.size()) {
            // A single entry of type 327 sets the shaft length counted up from the bottom: value
            // 5400 on height 200 gives 200 - 50 = 150. Any other type is read as the shaft's side
            // inset: value 5400 on width 100 gives shaftWidth 100 - 2 * 25 = 50.
            case 1:
                if (this.shape.geometry.adjustments.get(0).getType() == 327) {
                    shaftLength = rect.getHeight() - FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F * rect.getHeight();
                    shaftWidth = rect.getWidth() - 2.0F * (rect.getWidth() * 0.24842593F);
                } else {
                    shaftLength = rect.getHeight() * 0.74819446F;
                    shaftWidth = rect.getWidth() - 2.0F * (FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F) * rect.getWidth();
                }
                break;
            case 2:
                // With two entries, the first scales the height directly rather than from the
                // bottom as in the single 327 case, and the second is the side inset. Types are
                // not checked.
                shaftLength = FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F * rect.getHeight();
                shaftWidth = rect.getWidth() - 2.0F * (FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F) * rect.getWidth();
                break;
            default:
                // With the defaults on a 100 by 200 rectangle, shaftLength is about 149.64 and
                // shaftWidth is about 100 - 2 * 24.84 = 50.31.
                shaftLength = rect.getHeight() * 0.74819446F;
                shaftWidth = rect.getWidth() - 2.0F * (rect.getWidth() * 0.24842593F);
        }

        // With no shaft width and a full-height shaft, the path is an open T: the top edge drawn
        // as two segments meeting at its midpoint, plus a line down to the bottom centre. Exact
        // equality holds, for example, for a single 327 entry of value 0.
        if (shaftWidth <= 0.0F && shaftLength == rect.getHeight()) {
            points[0] = new PointF(rect.getX(), rect.getY());
            points[1] = new PointF(rect.getX() + rect.getWidth() / 2.0F, rect.getY());
            points[2] = new PointF(rect.getWidth() + rect.getX(), rect.getY());
            points[3] = new PointF(rect.getWidth() / 2.0F + rect.getX(), rect.getHeight() + rect.getY());
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[1], points[3]);
            return path;
        } else if (shaftWidth <= 0.0F && shaftLength <= 0.0F) {
            points[0] = new PointF(rect.getWidth() / 2.0F + rect.getX(), rect.getY());
            points[1] = new PointF(rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY());
            points[2] = new PointF(rect.getX(), rect.getHeight() + rect.getY());
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[0]);
            return path;
        } else {
            switch (this.shape.variant) {
                case 1:
                    // Head-down: the shaft runs from the top edge to y = shaftLength, offset
                    // (width - shaftWidth) / 2 from each side (about 24.84 in the default
                    // example). The barbs reach both side edges at that depth, and the tip is the
                    // bottom centre.
                    points[0] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + rect.getX(), rect.getY());
                    points[1] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + shaftWidth + rect.getX(), rect.getY());
                    points[2] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + shaftWidth + rect.getX(), shaftLength + rect.getY());
                    points[3] = new PointF(rect.getWidth() + rect.getX(), shaftLength + rect.getY());
                    points[4] = new PointF(rect.getWidth() / 2.0F + rect.getX(), rect.getHeight() + rect.getY());
                    points[5] = new PointF(rect.getX(), shaftLength + rect.getY());
                    points[6] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + rect.getX(), shaftLength + rect.getY());
                    break;
                case 2:
                    // Head-up: the tip is the top centre, the barbs sit height - shaftLength below
                    // the top, and the shaft hangs from there to the bottom edge.
                    points[0] = new PointF(rect.getX(), rect.getHeight() - shaftLength + rect.getY());
                    points[1] = new PointF(rect.getWidth() / 2.0F + rect.getX(), rect.getY());
                    points[2] = new PointF(rect.getWidth() + rect.getX(), rect.getHeight() - shaftLength + rect.getY());
                    points[3] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + shaftWidth + rect.getX(), rect.getHeight() - shaftLength + rect.getY());
                    points[4] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + shaftWidth + rect.getX(), rect.getHeight() + rect.getY());
                    points[5] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + rect.getX(), rect.getHeight() + rect.getY());
                    points[6] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + rect.getX(), rect.getHeight() - shaftLength + rect.getY());
                    break;
                case 3:
                    points[0] = new PointF(rect.getX(), rect.getHeight() - shaftLength + rect.getY());
                    points[1] = new PointF(rect.getWidth() / 2.0F + rect.getX(), rect.getY());
                    points[2] = new PointF(rect.getWidth() + rect.getX(), rect.getHeight() - shaftLength + rect.getY());
                    points[3] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + shaftWidth + rect.getX(), rect.getHeight() - shaftLength + rect.getY());
                    points[4] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + shaftWidth + rect.getX(), rect.getHeight() + rect.getY());
                    points[5] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + rect.getX(), rect.getHeight() + rect.getY());
                    points[6] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + rect.getX(), rect.getHeight() - shaftLength + rect.getY());
                    break;
                case 4:
                    points[0] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + rect.getX(), rect.getY());
                    points[1] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + shaftWidth + rect.getX(), rect.getY());
                    points[2] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + shaftWidth + rect.getX(), shaftLength + rect.getY());
                    points[3] = new PointF(rect.getWidth() + rect.getX(), shaftLength + rect.getY());
                    points[4] = new PointF(rect.getWidth() / 2.0F + rect.getX(), rect.getHeight() + rect.getY());
                    points[5] = new PointF(rect.getX(), shaftLength + rect.getY());
                    points[6] = new PointF((rect.getWidth() - shaftWidth) / 2.0F + rect.getX(), shaftLength + rect.getY());
            }

            // Each consecutive pair of points is joined, and the last line returns to points[0]
            // before closeFigure ends the figure.
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[3]);
            path.addLine(points[3], points[4]);
            path.addLine(points[4], points[5]);
            path.addLine(points[5], points[6]);
            path.addLine(points[6], points[0]);
            path.closeFigure();
            return path;
        }
    }

}
