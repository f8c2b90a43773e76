package com.belvovio.border;

import com.belvovio.border.compat.system.drawing.RectangleF;
import com.belvovio.border.compat.system.drawing.drawing2d.GraphicsPath;

class ScrollShape extends ShapePathBuilder {
    /// <summary>
    /// Construct a scroll shape instance
    /// </summary>
    /// <param name="context">render target</param>
    /// <param name="options">shape context</param>
    ScrollShape(RenderTarget context, float zOrder, float zOrderOffset, ShapeContext options) {
        super(context, zOrder, zOrderOffset, options);
    }

    /// <summary>
    /// Build scroll shape
    /// </summary>
    /// <param name="rect">Border rectangle</param>
    /// <returns>Return box path</returns>
    @Override
    GraphicsPath buildPath(RectangleF rect) {
        float x = rect.getX();
        float y = rect.getY();
        float w = rect.getWidth();
        float h = rect.getHeight();

        GraphicsPath path = new GraphicsPath();
        // Rolled ends on the left and right
        path.addArc(x + 0.7f * w, y, 0.3f * w, h, 270, 180);
        path.addLine(x + 0.85f * w, y + h, x + 0.15f * w, y + h);
        path.addArc(x, y, 0.3f * w, h, 90, 180);
        path.addLine(x + 0.15f * w, y, x + 0.85f * w, y);
        return path;
    }

    /**
     * Text is laid out inside the inset bounds rather than the full box.
     */
    @Override
    void applyBounds(RectangleF bounds) throws Exception {
        super.applyBounds(insetBounds(bounds));
    }

    // Shrinks the bounds on each side by the offset found for a rolled end
    private RectangleF insetBounds(RectangleF bounds) {
        // The inset is how far normalize moves the origin of a box 30% as wide. Width and height
        // lose twice that amount so the result stays centred.
        RectangleF sb = RectangleUtil.normalize(new RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth() * 0.3f, bounds.getHeight()));
        float dx = sb.getX() - bounds.getX();
        float dy = sb.getY() - bounds.getY();
        return new RectangleF(sb.getX(), sb.getY(), bounds.getWidth() - 2 * dx, bounds.getHeight() - 2 * dy);
    }

}
