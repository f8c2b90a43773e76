/*
 * Builds a closed 11-point polygon for an arrow-like outline made of a rectangular body, a
 * narrower shaft and a triangular head. The outline is sized from the shape's width and height and
 * placed at this.x, this.y. Up to four adjustment entries are turned into four offsets, matched by
 * list size and by each entry's type code, and fixed fractions of 21600 fill any offset not
 * supplied. Those offsets yield the body length, the head length and the vertical insets of head
 * and shaft. Variants 1 and 2 put the body on the right and the tip at the left edge, variants 3
 * and 4 mirror this, and any other variant gets an empty path.
 */
package com.belvovio.border;

import com.belvovio.internal.rendering.vector.shapes.border.graphics.system.drawing.PointF;
import com.belvovio.internal.rendering.vector.shapes.border.graphics.system.drawing.RectangleF;
import com.belvovio.internal.rendering.vector.shapes.border.graphics.system.drawing.drawing2d.GraphicsPath;
import com.belvovio.internal.rendering.vector.shapes.border.graphics.system.FloatParser;

class CalloutPathBuilder extends ShapePathBuilder {
    CalloutPathBuilder(RenderTarget target, float x, float y, ShapeOptions options) {
        super(target, x, y, options);
    }

    @Override
    GraphicsPath buildPath(RectangleF rect) {
        // The position comes from the builder's own x and y, and the size comes from the shape,
        // not from the rectangle argument.
        float left = this.x;
        float top = this.y;
        float width = this.shape.getSize().getWidth();
        float height = this.shape.getSize().getHeight();
        // The derived values below are always overwritten, but the four *Adjust values keep 0.0
        // when a list of one to three entries has a type or order that no branch of its case
        // lists.
        float headInset = 0.0F;
        float shaftInset = 0.0F;
        float shaftHeight = 0.0F;
        float headHalfSpan = 0.0F;
        float headLength = 0.0F;
        float bodyLength = 0.0F;
        float neckX = 0.0F;
        float bodyAdjust = 0.0F;
        float headAdjust = 0.0F;
        float neckAdjust = 0.0F;
        float shaftAdjust = 0.0F;
        // adjustment values are given in units of 1/21600 of the shape size
        switch(this.shape.geometry.adjustments.size()) {
            // With one entry, its type code picks which offset it sets, and the other three take
            // their default fractions.
            case 1:
                if (this.shape.geometry.adjustments.get(0).getType() == 327) {
                    // Type 327 is measured back from the right edge: with width 21600 and value
                    // 7306, bodyAdjust is 21600 - 7306 = 14294, the same as the default.
                    bodyAdjust = width - width * (FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F);
                    headAdjust = height * 5233.0F / 21600.0F;
                    neckAdjust = width * 18106.0F / 21600.0F;
                    shaftAdjust = height * 7905.0F / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 328) {
                    bodyAdjust = width * 14294.0F / 21600.0F;
                    // Types 328 and 330 scale the height directly, while types 327 and 329 are
                    // counted back from the width.
                    headAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F;
                    neckAdjust = width * 18106.0F / 21600.0F;
                    shaftAdjust = height * 7905.0F / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 329) {
                    bodyAdjust = width * 14294.0F / 21600.0F;
                    headAdjust = height * 5233.0F / 21600.0F;
                    // Type 329 also counts from the right: value 3494 on width 21600 gives
                    // neckAdjust 18106.
                    neckAdjust = width - width * FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F;
                    shaftAdjust = height * 7905.0F / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 330) {
                    bodyAdjust = width * 14294.0F / 21600.0F;
                    headAdjust = height * 5233.0F / 21600.0F;
                    neckAdjust = width * 18106.0F / 21600.0F;
                    shaftAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F;
                }
                break;
            // Two entries must appear in ascending type order, so a pair such as 328 followed by
            // 327 matches no branch.
            case 2:
                if (this.shape.geometry.adjustments.get(0).getType() == 327 && this.shape.geometry.adjustments.get(1).getType() == 328) {
                    bodyAdjust = width - width * (FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F);
                    headAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                    neckAdjust = width * 18106.0F / 21600.0F;
                    shaftAdjust = height * 7905.0F / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 327 && this.shape.geometry.adjustments.get(1).getType() == 329) {
                    bodyAdjust = width - width * (FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F);
                    headAdjust = height * 5233.0F / 21600.0F;
                    neckAdjust = width - width * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                    shaftAdjust = height * 7905.0F / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 327 && this.shape.geometry.adjustments.get(1).getType() == 330) {
                    bodyAdjust = width - width * (FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F);
                    headAdjust = height * 5233.0F / 21600.0F;
                    neckAdjust = width * 18106.0F / 21600.0F;
                    shaftAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 328 && this.shape.geometry.adjustments.get(1).getType() == 329) {
                    bodyAdjust = width * 14294.0F / 21600.0F;
                    headAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F;
                    neckAdjust = width - width * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                    shaftAdjust = height * 7905.0F / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 328 && this.shape.geometry.adjustments.get(1).getType() == 330) {
                    bodyAdjust = width * 14294.0F / 21600.0F;
                    headAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F;
                    neckAdjust = width * 18106.0F / 21600.0F;
                    shaftAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 329 && this.shape.geometry.adjustments.get(1).getType() == 330) {
                    bodyAdjust = width * 14294.0F / 21600.0F;
                    headAdjust = height * 5233.0F / 21600.0F;
                    neckAdjust = width - width * FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F;
                    shaftAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                }
                break;
            // Three entries follow the same ascending-order rule, and the one missing type falls
            // back to its default fraction.
            case 3:
                if (this.shape.geometry.adjustments.get(0).getType() == 327 && this.shape.geometry.adjustments.get(1).getType() == 328 && this.shape.geometry.adjustments.get(2).getType() == 329) {
                    bodyAdjust = width - width * (FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F);
                    headAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                    neckAdjust = width - width * FloatParser.toFloat(this.shape.geometry.adjustments.get(2).getValue()) / 21600.0F;
                    shaftAdjust = height * 7905.0F / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 327 && this.shape.geometry.adjustments.get(1).getType() == 328 && this.shape.geometry.adjustments.get(2).getType() == 330) {
                    bodyAdjust = width - width * (FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F);
                    headAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                    neckAdjust = width * 18106.0F / 21600.0F;
                    shaftAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(2).getValue()) / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 327 && this.shape.geometry.adjustments.get(1).getType() == 329 && this.shape.geometry.adjustments.get(2).getType() == 330) {
                    bodyAdjust = width - width * (FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F);
                    headAdjust = height * 5233.0F / 21600.0F;
                    neckAdjust = width - width * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                    shaftAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(2).getValue()) / 21600.0F;
                } else if (this.shape.geometry.adjustments.get(0).getType() == 328 && this.shape.geometry.adjustments.get(1).getType() == 329 && this.shape.geometry.adjustments.get(2).getType() == 330) {
                    bodyAdjust = width * 14294.0F / 21600.0F;
                    headAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F;
                    neckAdjust = width - width * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                    shaftAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(2).getValue()) / 21600.0F;
                }
                break;
            // Four entries are read by position only, as 327, 328, 329 and 330 in that order, and
            // their type codes are not checked.
            case 4:
                bodyAdjust = width - width * (FloatParser.toFloat(this.shape.geometry.adjustments.get(0).getValue()) / 21600.0F);
                headAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(1).getValue()) / 21600.0F;
                neckAdjust = width - width * FloatParser.toFloat(this.shape.geometry.adjustments.get(2).getValue()) / 21600.0F;
                shaftAdjust = height * FloatParser.toFloat(this.shape.geometry.adjustments.get(3).getValue()) / 21600.0F;
                break;
            // An empty list, or one with more than four entries, uses only the defaults. On a
            // 21600 by 21600 shape these give bodyAdjust 14294, headAdjust 5233, neckAdjust 18106
            // and shaftAdjust 7905.
            default:
                bodyAdjust = width * 14294.0F / 21600.0F;
                headAdjust = height * 5233.0F / 21600.0F;
                neckAdjust = width * 18106.0F / 21600.0F;
                shaftAdjust = height * 7905.0F / 21600.0F;
        }

        // Algebraically, headInset equals headAdjust, shaftInset equals shaftAdjust and neckX
        // equals neckAdjust. With the defaults on 21600 by 21600, shaftHeight is 5790,
        // headHalfSpan 5567, headLength 3494 and bodyLength 14294, which gives insets of 5233 and
        // 7905.
        shaftHeight = height - 2.0F * shaftAdjust;
        headHalfSpan = height / 2.0F - headAdjust;
        headLength = width - neckAdjust;
        bodyLength = bodyAdjust;
        neckX = width - headLength;
        headInset = height / 2.0F - headHalfSpan;
        shaftInset = height / 2.0F - shaftHeight / 2.0F;
        GraphicsPath path = new GraphicsPath();
        // Both variant layouts fill all eleven slots and hand them to addPolygon as one polygon.
        PointF[] points = new PointF[11];
        switch(this.shape.variant) {
            case 1:
            case 2:
                // In the head-left layout the trace starts at the body's top-left corner (x =
                // width - bodyLength) and goes around the body's right side. It then follows the
                // shaft's lower edge to x = headLength, goes out to the lower barb, reaches the
                // tip, and returns along the upper side. With the defaults on width 21600, the
                // head spans 0 to 3494 and the body spans 7306 to 21600.
                points[0] = new PointF(left + width - bodyLength, top);
                points[1] = new PointF(left + width, top);
                points[2] = new PointF(left + width, top + height);
                points[3] = new PointF(left + width - bodyLength, top + height);
                points[4] = new PointF(left + width - bodyLength, top + height - shaftInset);
                points[5] = new PointF(left + headLength, top + height - shaftInset);
                points[6] = new PointF(left + headLength, top + height - headInset);
                // The tip sits at half height, so the two barbs and the two shaft edges are
                // symmetric about it.
                points[7] = new PointF(left, top + height / 2.0F);
                points[8] = new PointF(left + headLength, top + headInset);
                points[9] = new PointF(left + headLength, top + shaftInset);
                points[10] = new PointF(left + width - bodyLength, top + shaftInset);
                path.addPolygon(points);
                return path;
            case 3:
            case 4:
                // In the head-right layout the body spans x 0 to bodyLength, the shaft runs to
                // neckX, and the head runs from neckX to the tip at the right middle. With the
                // defaults on width 21600 these are 0 to 14294, 14294 to 18106, and 18106 to
                // 21600.
                points[0] = new PointF(left, top);
                points[1] = new PointF(left + bodyLength, top);
                points[2] = new PointF(left + bodyLength, top + shaftInset);
                points[3] = new PointF(left + neckX, top + shaftInset);
                points[4] = new PointF(left + neckX, top + headInset);
                points[5] = new PointF(left + width, top + height / 2.0F);
                points[6] = new PointF(left + neckX, top + height - headInset);
                points[7] = new PointF(left + neckX, top + height - shaftInset);
                points[8] = new PointF(left + bodyLength, top + height - shaftInset);
                points[9] = new PointF(left + bodyLength, top + height);
                points[10] = new PointF(left, top + height);
                path.addPolygon(points);
                return path;
            // Variants other than 1 to 4 get the path back with no figure added.
            default:
                return path;
        }
    }
}
