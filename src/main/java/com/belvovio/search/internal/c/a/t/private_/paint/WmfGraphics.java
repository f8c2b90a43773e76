/*
 * Turns canvas drawing calls into a stream of records appended to a VectorGraphic recorder, rather
 * than painting pixels. Most public draw and fill methods truncate their float arguments to int
 * and pass them to private helpers. A pen-based helper writes a PenSetup record, a
 * SaveDepthRecord, the shape record and a RestoreDepthRecord; a paint-based helper wraps that in a
 * PaintScope, a colour switch and a trailing default brush. The instance also keeps state the
 * recorder cannot report back: a save depth counter, the current colour, an AffineTransform
 * mirroring the recorded translate and scale calls, and a list of clip rectangles that setClip3
 * combines before recording the whole list. Operations WMF cannot record throw
 * NotSupportedException or EvalException, and several setters do nothing.
 */
package com.belvovio.search.internal.c.a.t.private_.paint;

import com.belvovio.search.internal.imaging.graphics.core.exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.graphics.core.exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.graphics.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.imaging.graphics.core.exceptions.EvalException;
import com.belvovio.search.internal.imaging.graphics.core.exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.private_.bmp.BmpCodec;
import com.belvovio.search.internal.imaging.graphics.core.private_.commands.ColorModeRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.drawing.ResourceRef;
import com.belvovio.search.internal.imaging.graphics.core.private_.imagerecords.ImageDrawRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.objects.SolidBrush;
import com.belvovio.search.internal.imaging.graphics.core.private_.ops.DrawStateRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.ops.RestoreDepthRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.ops.SaveDepthRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.shapes.ClipDepthRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.shapes.CurveRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.shapes.DrawRectRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.shapes.FloatArcRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.shapes.LineToRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.shapes.PointsRecord;
import com.belvovio.search.internal.imaging.graphics.core.private_.shapes.RectangleRecord;
import com.belvovio.search.internal.core.api.transform.private_.imagedraw.RenderUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * Public methods never draw directly; each one ends in recorder.addRecord calls. The order of
 * calls on an instance is therefore the order of records in the output, and the depth counters
 * only stay meaningful if that order is kept.
 */
class WmfGraphics extends Canvas
{
    /**
     * Either 0 or 1; setCompositingMode rejects any other value and records a matching
     * CompositingRecord.
     */
    private int compositingMode;
    /**
     * Local mirror of the translate and scale records written so far. getTransform and
     * resetTransform read it, while the recorder only receives the individual records.
     */
    private AffineTransform transform;
    /**
     * Receives every record. It also supplies the canvas size used for the initial and reset clip
     * region and for drawSource.
     */
    private com.belvovio.search.internal.c.a.t.private_.imaging2.VectorGraphic recorder;
    /**
     * Besides being the line width, this value is passed as the unit in drawImageRect and compared
     * with the unit in drawImageRects. Changing it therefore also changes how image source
     * rectangles are converted.
     */
    private int lineWidth;
    /**
     * Current clip as a list of rectangles taken together as the visible area. It starts as one
     * rectangle covering the recorder, and setClip3 rebuilds it before each ClipOp.
     */
    private com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect> clipRegions;
    /**
     * Running depth written into SaveDepthRecord and RestoreDepthRecord. saveState writes the
     * value and then increments it, while restoreState decrements it first, so a balanced pair
     * writes the same number twice.
     */
    private int saveDepth;
    /**
     * Stays -1 until a clip is first recorded. After that it holds the save depth current when the
     * last clip or clip reset was recorded, and is written out in ClipDepthRecord.
     */
    private int clipDepth;
    /**
     * Colour last passed to setColor. resetColor puts it back to white, and applyDefaultBrush
     * builds its SolidBrush from it.
     */
    private java.awt.Color color;
    
    /**
     * The initial clip region is the whole recorder area, (0, 0, width, height), and clipDepth -1
     * marks that no clip has been recorded yet. No records are written here.
     */
    public WmfGraphics(final com.belvovio.search.internal.c.a.t.private_.imaging2.VectorGraphic recorder) {
        super();
        this.compositingMode = 0;
        this.transform = new AffineTransform();
        this.lineWidth = 2;
        this.clipRegions = new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect>();
        this.saveDepth = 0;
        this.clipDepth = -1;
        this.color = java.awt.Color.WHITE;
        this.recorder = recorder;
        this.clipRegions.add(new IntRect(0, 0, recorder.getWidth(), recorder.getHeight()));
    }
    
    /**
     * Holds nothing to release, so this does nothing.
     */
    @Override
    public void dispose() {
    }
    
    /**
     * Fills a rectangle that starts one unit before the top-left corner. For a 100 x 50 recorder
     * that is (-1, -1, 101, 51), which reaches the right and bottom edges, so the source colour
     * covers the whole area.
     */
    @Override
    public void drawSource(final Color2 source) {
        this.drawRectPaintInt(new ImageResource(source), -1, -1, this.recorder.getWidth() + 1, this.recorder.getHeight() + 1);
    }
    
    /**
     * The two trailing floats are passed on as the start angle and sweep angle of an arc inside r,
     * so this records an ArcRecord, not a rectangle.
     */
    @Override
    public void drawRectAt(final Pen pen, final RectF r, final float x, final float y) {
        this.drawArcFloat(pen, r.getX(), r.getY(), r.getWidth(), r.getHeight(), x, y);
    }
    
    /**
     * All seven values are truncated to int before drawArcOp, the angles included, so a start of
     * 45.9 degrees becomes 45.
     */
    @Override
    public void drawArcFloat(final Pen pen, final float x, final float y, final float width, final float height, final float startAngle, final float sweepAngle) {
        this.drawArcOp(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup(pen), (int)x, (int)y, (int)width, (int)height, (int)startAngle, (int)sweepAngle);
    }
    
    /**
     * Builds a path holding one polygon figure and records it through drawPath. It is therefore
     * subject to the same check in drawCurveOp, which can leave nothing recorded.
     */
    @Override
    public void drawPolygon(final Pen pen, final PointF[] points) {
        final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand path = new com.belvovio.search.internal.c.a.t.private_.lt.PathCommand();
        path.addPolygon(points);
        this.drawPath(pen, path);
    }
    
    /**
     * fillMode goes to the path constructor and tension goes to addClosedCurve. The closed curve
     * is then recorded as an outline through drawPath, not filled.
     */
    @Override
    public void drawPolygonTension(final Pen pen, final PointF[] points, final float tension, final int fillMode) {
        final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand path = new com.belvovio.search.internal.c.a.t.private_.lt.PathCommand(fillMode);
        path.addClosedCurve(points, tension);
        this.drawPath(pen, path);
    }
    
    /**
     * Uses a fixed tension of 0.5.
     */
    @Override
    public void drawCurve(final Pen pen, final DrawParams[] points) {
        this.drawCurveTension(pen, points, 0.5f);
    }
    
    /**
     * Rejects a null array before anything is recorded. It then draws all points as points.length
     * - 1 segments starting at index 0, so three points give two segments.
     */
    public void drawCurveTension(final Pen pen, final DrawParams[] points, final float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }
        this.drawCurveRange(pen, points, 0, points.length - 1, tension);
    }
    
    /**
     * offset and numberOfSegments are passed unchanged to PathCommand.addCurve; no range check is
     * made here.
     */
    public void drawCurveRange(final Pen pen, final DrawParams[] points, final int offset, final int numberOfSegments, final float tension) {
        final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand path = new com.belvovio.search.internal.c.a.t.private_.lt.PathCommand();
        path.addCurve(points, offset, numberOfSegments, tension);
        this.drawPath(pen, path);
    }
    
    /**
     * Unlike drawPolygonTension, this adds an open curve with addCurve, so the figure is not
     * closed. length is passed where drawCurveRange passes its segment count.
     */
    @Override
    public void drawPolygonRange(final Pen pen, final PointF[] points, final int offset, final int length, final float tension) {
        final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand path = new com.belvovio.search.internal.c.a.t.private_.lt.PathCommand();
        path.addCurve(points, offset, length, tension);
        this.drawPath(pen, path);
    }
    
    @Override
    public void drawRectF(final Pen pen, final RectF rect) {
        this.drawRectFloat(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    /**
     * Records an outline DrawRectRecord. Compare fillRectInt, which records a RectangleRecord for
     * the same rectangle.
     */
    public void drawRectInt(final Pen pen, final int x, final int y, final int width, final int height) {
        this.drawRectOp(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup(pen), x, y, width, height);
    }
    
    /**
     * Casting truncates toward zero, so (1.9, -1.9) becomes (1, -1).
     */
    public void drawRectFloat(final Pen pen, final float x, final float y, final float width, final float height) {
        this.drawRectInt(pen, (int)x, (int)y, (int)width, (int)height);
    }
    
    /**
     * Draws the whole image at its natural size with its top-left corner at the point.
     */
    @Override
    public void drawImageParams(final RasterImage image, final DrawParams point) {
        this.drawImageAt(image, point.getX(), point.getY());
    }
    
    public void drawImageAt(final RasterImage image, final int x, final int y) {
        this.drawImageRect(image, x, y, image.getWidth(), image.getHeight());
    }
    
    /**
     * Widens both rectangles to RectF so that drawImageRects alone does the unit conversion,
     * clamping and flipping.
     */
    public void drawImageIntRects(final RasterImage image, final IntRect rect, final IntRect srcRect, final int unit) {
        this.drawImageRects(image, RectF.fromIntRect(rect), RectF.fromIntRect(srcRect), unit);
    }
    
    /**
     * Only srcRect is converted between units; rect is used as given and truncated to int. The
     * unit converted to is the value of getLineWidth, and no conversion runs when unit already
     * equals it.
     */
    @Override
    public void drawImageRects(final RasterImage image, final RectF rect, final RectF srcRect, final int unit) {
        RectF rectScaled = srcRect;
        if (unit != this.getLineWidth()) {
            rectScaled = RenderUtils.convertUnits(unit, this.getLineWidth(), srcRect);
        }
        // The source rectangle is rounded, not truncated: 2.5 becomes 3 and 2.4 becomes 2.
        int intDstPointX = Math.round(rectScaled.getX());
        int intDstPointY = Math.round(rectScaled.getY());
        int intDstWidth = Math.round(rectScaled.getWidth());
        int intDstHeight = Math.round(rectScaled.getHeight());
        // Clamps the source so it ends at the image edge: on a 100-pixel-wide image, x 80 with
        // width 40 gives width 20. Only the far edges are clamped; a negative x or y is kept.
        if (intDstPointX + intDstWidth > image.getWidth()) {
            intDstWidth = image.getWidth() - intDstPointX;
        }
        if (intDstPointY + intDstHeight > image.getHeight()) {
            intDstHeight = image.getHeight() - intDstPointY;
        }
        // The source Y is measured from the bottom edge of the image
        intDstPointY = image.getHeight() - (intDstPointY + intDstHeight);
        // With the flip above, a source y of 10 and height 30 on a 100-high image becomes 100 -
        // (10 + 30) = 60. The native image is cast to BufferedImage for BmpCodec, so
        // getNativeImage must return one or the cast throws. The destination rectangle is
        // truncated, not rounded.
        final ImageDrawRecord drawRecord = new ImageDrawRecord(new BmpCodec((BufferedImage)image.getBitmap().getNativeImage(), true, null), new Rectangle(intDstPointX, intDstPointY, intDstWidth, intDstHeight), new Rectangle((int)rect.getX(), (int)rect.getY(), (int)rect.getWidth(), (int)rect.getHeight()));
        this.recorder.addRecord(drawRecord);
    }
    
    /**
     * Drawing into a parallelogram given by points is not offered. Both point-based overloads
     * throw EvalException without recording anything.
     */
    @Override
    public void drawImagePoints(final RasterImage image, final PointF[] point, final RectF rect, final int unit) {
        throw new EvalException();
    }
    
    @Override
    public void drawImagePointsEffects(final RasterImage image, final PointF[] point, final RectF rect, final int unit, final com.belvovio.search.internal.c.a.t.private_.imaging2.ImageEffects imageFilter) {
        throw new EvalException();
    }
    
    /**
     * Draws the whole image, source (0, 0, image width, image height), into the given destination.
     * The unit passed is getLineWidth, so drawImageRects skips conversion.
     */
    @Override
    public void drawImageRect(final RasterImage image, final int x, final int y, final int width, final int height) {
        this.drawImageIntRects(image, new IntRect(x, y, width, height), new IntRect(0, 0, image.getWidth(), image.getHeight()), this.getLineWidth());
    }
    
    /**
     * A line is recorded as a two-point polyline: a MoveTo for the first point and a LineTo for
     * the second.
     */
    @Override
    public void drawLineInt(final Pen pen, final int x1, final int y1, final int x2, final int y2) {
        final Point[] points = { new Point(x1, y1), new Point(x2, y2) };
        this.drawPolylineOp(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup(pen), points);
    }
    
    @Override
    public void drawLineFloat(final Pen pen, final float x1, final float y1, final float x2, final float y2) {
        this.drawLineInt(pen, (int)x1, (int)y1, (int)x2, (int)y2);
    }
    
    /**
     * Points are truncated to int; fewer than two points make drawPolylineOp throw
     * ArgumentException2.
     */
    @Override
    public void drawPolyline(final Pen pen, final PointF[] points) {
        this.drawPolylineOp(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup(pen), this.toPoints(points));
    }
    
    /**
     * Every pen-drawn path, polygon and curve ends here, so the drawCurveOp check applies to all
     * of them.
     */
    @Override
    public void drawPath(final Pen pen, final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand path) {
        this.drawCurveOp(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup(pen), path);
    }
    
    /**
     * As with drawRectAt, x and y are the start and sweep angles. This route keeps them as floats
     * and records a FloatArcRecord.
     */
    @Override
    public void drawLineRect(final Pen pen, final RectF rect, final float x, final float y) {
        this.drawLineFloat6(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), x, y);
    }
    
    public void drawLineFloat6(final Pen pen, final float x, final float y, final float width, final float height, final float startAngle, final float sweepAngle) {
        this.drawArcFloatOp(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup(pen), x, y, width, height, startAngle, sweepAngle);
    }
    
    /**
     * Despite the name, this takes a Pen and records a RectangleRecord with only the pen setup: no
     * paint scope, colour or default brush.
     */
    @Override
    public void fillRectFloat(final Pen pen, final float x, final float y, final float width, final float height) {
        this.fillRectInt(pen, (int)x, (int)y, (int)width, (int)height);
    }
    
    public void fillRectInt(final Pen pen, final int x, final int y, final int width, final int height) {
        this.drawRectanglesOp(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup(pen), new Rectangle[] { new Rectangle(x, y, width, height) });
    }
    
    @Override
    public void drawRects(final Pen pen, final RectF[] rect) {
        this.drawRectanglesOp(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup(pen), this.toRectanglesFromRectF(rect));
    }
    
    /**
     * Passes a null format, so no TextFormatRecord is written.
     */
    @Override
    public void drawString(final String text, final FontFace font, final PaintBase paint, final RectF rect) {
        this.drawStringRectFormatted(text, font, paint, rect, null);
    }
    
    @Override
    public void drawStringAt(final String text, final FontFace font, final PaintBase paint, final PointF point) {
        this.drawStringFormatted(text, font, paint, point, null);
    }
    
    /**
     * The font record is written before saveState, so it sits outside the save/restore pair, while
     * the source colour and the optional format sit inside it. Text is encoded as UTF-16LE and
     * placed at the point truncated to int.
     */
    public void drawStringFormatted(final String text, final FontFace font, final PaintBase paint, final PointF point, final TextFormat format) {
        final com.belvovio.search.internal.imaging.graphics.core.private_.objects.FontHandle handle = new com.belvovio.search.internal.imaging.graphics.core.private_.objects.FontHandle(font.getFontInfo());
        final DrawStateRecord op = new DrawStateRecord(handle);
        this.recorder.addRecord(op);
        this.saveState();
        // The colour comes from resolveSource. An ImageResource or ResourceRef supplies its own
        // source; any other paint, null included, gives Color2.getDefault().
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.SetSourceRecord(Color2.toColor(this.resolveSource(paint))));
        if (format != null) {
            this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.TextFormatRecord(format));
        }
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.shapes.DrawTextRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.codecs.TextBlock(text, Charset.forName("UTF-16LE"), new Point((int)point.getX(), (int)point.getY()))));
        this.restoreState();
    }
    
    /**
     * Writes the same record sequence as drawStringFormatted, but lays the text out in the
     * rectangle (truncated to int) instead of at a point.
     */
    @Override
    public void drawStringRectFormatted(final String text, final FontFace font, final PaintBase paint, final RectF rect, final TextFormat format) {
        final com.belvovio.search.internal.imaging.graphics.core.private_.objects.FontHandle handle = new com.belvovio.search.internal.imaging.graphics.core.private_.objects.FontHandle(font.getFontInfo());
        final DrawStateRecord op = new DrawStateRecord(handle);
        this.recorder.addRecord(op);
        this.saveState();
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.SetSourceRecord(Color2.toColor(this.resolveSource(paint))));
        if (format != null) {
            this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.TextFormatRecord(format));
        }
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.shapes.DrawTextRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.codecs.TextBlock(text, Charset.forName("UTF-16LE"), new Rectangle((int)rect.getX(), (int)rect.getY(), (int)rect.getWidth(), (int)rect.getHeight()))));
        this.restoreState();
    }
    
    /**
     * Brush and pattern are not stored: setBrush and setPattern do nothing, and the getters and
     * createBrush return null.
     */
    @Override
    public void setBrush(final com.belvovio.search.internal.imaging.graphics.core.private_.drawing.Brush brush) {
    }
    
    @Override
    public com.belvovio.search.internal.imaging.graphics.core.private_.drawing.Brush getBrush() {
        return null;
    }
    
    @Override
    public com.belvovio.search.internal.imaging.graphics.core.private_.drawing.Brush createBrush(final RectF boundingRectangle, final RectF brushSpaceBoundingRect, final int brushName) {
        return null;
    }
    
    @Override
    public com.belvovio.search.internal.imaging.graphics.core.private_.drawing.Pattern getPattern() {
        return null;
    }
    
    @Override
    public void setPattern(final com.belvovio.search.internal.imaging.graphics.core.private_.drawing.Pattern pattern) {
    }
    
    /**
     * Builds a closed curve with the given fill mode and tension, then records it as a filled
     * path.
     */
    @Override
    public void fillPoints(final PaintBase paint, final PointF[] point, final int fillMode, final float tension) {
        final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand path = new com.belvovio.search.internal.c.a.t.private_.lt.PathCommand(fillMode);
        path.addClosedCurve(point, tension);
        this.fillPathCommand(paint, path);
    }
    
    @Override
    public void fillRect(final PaintBase paint, final RectF rect) {
        this.fillRectFloats(paint, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    /**
     * Goes through drawScopedRect and so records a DrawRectRecord. fillRect and fillRectFloats
     * take this route, while fillIntRect and drawRectPaint record a RectangleRecord through
     * drawScopedRectangles.
     */
    public void fillRectInts(final PaintBase paint, final int x, final int y, final int width, final int height) {
        this.drawScopedRect(com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope.fromPaint(paint), x, y, width, height);
    }
    
    public void fillRectFloats(final PaintBase paint, final float x, final float y, final float width, final float height) {
        this.fillRectInts(paint, (int)x, (int)y, (int)width, (int)height);
    }
    
    /**
     * Fills by recording a FloatArcRecord inside a paint scope; the angles keep their float values
     * when the end points are computed.
     */
    @Override
    public void fillArcFloat(final PaintBase paint, final float x, final float y, final float width, final float height, final float startAngle, final float sweepAngle) {
        this.drawScopedArcFloat(com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope.fromPaint(paint), x, y, width, height, startAngle, sweepAngle);
    }
    
    /**
     * Points are truncated and written as one PointsRecord inside a paint scope.
     */
    @Override
    public void fillPolygon(final PaintBase paint, final PointF[] points) {
        this.drawScopedPoints(com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope.fromPaint(paint), this.toPoints(points));
    }
    
    @Override
    public void drawRectPaint(final PaintBase paint, final RectF rect) {
        this.drawRectPaintFloat(paint, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    @Override
    public void fillIntRect(final PaintBase paint, final IntRect rect) {
        this.drawRectPaintInt(paint, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    @Override
    public void drawRectPaintInt(final PaintBase paint, final int x, final int y, final int width, final int height) {
        this.drawScopedRectangles(com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope.fromPaint(paint), new Rectangle[] { new Rectangle(x, y, width, height) });
    }
    
    @Override
    public void drawRectPaintFloat(final PaintBase paint, final float x, final float y, final float width, final float height) {
        this.drawRectPaintInt(paint, (int)x, (int)y, (int)width, (int)height);
    }
    
    /**
     * All rectangles share one paint scope and one pen record, and each becomes its own
     * RectangleRecord.
     */
    @Override
    public void fillRects(final PaintBase paint, final RectF[] rect) {
        this.drawScopedRectangles(com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope.fromPaint(paint), this.toRectanglesFromRectF(rect));
    }
    
    /**
     * Records nothing; fills of a VectorPath are silently dropped.
     */
    @Override
    public void fillVectorPath(final PaintBase paint, final VectorPath path) {
    }
    
    @Override
    public void fillPathCommand(final PaintBase paint, final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand path) {
        this.drawScopedCurve(com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope.fromPaint(paint), path);
    }
    
    /**
     * Transforms set through ImageTransform throw. Only translate, scale and resetTransform change
     * the transform.
     */
    @Override
    public void setImageTransform(final com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform imageTransform) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    @Override
    public void setImageTransformMode(final com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform transform, final int unit) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    /**
     * Rebuilds the clip as the single full-recorder rectangle and records it with the same ClipOp,
     * depth and save sequence as setClip3. clipDepth therefore takes the save depth held just
     * before the extra saveState.
     */
    @Override
    public void resetClip() {
        this.clipRegions = new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect>();
        this.clipRegions.add(new IntRect(0, 0, this.recorder.getWidth(), this.recorder.getHeight()));
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.ClipOp(new com.belvovio.search.internal.imaging.graphics.core.private_.objects.ClipRects(this.toRectangles(this.clipRegions.toArray(new IntRect[0])))));
        this.clipDepth = this.saveDepth;
        this.saveState();
        this.recorder.addRecord(new ClipDepthRecord(this.clipDepth));
    }
    
    /**
     * Undoes the translation first and the scale second. Each step is recorded before it is
     * applied to the local transform, so the record and the mirror use the same values. The
     * translation is truncated to int, and with a scale of 2 the second step records 0.5.
     */
    @Override
    public void resetTransform() {
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.TranslateRecord((int)-this.transform.getTranslateX(), (int)-this.transform.getTranslateY()));
        this.transform.translate((int)-this.transform.getTranslateX(), (int)-this.transform.getTranslateY());
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.ScaleRecord(1.0f / (float)this.transform.getScaleX(), 1.0f / (float)this.transform.getScaleY()));
        this.transform.scale(1.0f / (float)this.transform.getScaleX(), 1.0f / (float)this.transform.getScaleY());
    }
    
    @Override
    public void setDashMode(final float value, final int dash) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    /**
     * Unit 1 is refused with EvalException before anything is recorded; any other unit is applied
     * as given, with no conversion. The ScaleRecord is written first, then the local transform is
     * updated.
     */
    @Override
    public void scale(final float sx, final float sy, final int unit) {
        if (unit == 1) {
            throw new EvalException();
        }
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.ScaleRecord(sx, sy));
        this.transform.scale(sx, sy);
    }
    
    /**
     * Combines rect with the current clip list according to mode, then records the full list as
     * one ClipOp. Mode 0 replaces the list with rect, 1 keeps each region's overlap with rect, 2
     * adds rect, 3 keeps the parts covered by exactly one side, 4 removes rect from every region,
     * and 5 keeps the part of rect outside all regions. Any other mode throws
     * ArgumentOutOfRangeException and records nothing.
     */
    public void setClip3(final IntRect rect, final int mode) {
        switch (mode) {
            case 0: {
                // Mode 0 leaves rect as the only region.
                this.clipRegions.clear();
                this.clipRegions.addItem(rect);
                break;
            }
            case 1: {
                final com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect> clipRegionsNew = new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect>();
                final Iterator<IntRect> enumerator = this.clipRegions.getIterator();
                while (enumerator.hasNext()) {
                    final IntRect r = enumerator.next();
                    // intersectWith changes the existing IntRect objects themselves, so regions
                    // are cut down in place. A region that misses rect is still added to the new
                    // list, with no emptiness check.
                    r.intersectWith(rect);
                    clipRegionsNew.addItem(r);
                }
                this.clipRegions = clipRegionsNew;
                break;
            }
            case 2: {
                // Appended as is, with no overlap check, so regions may overlap after a union.
                this.clipRegions.addItem(rect);
                break;
            }
            case 3: {
                // wList is the old regions with rect cut out. remainder starts as rect and has
                // each old region cut out of it in turn. For a region (0, 0, 10, 10) and rect (5,
                // 0, 10, 10) as x, y, width, height, wList is (0, 0, 5, 10) and remainder is (10,
                // 0, 5, 10).
                final com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect> wList = mergeRegion(rect, this.clipRegions);
                com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect> remainder = new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect>();
                remainder.addItem(rect);
                final Iterator<IntRect> enumerator = this.clipRegions.getIterator();
                while (enumerator.hasNext()) {
                    remainder = mergeRegion(enumerator.next(), remainder);
                }
                (this.clipRegions = wList).addRange(remainder);
                break;
            }
            case 4: {
                this.clipRegions = mergeRegion(rect, this.clipRegions);
                break;
            }
            case 5: {
                // Starts from rect alone and cuts every existing region out of it, so only the
                // part of rect outside the old clip survives.
                com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect> clipRegionsNew = new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect>();
                clipRegionsNew.addItem(rect);
                final Iterator<IntRect> enumerator = this.clipRegions.getIterator();
                while (enumerator.hasNext()) {
                    clipRegionsNew = mergeRegion(enumerator.next(), clipRegionsNew);
                }
                this.clipRegions = clipRegionsNew;
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException("combineMode");
            }
        }
        // The whole list is recorded each time, not just rect. clipDepth takes the depth held
        // before the following saveState, and this method does not restore that save, so saveDepth
        // ends one higher.
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.ClipOp(new com.belvovio.search.internal.imaging.graphics.core.private_.objects.ClipRects(this.toRectangles(this.clipRegions.toArray(new IntRect[0])))));
        this.clipDepth = this.saveDepth;
        this.saveState();
        this.recorder.addRecord(new ClipDepthRecord(this.clipDepth));
    }
    
    /**
     * The RectF is truncated to int, so (0.9, 0.9, 10.9, 10.9) clips to (0, 0, 10, 10).
     */
    @Override
    public void setClipRect(final RectF rect, final int combineMode) {
        this.setClip3(new IntRect((int)rect.getX(), (int)rect.getY(), (int)rect.getWidth(), (int)rect.getHeight()), combineMode);
    }
    
    /**
     * Only rectangular clips can be recorded, so both path-based overloads throw.
     */
    @Override
    public void setClipPath(final VectorPath path, final int combineMode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }
    
    @Override
    public void setClipPathCommand(final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand path, final int combineMode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }
    
    /**
     * Uses unit 0, which translate accepts.
     */
    @Override
    public void translateBy(final float dx, final float dy) {
        this.translate(dx, dy, 0);
    }
    
    /**
     * Unit 1 is refused, as in scale. The offsets are truncated to int in both the record and the
     * local transform, so translating by 2.7 records and applies 2.
     */
    @Override
    public void translate(final float dx, final float dy, final int unit) {
        if (unit == 1) {
            throw new EvalException();
        }
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.TranslateRecord((int)dx, (int)dy));
        this.transform.translate((int)dx, (double)(int)dy);
    }
    
    /**
     * Builds a path with one rectangle per clip region from the local list; nothing is recorded.
     */
    @Override
    public VectorPath buildClipPath() {
        final VectorPath path = new VectorPath();
        final Iterator<IntRect> enumerator = this.clipRegions.getIterator();
        while (enumerator.hasNext()) {
            path.addRectangle(enumerator.next());
        }
        return path;
    }
    
    @Override
    public int getCompositingMode() {
        return this.compositingMode;
    }
    
    /**
     * Values outside 0..1 throw before the field changes. Mode 1 is recorded as 13 and mode 0 as
     * 15, and the record is written even when the mode is unchanged.
     */
    @Override
    public void setCompositingMode(final int value) {
        if (value < 0 || value > 1) {
            throw new ArgumentException2("invalid compositing mode");
        }
        this.compositingMode = value;
        final int unusedMode = 0;
        final int recordMode = (this.compositingMode == 1) ? 13 : 15;
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.CompositingRecord((short)recordMode));
    }
    
    /**
     * Rendering hints, opacity and the start cap are not kept: their setters do nothing and their
     * getters return 0.
     */
    @Override
    public int getRenderingHint() {
        return 0;
    }
    
    @Override
    public void setRenderingHint(final int value) {
    }
    
    /**
     * Device size is read from the recorder, not from the clip or the transform.
     */
    @Override
    public float getDeviceWidth() {
        return this.recorder.getDeviceWidth();
    }
    
    @Override
    public float getDeviceHeight() {
        return this.recorder.getDeviceHeight();
    }
    
    @Override
    public int getTextMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void setTextMode(final int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public float getOpacity() {
        return 0.0f;
    }
    
    @Override
    public void setOpacity(final float value) {
    }
    
    @Override
    public int getLineWidth() {
        return this.lineWidth;
    }
    
    /**
     * Only zero is rejected, so negative values are accepted. The new value then also acts as the
     * unit for image drawing.
     */
    @Override
    public void setLineWidth(final int value) {
        if (value == 0) {
            throw new ArgumentException2("Bad argument", "value");
        }
        this.lineWidth = value;
    }
    
    @Override
    public int getMiterMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void setMiterMode(final int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public DrawParams getDrawParams() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void setDrawParams(final DrawParams value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public int getLineJoinMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void setLineJoinMode(final int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public int getEndCapMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void setEndCapMode(final int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public int getStartCapMode() {
        return 0;
    }
    
    @Override
    public void setStartCapMode(final int value) {
    }
    
    /**
     * Returns a new ImageTransform built from the local transform, which reflects only translate,
     * scale and resetTransform.
     */
    @Override
    public com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform getTransform() {
        return com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform.fromAffineTransform(this.transform);
    }
    
    @Override
    public void setTransform(final com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    /**
     * No Graphics2D backs this canvas, so this returns null.
     */
    @Override
    public Graphics2D getGraphics2D() {
        return null;
    }
    
    /**
     * The clip is available as rectangles only, through buildClipPath; asking for a Shape throws
     * EvalException.
     */
    @Override
    public Shape getClipShape() {
        throw new EvalException();
    }
    
    /**
     * Records the pen, then the bounding rectangle and two end points inside a save/restore pair.
     * The end points come from computeArcPoints using the values already truncated to int.
     */
    private void drawArcOp(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup op, final int x, final int y, final int width, final int height, final int start, final int sweep) {
        this.recorder.addRecord(op);
        this.saveState();
        final Rectangle rc = new Rectangle(x, y, width, height);
        final Point[] pts = this.computeArcPoints(x, y, width, height, start, sweep);
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.shapes.ArcRecord(rc, pts[0], pts[1]));
        this.restoreState();
    }
    
    /**
     * Pen record first, then one DrawRectRecord between a save and its matching restore.
     */
    private void drawRectOp(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup op, final int x, final int y, final int width, final int height) {
        this.recorder.addRecord(op);
        this.saveState();
        this.recorder.addRecord(new DrawRectRecord(new Rectangle(x, y, width, height)));
        this.restoreState();
    }
    
    /**
     * This is the pattern every drawScoped helper follows: the PaintScope record, a save, the
     * paint's colour, the pen-based shape in its own nested save/restore, a colour mode reset, the
     * matching restore, and finally a default brush. The brush is white, because resetColor has
     * just set the colour to white.
     */
    private void drawScopedRect(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope s, final int x, final int y, final int width, final int height) {
        this.recorder.addRecord(s);
        this.saveState();
        this.setColor(s.getColor());
        this.drawRectOp(s.getPenSetup(), x, y, width, height);
        this.resetColor();
        this.restoreState();
        this.applyDefaultBrush();
    }
    
    /**
     * Works on the result of deepClone. When the comparer's matches(null, 25.0f) test is false,
     * nothing at all is recorded, not even the pen. Path points are truncated to int and written
     * as one CurveRecord.
     */
    private void drawCurveOp(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup op, final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand path) {
        final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand property = (com.belvovio.search.internal.c.a.t.private_.lt.PathCommand)path.deepClone();
        if (property.getComparer().matches(null, 25.0f)) {
            this.recorder.addRecord(op);
            this.saveState();
            final PointF[] dots = property.getPathPoints();
            final Point[] points = new Point[dots.length];
            for (int i = 0; i < dots.length; ++i) {
                points[i] = new Point((int)dots[i].getX(), (int)dots[i].getY());
            }
            this.recorder.addRecord(new CurveRecord(points));
            this.restoreState();
        }
    }
    
    /**
     * Uses the same scoped sequence as drawScopedRect, with the path recorded by drawCurveOp. If
     * drawCurveOp records nothing, the scope, colour and default brush records are still written.
     */
    private void drawScopedCurve(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope s, final com.belvovio.search.internal.c.a.t.private_.lt.PathCommand path) {
        ((com.belvovio.search.internal.c.a.t.private_.lt.PathCommand)path.deepClone()).closeAllFigures();
        this.recorder.addRecord(s);
        this.saveState();
        this.setColor(s.getColor());
        this.drawCurveOp(s.getPenSetup(), path);
        this.resetColor();
        this.restoreState();
        this.applyDefaultBrush();
    }
    
    /**
     * Like drawArcOp, but keeps the float inputs until computeArcPoints, so only the bounding
     * rectangle and the computed end points are truncated. It writes a FloatArcRecord.
     */
    private void drawArcFloatOp(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup op, final float x, final float y, final float width, final float height, final float start, final float sweep) {
        this.recorder.addRecord(op);
        this.saveState();
        final Rectangle rc = new Rectangle((int)x, (int)y, (int)width, (int)height);
        final Point[] pts = this.computeArcPoints(x, y, width, height, start, sweep);
        this.recorder.addRecord(new FloatArcRecord(rc, pts[0], pts[1]));
        this.restoreState();
    }
    
    private void drawScopedArcFloat(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope s, final float x, final float y, final float width, final float height, final float start, final float sweep) {
        this.recorder.addRecord(s);
        this.saveState();
        this.setColor(s.getColor());
        this.drawArcFloatOp(s.getPenSetup(), x, y, width, height, start, sweep);
        this.resetColor();
        this.restoreState();
        this.applyDefaultBrush();
    }
    
    /**
     * All points go into a single PointsRecord between a save and its restore.
     */
    private void drawPointsOp(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup op, final Point[] point) {
        this.recorder.addRecord(op);
        this.saveState();
        this.recorder.addRecord(new PointsRecord(point));
        this.restoreState();
    }
    
    /**
     * Uses the scoped sequence of drawScopedRect around one PointsRecord.
     */
    private void drawScopedPoints(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope s, final Point[] points) {
        this.recorder.addRecord(s);
        this.saveState();
        this.setColor(s.getColor());
        this.drawPointsOp(s.getPenSetup(), points);
        this.resetColor();
        this.restoreState();
        this.applyDefaultBrush();
    }
    
    /**
     * Throws before writing anything when fewer than two points are given, so a failed call leaves
     * no pen record behind. It writes a MoveTo for the first point and one LineTo per remaining
     * point; three points give one MoveTo and two LineTo records.
     */
    private void drawPolylineOp(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup op, final Point[] points) {
        if (points.length < 2) {
            throw new ArgumentException2("Need more points");
        }
        this.recorder.addRecord(op);
        this.saveState();
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.MoveToRecord(points[0].x, points[0].y));
        for (int i = 1; i < points.length; ++i) {
            this.recorder.addRecord(new LineToRecord(points[i].x, points[i].y));
        }
        this.restoreState();
    }
    
    /**
     * An empty array still writes the pen record and a save/restore pair.
     */
    private void drawRectanglesOp(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PenSetup op, final Rectangle[] rect) {
        this.recorder.addRecord(op);
        this.saveState();
        for (int i = 0; i < rect.length; ++i) {
            this.recorder.addRecord(new RectangleRecord(rect[i]));
        }
        this.restoreState();
    }
    
    /**
     * Uses the scoped sequence of drawScopedRect, with the rectangles recorded by
     * drawRectanglesOp.
     */
    private void drawScopedRectangles(final com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope s, final Rectangle[] rect) {
        this.recorder.addRecord(s);
        this.saveState();
        this.setColor(s.getColor());
        this.drawRectanglesOp(s.getPenSetup(), rect);
        this.resetColor();
        this.restoreState();
        this.applyDefaultBrush();
    }
    
    /**
     * Converts each clip IntRect with IntRect.unwrap, keeping list order, so the ClipOp lists
     * regions in clipRegions order.
     */
    private Rectangle[] toRectangles(final IntRect[] r) {
        final Rectangle[] array = new Rectangle[r.length];
        for (int i = 0; i < r.length; ++i) {
            array[i] = IntRect.unwrap(r[i]);
        }
        return array;
    }
    
    /**
     * Each coordinate is truncated toward zero on its own, so (0.9, 0.9, 2.9, 2.9) becomes (0, 0,
     * 2, 2).
     */
    private Rectangle[] toRectanglesFromRectF(final RectF[] r) {
        final Rectangle[] array = new Rectangle[r.length];
        for (int i = 0; i < r.length; ++i) {
            array[i] = new Rectangle((int)r[i].getX(), (int)r[i].getY(), (int)r[i].getWidth(), (int)r[i].getHeight());
        }
        return array;
    }
    
    /**
     * Places both points on a circle centred in the box, with a radius of half the smaller side,
     * so for a wide box the points lie inside the box. For a positive sweep the angles are
     * swapped: the first point is at start + sweep and the second at start. For a negative sweep
     * the order stays start, then start + sweep.
     */
    private Point[] computeArcPoints(final float x, final float y, final float width, final float height, final float startAngle, final float sweepAngle) {
        final float centerX = x + width / 2.0f;
        final float centerY = y + height / 2.0f;
        final double radius = Math.min(width / 2.0f, height / 2.0f);
        float start;
        float end;
        if (sweepAngle < 0.0f) {
            start = startAngle;
            end = startAngle + sweepAngle;
        }
        else {
            start = startAngle + sweepAngle;
            end = startAngle;
        }
        // For the box (0, 0, 100, 50) with start 0 and sweep 90, the centre is (50, 25) and the
        // radius 25. The first point uses 90 degrees and becomes (50, 50); the second uses 0
        // degrees and becomes (75, 25). Coordinates are truncated to int.
        final Point start2 = new Point((int)(centerX + radius * Math.cos(start * 3.141592653589793 / 180.0)), (int)(centerY + radius * Math.sin(start * 3.141592653589793 / 180.0)));
        final Point end2 = new Point((int)(centerX + radius * Math.cos(end * 3.141592653589793 / 180.0)), (int)(centerY + radius * Math.sin(end * 3.141592653589793 / 180.0)));
        return new Point[] { start2, end2 };
    }
    
    /**
     * Truncates toward zero, so -1.7 becomes -1 and 1.7 becomes 1.
     */
    private Point[] toPoints(final PointF[] input) {
        final Point[] pts = new Point[input.length];
        for (int i = 0; i < input.length; ++i) {
            pts[i] = new Point((int)input[i].getX(), (int)input[i].getY());
        }
        return pts;
    }
    
    /**
     * Writes the current depth and then increments it, so the first save writes 0 and leaves
     * saveDepth at 1.
     */
    private void saveState() {
        this.recorder.addRecord(new SaveDepthRecord(this.saveDepth++));
    }
    
    /**
     * Decrements first, so after one save the restore writes 0 again and saveDepth returns to 0.
     */
    private void restoreState() {
        this.recorder.addRecord(new RestoreDepthRecord(--this.saveDepth));
    }
    
    /**
     * A null colour writes nothing and leaves the stored colour unchanged. Otherwise it switches
     * the colour mode to 2, records the colour and stores it.
     */
    private void setColor(final java.awt.Color c) {
        if (c != null) {
            this.recorder.addRecord(new ColorModeRecord((short)2));
            this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.commands.SetColorRecord(c));
            this.color = c;
        }
    }
    
    /**
     * Records colour mode 1 and resets the stored colour to white, whatever setColor chose.
     */
    private void resetColor() {
        this.recorder.addRecord(new ColorModeRecord((short)1));
        this.color = java.awt.Color.WHITE;
    }
    
    /**
     * Writes a PaintScope for a solid brush in the stored colour, followed by a save with no
     * restore in this method. Each scoped draw therefore leaves saveDepth one higher than before
     * it.
     */
    private void applyDefaultBrush() {
        this.recorder.addRecord(new com.belvovio.search.internal.imaging.graphics.core.private_.ops.PaintScope(new SolidBrush(this.color)));
        this.saveState();
    }
    
    /**
     * Falls back to Color2.getDefault() for any other paint type, and for null, since instanceof
     * is false for null.
     */
    private Color2 resolveSource(final PaintBase brush) {
        Color2 c = Color2.getDefault();
        if (brush instanceof ImageResource) {
            c = ((ImageResource)brush).getSource();
        }
        else if (brush instanceof ResourceRef) {
            c = ((ResourceRef)brush).getSource();
        }
        return c;
    }
    
    // Replaces every region overlapped by the given rectangle with the up to eight parts lying outside it
    private com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect> mergeRegion(final IntRect add, final com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect> source) {
        // Returns a new list; add is the rectangle taken away. For a region (0, 0, 10, 10) and add
        // (3, 3, 4, 4), the overlap is (3, 3, 4, 4) and all eight pieces have positive size, from
        // (0, 0, 3, 3) at the top left to (7, 7, 3, 3) at the bottom right.
        final com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect> res = new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect>();
        final Iterator<IntRect> enumerator = source.getIterator();
        while (enumerator.hasNext()) {
            final IntRect s = enumerator.next();
            final IntRect overlap = s.copy();
            overlap.intersectWith(add);
            if (!overlap.isEmpty()) {
                // The pieces are the three above the overlap, the two beside it and the three
                // below it, each running from a region edge to an overlap edge. Where a region
                // edge coincides with an overlap edge, the piece gets zero width or height.
                final IntRect[] rects = { new IntRect(s.getLeft(), s.getTop(), overlap.getLeft() - s.getLeft(), overlap.getTop() - s.getTop()), new IntRect(overlap.getLeft(), s.getTop(), overlap.getWidth(), overlap.getTop() - s.getTop()), new IntRect(overlap.getRight(), s.getTop(), s.getRight() - overlap.getRight(), overlap.getTop() - s.getTop()), new IntRect(s.getLeft(), overlap.getTop(), overlap.getLeft() - s.getLeft(), overlap.getHeight()), new IntRect(overlap.getRight(), overlap.getTop(), s.getRight() - overlap.getRight(), overlap.getHeight()), new IntRect(s.getLeft(), overlap.getBottom(), overlap.getLeft() - s.getLeft(), s.getBottom() - overlap.getBottom()), new IntRect(overlap.getLeft(), overlap.getBottom(), overlap.getWidth(), s.getBottom() - overlap.getBottom()), new IntRect(overlap.getRight(), overlap.getBottom(), s.getRight() - overlap.getRight(), s.getBottom() - overlap.getBottom()) };
                for (int i = 0; i < rects.length; ++i) {
                    // Pieces with zero or negative size are skipped, so a region lying wholly
                    // inside add contributes nothing.
                    if (rects[i].getWidth() > 0 && rects[i].getHeight() > 0) {
                        addUnique(res, rects[i]);
                    }
                }
            }
            else {
                // A region that misses add is kept whole, but still goes through addUnique.
                addUnique(res, s);
            }
        }
        return res;
    }
    
    /**
     * Adds newRect only if it intersects none of the rectangles already in the list. An
     * intersecting rectangle is dropped entirely rather than trimmed, so this method never adds an
     * overlapping entry.
     */
    private static void addUnique(final com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<IntRect> list, final IntRect newRect) {
        boolean found = false;
        final Iterator<IntRect> enumerator = list.getIterator();
        while (enumerator.hasNext()) {
            final IntRect r = enumerator.next();
            if (r.isIntersectedBy(newRect)) {
                found = true;
                break;
            }
        }
        if (!found) {
            list.addItem(newRect);
        }
    }
}
