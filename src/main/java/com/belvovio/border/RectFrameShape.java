/*
 * Builds a closed nine-point outline of an L-shaped arrow inside a border rectangle: a horizontal
 * arm along one edge joins a vertical shaft that ends in a triangular head at one of four corners,
 * chosen by settings.preset (1 top right, 2 bottom right, 3 bottom left, 4 top left). Up to three
 * preset adjust values size the shaft width, the head half-width and the head height. buildPath
 * also records the arm's rectangle in textBounds, and applyTextBounds later hands that rectangle
 * to the base class, so it reports the rectangle from the most recent buildPath call.
 */
package com.belvovio.border;

import com.belvovio.border.compat.system.drawing.RectangleF;
import com.belvovio.border.compat.system.drawing.PointF;
import com.belvovio.border.compat.system.drawing.drawing2d.GraphicsPath;
import com.belvovio.border.compat.system.FloatParser;

class RectFrameShape extends BorderBase {
    /// <summary>
    /// Text bounds region
    /// </summary>
    private RectangleF textBounds = new RectangleF();

    /// <summary>
    /// Construct a border instance
    /// </summary>
    /// <param name="context">render target</param>
    /// <param name="zOrder">left of the initial text bounds</param>
    /// <param name="zOrderOffset">top of the initial text bounds</param>
    /// <param name="options">shape format, its size gives the initial text bounds size</param>
    RectFrameShape(RenderTarget context, float zOrder, float zOrderOffset, ShapeFormat options) throws Exception {
        super(context, zOrder, zOrderOffset, options);
        // Until buildPath runs, the text bounds are the whole initial rectangle: zOrder and
        // zOrderOffset give its corner, and the format size gives its extent.
        textBounds = new RectangleF(zOrder, zOrderOffset, options.getSize().getWidth(), options.getSize().getHeight());
    }

    /// <summary>
    /// Get border path by rectangle
    /// </summary>
    /// <param name="rect">Border rectangle</param>
    /// <returns>Return border's path</returns>
    @Override
    GraphicsPath buildPath(RectangleF rect) {
        // Border rectangle
        float x = rect.getX();
        float y = rect.getY();
        float w = rect.getWidth();
        float h = rect.getHeight();
        float delta = 0;
        float delta2 = 0;
        float delta3 = 0;

        // Every size is scaled by the shorter side, so the arrow keeps its proportions when the
        // rectangle is stretched.
        float whMin = (float) Math.min(w, h);
        if (settings.getPresetGeometry() != null) {
            if (settings.getPresetGeometry().adjustValues.size() > 0) {
                // Adjust values are float strings in units of 1/100000 of the shorter side; with
                // whMin = 80 and "25000", delta = 80 * 0.25 = 20, which is the shaft and arm
                // thickness.
                delta = whMin * (FloatParser.parse(settings.getPresetGeometry().adjustValues.get(0)) / 100000);
                // delta2 is the head's half-width and delta3 the head's height; a missing second
                // or third value falls back to a quarter of whMin, as in the branches below.
                delta2 = settings.getPresetGeometry().adjustValues.size() > 1 ? (whMin * FloatParser.parse(settings.getPresetGeometry().adjustValues.get(1))) / 100000 : whMin * 0.25f;
                delta3 = settings.getPresetGeometry().adjustValues.size() > 2 ? (whMin * FloatParser.parse(settings.getPresetGeometry().adjustValues.get(2))) / 100000 : whMin * 0.25f;
            } else {
                delta = whMin * 0.25f;
                delta2 = whMin * 0.25f;
                delta3 = whMin * 0.25f;
            }
        } else {
            delta = whMin * 0.25f;
            delta2 = whMin * 0.25f;
            delta3 = whMin * 0.25f;
        }

        GraphicsPath path = new GraphicsPath();
        float startX = 0;

        // startX is the gap from the outer edge to the shaft's outer side, which centres a shaft
        // of width delta under a head of width 2 * delta2; with delta = 20 and delta2 = 20, startX
        // = 10.
        startX = delta2 - delta / 2;

        // Points 0-2 are the head (left base, apex, right base), 3-4 run down the shaft's outer
        // side, 5-6 are the arm's far end, and 7-8 run back up the shaft's inner side to the head.
        PointF[] borderPoints = new PointF[9];

        switch (settings.preset) {
            case 1: // Arrow head at the top right
                // With x = 0, w = 100 and delta2 = 20, the head spans x = 60 to 100 with its apex
                // at 80, on the top edge.
                borderPoints[0] = new PointF((float) (x + (w - (2 * delta2))), y + delta3);
                borderPoints[1] = new PointF((float) (x + (w - delta2)), y);
                borderPoints[2] = new PointF(x + w, y + delta3);
                borderPoints[3] = new PointF(x + (w - startX), y + delta3);
                borderPoints[4] = new PointF(x + (w - startX), y + h);
                borderPoints[5] = new PointF(x, y + h);
                borderPoints[6] = new PointF(x, y + (h - (float) delta));
                borderPoints[7] = new PointF((float) (x + (w - delta - startX)), y + (h - (float) delta));
                borderPoints[8] = new PointF((float) (x + (w - delta - startX)), y + delta3);
                // Text goes in the horizontal arm: from the left edge to the shaft's outer side,
                // delta tall.
                textBounds = new RectangleF(borderPoints[6].getX(), borderPoints[6].getY(), borderPoints[3].getX() - borderPoints[6].getX(), borderPoints[5].getY() - borderPoints[6].getY());
                break;
            case 2: // Arrow head at the bottom right
                borderPoints[0] = new PointF((float) (x + (w - (2 * delta2))), (float) (y + h - delta3));
                borderPoints[1] = new PointF((float) (x + (w - delta2)), (float) (y + h));
                borderPoints[2] = new PointF(x + w, (float) (y + h - delta3));
                borderPoints[3] = new PointF(x + (w - startX), (float) (y + h - delta3));
                borderPoints[4] = new PointF(x + (w - startX), y);
                borderPoints[5] = new PointF(x, y);
                borderPoints[6] = new PointF(x, y + delta);
                borderPoints[7] = new PointF((float) (x + (w - delta - startX)), y + delta);
                borderPoints[8] = new PointF((float) (x + (w - delta - startX)), (float) (y + h - delta3));
                // Here the arm lies along the top edge, from y to y + delta.
                textBounds = new RectangleF(borderPoints[5].getX(), borderPoints[5].getY(), borderPoints[4].getX() - borderPoints[5].getX(), borderPoints[6].getY() - borderPoints[5].getY());
                break;
            case 3: // Arrow head at the bottom left
                borderPoints[0] = new PointF((float) (x + 2 * delta2), (float) (y + h - delta3));
                borderPoints[1] = new PointF((float) (x + delta2), (float) (y + h));
                borderPoints[2] = new PointF(x, (float) (y + h - delta3));
                borderPoints[3] = new PointF(x + startX, (float) (y + h - delta3));
                borderPoints[4] = new PointF(x + startX, y);
                borderPoints[5] = new PointF(x + w, y);
                borderPoints[6] = new PointF(x + w, y + delta);
                borderPoints[7] = new PointF((x + delta + startX), y + delta);
                borderPoints[8] = new PointF((x + delta + startX), (float) (y + h - delta3));
                // The height is the arm thickness delta, taken between points 6 and 5, which share
                // the right edge.
                textBounds = new RectangleF(borderPoints[4].getX(), borderPoints[4].getY(), borderPoints[5].getX() - borderPoints[4].getX(), borderPoints[6].getY() - borderPoints[5].getY());
                break;
            case 4: // Arrow head at the top left
                borderPoints[0] = new PointF((float) (x + 2 * delta2), y + delta3);
                borderPoints[1] = new PointF((float) (x + delta2), y);
                borderPoints[2] = new PointF(x, y + delta3);
                borderPoints[3] = new PointF(x + startX, y + delta3);
                borderPoints[4] = new PointF(x + startX, y + h);
                borderPoints[5] = new PointF(x + w, y + h);
                borderPoints[6] = new PointF(x + w, y + (float) h - (float) delta);
                borderPoints[7] = new PointF((float) (x + delta + startX), y + (float) h - (float) delta);
                borderPoints[8] = new PointF((float) (x + delta + startX), y + delta3);
                // The arm runs from the shaft's outer side at x + startX to the right edge, along
                // the bottom.
                textBounds = new RectangleF(borderPoints[4].getX(), borderPoints[6].getY(), borderPoints[5].getX() - borderPoints[4].getX(), borderPoints[5].getY() - borderPoints[6].getY());
                break;
        }
        // addPolygon closes the outline from point 8 back to point 0, which completes the head's
        // left side.
        path.addPolygon(borderPoints);
        return path;
    }

    /**
     * Apply border's text bounds
     */
    @Override
    void applyTextBounds() throws Exception {
        super.setTextBounds(textBounds);
    }
}
