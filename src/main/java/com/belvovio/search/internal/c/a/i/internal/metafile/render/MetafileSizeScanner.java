/*
 * Computes the bounding box of a WMF metafile's drawing instead of painting it, by receiving each
 * drawing call from the renderer as a RenderCanvas. Each call reduces its shape to a few points:
 * rectangle corners, polygon vertices, arc end points plus ellipse extremes, or text box corners.
 * These points pass through the device context's world transform, or the text transform for text,
 * and widen four running min/max fields by half the current brush shader width. Current point and
 * device context state come from the shared MetafileRenderer, so calls must arrive in playback
 * order. Path operations and other non-WMF records throw FontFormatException.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile.render;

import com.belvovio.search.internal.lib.engine.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;

/**
 * Collects the bounds of everything a WMF metafile draws, widened by half the line width.
 */
class MetafileSizeScanner extends RenderCanvas {
    /**
     * Supplies the current point and the device context (world transform, brush shader, font and
     * text settings) that every bounds calculation reads at call time.
     */
    private final MetafileRenderer renderContext;
    /**
     * The four bounds start at opposite extremes, so the first point replaces them all: a first
     * point (10, 20) with padding 1 gives minX 9, maxX 11, minY 19, maxY 21.
     */
    private float minX = Float.MAX_VALUE;
    private float minY = Float.MAX_VALUE;
    private float maxX = -Float.MAX_VALUE;
    private float maxY = -Float.MAX_VALUE;

    MetafileSizeScanner(MetafileRenderer renderContext) {
        this.renderContext = renderContext;
    }

    @Override
    void textOut(PointF point, String text) {
        // Plain and extended text use the same box measurement; neither takes the half line width
        // padding that shapes get.
        addTextBounds(point, text);
    }

    @Override
    void extTextOut(PointF point, String text) {
        addTextBounds(point, text);
    }

    @Override
    void setPixel(PointF point, Color2 color) {
        // A single pixel is still padded by half the line width, so a width of 4 adds a 4 by 4 box
        // around the transformed point.
        includePoint(point, halfLineWidth());
    }

    @Override
    void lineTo(PointF point) {
        // The segment runs from the renderer's current point to the new point, and both ends are
        // padded with half the line width.
        float current = halfLineWidth();
        includePoints(new PointF[]{renderContext.getCurrentPoint(), point}, current);
    }

    @Override
    void drawRectangle(RectangleF rect) {
        includeRect(rect);
    }

    @Override
    void invertRectangle(RectangleF rect) {
        includeRect(rect);
    }

    @Override
    void paintRectangle(RectangleF rect) {
        includeRect(rect);
    }

    @Override
    void fillRegion(WmfClipRegion clipRegion, BrushShader shader, Brush brush) {
        // Only the region's bounding rectangle is used, padded like any other rectangle; the
        // shader and brush do not affect the size.
        includeRect(clipRegion.getBounds());
    }

    @Override
    void drawBezier(PointF[] points) {
        float current = halfLineWidth();
        includePoints(points, current);
    }

    @Override
    void drawPolygon(PointF[] points) {
        float current = halfLineWidth();
        includePoints(points, current);
    }

    @Override
    void drawPolyPolygon(PointF[][] points) {
        float current = halfLineWidth();
        includePoints(points, current);
    }

    @Override
    void drawPolyline(PointF[] points) {
        float current = halfLineWidth();
        includePoints(points, current);
    }

    @Override
    void drawPolyPolyline(PointF[][] points) {
        float current = halfLineWidth();
        includePoints(points, current);
    }

    @Override
    void drawChord(RectangleF rect, PointF chordStart, PointF chordEnd) {
        // Chord, pie and arc all reduce to the same trace: the arc end points plus any ellipse
        // extremes the table in traceArc selects.
        traceArc(rect, chordStart, chordEnd);
    }

    @Override
    void drawEllipse(RectangleF rect) {
        // The ellipse is covered by its bounding rectangle, which already contains every point of
        // the curve.
        includeRect(rect);
    }

    @Override
    void drawPie(RectangleF rect, PointF arcStart, PointF arcEnd) {
        traceArc(rect, arcStart, arcEnd);
    }

    @Override
    void drawArc(RectangleF rect, PointF arcStart, PointF arcEnd) {
        traceArc(rect, arcStart, arcEnd);
    }

    @Override
    void drawRoundRectangle(RectangleF rect, SizeF corderEllipse) {
        // The corner ellipse size is ignored because rounding only pulls the outline inside the
        // rectangle.
        includeRect(rect);
    }

    @Override
    void stretchBitmap(RectangleF destRect, RectangleF srcRect, byte[] bitmapDataFull) {
        // Only the destination rectangle affects the bounds; the source rectangle and pixel data
        // are not read.
        includeRect(destRect);
    }

    @Override
    void drawBitmap(RectangleF destRect, RectangleF srcRect, AffineMatrix bitmapRotation, Color2 transparent, int bitCount, byte[] bitmapData) {
        // Bitmap drawing with rotation, paths, clip paths and arc direction all abort the scan
        // with an exception.
        failNonWmf();
    }

    @Override
    void beginPath() {
        failNonWmf();
    }

    @Override
    void endPath() {
        failNonWmf();
    }

    @Override
    void closeFigure() {
        failNonWmf();
    }

    @Override
    void fillPath() {
        failNonWmf();
    }

    @Override
    void strokePath() {
        failNonWmf();
    }

    @Override
    void strokeAndFillPath() {
        failNonWmf();
    }

    @Override
    void abortPath() {
        failNonWmf();
    }

    @Override
    void selectClipPath(int mode) {
        failNonWmf();
    }

    @Override
    void setArcDirection(int direction) {
        failNonWmf();
    }

    @Override
    public void endOfFile(boolean isEmf) {
        // Nothing to do.
    }

    /**
     * Shared by every unsupported override so they all fail with one message.
     */
    private static void failNonWmf() {
        throw new FontFormatException("Metafile size scanning is expected to be used for WMF only.");
    }

    private void addTextBounds(PointF point, String text) {
        // Works on a copy so the caller's point is not changed by the origin adjustment below.
        point = point.deepCopy();
        DeviceContext deviceContext = renderContext.getDeviceContext();

        SizeF sizeF = deviceContext.measureString(text);
        // Character spacing is added once per character: a measured width of 40 with spacing 2
        // over "Hello" gives 40 + 2 * 5 = 50.
        sizeF = new SizeF(sizeF.getWidth() + deviceContext.getCharSpacing() * text.length(), sizeF.getHeight());

        // createTextTransform receives the origin in a one-element array; the code reads r[0] back
        // as the possibly adjusted origin before building the box.
        PointF[] r = {point.deepCopy()};
        AffineMatrix matrix = deviceContext.createTextTransform(r, sizeF, deviceContext.getFontMetrics());
        point = r[0];
        // The four box corners, with the height scaled by MathUtil.lineScale of the origin's y.
        PointF[] worldPoints = {
                new PointF(point.getX(), point.getY()),
                new PointF(point.getX() + sizeF.getWidth(), point.getY()),
                new PointF(point.getX(), point.getY() + sizeF.getHeight() * MathUtil.lineScale(point.getY())),
                new PointF(point.getX() + sizeF.getWidth(), point.getY() + sizeF.getHeight() * MathUtil.lineScale(point.getY())),
        };
        // The text matrix maps the corners directly, without the world transform used for shapes,
        // and expandBounds adds them with zero padding.
        matrix.transformAllPoints(worldPoints);
        expandBounds(worldPoints, 0);
    }

    /**
     * Only two opposite corners are included, each padded by half the line width, which covers an
     * unrotated rectangle's extent.
     */
    private void includeRect(RectangleF rect) {
        float lineW = halfLineWidth();
        includePoints(new PointF[]{
                new PointF(rect.getX(), rect.getY()),
                new PointF(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight()),
        }, lineW);
    }

    // Adds the arc end points and the ellipse extremes the arc passes through.
    private void traceArc(RectangleF rect, PointF arcStart, PointF arcEnd) {
        float hLineW = halfLineWidth();
        // The end points always count, whatever the quadrants.
        includePoints(new PointF[]{arcStart, arcEnd}, hLineW);

        PointF topLeft = new PointF(rect.getX(), rect.getY());
        PointF bottomRight = new PointF(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
        // The ellipse centre is the midpoint of the bounding rectangle; its four edge midpoints
        // are the candidate extremes below.
        PointF center = new PointF(
                (topLeft.getX() + bottomRight.getX()) / 2f,
                (topLeft.getY() + bottomRight.getY()) / 2f);

        // End points as offsets from the centre, so quadrantOf can classify them by sign.
        PointF startP = new PointF(arcStart.getX() - center.getX(), arcStart.getY() - center.getY());
        PointF endP = new PointF(arcEnd.getX() - center.getX(), arcEnd.getY() - center.getY());
        int startQ = quadrantOf(startP);
        int endQ = quadrantOf(endP);
        // For each pair of start and end quadrants the table adds the edge midpoints of the
        // bounding rectangle chosen for that pair; for example, start in quadrant 1 and end in
        // quadrant 3 adds the left midpoint and the top midpoint.
        switch (startQ) {
            case 1:
                switch (endQ) {
                    case 1:
                        // When both ends share a quadrant, an end lying below and left of the
                        // start in offset values adds nothing more: start (5, 5) and end (3, 2)
                        // stop here, while end (6, 1) adds all four midpoints.
                        if (endP.getX() < startP.getX() && endP.getY() < startP.getY())
                            break;
                        includePoint(new PointF(bottomRight.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), bottomRight.getY()), hLineW);
                        includePoint(new PointF(topLeft.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), topLeft.getY()), hLineW);
                        break;
                    case 2:
                        includePoint(new PointF(center.getX(), topLeft.getY()), hLineW);
                        break;
                    case 3:
                        includePoint(new PointF(topLeft.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), topLeft.getY()), hLineW);
                        break;
                    case 4:
                        includePoint(new PointF(center.getX(), bottomRight.getY()), hLineW);
                        includePoint(new PointF(topLeft.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), topLeft.getY()), hLineW);
                        break;
                    default:
                        throw new FontFormatException("Unknown quarter.");
                }

                break;
            case 2:
                switch (endQ) {
                    case 1:
                        includePoint(new PointF(bottomRight.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), bottomRight.getY()), hLineW);
                        includePoint(new PointF(topLeft.getX(), center.getY()), hLineW);
                        break;
                    case 2:
                        // The same-quadrant test here and in quadrants 3 and 4 uses its own
                        // combination of coordinate comparisons to decide between no extremes and
                        // all four.
                        if (endP.getX() < startP.getX() && endP.getY() > startP.getY())
                            break;
                        includePoint(new PointF(center.getX(), topLeft.getY()), hLineW);
                        includePoint(new PointF(bottomRight.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), bottomRight.getY()), hLineW);
                        includePoint(new PointF(topLeft.getX(), center.getY()), hLineW);
                        break;
                    case 3:
                        includePoint(new PointF(topLeft.getX(), center.getY()), hLineW);
                        break;
                    case 4:
                        includePoint(new PointF(center.getX(), bottomRight.getY()), hLineW);
                        includePoint(new PointF(topLeft.getX(), center.getY()), hLineW);
                        break;
                    default:
                        throw new FontFormatException("Unknown quarter.");
                }

                break;
            case 3:
                switch (endQ) {
                    case 1:
                        includePoint(new PointF(bottomRight.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), bottomRight.getY()), hLineW);
                        break;
                    case 2:
                        includePoint(new PointF(center.getX(), topLeft.getY()), hLineW);
                        includePoint(new PointF(bottomRight.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), bottomRight.getY()), hLineW);
                        break;
                    case 3:
                        if (endP.getX() > startP.getX() && endP.getY() > startP.getY())
                            break;
                        includePoint(new PointF(topLeft.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), topLeft.getY()), hLineW);
                        includePoint(new PointF(bottomRight.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), bottomRight.getY()), hLineW);
                        break;
                    case 4:
                        includePoint(new PointF(center.getX(), bottomRight.getY()), hLineW);
                        break;
                    default:
                        throw new FontFormatException("Unknown quarter.");
                }

                break;
            case 4:
                switch (endQ) {
                    case 1:
                        includePoint(new PointF(bottomRight.getX(), center.getY()), hLineW);
                        break;
                    case 2:
                        includePoint(new PointF(center.getX(), topLeft.getY()), hLineW);
                        includePoint(new PointF(bottomRight.getX(), center.getY()), hLineW);
                        break;
                    case 3:
                        includePoint(new PointF(topLeft.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), topLeft.getY()), hLineW);
                        includePoint(new PointF(bottomRight.getX(), center.getY()), hLineW);
                        break;
                    case 4:
                        if (endP.getX() > startP.getX() && endP.getY() < startP.getY())
                            break;
                        includePoint(new PointF(center.getX(), bottomRight.getY()), hLineW);
                        includePoint(new PointF(topLeft.getX(), center.getY()), hLineW);
                        includePoint(new PointF(center.getX(), topLeft.getY()), hLineW);
                        includePoint(new PointF(bottomRight.getX(), center.getY()), hLineW);
                        break;
                    default:
                        throw new FontFormatException("Unknown quarter.");
                }

                break;
            default:
                throw new FontFormatException("Unknown quarter.");
        }
    }

    /**
     * Boundaries fall to exactly one quadrant: positive x axis is 1, positive y axis is 2,
     * negative x axis is 3, and negative y axis, the origin itself and NaN offsets all end up in
     * 4.
     */
    private static int quadrantOf(PointF point) {
        if (point.getX() > 0 && point.getY() >= 0)
            return 1;

        if (point.getX() <= 0 && point.getY() > 0)
            return 2;

        if (point.getX() < 0 && point.getY() <= 0)
            return 3;

        return 4;
    }

    /**
     * Padding is half the shader width, or 0 with no shader; a width of 3 pushes each bound out by
     * 1.5 on every side.
     */
    private float halfLineWidth() {
        BrushShader shader = renderContext.getDeviceContext().getBrushShader();
        return shader != null
                ? shader.getWidth() / 2f : 0f;
    }

    void includePoint(PointF point, float lineWidth) {
        // Transforms a copy, so the caller's point keeps its untransformed coordinates; the result
        // is read back from the array.
        PointF[] points = {point.deepCopy()};
        renderContext.getDeviceContext().getWorldTransform().transformAllPoints(points);
        point = points[0];
        expandBounds(point, lineWidth);
    }

    void includePoints(PointF[] source, float lineWidth) {
        // Unlike includePoint, this overload hands the caller's own array to the world transform
        // and then reads the same array back.
        renderContext.getDeviceContext().getWorldTransform().transformAllPoints(source);
        for (PointF point : source)
            expandBounds(point, lineWidth);
    }

    void includePoints(PointF[][] source, float lineWidth) {
        // Each sub-polygon or sub-polyline is transformed and padded independently with the same
        // half line width.
        for (PointF[] points : source)
            includePoints(points, lineWidth);
    }

    /**
     * Points given here skip the world transform, so callers must pass coordinates already in the
     * final space, as addTextBounds does.
     */
    void expandBounds(PointF[] points, float lineWidth) {
        for (PointF point : points)
            expandBounds(point, lineWidth);
    }

    private void expandBounds(PointF point, float lineWidth) {
        // Padding grows the box outward on all four sides; a point at x 10 with padding 2 can
        // lower minX to 8 and raise maxX to 12.
        minX = MathUtil.min(minX, point.getX() - lineWidth);
        minY = MathUtil.min(minY, point.getY() - lineWidth);
        maxX = MathUtil.max(maxX, point.getX() + lineWidth);
        maxY = MathUtil.max(maxY, point.getY() + lineWidth);
    }

    RectangleF getBounds() {
        // Reads the running bounds at any moment; if nothing has been included, the rectangle is
        // built from the untouched start values.
        return RectangleF.fromLTRB(minX, minY, maxX, maxY);
    }
}
