package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.imaging.engine.drawing.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.engine.drawing.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.ImageSource;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.brush.Painter;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.imaging.internal.collections.HashTableEnumerator;
import com.belvovio.search.internal.imaging.engine.drawing.internal.common.Ref2;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.fonts.internal.scripts.FontHelper;
import com.belvovio.search.internal.imaging.engine.drawing.internal.images.Effect;
import com.belvovio.search.internal.imaging.engine.drawing.internal.images.MetafileImage;
import com.belvovio.search.internal.c.a.i.internal.metafile2.EmfMetafile;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.c.a.i.internal.metafile2.FontResolver;
import com.belvovio.search.internal.path.ShapeConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.imaging.engine.drawing.internal.rendering.ColorConverter;
import com.belvovio.search.internal.imaging.engine.drawing.internal.rendering.ColorScaler;
import com.belvovio.search.internal.imaging.engine.drawing.internal.rendering.FontFactory;
import com.belvovio.search.internal.imaging.engine.drawing.internal.rendering.HintKeys;
import com.belvovio.search.internal.imaging.engine.drawing.internal.state.HintsState;
import com.belvovio.search.internal.imaging.engine.drawing.internal.text.GlyphItem;
import com.belvovio.search.internal.imaging.engine.drawing.internal.text.GlyphLayout;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ImageGraphics class implements Graphics 2D properties and methods.
 */
class ImageGraphics extends Canvas {
    /**
     * Graphics of the first frame's buffered image; every drawing call ends on it.
     */
    Graphics2D graphics;

    /**
     * Read by getFlatness and isAxisAligned, written by setFillRuleMode.
     */
    private int mode = 0;

    /**
     * Effective interpolation mode; getLineJoin may rewrite it from the current hint.
     */
    private Integer interpolationMode = 3;

    /**
     * The value last passed to setFillRule, before any mapping.
     */
    Integer lastInterpolationMode = 3;

    private final HintsState hintsState;
    private int renderQuality = 0;

    /**
     * Set by setRenderHint and read by getTextMode.
     */
    private int textRenderMode = 4;

    /**
     * Set by setCompositeMode and read by getRenderHint.
     */
    private int textAntialiasing;

    ImageBase image;
    /**
     * Cached resolutions; renderCanvas replaces them while playing a metafile and restores them
     * afterwards.
     */
    private float horizontalResolution;
    private float verticalResolution;
    Matrix baseMatrix;

    /**
     * Returned by getLineCap; never 0.
     */
    private int pageUnit = 1;
    /**
     * Returned by getDashPhase; always positive.
     */
    private float pageScale = 1.0f;

    /**
     * Normalized copy of the base matrix, refreshed after every transform change and used to map
     * the clip back.
     */
    private AffineTransform currentTransform = new AffineTransform();

    Rectangle clipBounds;

    /**
     * Global draw offset; never null.
     */
    private Point2 origin = new Point2(0, 0);

    /**
     * Top of the Painter stack; null when empty.
     */
    private Painter clipStack = null;

    /**
     * Every fill in this class goes through this painter.
     */
    @Deprecated
    private final ShapePainter shapePainter = new ShapePainter(this);

    /**
     * Every stroke in this class goes through this painter.
     */
    private final StrokeRenderer pathPainter = new StrokeRenderer(this);

    /**
     * Every image and region draw in this class goes through this painter.
     */
    private final ImageDrawer imagePainter = new ImageDrawer(this);

    /**
     * Initializes a new instance of the ImageGraphics class.
     *
     * @param image Image 
     */
    ImageGraphics(ImageBase image) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }

        // Formats for which ImageBase.hasAlpha is true are refused with a plain RuntimeException.
        if (ImageBase.hasAlpha(image.getPixelFormat())) {
            throw new RuntimeException("Cannot create graphic object from indexed image format");
        }

        // Only the first frame's buffered image receives drawing.
        graphics = (Graphics2D) image.getFrames().getFirstFrame().getBufferedImage().getGraphics();

        this.image = image;
        setBaseMatrix(new Matrix());

        getGraphics2D().setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

        // These setters run before hintsState is assigned below, so none of them may touch
        // hintsState.
        setFillRule(3);
        setCompositeMode(0);
        setTextMode(3);
        setRenderHint(4);

        // keeping cache of horizontal and vertical resolution
        // to avoid retrieving it from the image each time it is used.
        horizontalResolution = this.image.getDpiX();
        verticalResolution = this.image.getDpiY();

        // Pixel size of the image; no method here reassigns it, and clipping calls leave it as it
        // is.
        clipBounds = new Rectangle(this.image.getWidth(), this.image.getHeight());

        hintsState = new HintsState(this);

        // This object and both resolutions are stored as rendering hints, so code holding only the
        // Graphics2D can read them.
        graphics.setRenderingHint(
            HintKeys.GRAPHICS,
            this
        );

        graphics.setRenderingHint(
            HintKeys.HORIZONTAL_RESOLUTION,
            this.horizontalResolution
        );

        graphics.setRenderingHint(
            HintKeys.VERTICAL_RESOLUTION,
            this.verticalResolution
        );
    }

    Matrix getBaseMatrix() {
        return baseMatrix;
    }

    private void setBaseMatrix(Matrix baseMatrix) {
        this.baseMatrix = baseMatrix;
    }

    /**
     * Returns Graphics object to underlying Graphics2D.
     */
    @Override
    public Graphics2D getGraphics2D() {
        return graphics;
    }

    boolean isAxisAligned() {
        // True unless the value from setFillRuleMode is 2 or 4; the default 0 gives true.
        return
            getFlatness() != 4 &&
            getFlatness() != 2;
    }

    /**
     * Releases the resources associated with the Graphics object.
     */
    @Override
    public void dispose() {
        // The Graphics2D cannot be used after this.
        getGraphics2D().dispose();
    }

    /**
     * Fill image with the backdrop color
     *
     * @param color Background color
     */
    @Override
    public void fill(ArgbColor color) {
        int savedAlpha = getAlpha();
        try {
            // Only palette native formats with partial alpha get here. Each channel is rounded to
            // a multiple of 255/alpha. Example: alpha 51 gives a step of 5, so red 128 becomes
            // 130. With alpha 0 the step is infinite and every channel comes out 0.
            if ((ImageBase.hasPalette(image.getNativeFormat())) && (color.getAlpha() & 0xff) < 0xff) {
                // Quantize the color channels to the step given by the alpha value
                int galpha = color.getAlpha() & 0xff;
                double f = 255.0 / galpha;
                int pr = (int) (Math.round((color.getRed() & 0xff) / f) * f);
                int pg = (int) (Math.round((color.getGreen() & 0xff) / f) * f);
                int pb = (int) (Math.round((color.getBlue() & 0xff) / f) * f);
                color = ArgbColor.fromArgb(galpha, pr, pg, pb);
                // The global alpha set here is put back in the outer finally, even when filling
                // throws.
                setAlpha(0x01);
            }

            Graphics2D g2 = getGraphics2D();

            Shape clip = g2.getClip();
            // The clip is lifted and its own area filled, so the fill covers exactly the old clip;
            // no clip counts as the default ClipPath shape. Paint and clip come back in finally.
            g2.setClip(null);

            Area area = new Area(clip == null ? new ClipPath().getShape() : clip);
            Paint paint = g2.getPaint();
            try {
                g2.setPaint(color.toPaint());
                g2.fill(area);
            } finally {
                g2.setPaint(paint);
                g2.setClip(clip);
            }
        } finally {
            setAlpha(savedAlpha);
        }
    }

    /**
     * Draws an arc representing a portion of an ellipse specified by a RectangleF structure.
     *
     * @param pen        - pen that determines the color, width, and style of the arc
     * @param rect       - rectangle that defines the ellipse from which the arc is drawn
     * @param startAngle - Angle in degrees measured clockwise from the x-axis to the starting point of the arc
     * @param sweepAngle - Angle in degrees measured clockwise from the startAngle parameter to ending point of the arc
     */
    @Override
    public void drawArc(Pen pen, RectangleF rect, float startAngle, float sweepAngle) {
        drawArc(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    /**
     * Draws an arc representing a portion of an ellipse specified by a pair of coordinates,
     * a width, and a height.
     *
     * @param pen        - pen that determines the color, width, and style of the arc
     * @param x          - x coordinate of the upper-left corner of the rectangular region
     *                   that defines the ellipse from which the arc is drawn
     * @param y          - y coordinate of the upper-left corner of the rectangular
     *                   region that defines the ellipse from which the arc is drawn
     * @param width      - width of the rectangular region that defines the ellipse from which the
     *                   arc is drawn
     * @param height     - height of the rectangular region that defines the ellipse from which
     *                   the arc is drawn
     * @param startAngle - angle in degrees measured clockwise from the x-axis to the starting point of the arc
     * @param sweepAngle - angle in degrees measured clockwise from the startAngle parameter to
     *                   ending point of the arc
     */
    @Override
    public void drawArc(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        GraphicsPath path = new GraphicsPath();
        path.appendArc(x, y, width, height, startAngle, sweepAngle);

        drawPath(pen, path);
    }

    /**
     * Draws a cubic Bezier.
     *
     * @param pen the pen
     * @param p1  1st control point
     * @param p2  2nd control point
     * @param p3  3rd control point
     * @param p4  4th control point
     */
    @Override
    public void drawBezier(Pen pen, PointF p1, PointF p2, PointF p3, PointF p4) {
        drawBezier(pen, p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY(), p4.getX(), p4.getY());
    }

    /**
     * Draws a cubic Bezier spline.
     *
     * @param x1 1st point X coordinate
     * @param y1 1st point Y coordinate
     * @param x2 2nd point X coordinate
     * @param y2 2nd point Y coordinate
     * @param x3 3rd point X coordinate
     * @param y3 3rd point Y coordinate
     * @param x4 4th point X coordinate
     * @param y4 4th point Y coordinate
     */
    public void drawBezier(Pen pen, float x1, float y1, float x2, float y2,
                           float x3, float y3, float x4, float y4) {
        GraphicsPath path = new GraphicsPath();
        path.appendCubicCurve(x1, y1, x2, y2, x3, y3, x4, y4);
        pathPainter.strokeShape(pen, path);
    }

    /**
     * Draws a sequence of connected cubic Bezier curves.
     *
     * @param points Bezier control points
     */
    @Override
    public void drawBeziers(Pen pen, PointF[] points) {
        GraphicsPath path = new GraphicsPath();
        path.addBeziers(points);
        drawPath(pen, path);
    }

    /**
     * Draws a closed 2D shape.
     *
     * @param pen
     * @param points
     * @param tension
     * @param fillMode
     */
    @Override
    public void drawClosedCurve(Pen pen, PointF[] points, float tension, int fillMode) {
        GraphicsPath path = new GraphicsPath(fillMode);
        path.appendSmoothClosedPoints(points, tension);
        drawPath(pen, path);
    }

    /**
     * Draws an open 2D shape.
     *
     * @param pen
     * @param points
     */
    @Override
    public void drawCurve(Pen pen, Point2[] points) {
        drawCurve(pen, points, 0.5f);
    }

    /**
     * Draws an open 2D shape.
     *
     * @param pen
     * @param points
     * @param tension
     */
    @Override
    public void drawCurve(Pen pen, PointF[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }

        // n points give n - 1 segments.
        drawCurveRange(pen, points, 0, points.length - 1, tension);
    }

    // same as above but with points
    public void drawCurve(Pen pen, Point2[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }

        drawCurveRange(pen, points, 0, points.length - 1, tension);
    }

    // same as above but with range
    public void drawCurveRange(Pen pen, Point2[] points, int offset, int numberOfSegments, float tension) {
        GraphicsPath path = new GraphicsPath();
        path.appendSmoothSegmentVertices(points, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    /**
     * Draws an open 2D shape.
     *
     * @param pen
     * @param points
     * @param offset
     * @param numberOfSegments
     * @param tension
     */
    @Override
    public void drawCurveRange(Pen pen, PointF[] points, int offset, int numberOfSegments, float tension) {
        GraphicsPath path = new GraphicsPath();
        path.appendSmoothSegmentPoints(points, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    /**
     * Draws an ellipse bounded by a RectangleF structure.
     *
     * @param pen  - pen that determines the color, width, and style of the ellipse
     * @param rect - rectangle that represents the bounding rectangle that defines the ellipse
     */
    @Override
    public void drawEllipse(Pen pen, RectangleF rect) {
        drawEllipse(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Draws an ellipse specified by a bounding rectangle.
     *
     * @param pen    - pen that determines the color, width, and style of the ellipse
     * @param x      - x coordinate of the upper-left corner of the rectangular region that
     *               defines the ellipse
     * @param y      - y coordinate of the upper-left corner of the rectangular region that
     *               defines the ellipse
     * @param width  - width of the bounding rectangle that defines the ellipse
     * @param height - height of the bounding rectangle that defines the ellipse
     */
    public void drawEllipse(Pen pen, float x, float y, float width, float height) {
        GraphicsPath path = new GraphicsPath();
        path.appendEllipse(x, y, width, height);
        pathPainter.strokeShape(pen, path);
    }

    /**
     * Draws a line connecting two points.
     *
     * @param pen - pen that determines the color, width, and style of the line
     * @param p1  - point representing the first point to connect
     * @param p2  - point representing the second point to connect
     */
    @Override
    public void drawLine(Pen pen, PointF p1, PointF p2) {
        drawLine(pen, p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    @Override
    public void drawLine(Pen pen, int x1, int y1, int x2, int y2) {
        drawLine(pen, (float) x1, (float) y1, (float) x2, (float) y2);
    }

    @Override
    public void drawLine(Pen pen, float x1, float y1, float x2, float y2) {
        // A zero-length line draws nothing at all.
        if ((x1 == x2) && (y1 == y2)) {
            return;
        }

        GraphicsPath path = new GraphicsPath();
        path.appendLine(x1, y1, x2, y2);
        drawPath(pen, path);
    }

    /**
     * Draws a series of line segments that connect an array of PointF structures.
     *
     * @param pen    - pen that determines the color, width, and height of the line segments
     * @param points - array of PointF structures that represent the points to connect
     */
    @Override
    public void drawPolyline(Pen pen, PointF[] points) {
        GraphicsPath path = new GraphicsPath();
        path.appendPolylinePoints(points);
        pathPainter.strokeShape(pen, path);
    }

    /**
     * Applies the resolution scale when the page unit is not pixel.
     *
     * @return The transform before the scaling.
     */
    Matrix normalizeTransform() {
        Matrix baseDeviceTransformValue = getFont();

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        // Scaling is added only for non-pixel page units whose vertical factor differs from 1 by
        // more than 0.001; the horizontal factor is not tested. The returned matrix is the copy
        // taken before scaling.
        if ((Math.abs(ColorConverter.scaleF(2, getLineCap(), getMiterLimit()) - 1.0f) > 0.001) && (!ColorConverter.isPixelUnit(getLineCap()))) {
            scaleX = ColorConverter.scaleF(2, getLineCap(), getLineWidth());
            scaleY = ColorConverter.scaleF(2, getLineCap(), getMiterLimit());
            multiplyTransform(new Matrix(scaleX, 0, 0, scaleY, 0, 0), 1);
        }
        return baseDeviceTransformValue;
    }

    /**
     * Draws an arc segment bounded by a RectangleF structure.
     *
     * @param pen        - pen that determines the color, width, and style of the ellipse
     * @param rect       - structure that represents the bounding rectangle that defines the ellipse.
     * @param startAngle - start angle of the segment
     * @param sweepAngle - sweep angle of the segment
     */
    @Override
    public void drawArcSegment(Pen pen, RectangleF rect, float startAngle, float sweepAngle) {
        drawArcSegment(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    /**
     * Draws an arc segment bounded by a rectangle.
     *
     * @param pen        - pen that determines the color, width, and style of the ellipse
     * @param x          - x-coordinate of the bounding rectangle that defines the ellipse
     * @param y          - y-coordinate of the bounding rectangle that defines the ellipse
     * @param width      - width of the bounding rectangle that defines the ellipse
     * @param height     - height of the bounding rectangle that defines the ellipse
     * @param startAngle - start angle of the segment
     * @param sweepAngle - sweep angle of the segment
     */
    public void drawArcSegment(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        GraphicsPath path = new GraphicsPath();
        path.appendArcSegment(x, y, width, height, startAngle, sweepAngle);
        drawPath(pen, path);
    }

    /**
     * Draws the specified path.
     *
     * @param pen  - pen that determines the color, width, and style of the path
     * @param path - GraphicsPath to draw
     */
    @Override
    public void drawPath(Pen pen, GraphicsPath path) {
        pathPainter.strokeShape(pen, path);
    }

    /**
     * Draws a polygon defined from an array of PointFs.
     *
     * @param pen    - pen that determines the color, width, and style of the polygon
     * @param points - array of PointF structures that represent the polygon to draw
     */
    @Override
    public void drawPolygon(Pen pen, PointF points[]) {
        GraphicsPath path = new GraphicsPath();
        path.appendPolygonPoints(points);
        drawPath(pen, path);
    }

    /**
     * Draws a rectangle specified by a Bounds structure.
     *
     * @param pen    - pen that determines the color, width, and style of the rectangle
     * @param bounds - Bounds structure that represents the rectangle to draw
     */
    @Override
    public void drawRectangle(Pen pen, Bounds bounds) {
        drawRectangle(pen, bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Draws a rectangle specified by a coordinate pair, a width, and a height.
     *
     * @param pen    - pen that determines the color, width, and style of the rectangle
     * @param x      - x-coordinate of the upper-left corner of the rectangle to draw
     * @param y      - y-coordinate of the upper-left corner of the rectangle to draw
     * @param width  - width of the rectangle to draw
     * @param height - height of the rectangle to draw
     */
    @Override
    public void drawRectangle(Pen pen, float x, float y, float width, float height) {
        GraphicsPath path = new GraphicsPath();
        path.appendRectangle(x, y, width, height);
        pathPainter.strokeShape(pen, path);
    }

    // same as above but with integer coordinates

    @Override
    public void drawRectangle(Pen pen, int x, int y, int width, int height) {
        drawRectangle(pen, (float) x, (float) y, (float) width, (float) height);
    }

    /**
     * Draws a series of rectangles specified by RectangleF structures.
     *
     * @param pen   - pen that determines the color, width, and style of the rectangles
     * @param rects - array of RectangleF structures that represents the rectangles to draw.
     */
    @Override
    public void drawRectangles(Pen pen, RectangleF[] rects) {
        // A null array fails on iteration and an empty one draws nothing, unlike fillRectangles,
        // which rejects both.
        for (RectangleF rect : rects) {
            drawRectangle(pen, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
        }
    }

    /**
     * Draws the string in the specified rectangle.
     */
    @Override
    public void drawString(String text, Font2 font, TransformablePaint brush, RectangleF rect) {
        drawStringInternal(text, font, brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), null);
    }

    @Override
    public void drawString(String text, Font2 font, TransformablePaint brush, PointF point) {
        drawStringInternal(text, font, brush, point.getX(), point.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    @Override
    public void drawString(String text, Font2 font, TransformablePaint brush, PointF point, StringFormat stringFormat) {
        drawStringInternal(text, font, brush, point.getX(), point.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, stringFormat);
    }

    @Override
    public void drawString(String text, Font2 font, TransformablePaint brush, RectangleF rect, StringFormat stringFormat) {
        drawStringInternal(text, font, brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), stringFormat);
    }

    @Override
    public void drawString(String text, Font2 font, TransformablePaint paint, float x, float y) {
        drawStringInternal(text, font, paint, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    private void drawStringInternal(String text, Font2 font, TransformablePaint paint, float x, float y, float width, float height, StringFormat format) {
        if (paint == null) {
            throw new ArgumentNullException("brush");
        }

        if (font == null) {
            throw new ArgumentNullException("font");
        }

        Font2 originalFont = font;

        // Digits are substituted before symbol encoding and ellipsis replacement; without a format
        // the text keeps its ASCII digits.
        if (format != null) {
            text = substituteDigits(text, format);
        }

        // prepare the text for the font family
        String newText = FontHelper.replaceEllipsis(font, FontHelper.encodeSymbolText(font.getFamilyName(), text));

        // The fallback font is picked from the prepared text. If substitution then changes the
        // family name (compared ignoring case), a second fallback search runs on the substituted
        // font.
        Font2 site = FontHelper.withFallbackFont(font, newText);

        String fontName = site.getFamilyName();
        Font2 substituteFont = toSubstituteFont(site);

        boolean isFontNameChanged = !fontName.equalsIgnoreCase(substituteFont.getFamilyName());
        if (isFontNameChanged) {
            substituteFont = FontHelper.findFallbackFont(substituteFont, newText, 1);
        }

        // strip null characters and repeated combining marks
        text = stripCombiningMarks(stripNulls(newText));

        // The format is applied to the font first, because the antialias check reads the resulting
        // font's family and style.
        substituteFont = FontFactory.applyFormat(substituteFont, format, getRenderHint());
        boolean isAntialiasChanged = applyAntialiasHint(substituteFont, format, getRenderHint());

        // text with tabs needs a format with tab stops
        if (text.contains("\t") && format == null) {
            // The deep clone receives the tab stops, so the object returned by
            // StringFormat.create() is left as it was.
            format = (StringFormat) StringFormat.create().deepClone();
            float tabWidth = FontFactory.tabWidth(this, substituteFont);
            format.setTabStops(0f, tabWidth);
        }

        drawStringLayout(text, substituteFont, originalFont, paint, x, y, width, height, format);

        // Re-applying the stored text-antialias value rewrites both the text antialiasing and
        // fractional metrics hints, which undoes the temporary "off" set by applyAntialiasHint.
        if (isAntialiasChanged) {
            setCompositeMode(getRenderHint());
        }
    }

    private void drawStringLayout(String text, Font2 font, Font2 legacyFont, TransformablePaint paint, float x, float y, float width, float height, StringFormat format) {
        // A zero width means the layout is not limited
        if (width == 0f) {
            width = Float.POSITIVE_INFINITY;
        }

        float layoutX = x;
        float layoutY = y;
        float layoutWidth = width;
        float layoutHeight = height;

        if (format != null) {
            if (format.getLineAlignment() != 0) {
                // Vertical text is measured with width 2.1474836E09 and the given height,
                // horizontal text the other way round. measureStringInternal swaps width and
                // height for vertical formats, so textSize is read back in the same axes.
                SizeF textSize = measureStringInternal(text, font, format,
                        format.isDirectionVertical() ? 2.1474836E09F : width,
                        format.isDirectionVertical() ? height : 2.1474836E09F, null);

                float availableWidth = width;
                float availableHeight = height;
                // Only the width decides this: with an unbounded width both available extents
                // count as 0, so delta is minus the text size. The text then moves back by its
                // full size (far) or half of it (center). Example: horizontal text 30 high, line
                // alignment 1, drawn at a point, moves y by -15.
                if (FloatHash.isInfinity(width)) {
                    availableHeight = 0f;
                    availableWidth = 0f;
                }

                // delta is the free space across the lines; line alignment 1 uses half of it, any
                // other nonzero alignment all of it. Example: box height 100, text height 30:
                // alignment 1 shifts y by 35, alignment 2 by 70.
                float delta = format.isDirectionVertical() ? (availableWidth - textSize.getWidth())
                        : (availableHeight - textSize.getHeight());

                float lineShift = (format.getLineAlignment() == 1)
                        ? (delta / 2) : delta;

                if (format.isDirectionVertical()) {
                    // no shift for far aligned right to left vertical text
                    if (!(format.isDirectionRightToLeft() && (format.getLineAlignment() == 2))) {
                        x = x + lineShift;
                    }

                    // Moving the start by the shift and shrinking the extent by the same amount
                    // keeps the far edge of the box in place; an unbounded extent stays unbounded.
                    if (!FloatHash.isInfinity(width)) {
                        width = width - lineShift;
                    }
                } else {
                    y = y + lineShift;

                    if (!FloatHash.isInfinity(height)) {
                        height = height - lineShift;
                    }
                }
            }
        }

        // Save graphics state
        Paint prevPaint = getGraphics2D().getPaint();
        AffineTransform prevTransform = getGraphics2D().getTransform();

        try {
            getGraphics2D().setPaint(paint);

            // Glyphs are placed under the base matrix scaled for page unit and page scale, not
            // under the transform that was current before the call; that one was saved above and
            // comes back in the outer finally.
            getGraphics2D().setTransform(getDeviceTransformValue());

            // Clip string only if it's not NoClip
            boolean noClip = FloatHash.isInfinity(width) || (format != null) && format.isNoClip();

            // Save clip
            Shape prevClip = null;
            // The clip rectangle is the layout box as passed in, before any line-alignment shift,
            // applied under the device transform; Graphics2D.clip intersects it with the existing
            // clip. Infinite width or NoClip skips it, and so does a zero height (a zero width was
            // already turned into infinity above).
            if (!noClip && (width != 0 && height != 0)) {
                prevClip = getGraphics2D().getClip();
                getGraphics2D().clip(new Rectangle2D.Float(layoutX, layoutY, layoutWidth, layoutHeight));
            }

            try {
                Font2 canvasFont = FontFactory.toCanvasFont(this, font);
                Font2 canvasLegacyFont = (legacyFont == null) ? legacyFont : FontFactory.toCanvasFont(this, legacyFont);

                GlyphLayout layout = new GlyphLayout(this, text, canvasFont, canvasLegacyFont, getGraphics2D().getFontRenderContext(), format, width, height, false);

                // The layout's draw transform is applied once for all glyphs; each glyph then
                // starts from this state because the transform is reset to transformBeforeFixing
                // after it is drawn.
                getGraphics2D().transform(layout.getDrawTransform());

                for (GlyphItem glyph = layout.nextGlyph(); glyph != null; glyph = layout.nextGlyph()) {

                    // Taken per glyph so the italic shear set below never builds up from one glyph
                    // to the next.
                    AffineTransform transformBeforeFixing = getGraphics2D().getTransform();

                    Matrix matGraphics = new Matrix();
                    matGraphics.multiply(Matrix.fromAffine(transformBeforeFixing));

                    // italic font without an italic angle is drawn sheared
                    float italicCorrection = 0.0f;
                    // An italic font whose AWT font reports an italic angle of 0 gets a synthetic
                    // shear of -0.17 along x. The whole text is measured again for every such
                    // glyph, so the cost grows with glyph count times text length.
                    if (canvasFont.isItalic() && Font2.toAwtFont(canvasFont).getItalicAngle() == 0.0f) {
                        AffineTransform shear = AffineTransform.getShearInstance(-0.17, 0);
                        matGraphics.toAffineTransform().concatenate(shear);
                        getGraphics2D().setTransform(matGraphics.toAffineTransform());

                        GraphicsPath path = new GraphicsPath();
                        SizeF measuredSize = measureString(text, canvasFont, new PointF(x, y), format).copy();
                        path.appendRectangle(x, y, measuredSize.getWidth(), measuredSize.getHeight());
                        shear = AffineTransform.getShearInstance(-0.17, 0);
                        path.transform(Matrix.fromAffine(shear));

                        FontMetrics fontMetrics = getGraphics2D().getFontMetrics(Font2.toAwtFont(canvasFont));
                        // The correction is x minus the point interpolated between the first and
                        // last points of the sheared measured rectangle at the ascent/height
                        // fraction; it stays 0 for an empty path. Glyphs are drawn at x plus this
                        // value.
                        italicCorrection = path.getPointCount() == 0 ? 0f : x - (path.getPoints()[0].getX() + (path.getLastPoint().getX() - path.getPoints()[0].getX()) * fontMetrics.getAscent() / fontMetrics.getHeight());
                    }

                    // Fill glyph
                    if (paint instanceof TextureBrush) {
                        ((TextureBrush) paint).saveState(this);
                        try {
                            glyph.draw(this, x + italicCorrection, y);
                        } finally {
                            ((TextureBrush) paint).restoreState(this);
                        }
                    } else {
                        glyph.draw(this, x + italicCorrection, y);
                    }

                    getGraphics2D().setTransform(transformBeforeFixing);
                }
            } finally {
                // Graphics2D.setClip reads its shape in the current user space, and prevClip was
                // read while the device transform was set, so that transform is put back first.
                // Without it the saved clip would be mapped through the layout transform and land
                // in the wrong place. The outer finally then restores the caller's own transform.
                if (!noClip && (width != 0) && (height != 0)) {
                    // Restore clip
                    getGraphics2D().setTransform(getDeviceTransformValue());
                    getGraphics2D().setClip(prevClip);
                }
            }
        } finally {
            // restore graphics state
            getGraphics2D().setTransform(prevTransform);
            getGraphics2D().setPaint(prevPaint);
        }
    }

    private void findNumbers(String te, Ref2<List<String>> m, Ref2<List<Integer>> pos) {
        // Matches an optional sign, digits, and at most one ',' or '.' followed by more digits.
        // Matches are added in text order with their start indexes, so the two lists stay
        // parallel. Example: "a -12 b 3.5" gives ["-12", "3.5"] at [2, 8]. The pattern is compiled
        // on every call.
        String pattern = "((-|\\+:?)?[0-9]+((,|\\.:?)[0-9]+:?)?)";

        Matcher matcher = Pattern.compile(pattern, Pattern.UNIX_LINES | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE
                | Pattern.DOTALL | Pattern.UNICODE_CASE | Pattern.CANON_EQ).matcher(te);
        matcher.reset();
        while (matcher.find()) {
            m.value.add(matcher.group(1));
            pos.value.add(matcher.start(1));
        }
    }

    private String substituteDigits(String text, StringFormat format) {
        int digitSubstitutionMethod = format.getDigitSubstitutionMethod();
        // Only a positive substitution method with language 2 or 3 changes the text; anything else
        // returns it unchanged.
        if ((digitSubstitutionMethod > 0)
            && ((format.getDigitSubstitutionLanguage() == 3)
            || (format.getDigitSubstitutionLanguage() == 2))
            ) {
            // The substitution method value is also used as the culture identifier.
            Culture culture = new Culture(digitSubstitutionMethod);

            String newText = text;
            // Any culture whose name ends in "IN" is replaced: en-IN for language 2, mr-IN for
            // language 3.
            if (culture.getName().endsWith("IN")) {
                if (format.getDigitSubstitutionLanguage() == 2) {
                    culture = new Culture("en-IN");
                } else {
                    culture = new Culture("mr-IN");
                }
            }
            Ref2<List<String>> outBorders = new Ref2<List<String>>(new ArrayList<String>());
            Ref2<List<Integer>> outWords = new Ref2<List<Integer>>(new ArrayList<Integer>());
            findNumbers(newText, outBorders, outWords);


            List<int[]> border = new ArrayList<int[]>();
            // For cultures starting with "ar", numbers separated only by whitespace form a run [p,
            // q] of match indexes; any other character between two numbers ends the run.
            if (culture.getName().startsWith("ar")) {
                int p = 0;
                int q = 0;
                for (int i = 0; i < outWords.value.size() - 1; i++) {
                    String res = newText.substring(outWords.value.get(i) + outBorders.value.get(i).length(), outWords.value.get(i + 1));

                    // A whitespace-only gap splits into no words and an empty gap into one empty
                    // word, so neither ends the run.
                    String[] words = res.split("[\\s]+");

                    if ((words.length == 1 && words[0].length() > 0) || words.length > 1) {
                        border.add(new int[]{p, q});
                        p = i + 1;
                    }
                    q = i + 1;
                }

                // The last run is added after the loop, since the loop only closes runs at a
                // breaking gap.
                if (!outWords.value.isEmpty()) {
                    border.add(new int[]{p, q});
                }
                culture.getNumberFormat().setDigitSubstitution(digitSubstitutionMethod);

                // Each run is rebuilt in reverse number order with the gaps reversed too, using
                // native digits and the culture's decimal separator. In a run of two or more
                // numbers a leading sign moves to the end. Example: "-5 7" becomes "7 5-" in
                // native digits.
                for (int[] mostLeft : border) {
                    StringBuilder sb = new StringBuilder();
                    for (int left = 0; left <= mostLeft[1] - mostLeft[0]; left++) {
                        // Only the first separator is replaced. Digits are mapped one value at a
                        // time through getNativeDigits, which must hold 10 entries.
                        String fromMatch = outBorders.value.get(mostLeft[1] - left).replaceFirst("[\\.,]", culture.getNumberFormat().getDecimalSeparator());

                        for (int k = 0; k < 10; k++) {
                            fromMatch = fromMatch.replaceAll(String.valueOf(k), culture.getNumberFormat().getNativeDigits()[k]);
                        }

                        if (mostLeft[1] > mostLeft[0] && (fromMatch.startsWith("+") || fromMatch.startsWith("-"))) {
                            fromMatch = fromMatch.substring(1) + fromMatch.charAt(0);
                        }

                        sb.append(fromMatch);
                        if (left < mostLeft[1] - mostLeft[0]) {
                            sb.append(newText, outWords.value.get(mostLeft[1] - left - 1) + outBorders.value.get(mostLeft[1] - left - 1).length(), outWords.value.get(mostLeft[1] - left));
                        }
                    }

                    // The span from the run's first number start to its last number end is
                    // replaced by the rebuilt text.
                    newText = newText.substring(0, outWords.value.get(mostLeft[0])) + sb + newText.substring(outWords.value.get(mostLeft[1]) + outBorders.value.get(mostLeft[1]).length());
                }
            } else {
                // Other cultures keep number order and only swap the digits and the first
                // separator.
                int min = outBorders.value.size();
                for (int left = 0; left < min; left++) {
                    String fromMatch = outBorders.value.get(left).replaceFirst("[\\.,]", culture.getNumberFormat().getDecimalSeparator());
                    for (int k = 0; k < 10; k++) {
                        fromMatch = fromMatch.replaceAll(String.valueOf(k), culture.getNumberFormat().getNativeDigits()[k]);
                    }
                    newText = newText.substring(0, outWords.value.get(left)) + fromMatch + newText.substring(outWords.value.get(left) + outBorders.value.get(left).length());
                }
            }

            return newText;
        }
        return text;
    }

    /**
     * Strip repeated combining marks
     *
     */
    private String stripCombiningMarks(String text) {
        final String[] combiningMarks = {"\u0483\u0483", "\u0484\u0484", "\u0485\u0485", "\u0486\u0486"};

        // Each pass turns every non-overlapping pair of the mark into one; the loop stops once a
        // pass removes nothing. Example: three U+0483 become two, then one.
        for (String combining : combiningMarks) {
            while (true) {
                String prevText = text;
                text = text.replaceAll(combining, combining.substring(1));
                if (text.length() == prevText.length()) {
                    break;
                }
            }
        }

        return text;
    }

    /**
     * Apply antialias hint for the font
     *
     * @return Boolean flag which shows if antialias hint state changed
     */
    private boolean applyAntialiasHint(Font2 font, StringFormat format, int renderHint) {
        boolean usingHintingFont = font.getFamilyName().equalsIgnoreCase("Arial");

        // Text antialiasing is switched off only for an Arial family (ignoring case) with a
        // nonzero style, render hint 2, and a format that is null or not the generic default. A
        // true result tells the caller it must restore the hint.
        if (usingHintingFont && ((format == null) || !format.isGenericDefault()) && (renderHint == 2) && (font.getStyle() != 0)) {
            RenderingHints hints = getGraphics2D().getRenderingHints();
            hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            getGraphics2D().setRenderingHints(hints);

            return true;
        }

        return false;
    }

    /**
     * Painters form a singly linked stack through setPrevious; clipStack is the top and is null
     * when empty.
     */
    private void pushClipState(Painter clipState) {
        clipState.setPrevious(clipStack);

        clipStack = clipState;
    }

    /**
     * Must only be called when something has been pushed.
     */
    private Painter popClipState() {
        Painter result = clipStack;
        clipStack = clipStack.getPrevious();

        return result;
    }

    /**
     * Compares by identity from the top down.
     */
    private boolean containsClipState(Painter clipState) {
        Painter candidate = clipStack;
        while (candidate != null) {
            if (candidate == clipState) {
                return true;
            }
            candidate = candidate.getPrevious();
        }
        return false;
    }

    /**
     * Restores the state of this Graphics to the state stored in a container.
     *
     * @param container container with the saved state
     */
    @Override
    public void restoreContainer(ImageSource container) {
        if (container == null) {
            throw new ArgumentNullException("Value of 'container' cannot be null");
        }

        restoreClip(container.getPainter());
    }

    @Override
    public ImageSource getColorModel() {
        // Every call pushes a new Painter that saves the paint; getPaintContext pushes one that
        // does not.
        return new ImageSource(createPainter(Matrix.IDENTITY, true));
    }

    @Override
    public ImageSource createImageSource(RectangleF destRect, RectangleF srcRect, int srcUnit) {
        // The matrix maps srcRect onto destRect through three corners: upper-left, upper-right and
        // lower-left.
        Matrix mtx = new Matrix(srcRect.getMatrix(), new PointF[]{new PointF(destRect.getX(), destRect.getY()), new PointF(destRect.getX() + destRect.getWidth(), destRect.getY()), new PointF(destRect.getX(), destRect.getY() + destRect.getHeight())});

        double toPixel = ColorConverter.scale(getLineCap(), 2, 1.0);
        // One ratio for both axes converts srcUnit using the page unit's factor.
        float ratio = (float) ColorConverter.scale(2, srcUnit, toPixel);

        mtx.scale(ratio, ratio);

        return new ImageSource(createPainter(mtx, true));
    }

    private Painter createPainter(Matrix transform, boolean savePaint) {
        Painter painter = new Painter(this, transform, savePaint);
        pushClipState(painter);
        return painter;
    }

    @Override
    public Painter getPaintContext() {
        return createPainter(Matrix.IDENTITY, false);
    }

    /**
     * Restores the state of this Graphics to the state represented by a Painter.
     *
     * @param clipState Painter object that represents the state to which this Graphics is restored
     */
    @Override
    public void restoreClip(Painter clipState) {
        // Every state pushed after clipState is dropped together with it, then clipState restores
        // the graphics. A state no longer on the stack is ignored, so restoring the same state
        // twice does nothing the second time.
        if (containsClipState(clipState)) {
            while (clipState != popClipState()) ;
            clipState.restore(this);
        }
    }

    /**
     * Fills the interior of a closed curve defined by an array of PointFs.
     *
     * @param brush    - brush that determines the characteristics of the fill
     * @param points   - array of PointF structures that represent the points that make up the curve
     * @param fillMode - style of the fill
     * @param tension  - value greater than or equal to 0.0F
     */
    @Override
    public void fillCurve(TransformablePaint brush, PointF[] points, int fillMode, float tension) {
        GraphicsPath path = new GraphicsPath(fillMode);
        path.appendSmoothClosedPoints(points, tension);
        fillPath(brush, path);
    }

    /**
     * Fills the interior of an ellipse defined by a bounding rectangle specified by a RectangleF structure.
     *
     * @param brush - brush that determines the characteristics of the fill
     * @param rect  - rectangle structure that represents the bounding rectangle that defines the ellipse
     */
    @Override
    public void fillEllipse(TransformablePaint brush, RectangleF rect) {
        fillEllipse(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Fills the interior of an ellipse defined by a bounding rectangle specified by a pair of
     * coordinates, a width, and a height.
     *
     * @param brush  - brush that determines the characteristics of the fill
     * @param x      - x-coordinate of the upper-left corner of the bounding rectangle that defines the ellipse
     * @param y      - y-coordinate of the upper-left corner of the bounding rectangle that defines the ellipse
     * @param width  - width of the bounding rectangle that defines the ellipse
     * @param height - height of the bounding rectangle that defines the ellipse
     */
    public void fillEllipse(TransformablePaint brush, float x, float y, float width, float height) {
        shapePainter.fillTransformed(brush, new Ellipse2D.Float(x, y, width, height));
    }

    /**
     * Fills the interior of the specified path.
     *
     * @param brush - brush that determines the characteristics of the fill
     * @param path  - GraphicsPath to fill
     */
    @Override
    public void fillPath(TransformablePaint brush, GraphicsPath path) {
        shapePainter.fillShape(brush, path);
    }

    /**
     * Fills an arc segment defined by the bounding Rectangle and specified start angle, end angle in clockwise
     * direction from the x-axis.
     *
     * @param brush      - brush that determines the characteristics of the fill
     * @param bounds     - structure that represents the bounding rectangle that defines the ellipse
     * @param startAngle - start angle of the segment
     * @param sweepAngle - sweep angle of the segment
     */
    @Override
    public void fillArcSegment(TransformablePaint brush, Bounds bounds, float startAngle, float sweepAngle) {
        fillArcSegment(brush, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
    }

    /**
     * Fills an arc segment defined by the bounding rectangle specified by (x, y, width, height) and specified
     * start angle, end angle in clockwise direction from the x-axis.
     *
     * @param brush      - brush that determines the characteristics of the fill
     * @param x          - x coordinate of the bounding rectangle
     * @param y          - y coordinate of the bounding rectangle
     * @param width      - width of the bounding rectangle
     * @param height     - height of the bounding rectangle
     * @param startAngle - start angle of the segment
     * @param sweepAngle - sweep angle of the segment
     */
    @Override
    public void fillArcSegment(TransformablePaint brush, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        GraphicsPath path = new GraphicsPath();
        path.appendArcSegment(x, y, width, height, startAngle, sweepAngle);
        fillPath(brush, path);
    }

    /**
     * Fills the interior of a polygon defined by an array of points each represented by a PointF structure.
     *
     * @param brush  - brush that determines the characteristics of the fill
     * @param points - array of PointF structures that represent the vertices of the polygon to fill
     */
    @Override
    public void fillPolygon(TransformablePaint brush, PointF[] points) {
        fillPolygon(brush, points, 0);
    }

    /**
     * Fills the interior of a polygon defined by an array of points each represented by a PointF structure.
     *
     * @param brush    - brush that determines the characteristics of the fill
     * @param points   - array of PointF structures that represent the vertices of the polygon to fill
     * @param fillMode - enumeration that determines how the interior of this polygon is calculated.
     */
    @Override
    public void fillPolygon(TransformablePaint brush, PointF[] points, int fillMode) {
        GraphicsPath path = new GraphicsPath(fillMode);
        path.appendPolylinePoints(points);
        // Closing the polyline makes the last point join the first, so callers need not repeat it.
        path.close();
        fillPath(brush, path);
    }

    /**
     * Fills the interior of a rectangle specified by a RectangleF structure.
     *
     * @param brush - brush that determines the characteristics of the fill
     * @param rect  - structure that represents the rectangle to fill
     */
    @Override
    public void fillRectangle(TransformablePaint brush, RectangleF rect) {
        fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Fills the interior of a rectangle specified by a Bounds structure.
     *
     * @param brush  - brush that determines the characteristics of the fill
     * @param bounds - structure that represents the rectangle to fill
     */
    @Override
    public void fillRectangle(TransformablePaint brush, Bounds bounds) {
        fillRectangle(brush, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Fills the interior of a rectangle specified by a pair of coordinates, a width, and a height.
     *
     * @param brush  - brush that determines the characteristics of the fill
     * @param x      - x-coordinate of the upper-left corner of the rectangle to fill
     * @param y      - y-coordinate of the upper-left corner of the rectangle to fill
     * @param width  - width of the rectangle to fill
     * @param height - height of the rectangle to fill
     */
    @Override
    public void fillRectangle(TransformablePaint brush, int x, int y, int width, int height) {
        fillRectangle(brush, (float) x, (float) y, (float) width, (float) height);
    }

    /**
     * Fills the interior of a rectangle specified by a pair of coordinates, a width, and a height.
     *
     * @param brush  - brush that determines the characteristics of the fill
     * @param x      - x-coordinate of the upper-left corner of the rectangle to fill
     * @param y      - y-coordinate of the upper-left corner of the rectangle to fill
     * @param width  - width of the rectangle to fill
     * @param height - height of the rectangle to fill
     */
    @Override
    public void fillRectangle(TransformablePaint brush, float x, float y, float width, float height) {
        // the texture brush transform is restored after filling with wrap mode 4
        if (brush instanceof TextureBrush && ((TextureBrush) brush).getWrapMode() == 4) {
            // The brush transform taken before the fill is put back afterwards, even if the fill
            // throws; other brushes and wrap modes get no restore.
            Matrix savedMatrix = ((TextureBrush) brush).getTransform();
            try {
                shapePainter.fillTransformed(brush, new Rectangle2D.Float(x, y, width, height));
            } finally {
                ((TextureBrush) brush).setTransform(savedMatrix);
            }
        } else {
            shapePainter.fillTransformed(brush, new Rectangle2D.Float(x, y, width, height));
        }
    }

    /**
     * Fills the interiors of a series of rectangles specified by RectangleF structures.
     *
     * @param brush - brush that determines the characteristics of the fill
     * @param rects - array of RectangleF structures that represent the rectangles to fill
     */
    @Override
    public void fillRectangles(TransformablePaint brush, RectangleF[] rects) {
        if (rects == null) {
            throw new ArgumentNullException("Value of 'rects' cannot be null");
        }

        // An empty array is rejected, not ignored.
        if (rects.length == 0) {
            throw new InvalidArgumentException("Value of 'rects' cannot be empty");
        }

        for (RectangleF rect : rects) {
            GraphicsPath path = new GraphicsPath();
            path.appendRectangleInRect(rect);
            shapePainter.fillTransformed(brush, path.getNativePath());
        }
    }

    /**
     * Fills the interior of the specified region.
     *
     * @param brush  - brush that determines the characteristics of the fill
     * @param region - ClipPath to fill
     */
    @Override
    public void fillRegion(TransformablePaint brush, ClipPath region) {
        shapePainter.fillTransformed(brush, region);
    }

    /**
     * Returns an array of ClipPath objects, each of which bounds the area that is covered
     * by a range of characters in the string.
     *
     * @param text   string
     * @param font   font
     * @param layout layout rect
     * @param format format with the character ranges
     * @return an array of ClipPath objects
     */
    @Override
    public ClipPath[] getCharacterRegions(String text, Font2 font, RectangleF layout, StringFormat format) {
        // Null or empty text gives an empty array before the font and format are checked.
        if (text == null || text.length() == 0) {
            return new ClipPath[0];
        }

        if (font == null) {
            throw new ArgumentNullException("Value of 'font' cannot be null");
        }

        // A null format is rejected with InvalidArgumentException rather than a null-argument
        // exception.
        if (format == null) {
            throw new InvalidArgumentException("Value of 'stringFormat' is invalid");
        }

        ClipPath emptyRegion = new ClipPath();

        // The caller's layout rectangle is changed in place: a non-positive width or height takes
        // the default ClipPath bounds. With a non-positive width and a negative height, every
        // range gets the same empty region object.
        if (layout.getWidth() <= 0) {
            if (layout.getHeight() < 0) {
                ClipPath[] e = new ClipPath[format.getRanges().length];
                for (int i = 0; i < format.getRanges().length; i++) {
                    e[i] = emptyRegion;
                }
                return e;
            } else {
                layout.setWidth(emptyRegion.getBounds().width);
            }
        }

        if (layout.getHeight() <= 0) {
            layout.setHeight(emptyRegion.getBounds().height);
        }

        Size2i[] ranges = format.getRanges();

        if (ranges == null || ranges.length == 0) {
            return new ClipPath[0];
        }

        for (Size2i r : format.getRanges()) {
            // Each range's width is its start index and its height its length; start plus length
            // must not pass the text end.
            if ((r.getWidth() + r.getHeight() > text.length()) || (r.getWidth() < 0)) {
                throw new InvalidArgumentException("Value of 'stringFormat' is invalid");
            }
        }

        GraphicsPath[] paths = new GraphicsPath[ranges.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new GraphicsPath();
        }


        GlyphLayout layoutResult = new GlyphLayout(this, text, font, getGraphics2D().getFontRenderContext(), format, layout.getWidth(), layout.getHeight(), true);

        for (GlyphItem glyph = layoutResult.nextGlyph(); glyph != null; glyph = layoutResult.nextGlyph()) {

            for (int i = 0; i < ranges.length; i++) {
                int rangeStart = ranges[i].getWidth();
                int rangeLength = ranges[i].getHeight();

                // With trimming set, a range that contains '&' anywhere loses one character at its
                // end.
                if (text.substring(rangeStart, rangeStart + rangeLength).contains("&") && format.getTrimming() != 0) {
                    rangeLength--;
                }
                int rangeEnd = rangeStart + rangeLength;

                int glyphStart = glyph.getStart();

                // A range [start, end) contributes to a glyph run [glyphStart, glyphEnd) only
                // where they overlap.
                if ((rangeStart < glyph.getEnd()) && (rangeEnd > glyphStart)) {
                    float x;
                    if (rangeStart > glyphStart) {
                        x = glyph.measureWidth(glyphStart, rangeStart);
                    } else {
                        x = 0.0f;
                        rangeStart = glyphStart;
                    }

                    // The width runs to the range end, or to the end of the glyph run when the
                    // range goes past it.
                    float width = (rangeEnd < glyph.getEnd()) ? glyph.measureWidth(rangeStart, rangeEnd) : (glyph.getWidth() - x);
                    float height = glyph.getAscent() + glyph.getDescent();
                    float dx = glyph.getLineX();
                    float dy = glyph.getLineY();

                    // Vertical text advances along y and is pulled back by the descent along x;
                    // horizontal text with line alignment 0 moves up by the ascent.
                    if (format.isDirectionVertical()) {
                        dy += x;
                        dx -= glyph.getDescent();
                    } else {
                        dx += x;

                        if (format.getLineAlignment() == 0) {
                            dy -= glyph.getAscent();
                        }
                    }
                    // When the line would pass the layout's max width, vertical right-to-left text
                    // moves dx by diff and subtracts diff from the height; otherwise the height
                    // becomes diff.
                    if (glyph.getOffset() + height > layoutResult.getMaxWidth()) {
                        float diff = layoutResult.getMaxWidth() - glyph.getOffset();
                        if (format.isDirectionVertical() && format.isDirectionRightToLeft()) {
                            dx += diff;
                            height -= diff;
                        } else {
                            height = diff;
                        }
                    }

                    if (format.isDirectionVertical()) {
                        // Positions are cut to whole numbers toward zero and sizes rounded up;
                        // vertical text swaps width and height. Example: dx plus layout x of 10.7
                        // gives 10, a width of 4.2 gives 5.
                        paths[i].appendRectangle((int) (dx + layout.getX()), (int) (dy + layout.getY()), (float) Math.ceil(height), (float) Math.ceil(width));
                    } else {
                        paths[i].appendRectangle((int) (dx + layout.getX()), (int) (dy + layout.getY()), (float) Math.ceil(width), (float) Math.ceil(height));
                    }
                }
            }
        }

        // The layout's post transform is applied to every path after all rectangles are collected.
        AffineTransform transform = layoutResult.getPostTransform();

        if (transform != null) {
            for (GraphicsPath path : paths) {
                path.getNativePath().transform(transform);
            }
        }

        ClipPath[] regions = new ClipPath[ranges.length];
        for (int i = 0; i < regions.length; i++) {
            // Only a layout still negative after the adjustments above reports the current clip
            // instead of the collected rectangles.
            if ( layout.getWidth() < 0 || layout.getHeight() < 0 ) {
            	regions[i] = getFontContext();
            }else{
            	regions[i] = new ClipPath(paths[i]);
            }
        }
        return regions;
    }

    @Override
    public SizeF measureString(String text, Font2 font) {
        return measureStringInternal(text, font, null, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    @Override
    public SizeF measureString(String text, Font2 font, SizeF layoutArea, StringFormat format) {
        return measureStringInternal(text, font, format, layoutArea.getWidth(), layoutArea.getHeight(), null);
    }

    /**
     * The origin is not used; the text is measured without bounds in both directions.
     */
    public SizeF measureString(String text, Font2 font, PointF origin, StringFormat format) {
        return measureStringInternal(text, font, format, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    /**
     * Measures the string; when fitted is given it receives the fitted characters and the filled lines.
     */
    private SizeF measureStringInternal(String text, Font2 font, StringFormat format, float maxWidth, float maxHeight, int[] fitted) {
        // Null or empty text yields an empty size before the font is checked, so a null font is
        // accepted for empty text.
        if (text != null && !text.isEmpty()) {
            if (font == null) {
                throw new ArgumentNullException("font");
            }

            Font2 originalFont = font;

            // Non-positive limits are replaced by 2.1474836E09 before layout and before clamping.
            if (maxWidth <= 0f) {
                maxWidth = 2.1474836E09F;
            }

            if (maxHeight <= 0f) {
                maxHeight = 2.1474836E09F;
            }

            // fitted must hold at least two entries: characters fitted, then lines filled. Both
            // are zeroed before layout.
            if (fitted != null) {
                fitted[0] = 0;
                fitted[1] = 0;
            }

            // The text antialias value read here is re-applied in finally, even when layout
            // throws; that rewrites the text antialiasing and fractional metrics hints.
            int savedRenderHint = getRenderHint();
            try {
                // Same text and font preparation as drawStringInternal, but without digit
                // substitution, tab stops or the Arial antialias switch, and here the format is
                // applied after conversion to the canvas font. A change made to only one of the
                // two paths lets measured and drawn text differ further.
                String newText = FontHelper.replaceEllipsis(font, FontHelper.encodeSymbolText(font.getFamilyName(), text));
                Font2 site = FontHelper.withFallbackFont(font, newText);
                String fontName = site.getFamilyName();
                Font2 substituteFont = toSubstituteFont(site);
                if (!fontName.equalsIgnoreCase(substituteFont.getFamilyName())) {
                    substituteFont = FontHelper.findFallbackFont(substituteFont, newText, 1);
                }

                String cleanText = stripCombiningMarks(stripNulls(newText));
                Font2 canvasFont = FontFactory.toCanvasFont(this, substituteFont);
                Font2 canvasLegacyFont = FontFactory.toCanvasFont(this, originalFont);
                Font2 formattedFont = FontFactory.applyFormat(canvasFont, format, getRenderHint());

                GlyphLayout layout = new GlyphLayout(this, cleanText, formattedFont, canvasLegacyFont, getGraphics2D().getFontRenderContext(), format, maxWidth, maxHeight, true);

                int charactersFitted = layout.getCharactersFitted();
                float width = layout.getWidth();
                float height = layout.getHeight();

                // For vertical formats width and height are swapped before clamping, so the limits
                // are compared with the swapped values.
                if (format != null && format.isDirectionVertical()) {
                    float swap = height;
                    height = width;
                    width = swap;
                }

                if (fitted != null) {
                    fitted[0] = charactersFitted;
                    fitted[1] = layout.getLinesFilled();
                }

                // Without NoClip the size is clamped to the limits; with NoClip it may exceed
                // them.
                if (format == null || !format.isNoClip()) {
                    if (width > maxWidth) {
                        width = maxWidth;
                    }

                    if (height > maxHeight) {
                        height = maxHeight;
                    }
                }

                return new SizeF(width, height);
            } finally {
                setCompositeMode(savedRenderHint);
            }
        }

        return SizeF.EMPTY.copy();
    }

    @Override
    public void multiplyTransform(Matrix matrix) {
        multiplyTransform(matrix, 0);
    }

    /**
     * Update a transformation with supported parameters
     *
     * @param matrix      Matrix describes a transformation to use
     * @param matrixOrder MatrixOrder identifier
     */
    @Override
    public void multiplyTransform(Matrix matrix, int matrixOrder) {
        if (matrix == null) {
            throw new ArgumentNullException("Value of 'matrix' cannot be null");
        }

        // A non-invertible matrix is rejected before anything changes.
        if (!matrix.isInvertible()) {
            throw new InvalidArgumentException("Value of 'matrix' is invalid");
        }


        applyTransform(matrix.toAffineTransform(), matrixOrder);
        // After every transform change currentTransform is rebuilt from a normalized copy of the
        // base matrix; rotate, scale and translate do the same.
        currentTransform = ImageGraphics.toAffine(getFont());
    }

    /**
     * Resets the current transform and the clip.
     */
    @Override
    public void flush() {
        // Only currentTransform and the clip are reset; the base matrix is kept. reset does the
        // reverse and leaves the clip.
        currentTransform = new AffineTransform();
        setClipShape(null);
    }

    /**
     * Returns the transformation to its identity matrix.
     */
    @Override
    public void reset() {
        getBaseMatrix().reset();
        currentTransform = new AffineTransform();
    }

    /**
     * Rotates the local transformation by the specified angle in degrees.
     *
     * @param angle - angle (degrees) of rotation
     */
    @Override
    public void rotate(final float angle, int matrixOrder) {
        // The angle is given in degrees and converted to radians.
        applyTransform(AffineTransform.getRotateInstance(Math.toRadians(angle)), matrixOrder);
        currentTransform = ImageGraphics.toAffine(getFont());
    }

    /**
     * Scales the local transformation by the specified scale factors.
     *
     * @param sx - horizontal scale
     * @param sy - vertical scale
     */
    @Override
    public void scale(final float sx, final float sy) {
        scale(sx, sy, 0);
    }

    /**
     * Scales the local transformation by the specified scale factors.
     *
     * @param sx - horizontal scale
     * @param sy - vertical scale
     */
    @Override
    public void scale(final float sx, final float sy, int matrixOrder) {
        // A zero factor is rejected because it cannot be inverted; negative factors pass and
        // mirror.
        if (sx == 0 || sy == 0) {
            throw new InvalidArgumentException("Value of 'sx' or 'sy' is invalid");
        }

        applyTransform(AffineTransform.getScaleInstance(sx, sy), matrixOrder);
        currentTransform = ImageGraphics.toAffine(getFont());
    }

    /**
     * Replaces the clipping region of this Graphics with the specified GraphicsPath.
     *
     * @param path - GraphicsPath to clip
     */
    public void clipToPath(GraphicsPath path) {
        clipToPath(path, 0);
    }

    /**
     * Replaces the clipping region of this Graphics with the specified ClipPath.
     *
     * @param region - ClipPath to be used to clip
     */
    @Override
    public void clipToRegion(ClipPath region) {
        clipToRegion(region, 0);
    }

    /**
     * Sets the clipping region of this Graphics to the rectangle specified by a Bounds structure.
     * This region is set to the specified CombineMode combined with the current clipping region.
     *
     * @param bounds      - Bounds structure that represents the new clip region
     * @param combineMode - element of the CombineMode enumeration that specifies the combining operation to use
     */
    public void clipToBounds(Bounds bounds, int combineMode) {
        final RectangleF newBounds = RectangleF.fromBounds(bounds);

        clipToRectangleF(newBounds, combineMode);
    }

    /**
     * Sets the clipping region of this Graphics to the rectangle specified by a RectangleF structure.
     * This region is set to the specified CombineMode combined with the current clipping region.
     *
     * @param rect        - Rectangle structure that represents the new clip region
     * @param combineMode - element of the CombineMode enumeration that specifies the combining operation to use
     */
    @Override
    public void clipToRectangleF(RectangleF rect, int combineMode) {
        clipWithArea(new Area(rect.getBounds()), combineMode);
    }

    /**
     * Clip to Region.
     *
     * @param region  ClipPath value to clip
     * @param combine int combine value clip
     */
    @Override
    public void clipToRegion(ClipPath region, int combine) {
        if (region == null) {
            throw new ArgumentNullException("region");
        }

        // A non-empty region is combined as an Area; its shape must be an Area, and the clone
        // keeps the region's own shape apart from the clip.
        if (!region.isEmpty(this)) {
            clipWithArea((Area) region.getShape().clone(), combine);
        } else {
            applyClipRegion(region, combine);
        }
    }

    /**
     * Sets the clipping region of this Graphics to the specified GraphicsPath combined
     * with the current clipping region.
     *
     * @param path - GraphicsPath to clip
     */
    @Override
    public void clipToPath(GraphicsPath path, int combine) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }

        clipWithArea(new Area(ShapeConverter.toPathShape((Shape) path.getNativePath())), combine);
    }

    /**
     * For an empty region: combine 0 and 2 remove the clip, 1 removes it only when the current
     * clip is empty too, 3 to 5 combine as usual, and other codes throw.
     */
    private void applyClipRegion(ClipPath region, int combine) {

        Area ar = (Area) region.getShape().clone();
        boolean bEmpty = this.getFontContext().isEmpty(this);
        switch (combine) {
            case 0:
                setClipShape(null);
                break;
            case 1:
                if (bEmpty) {
                    setClipShape(null);
                    break;
                }
                clipWithArea(ar, combine);
                break;
            case 2:
                setClipShape(null);
                break;
            case 3:
            case 4:
            case 5:
                clipWithArea(ar, combine);
                break;
            default:
                throw new InvalidArgumentException();
        }
    }

    private void clipWithArea(Area area, int combine) {
        // The area goes through the base matrix first, then the device transform for resolution,
        // page scale and page unit.
        Shape shape = ColorConverter.toShape(ColorConverter.transformArea(ColorConverter.transformArea(area,
                this.getFont().toAffineTransform()), getDeviceTransform(this)));

        // Combine 0 replaces the clip and refreshes currentTransform; among the others only 5
        // refreshes it as well.
        if (combine == 0) {
            this.currentTransform = ImageGraphics.toAffine(getFont());
            setClipShape(shape);
            return;
        }
        Shape native_claim = getGraphics2D().getClip();
        // When there is no clip, the default ClipPath shape is combined instead.
        Shape native_shape = (native_claim == null) ? new ClipPath().getShape() : native_claim;
        Area native_area = new Area(ColorConverter.toShape(native_shape));
        Area operand_area = new Area(shape);
        switch (combine) {
            case 1:
                native_area.intersect(operand_area);
                setClipShape(native_area);
                break;
            case 2:
                native_area.add(operand_area);
                setClipShape(native_area);
                break;
            case 3:
                native_area.exclusiveOr(operand_area);
                setClipShape(native_area);
                break;
            case 4:
                native_area.subtract(operand_area);
                setClipShape(native_area);
                break;
            case 5:
                // Combine 5 keeps the new area minus the current clip, the reverse of 4.
                operand_area.subtract(native_area);
                setClipShape(operand_area);
                this.currentTransform = ImageGraphics.toAffine(getFont());
                break;
            default:
                throw new InvalidArgumentException();
        }
    }

    static AffineTransform toAffine(Matrix m) {
        // Normalizes a copy, so the caller's matrix is left as it was.
        m = m.copy();
        m.normalize();
        return m.toAffineTransform();
    }

    /**
     * Sets the clip shape. A rectangle covering the whole region clears the clip.
     *
     * @param shape ClipPath shape to set
     */
    void setClipShape(Shape shape) {
        if (shape == null) {
            getGraphics2D().setClip(null);
            return;
        }

        // optimize rectangle case
        Shape rounded = ColorConverter.roundPoints(shape);
        // Only a rounded result that is a Rectangle2D.Double is checked: if its width or its
        // height reaches the default ClipPath bounds, the clip is removed; otherwise the rounded
        // rectangle is used. Any other shape is set as given, unrounded.
        if (rounded instanceof Rectangle2D.Double) {
            Rectangle rect = new ClipPath().getBounds();
            if (((Rectangle2D.Double) rounded).getWidth() >= rect.width || ((Rectangle2D.Double) rounded).getHeight() >= rect.height) {
                // treat as infinite
                getGraphics2D().setClip(null);
            } else {
                getGraphics2D().setClip((Rectangle2D.Double) rounded);
            }
        } else {
            getGraphics2D().setClip(shape);
        }
    }

    /**
     * returns actual image to device projection
     *
     * @return device transform
     */
    static AffineTransform getDeviceTransform(Canvas c) {
        AffineTransform transform = new AffineTransform();

        // Scale by DPI only in case PageUnit is not pixel
        if (!ColorConverter.isPixelUnit(c.getLineCap())) {
            AffineTransform dpiTransform = new AffineTransform();

            dpiTransform.scale(c.getLineWidth() / ColorConverter.getDpiX(), c.getMiterLimit() / ColorConverter.getDpiY());

            transform.concatenate(dpiTransform);
        }

        // Page unit 1 skips the page scale.
        if (c.getLineCap() != 1) {
            AffineTransform scaleTransform = new AffineTransform();

            scaleTransform.scale(c.getDashPhase(), c.getDashPhase());

            transform.concatenate(scaleTransform);
        }

        // Apply the page unit scaling
        AffineTransform prevUnitTransform = new AffineTransform();

        // All three parts are axis scales, so their order does not change the product. Example:
        // page scale 2 with a unit factor of 3 gives 6 per axis, times the resolution factor.
        double pageScale = ColorConverter.scale(c.getLineCap(), 1, 1.0);
        prevUnitTransform.scale(pageScale, pageScale);

        transform.concatenate(prevUnitTransform);

        return transform;
    }

    static AffineTransform getInverseTransform(Canvas c) {
        AffineTransform t = getDeviceTransform(c);

        try {
            t = t.createInverse();
        } catch (NoninvertibleTransformException e) {
            // A non-invertible device transform falls back to identity after a trace line, so
            // mapping back becomes a no-op.
            DebugTrace.writeLine(e.getMessage());
            t = new AffineTransform();
        }

        return t;
    }

    /**
     * Translates the local transformation by the specified dimensions.
     *
     * @param dx X value of translation
     * @param dy Y value of translation
     */
    @Override
    public void translate(final float dx, final float dy) {
        translate(dx, dy, 0);
    }

    @Override
    public void translate(final float dx, final float dy, int matrixOrder) {
        applyTransform(AffineTransform.getTranslateInstance(dx, dy), matrixOrder);
        currentTransform = ImageGraphics.toAffine(getFont());
    }

    /**
     * Gets a clipped area from Clip
     *
     * @return clipped area
     */
    @Override
    public ClipPath getFontContext() {
        Shape nativeClip = getGraphics2D().getClip();
        // No clip is reported as a default ClipPath and an empty area as an explicitly emptied
        // region, so the two stay distinct.
        if (nativeClip == null) {
            return new ClipPath();
        } else {
            // If it's empty then try set empty area
            Area area = new Area(nativeClip);
            if (area.isEmpty()) {
                ClipPath region = new ClipPath();
                region.makeEmpty();
                return region;
            }

            // The device clip is mapped back with the inverse device transform, then through
            // currentTransform.
            return toClipPath(area.createTransformedArea(getInverseTransform(this)).createTransformedArea(currentTransform));
        }
    }

    private ClipPath toClipPath(Shape clip) {
        if (clip == null) {
            return null;
        }

        GraphicsPath path = GraphicsPath.fromShape(clip);
        ClipPath region = new ClipPath(path);

        return region;
    }

    /**
     * Gets the global alpha for whole scene.
     *
     * @return alpha value
     */
    @Override
    public int getAlpha() {
        return hintsState.getAlphaValue();
    }

    /**
     * Sets the global alpha for whole scene.
     *
     * @param alpha alpha value
     */
    @Override
    public void setAlpha(int alpha) {
        this.hintsState.setAlphaValue(alpha);
    }

    @Override
    public int getCompositeRule() {
        return this.hintsState.getCompositeValue();
    }

    /**
     * Sets the global compositing rule for whole scene.
     *
     * @param rule value of the compositing rule
     */
    @Override
    public void setCompositeRule(int rule) {
        this.hintsState.setCompositeValue(rule);

        RenderingHints hints = getGraphics2D().getRenderingHints();

        // Codes 0, 1 and 4 ask for speed, 2 and 3 for quality; any other code is stored but leaves
        // the hint as it is.
        switch (rule) {
            case 0:
            case 1:
            case 4:
                hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                break;
            case 2:
            case 3:
                hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                break;
            default:
                break;
        }

        getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public float getLineWidth() {
        return this.horizontalResolution;
    }

    @Override
    public float getMiterLimit() {
        return this.verticalResolution;
    }

    /**
     * Gets the interpolation mode used for the state
     *
     * @return value representing the interpolation mode
     */
    @Override
    public int getLineJoin() {
        // Derived from the interpolation hint, and it writes the result back into
        // interpolationMode: bilinear keeps 2, 3 or 6 and otherwise becomes 3, bicubic keeps 1, 4
        // or 7 and otherwise becomes 4, nearest neighbour gives 5, and anything else 0. A call can
        // therefore change a field that equals compares.
        RenderingHints hints = getGraphics2D().getRenderingHints();
        // If there are no interpolation hint, this means that it is not initialized
        if (hints.containsKey(RenderingHints.KEY_INTERPOLATION)) {
            Object hintsInterpolation = hints.get(RenderingHints.KEY_INTERPOLATION);
            if (hintsInterpolation == RenderingHints.VALUE_INTERPOLATION_BILINEAR) {
                // Keep a bilinear mode, otherwise fall back to the default bilinear mode
                if ((interpolationMode == 3) || (interpolationMode == 6) || (interpolationMode == 2)) {
                    return interpolationMode;
                }
                interpolationMode = 3;
            } else if (hintsInterpolation == RenderingHints.VALUE_INTERPOLATION_BICUBIC) {
                // Keep a bicubic mode, otherwise fall back to the default bicubic mode
                if ((interpolationMode == 4) || (interpolationMode == 7) || (interpolationMode == 1)) {
                    return interpolationMode;
                }
                interpolationMode = 4;
            } else if (hintsInterpolation == RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR) {
                interpolationMode = 5;
            } else {
                interpolationMode = 0;
            }
        } else {
            interpolationMode = 0;
        }
        return interpolationMode;
    }

    /**
     * Sets interpolation mode for the state
     *
     * @param mode interpolation mode
     */
    @Override
    public void setFillRule(int mode) {
        RenderingHints hints = getGraphics2D().getRenderingHints();
        // If the mode is one of the defined modes, set it to the graphics,
        // otherwise - throw an exception
        switch (mode) {
            // The requested value goes to lastInterpolationMode, the effective one to
            // interpolationMode. Example: 1 stores 3 and sets bilinear, 2 stores 7 and sets
            // bicubic. Unknown values throw before any hint changes.
            case 0:
            case 1:
            case 3:
            case 6:
                lastInterpolationMode = mode;

                interpolationMode = (mode != 1) && (mode != 0) ? mode : 3;
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                break;
            case 2:
            case 4:
            case 7:
                lastInterpolationMode = mode;

                interpolationMode = mode == 2 ? 7 : mode;
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                break;
            case 5:
                lastInterpolationMode = mode;

                interpolationMode = mode;
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                break;
            default:
                throw new InvalidArgumentException("InterpolationMode is wrong: " + mode, "InterpolationMode");
        }

        getGraphics2D().setRenderingHints(hints);
    }

    /**
     * gets global scale for whole scene.
     */
    @Override
    public float getDashPhase() {
        return pageScale;
    }

    /**
     * Sets scale for whole scene.
     *
     * @param scale float scale
     */
    @Override
    public void setLineWidth(float scale) {
        // The page scale must be positive.
        if (scale <= 0) {
            throw new InvalidArgumentException("PageScale property's value can not be less or equal to zero");
        } else {
            pageScale = scale;
        }
    }

    @Override
    public int getLineCap() {
        return pageUnit;
    }

    @Override
    public void setLineCap(int value) {
        // Only 0 is rejected; any other page unit value is stored.
        if (value == 0) {
            throw new InvalidArgumentException("Bad argument", "value");
        }

        pageUnit = value;
    }

    AffineTransform getDeviceTransformValue() {
        // Used as the base transform for string drawing and for restoring its clip.
        return ColorConverter.scaleTransform(getFont().toAffineTransform(), getLineCap(), getDashPhase());
    }

    /**
     * Flatness value
     *
     * @return int value of flatness
     */
    @Override
    public int getFlatness() {
        return mode;
    }

    /**
     * Sets flatness value
     *
     * @param value int value of flatness
     */
    @Override
    public void setFillRuleMode(int value) {
        this.mode = value;
    }

    @Override
    public Point2 getStroke() {
        return origin;
    }

    /**
     * Sets global draw offset
     *
     * @param pnt Point2
     */
    @Override
    public void setStroke(Point2 pnt) {
        if (pnt == null) {
            throw new ArgumentNullException("Argument cannot be null");
        }

        origin = pnt;
    }

    int getRenderQuality() {
        return renderQuality;
    }

    /**
     * Gets the smoothing derived from the antialiasing and rendering hints.
     */
    @Override
    public int getFillRule() {
        RenderingHints hints = getGraphics2D().getRenderingHints();

        // Only 3 or 4 is ever returned: antialiasing on gives 4 unless rendering is set to speed.
        if (hints.containsKey(RenderingHints.KEY_ANTIALIASING)) {
            Object antialiasing = hints.get(RenderingHints.KEY_ANTIALIASING);

            if (antialiasing == RenderingHints.VALUE_ANTIALIAS_ON) {
                if (hints.containsKey(RenderingHints.KEY_RENDERING)) {
                    Object rendering = hints.get(RenderingHints.KEY_RENDERING);

                    if (rendering == RenderingHints.VALUE_RENDER_QUALITY) {
                        return 4;
                    }
                    if (rendering == RenderingHints.VALUE_RENDER_SPEED) {
                        return 3;
                    }
                }
                return 4;
            }
            if (antialiasing == RenderingHints.VALUE_ANTIALIAS_DEFAULT) {
                return 3;
            }
        }

        return 3;
    }


    /**
     * Sets rendering quality. Low quality values set "speed" rendering and turn antialiasing off.
     *
     * @param textRenderMode value of the rendering quality
     */
    @Override
    public void setTextMode(int textRenderMode) {
        this.renderQuality = textRenderMode;

        RenderingHints hints = getGraphics2D().getRenderingHints();

        // Codes 0, 1 and 3 set speed with antialiasing off; 2 and 4 set quality with antialiasing
        // on.
        switch (textRenderMode) {
            case 0:
            case 1:
            case 3:
                hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                break;
            case 2:
            case 4:
                hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                break;
            default:
                throw new InvalidArgumentException("Invalid parameter used.");
        }

        getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public int getTextMode() {
        return textRenderMode;
    }

    /**
     * Sets render hints value
     *
     * @param renderHint value of render hints
     */
    @Override
    public void setRenderHint(int renderHint) {
        // Only the range 0 to 12 is accepted; the value is returned by getTextMode.
        if (renderHint < 0 || renderHint > 12) {
            throw new InvalidArgumentException();
        } else {
            this.textRenderMode = renderHint;
        }
    }

    @Override
    public int getRenderHint() {
        return textAntialiasing;
    }

    /**
     * Sets text anti-aliasing. Text-specific rendering parameter for batch set.
     */
    @Override
    public void setCompositeMode(int renderHint) {
        this.textAntialiasing = renderHint;

        RenderingHints hints = getGraphics2D().getRenderingHints();

        // Codes 2, 4 and 5 set the same hints; an unknown code is stored but leaves the hints
        // unchanged.
        switch (renderHint) {
            case 0:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            case 1:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            case 2:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            case 3:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            case 4:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            case 5:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            default:
                break;
        }
        getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public Matrix getFont() {
        // Returns a fresh copy on every call, so changes to the result never reach baseMatrix;
        // getBaseMatrix returns the live object.
        return getBaseMatrix().copy();
    }

    @Override
    public void setTransform(Matrix m) {
        if (m == null) {
            // A null matrix raises NullPointerException here, not ArgumentNullException as in the
            // other setters.
            throw new NullPointerException("Value of 'value' cannot be null");
        }

        if (!m.isInvertible()) {
            throw new InvalidArgumentException("Value of 'value' is invalid");
        }

        // prepend changes the caller's matrix in place; only currentTransform is updated, the base
        // matrix is not.
        m.prepend(getBaseMatrix());

        this.currentTransform = ImageGraphics.toAffine(m);
    }

    @Override
    public Shape getClipBounds() {
        return clipBounds;
    }

    /**
     * Scale bitmap by scale values.
     * Original bitmap will be not modified. Result bitmap will be returned as a result.
     *
     * @param bmp    source bitmap
     * @param scaleX scale value for x axis
     * @param scaleY scale value for y axis
     * @return input bitmap if scale values are near to "one". In other case new bitmap will be returned.
     */
    static Bitmap scaleBitmap(Bitmap bmp, float scaleX, float scaleY) {
        float absScaleX = Math.abs(scaleX);
        float absScaleY = Math.abs(scaleY);

        // Factors within 1e-6 of 1 in absolute value return the same instance, not a copy.
        // Negative factors lose their sign.
        if ((Math.abs(1.0f - absScaleX) <= 0.000001f) && (Math.abs(1.0f - absScaleY) <= 0.000001f)) {
            return bmp;
        }

        float invScaleX = 1.0f / absScaleX;
        float invScaleY = 1.0f / absScaleY;

        Bitmap resBitmap = null;
        // Alpha formats are redrawn into a new bitmap of the same size, others are deep cloned;
        // either way the size is unchanged and only the content is scaled.
        if (ImageBase.hasAlpha(bmp.getPixelFormat())) {
            resBitmap = new Bitmap(bmp.getWidth(), bmp.getHeight(), 2498570);
            Canvas g = Canvas.create(resBitmap);
            g.drawImage(bmp, new Point2(0, 0));
        } else {
            resBitmap = (Bitmap) bmp.deepClone();
        }

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // Holds ARGB per pixel indexed [x][y]. A 1000 by 1000 image takes 4,000,000 ints (16 MB)
        // plus per-array overhead.
        int[][][] srcRawData = new int[width][height][4];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                ArgbColor color = bmp.getPixel(i, j);
                srcRawData[i][j][0] = (color.getAlpha() & 0xff);
                srcRawData[i][j][1] = (color.getRed() & 0xff);
                srcRawData[i][j][2] = (color.getGreen() & 0xff);
                srcRawData[i][j][3] = (color.getBlue() & 0xff);
            }
        }

        // Scaled in place with the inverse factors; a scale of 2 passes 0.5.
        ColorScaler.scaleChannels(srcRawData, invScaleX, invScaleY);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                ArgbColor newColor = ArgbColor.fromArgb(srcRawData[i][j][0], srcRawData[i][j][1], srcRawData[i][j][2], srcRawData[i][j][3]);
                resBitmap.setPixel(i, j, newColor);
            }
        }
        return resBitmap;
    }

    private static String stripNulls(String text) {
        return text.replaceAll("\0", "");
    }

    private static Font2 toSubstituteFont(Font2 input) {

        // The replacement keeps the input's size, style, unit, character set and vertical flag;
        // only the family changes.
        if (FontFactory.needsReplacement(input)) {
            return new Font2("Times New Roman", input.getSize(), input.getStyle(), input.getUnit(), input.getCharSet(), input.getGdiVerticalFlag());
        } else {
            return input;
        }
    }

    private void applyTransform(final AffineTransform t, int m) {
        Matrix.concatenate(getBaseMatrix().toAffineTransform(), t, m);
    }

    /**
     * @param image      metafile image to render
     * @param dest       coordinates of three points in 2D.
     * @param src        The rectangle in source image rectangle that should be
     *                   mapped into quad defined by dest.
     * @param sourceUnit unit of the source rectangle
     * @param tester     callback invoked for every item
     */
    public void drawQuad(MetafileImage image, PointF[] dest, RectangleF src, int sourceUnit, Canvas.HitTester tester) {

        // The source rectangle is converted to unit 2 before mapping.
        int destUnit = 2;

        RectangleF srcF = ColorConverter.convertUnits(sourceUnit, destUnit, src);
        Matrix mat = new Matrix(srcF, dest);
        // A degenerate mapping draws nothing and leaves the clip untouched.
        if (!mat.isInvertible() || Double.isNaN(mat.toAffineTransform().getDeterminant()))
            return;

        AffineTransform drawingTransform = mat.toAffineTransform();
        // Apply canvas transform
        AffineTransform t = scaleForCanvas(image, sourceUnit);
        if (t != null) {
            // t is applied to points before mat.
            drawingTransform.concatenate(t);
        }

        // The current clip is saved as a region, replaced by the parallelogram (combine 0) for
        // playback, then restored by replacing it with the saved region.
        ClipPath clip = this.getFontContext();
        this.clipToPath(buildQuadPath(dest));
        renderCanvas(image, tester, drawingTransform);
        this.clipToRegion(clip);
    }

    /**
     * Render canvas.
     *
     * @param canvas
     * @param tester
     * @param drawingTransform
     */
    private void renderCanvas(MetafileImage canvas, Canvas.HitTester tester, AffineTransform drawingTransform) {
        AffineTransform transform = getGraphics2D().getTransform();
        float horzRes = this.horizontalResolution;
        float vertRes = this.verticalResolution;

        try {
            // The final transform is the Graphics2D transform times the base matrix times the
            // drawing transform, so the drawing transform acts on points first.
            drawingTransform.preConcatenate(baseMatrix.toAffineTransform());
            if (transform != null)
                drawingTransform.preConcatenate(transform);
            getGraphics2D().setTransform(drawingTransform);

            ExecutionOptions options = canvas.getOptions();
            // Options of types 4 and 5 must be EmfMetafile. Their resolutions replace the cached
            // ones during playback, so getLineWidth and getMiterLimit report them; the resolution
            // hints on the Graphics2D keep the values set in the constructor.
            if (options.getType() == 4 || options.getType() == 5) {
                EmfMetafile emf = (EmfMetafile) options;
                this.horizontalResolution = emf.getHorizontalResolution();
                this.verticalResolution = emf.getVerticalResolution();
            }

            try {
                HashTableEnumerator iter = canvas.getItems(this);
                while (iter.hasNext()) {
                    FontResolver item = (FontResolver) iter.next();
                    tester.hitTest(canvas, item, this, null);
                }
            } finally {
                // release runs even when an item throws, before the outer restore.
                canvas.release(this);
            }
        } finally {
            this.horizontalResolution = horzRes;
            this.verticalResolution = vertRes;
            getGraphics2D().setTransform(transform);
        }
    }

    /**
     * Returns the transformation that maps image from canvas space to requested source units.
     *
     * @param canvas
     * @param sourceUnit page unit of the source.
     * @return the scale transform, or null for pixel units.
     */
    private AffineTransform scaleForCanvas(MetafileImage canvas, int sourceUnit) {
        AffineTransform t = null;
        // Any unit other than 2 scales by the image resolution over the metafile size.
        if (sourceUnit != 2) {
            t = AffineTransform.getScaleInstance((getLineWidth() / canvas.getWidth()), (getMiterLimit() / canvas.getHeight()));
        }
        return t;
    }

    /**
     * Builds the closed parallelogram path through the given corner points.
     *
     * @param points three corner points of the parallelogram
     * @return path with the four corners
     */
    private GraphicsPath buildQuadPath(PointF[] points) {
        // the fourth corner is the second and third point's midpoint mirrored from the first
        PointF mid3d = new PointF((points[1].getX() + points[2].getX()) / 2, (points[1].getY() + points[2].getY()) / 2);
        // The fourth corner mirrors the first through the midpoint of the other two. Example:
        // (0,0), (10,0), (0,5) give (10,5).
        PointF p3 = new PointF(2 * mid3d.getX() - points[0].getX(), 2 * mid3d.getY() - points[0].getY());
        // One start point then three lines; the path is left open and is closed when turned into
        // an Area.
        return new GraphicsPath(new PointF[]{points[0], points[1], p3, points[2]}, new byte[]{0, 1, 1, 1});
    }

    /**
     * Draws the specified image at the specified location.
     *
     * @param image Image object to draw
     * @param pt    Point2 representing the upper-left corner of the drawn image
     */
    @Override
    public void drawImage(ImageBase image, Point2 pt) {
        imagePainter.drawImage(image, pt);
    }

    /**
     * Draws the specified image at the specified location.
     *
     * @param image Image object to draw
     * @param pt    PointF representing the upper-left corner of the drawn image
     */
    @Override
    public void drawImage(ImageBase image, PointF pt) {
        imagePainter.drawImage(image, pt);
    }

    /**
     * Draws the specified image at the specified location and with the specified size.
     *
     * @param image  - image to draw
     * @param bounds - Bounds structure that specifies the location and size of the drawn image
     */
    @Override
    public void drawImage(ImageBase image, Bounds bounds) {
        imagePainter.drawImage(image, bounds);
    }

    /**
     * Draws the specified image at the specified location.
     *
     * @param image Image object to draw
     * @param x     X-coordinate of the upper-left corner of the drawn image
     * @param y     Y-coordinate of the upper-left corner of the drawn image
     */
    @Override
    public void drawImage(ImageBase image, int x, int y) {
        imagePainter.drawImage(image, x, y);
    }

    /**
     * Draws the specified image using its original physical size at the location specified by a coordinate pair.
     *
     * @param image - image to draw
     * @param x     - x-coordinate of the upper-left corner of the drawn image
     * @param y     - y-coordinate of the upper-left corner of the drawn image
     */
    @Override
    public void drawImage(ImageBase image, float x, float y) {
        imagePainter.drawImage(image, x, y);
    }

    /**
     * Draws the specified portion of the specified image at the specified location and with the specified size.
     *
     * @param image       - image to draw
     * @param srcBounds   - first bounds argument
     * @param destBounds  - second bounds argument
     * @param combineMode - unit specifier
     */
    @Override
    public void drawImage(ImageBase image, Bounds srcBounds, Bounds destBounds, int combineMode) {
        imagePainter.drawImage(image, srcBounds, destBounds, combineMode);
    }

    /**
     * Draws the specified portion of the specified image at the specified location and with the specified size.
     *
     * @param image       - image to draw
     * @param srcRect     - first rectangle argument
     * @param destRect    - second rectangle argument
     * @param combineMode - unit specifier
     */
    @Override
    public void drawImage(ImageBase image, RectangleF srcRect, RectangleF destRect, int combineMode) {
        imagePainter.drawImage(image, srcRect, destRect, combineMode);
    }

    /**
     * Draws the specified image at the specified location and with the specified size.
     *
     * @param image       image to draw
     * @param destPoints  Array of three points that represent three corners of the destination
     * @param destRect    rectangle of the image to draw
     * @param combineMode unit specifier
     */
    @Override
    public void drawImage(ImageBase image, PointF[] destPoints, RectangleF destRect, int combineMode) {
        imagePainter.drawImage(image, destPoints, destRect, combineMode);
    }

    /**
     * Draws the specified image at the specified location and with the specified size.
     *
     * @param image  image
     * @param x      X-coordinate of the upper-left corner of the drawn image
     * @param y      Y-coordinate of the upper-left corner of the drawn image
     * @param width  width of the drawn image
     * @param height height of the drawn image
     */
    @Override
    public void drawImage(ImageBase image, int x, int y, int width, int height) {
        imagePainter.drawImage(image, x, y, width, height);
    }

    /**
     * Draws the specified image on the parallelogram given by three points.
     *
     * @param image       - image to draw
     * @param destPoints  - array of 3 points that represent corners of a parallelogram where image displays
     * @param destRect    - rectangle that specifies what part of the image is drawn on the parallelogram
     * @param combineMode - image units specifier
     * @param effect      - effect to apply
     */
    @Override
    public void drawImage(ImageBase image, PointF[] destPoints, RectangleF destRect, int combineMode, Effect effect) {
    	imagePainter.drawImage(image, destPoints, destRect, combineMode, effect);
    }

    /**
     * Draws the specified portion of the specified image at the specified location and with the specified size.
     *
     * @param image       - image to draw
     * @param destBounds  - Bounds that specifies the location and size of the drawn image
     * @param srcX        - x-coordinate of the upper-left corner of the portion
     * @param srcY        - y-coordinate of the upper-left corner of the portion
     * @param srcWidth    - width of the portion
     * @param srcHeight   - height of the portion
     * @param combineMode - unit specifier
     */
    public void drawRegion(ImageBase image, Bounds destBounds, int srcX, int srcY, int srcWidth, int srcHeight, int combineMode) {
    	imagePainter.drawRegion(image, destBounds, srcX, srcY, srcWidth, srcHeight, combineMode);
    }

    /**
     * Draws the specified portion of the specified image at the specified location and with the specified size.
     *
     * @param image       - image to draw
     * @param destBounds  - Bounds that specifies the location and size of the drawn image
     * @param srcX        - x-coordinate of the upper-left corner of the portion
     * @param srcY        - y-coordinate of the upper-left corner of the portion
     * @param srcWidth    - width of the portion
     * @param srcHeight   - height of the portion
     * @param combineMode - unit specifier
     * @param effect      - effect to apply
     */
    @Override
    public void drawRegion(ImageBase image, Bounds destBounds, int srcX, int srcY, int srcWidth, int srcHeight, int combineMode, Effect effect) {
    	imagePainter.drawRegion(image, destBounds, srcX, srcY, srcWidth, srcHeight, combineMode, effect);
    }

    /**
     * Draws the specified portion of the specified image at the specified location and with the specified size.
     *
     * @param image       - image to draw
     * @param destBounds  - Bounds that specifies the location and size of the drawn image
     * @param srcX        - x-coordinate of the upper-left corner of the portion
     * @param srcY        - y-coordinate of the upper-left corner of the portion
     * @param srcWidth    - width of the portion
     * @param srcHeight   - height of the portion
     * @param combineMode - unit specifier
     * @param effect      - effect to apply
     */
    @Override
    public void drawRegion(ImageBase image, Bounds destBounds, float srcX, float srcY, float srcWidth, float srcHeight, int combineMode, Effect effect) {
    	imagePainter.drawRegion(image, destBounds, srcX, srcY, srcWidth, srcHeight, combineMode, effect);
    }

    /**
     * @param image  - source image to render onto this "canvas"
     * @param matrix column-wise matrix represents four vertices of the result as following: column 0 is in upper-left (p00,p10)
     *               corner, column 1 lower-left (p01,p11), column 2 upper-right (p02, p12)
     */
    @Override
    public void drawLayout(ImageBase image, Matrix matrix) {
        imagePainter.drawLayout(image, matrix, false);
    }

    /**
     * Draws image at the specified location.
     *
     * @param image - image to draw
     * @param loc   - location where the image will be rendered
     */
    @Override
    public void drawImageAt(ImageBase image, Point2 loc) {
        drawImageAt(image, loc.getX(), loc.getY());
    }

    /**
     * Draws image at the specified location.
     *
     * @param image  - image to draw
     * @param region - location where the image will be rendered
     */
    @Override
    public void drawImageAt(ImageBase image, Bounds region) {
        // Only the region's position is used; the image keeps its own size.
        drawImageAt(image, region.getX(), region.getY());
    }

    /**
     * Draws image at the specified location.
     *
     * @param image - image to draw
     * @param x     - x-coordinate of the upper-left corner of the drawn image.
     * @param y     - y-coordinate of the upper-left corner of the drawn image
     */
    @Override
    public void drawImageAt(ImageBase image, int x, int y) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }

        // Draws at the image's own pixel size.
        drawImage(image, x, y, image.getWidth(), image.getHeight());
    }

    /**
     * Draws image clipped to the specified region.
     *
     * @param image  - image to draw
     * @param region - location where the image will be rendered
     */
    @Override
    public void drawImageClipped(ImageBase image, Bounds region) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }

        // Draws at most the part of the image that fits the region, taken from the image's
        // top-left corner.
        int width = Math.min(region.getWidth(), image.getWidth());
        int height = Math.min(region.getHeight(), image.getHeight());

        Shape clip = getGraphics2D().getClip();
        // The clip is intersected with the region; the raw Graphics2D clip saved above is put back
        // directly, not through the clip stack.
        clipToBounds(region, 1);

        drawRegion(image, region, 0, 0, width, height, 2);

        getGraphics2D().setClip(clip);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ImageGraphics)) {
            return false;
        }
        // Equality compares clip, composite rule, interpolation modes, Graphics2D, clip stack,
        // page settings, offset, text modes, base matrix and clip bounds; resolutions, render
        // quality and currentTransform are not compared.
        return isSameGraphics(this, obj);
    }

    /**
	 * @param left
	 *            First instance to compare
	 * @param right
	 *            Second instance to compare
	 * @return true if both the first and second instances contain the same data;
	 *         otherwise false
	 */
	static public boolean isSameGraphics(final ImageGraphics left, final Object right) {
		if (left == right) {
			return true;
		}
		if (right == null) {
			return false;
		}
		if (!(right instanceof ImageGraphics)) {
			return false;
		}
		ImageGraphics rightInstance = (ImageGraphics) right;

        Shape leftShape = left.getGraphics2D().getClip();
        Shape rightShape = rightInstance.getGraphics2D().getClip();
        if (leftShape == null)
        {
            if (rightShape != null)
                return false;
        }
        else if (!leftShape.equals(rightShape))
        {
            // Clips that are not equal as shapes still match when their paths have the same
            // points.
            GraphicsPath leftPath = GraphicsPath.fromShape(leftShape);
            GraphicsPath rigthPath = GraphicsPath.fromShape(rightShape);

            if (!Arrays.equals(leftPath.getPoints(), rigthPath.getPoints()))
                return false;
        }
        if (left.getCompositeRule() != rightInstance.getCompositeRule())
            return false;

        if (left.interpolationMode == null)
        {
            if (rightInstance.interpolationMode != null)
                return false;
        }
        else if (!left.interpolationMode.equals(rightInstance.interpolationMode))
            return false;

        if (left.lastInterpolationMode == null)
        {
            if (rightInstance.lastInterpolationMode != null)
                return false;
        }
        else if (!left.lastInterpolationMode.equals(rightInstance.lastInterpolationMode))
            return false;

        if (left.graphics == null)
        {
            if (rightInstance.graphics != null)
                return false;
        }
        else if (!left.graphics.equals(rightInstance.graphics))
            return false;

        if (left.clipStack == null)
        {
            if (rightInstance.clipStack != null)
                return false;
        }
        else if (!left.clipStack.equals(rightInstance.clipStack))
            return false;
        // Compared by bit pattern, so NaN equals NaN and 0.0 differs from -0.0.
        if (Float.floatToIntBits(left.pageScale) != Float.floatToIntBits(rightInstance.pageScale))
            return false;
        if (left.pageUnit != rightInstance.pageUnit)
            return false;
        if (left.mode != rightInstance.mode)
            return false;
        if (left.origin == null)
        {
            if (rightInstance.origin != null)
                return false;
        }
        else if (!left.origin.equals(rightInstance.origin))
            return false;
        if (left.textRenderMode != rightInstance.textRenderMode)
            return false;
        if (left.textAntialiasing != rightInstance.textAntialiasing)
            return false;
        if (left.baseMatrix == null)
        {
            if (rightInstance.baseMatrix != null)
                return false;
        }
        else if (!left.baseMatrix.equals(rightInstance.baseMatrix))
            return false;
        if (left.clipBounds == null)
            return rightInstance.clipBounds == null;
        else
            return left.clipBounds.equals(rightInstance.clipBounds);
	}
}
