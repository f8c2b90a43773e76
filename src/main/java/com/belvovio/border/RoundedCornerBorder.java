/*
 * Draws a rectangle with one rounded corner, chosen by settings.type from 1 to 4, and pulls the
 * content area in from that corner. cornerPath and computeInsetRect derive the same radius: the
 * first geometry adjustment taken as parts of 100000 of the shorter side, or 16% of the shorter
 * side when there is no geometry or no adjustment. cornerPath builds the outline from that radius,
 * while insetBounds moves the two sides that meet at the rounded corner inward by a third of it.
 */
package com.belvovio.border;

import com.belvovio.internal.rendering.office.drawing.border.metafile.emfplus.FloatParser;
import com.belvovio.internal.rendering.office.drawing.border.metafile.emfplus.records.PointF;
import com.belvovio.internal.rendering.office.drawing.border.metafile.emfplus.records.RectangleF;
import com.belvovio.internal.rendering.office.drawing.border.metafile.emfplus.records.SizeF;
import com.belvovio.internal.rendering.office.drawing.border.metafile.emfplus.records.paths.GraphicsPath;

class RoundedCornerBorder extends BorderBase
{
    RoundedCornerBorder(RenderTarget target, float x, float y, ShapeFormat cs) throws Exception
    {
        super(target, x, y, cs);
    }


    @Override
    GraphicsPath cornerPath(RectangleF boundingBox)
    {
        // Example: a 200 by 100 box with an adjustment of 25000 gives 100 * 25000 / 100000 = 25;
        // with no adjustment it gives 100 * 0.16 = 16.
        float radius = 0.0f;
        GraphicsPath gp = new GraphicsPath();

        if (settings.getGeometry() != null)
        {
            if (settings.getGeometry().adjustments.size() > 0)
                radius = Math.min(boundingBox.getWidth(), boundingBox.getHeight()) *
                        FloatParser.parse(settings.getGeometry().adjustments.get(0)) / 100000.0f;
            else
                radius = Math.min(boundingBox.getWidth(), boundingBox.getHeight()) * 0.16f;
        }
        else
        {
            radius = Math.min(boundingBox.getWidth(), boundingBox.getHeight()) * 0.16f;
        }

        // A zero or negative radius, for example from a zero or negative adjustment or an empty
        // box, falls back to a closed plain rectangle.
        if (radius <= 0.0F)
        {
            gp.addRectangle(boundingBox);
            gp.close();
            return gp;
        }

        // s is a square with sides of twice the radius, and its arc forms the rounded corner; it
        // starts at the box's top-left and each case places it in the corner being rounded.
        float side1 = radius * 2.0f;
        SizeF sz = new SizeF(side1, side1);
        RectangleF s = new RectangleF(boundingBox.getLocation(), sz);
        PointF[] pointfArray = new PointF[5];

        if (radius != 0)
        {
            // Types choose the rounded corner: 1 top-right, 2 bottom-right, 3 bottom-left, 4
            // top-left. Each case adds one arc plus straight edges and relies on close to finish
            // the outline; any other type adds no segments.
            switch (settings.type)
            {
                case 1:
                    pointfArray[0] =  new PointF(boundingBox.getX(), boundingBox.getY());
                    pointfArray[1] =  new PointF(boundingBox.getRight() - radius, boundingBox.getY());
                    pointfArray[2] =  new PointF(boundingBox.getRight(), radius + boundingBox.getY());
                    pointfArray[3] =  new PointF(boundingBox.getRight(), boundingBox.getBottom());
                    pointfArray[4] =  new PointF(boundingBox.getX(), boundingBox.getBottom());
                    // With a 200 by 100 box at the origin and radius 16, s covers (168, 0, 32,
                    // 32).
                    s.setX((boundingBox.getRight() - side1));
                    gp.addArc(s, 270.0f, 90.0f);
                    gp.addLine(pointfArray[3], pointfArray[4]);
                    gp.addLine(pointfArray[4], pointfArray[0]);
                    break;
                case 2:
                    pointfArray[0] =  new PointF(boundingBox.getX(), boundingBox.getY());
                    pointfArray[1] =  new PointF(boundingBox.getRight(), boundingBox.getY());
                    pointfArray[2] =  new PointF(boundingBox.getRight(), boundingBox.getBottom() - radius);
                    pointfArray[3] =  new PointF(boundingBox.getRight() - radius, boundingBox.getBottom());
                    pointfArray[4] =  new PointF(boundingBox.getX(), boundingBox.getBottom());
                    gp.addLine(pointfArray[0], pointfArray[1]);
                    s.setX((boundingBox.getRight() - side1));
                    s.setY((boundingBox.getBottom() - side1));
                    gp.addArc(s, 0.0f, 90.0f);
                    gp.addLine(pointfArray[4], pointfArray[0]);
                    break;
                case 3:
                    pointfArray[0] =  new PointF(boundingBox.getX(), boundingBox.getY());
                    pointfArray[1] =  new PointF(boundingBox.getRight(), boundingBox.getY());
                    pointfArray[2] =  new PointF(boundingBox.getRight(), boundingBox.getBottom());
                    pointfArray[3] =  new PointF(boundingBox.getRight() - radius, boundingBox.getBottom());
                    pointfArray[4] =  new PointF(boundingBox.getX(), boundingBox.getBottom() - radius);
                    gp.addLine(pointfArray[0], pointfArray[1]);
                    gp.addLine(pointfArray[1], pointfArray[2]);
                    s.setX((boundingBox.getRight() - side1));
                    s.setY((boundingBox.getBottom() - side1));
                    // s ends at the bottom-left: its x is first set to the right side, then
                    // replaced by the box's left edge.
                    s.setX(boundingBox.getX());
                    gp.addArc(s, 90.0f, 90.0f);
                    break;
                case 4:
                    pointfArray[0] =  new PointF(radius + boundingBox.getX(), boundingBox.getY());
                    pointfArray[1] =  new PointF(boundingBox.getRight(), boundingBox.getY());
                    pointfArray[2] =  new PointF(boundingBox.getRight(), boundingBox.getBottom());
                    pointfArray[3] =  new PointF(boundingBox.getX(), boundingBox.getBottom());
                    pointfArray[4] =  new PointF(boundingBox.getX(), radius + boundingBox.getY());
                    gp.addArc(s, 180.0f, 90.0f);
                    gp.addLine(pointfArray[1], pointfArray[2]);
                    gp.addLine(pointfArray[2], pointfArray[3]);
                    break;
            }
        }
        gp.close();
        return gp;
    }


    /**
     * The rectangle passed in is ignored; the inset is always computed from settings.getBounds().
     */
    @Override
    RectangleF insetBounds(RectangleF initialInsetRect)
    {
        return computeInsetRect(settings.getBounds());
    }


    /**
     * Uses the same radius rule as cornerPath on shapeRect and returns shapeRect itself when the
     * radius is not positive; otherwise it adjusts a new rectangle, so shapeRect keeps its values.
     */
    private RectangleF computeInsetRect(RectangleF shapeRect)
    {
        float radius = 0.0f;

        if (settings.getGeometry() != null)
        {
            if (settings.getGeometry().adjustments.size() > 0)
                radius = Math.min(shapeRect.getWidth(), shapeRect.getHeight()) *
                        FloatParser.parse(settings.getGeometry().adjustments.get(0)) / 100000.0f;
            else
                radius = Math.min(shapeRect.getWidth(), shapeRect.getHeight()) * 0.16f;
        }
        else
        {
            radius = Math.min(shapeRect.getWidth(), shapeRect.getHeight()) * 0.16f;
        }

        if (radius <= 0.0F)
            return shapeRect;

        RectangleF insetRect = new RectangleF(shapeRect.getX(), shapeRect.getY(), shapeRect.getWidth(), shapeRect.getHeight());

        // Example: a 200 by 100 box at the origin with the default 16% gives radius 16 and an
        // inset of about 5.33; for type 1 the result is about (0, 5.33, 194.67, 94.67).
        float insetAmount = radius / 3.0f;

        float left = 0.0f;
        float top = 0.0f;
        float right = 0.0f;
        float bottom = 0.0f;

        // Each type insets the two sides that meet at its rounded corner; types outside 1 to 4
        // leave all four amounts at zero and return a same-sized copy.
        switch (settings.type)
        {
            case 1:
                top = insetAmount;
                right = insetAmount;
                break;
            case 2:
                right = insetAmount;
                bottom = insetAmount;
                break;
            case 3:
                left = insetAmount;
                bottom = insetAmount;
                break;
            case 4:
                left = insetAmount;
                top = insetAmount;
                break;
            default:
                break;
        }

        // Left and top move the origin and shrink the size by the same amount, so the far edges
        // stay in place; right and bottom only shrink the size.
        insetRect.setX(insetRect.getX() + left);
        insetRect.setWidth(insetRect.getWidth() - left);
        insetRect.setWidth(insetRect.getWidth() - right);
        insetRect.setY(insetRect.getY() + top);
        insetRect.setHeight(insetRect.getHeight() - top);
        insetRect.setHeight(insetRect.getHeight() - bottom);
        return insetRect;
    }

}
