/*
 * Draws a notched border as three stacked shapes: a front panel whose bottom edge is a Bezier
 * curve, and two L-shaped strips, each shifted one padding step up and to the right of the one
 * before. drawBorders first derives the paddings from the settings bounds. It fills all three
 * paths with one brush when a fill is set, then strokes the same outlines with the pen when a line
 * is set. Finally it draws the content inside a graphics state that it saves first and restores at
 * the end. adjustBounds shrinks the content bounds using the paddings last computed by
 * drawBorders, so before the first draw it sees zero paddings.
 */
package com.belvovio.border;

import com.belvovio.internal.rendering.office.drawing.border.metafile.emfplus.records.GraphicsObject;
import com.belvovio.internal.rendering.office.drawing.border.metafile.emfplus.records.PointF;
import com.belvovio.internal.rendering.office.drawing.border.metafile.emfplus.records.RectangleF;
import com.belvovio.internal.rendering.office.drawing.border.metafile.emfplus.records.paths.GraphicsPath;
import com.belvovio.internal.rendering.office.drawing.border.metafile.emfplus.records.paths.GraphicsState;
import com.belvovio.metafile.emfplus.records.Pen;

class NotchedBorder extends BorderBase
{
    NotchedBorder(RenderTarget target, float x, float y, ShapeFormat format) throws Exception
    {
        super(target, x, y, format);
    }


    /**
     * Horizontal step between stacked layers, 7.4% of the bounds width; it is recomputed on every
     * drawBorders call, read by shrinkBounds, and stays 0 until drawBorders first runs.
     */
    private float horizontalPadding = 0.0f;
    /**
     * Vertical step between layers, 9.2% of the bounds height, with the same lifetime as
     * horizontalPadding.
     */
    private  float verticalPadding = 0.0f;

    @Override
    void drawBorders() throws Exception
    {
        // Example: bounds of 100 by 50 give horizontalPadding 7.4 and verticalPadding 4.6, the
        // numbers used in the examples below.
        horizontalPadding = 0.074f * settings.getBounds().getWidth();
        verticalPadding = 0.092f * settings.getBounds().getHeight();

        // The state is saved before setOption, so the restore at the end undoes the option along
        // with anything the content drawing changes.
        GraphicsState savedState = graphics.save();
        graphics.setOption(4, true);

        // The front panel keeps its left edge at x, moves down by two vertical paddings and loses
        // two of each padding from its size; with the example bounds it is (x, y + 9.2, 85.2,
        // 40.8).
        RectangleF innerRect = new RectangleF(
                x,
                y + 2.0f * verticalPadding,
                settings.getBounds().getWidth() - 2.0f * horizontalPadding,
                settings.getBounds().getHeight() - 2.0f * verticalPadding);

        Pen pen =  renderer.createPen(settings.getLine());

        // The brush is created from the fill and the front panel's rectangle path, and that one
        // brush is reused for all three fills.
        GraphicsPath gp = new GraphicsPath();
        gp.addRectangle(innerRect);
        GraphicsObject brush = renderer.createBrush(settings.getFill(), gp);

        if (!settings.getFill().isNone())
        {
            GraphicsPath gp0 =  new GraphicsPath();
            PointF[] points =  new PointF[4];
            points[0] = new PointF(innerRect.getX(), innerRect.getY());
            points[1] = new PointF(innerRect.getX() + innerRect.getWidth(), innerRect.getY());
            // The right side stops at 80% of the panel height and the left side at 93%, so the two
            // bottom corners differ; with height 40.8 they sit 32.64 and about 37.94 below the
            // top.
            points[2] = new PointF(innerRect.getX() + innerRect.getWidth(), innerRect.getY() + .80f * innerRect.getHeight());
            points[3] = new PointF(innerRect.getX(), innerRect.getY() + .93f * innerRect.getHeight());

            // Both control points sit at mid-width, one at 80% and one at 113% of the height,
            // which bends the bottom edge instead of joining its two end points straight.
            PointF ctlpoint2 = new PointF(
                    innerRect.getX() + innerRect.getWidth() / 2f,
                    innerRect.getY() + .80f * innerRect.getHeight());

            PointF ctlpoint1 = new PointF(
                    innerRect.getX() + innerRect.getWidth() / 2f,
                    innerRect.getY() + 1.13f * innerRect.getHeight());

            // The outline runs from the top-left corner along the top, down the right side, along
            // the curved bottom from right to left, and back up the left side.
            gp0.addLine(points[0], points[1]);
            gp0.addLine(points[1], points[2]);
            gp0.addBezier(points[2], ctlpoint2, ctlpoint1, points[3]);
            gp0.addLine(points[3], points[0]);
            gp0.close();

            graphics.fillPath(brush, gp0);

            GraphicsPath gp1 = new GraphicsPath();

            PointF[] points1 =  new PointF[6];
            // Middle strip: an L shape one padding up and right of the panel. It rises from the
            // panel's top-left at y + 2v to y + v, runs across to width - h, drops to 66% of the
            // shape height below y + v, then steps back in to width - 2h and goes up to the
            // panel's top. With width 100 and height 50 its outer edge is at x + 92.6 and its
            // bottom at y + 37.6.
            points1[0] = new PointF(x + horizontalPadding, y + 2.0f * verticalPadding);
            points1[1] = new PointF(x + horizontalPadding, y + verticalPadding);
            points1[2] = new PointF(x + settings.getWidth() - horizontalPadding, y + verticalPadding);
            points1[3] = new PointF(x + settings.getWidth() - horizontalPadding, y + verticalPadding + .66f * settings.getHeight());
            points1[4] = new PointF(x + settings.getWidth() - 2 * horizontalPadding, y + verticalPadding + .66f * settings.getHeight());
            points1[5] = new PointF(x + settings.getWidth() - 2 * horizontalPadding, y + 2.0f * verticalPadding);

            gp1.addPolygon(points1);
            graphics.fillPath(brush, gp1);

            GraphicsPath gp2 = new GraphicsPath();

            PointF[] points2 =  new PointF[6];
            // Back strip: the same L shape moved one more padding step. It spans from x + 2h to
            // the full width at y and reaches 66% of the height below y; its inner corner meets
            // the middle strip's outer corner at (width - h, y + v).
            points2[0] = new PointF(x + 2 * horizontalPadding, y + verticalPadding);
            points2[1] = new PointF(x + 2 * horizontalPadding, y);
            points2[2] = new PointF(x + settings.getWidth(), y);
            points2[3] = new PointF(x + settings.getWidth(), y + .66f * settings.getHeight());
            points2[4] = new PointF(x + settings.getWidth() - horizontalPadding, y + .66f * settings.getHeight());
            points2[5] = new PointF(x + settings.getWidth() - horizontalPadding, y + verticalPadding);

            gp2.addPolygon(points2);
            graphics.fillPath(brush, gp2);
        }

        //borders
        if (!settings.getLine().isNone())
        {
            // The outlines repeat the fill geometry point for point, so a change to any shape must
            // be made in both branches to keep stroke and fill aligned.
            GraphicsPath gp3 = new GraphicsPath();

            PointF[] points3 =  new PointF[4];

            points3[0] = new PointF(innerRect.getX(), innerRect.getY());
            points3[1] = new PointF(innerRect.getX() + innerRect.getWidth(), innerRect.getY());
            points3[2] = new PointF(innerRect.getX() + innerRect.getWidth(), innerRect.getY() + .80f * innerRect.getHeight());
            points3[3] = new PointF(innerRect.getX(), innerRect.getY() + .93f * innerRect.getHeight());

            PointF ctlpoint2 = new PointF(
                    innerRect.getX() + innerRect.getWidth() / 2f,
                    innerRect.getY() + .80f * innerRect.getHeight());
            PointF ctlpoint1 = new PointF(
                    innerRect.getX() + innerRect.getWidth() / 2f,
                    innerRect.getY() + 1.13f * innerRect.getHeight());

            gp3.addLine(points3[0], points3[1]);
            gp3.addLine(points3[1], points3[2]);
            gp3.addBezier(points3[2], ctlpoint2, ctlpoint1, points3[3]);
            gp3.addLine(points3[3], points3[0]);
            gp3.close();
            graphics.drawPath(pen, gp3);

            // Strokes the middle strip before the back strip, in the same order as the fills.
            GraphicsPath gp5 = new GraphicsPath();

            PointF[] points5 =  new PointF[6];
            points5[0] = new PointF(x + horizontalPadding, y + 2.0f * verticalPadding);
            points5[1] = new PointF(x + horizontalPadding, y + verticalPadding);
            points5[2] = new PointF(x + settings.getWidth() - horizontalPadding, y + verticalPadding);
            points5[3] = new PointF(x + settings.getWidth() - horizontalPadding, y + verticalPadding + .66f * settings.getHeight());
            points5[4] = new PointF(x + settings.getWidth() - 2 * horizontalPadding, y + verticalPadding + .66f * settings.getHeight());
            points5[5] = new PointF(x + settings.getWidth() - 2 * horizontalPadding, y + 2.0f * verticalPadding);

            gp5.addPolygon(points5);
            graphics.drawPath(pen, gp5);

            GraphicsPath gp4 = new GraphicsPath();

            PointF[] points4 =  new PointF[6];
            points4[0] = new PointF(x + 2 * horizontalPadding, y + verticalPadding);
            points4[1] = new PointF(x + 2 * horizontalPadding, y);
            points4[2] = new PointF(x + settings.getWidth(), y);
            points4[3] = new PointF(x + settings.getWidth(), y + .66f * settings.getHeight());
            points4[4] = new PointF(x + settings.getWidth() - horizontalPadding, y + .66f * settings.getHeight());
            points4[5] = new PointF(x + settings.getWidth() - horizontalPadding, y + verticalPadding);

            gp4.addPolygon(points4);
            graphics.drawPath(pen, gp4);
        }
        // Content is drawn while the option set above is still active, before the saved state is
        // restored.
        super.drawContent();
        graphics.restore(savedState);
    }


    @Override
    void adjustBounds(RectangleF initialBounds) throws Exception
    {
        // Only the shrunk rectangle reaches the base class; the original bounds are not passed on.
        super.adjustBounds(shrinkBounds(initialBounds));
    }


    /**
     * Moves the top down and narrows the width like the front panel does, but takes 90% of the
     * height before subtracting two vertical paddings. Example: bounds (0, 0, 100, 50) give (0,
     * 9.2, 85.2, 35.8), whose bottom at 45 lies 5 above the panel's bottom at 50.
     */
    private RectangleF shrinkBounds(RectangleF initialBounds)
    {
        float x = initialBounds.getX();
        float y = initialBounds.getY() + (2.0f * verticalPadding);
        float width= initialBounds.getWidth() - 2.0f * horizontalPadding;
        float height = ((0.90f * initialBounds.getHeight() - (2.0f * verticalPadding)));
        return new RectangleF(x, y, width, height);
    }}
