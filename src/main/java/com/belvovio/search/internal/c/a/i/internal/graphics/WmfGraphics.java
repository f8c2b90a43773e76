/*
 * Turns drawing calls into records added to a Canvas rather than painting pixels; the
 * not-supported messages refer to WMF. Most shape calls truncate their arguments to int and emit a
 * pen or surface handle record, a numbered push record, the shape record and a matching pop
 * record, with the numbers taken from the shared saveDepth counter. Fills made with a paint wrap
 * that group in a surface record, background-mode and color records, and a closing brush record.
 * Clipping is kept as a list of rectangles that each combine call rewrites and emits as one clip
 * record. Translate and scale calls are mirrored in an AffineTransform that getFont and
 * restoreTransform read, and calls with no record equivalent throw, return null or do nothing.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.shaded.imaging.core.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.shaded.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.imaging.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.imaging.core.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.shaded.imaging.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.imaging.internal.rasterrecords.DrawCommand;
import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.ImageSource;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.brush.Painter;
import com.belvovio.search.internal.c.a.i.internal.brush.SymbolPaint;
import com.belvovio.search.internal.imaging.internal.bmp.BmpImage;
import com.belvovio.search.internal.imaging.internal.bmp.TextFragment;
import com.belvovio.search.internal.shaded.imaging.core.internal.drawing.ChordRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.drawing.LineToRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.drawing.PieRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.drawing.PolyPointsRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.drawing.PolygonRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.drawing.RectRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.drawing.RectanglesRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.drawing.SetClipDepthRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.drawing.TextRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.gdi.BrushBuilder;
import com.belvovio.search.internal.shaded.imaging.core.internal.gdi.FontBuilder;
import com.belvovio.search.internal.shaded.imaging.core.internal.gdi.PatternPaint;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.BeginRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.ClipRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.GraphicsHandle;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.PopStateRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.PushStateRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.SurfaceState;
import com.belvovio.search.internal.shaded.imaging.core.internal.rendering.Canvas;
import com.belvovio.search.internal.shaded.imaging.core.internal.rendering.Effect;
import com.belvovio.search.internal.shaded.imaging.core.internal.state.MoveToRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.state.ScaleRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.state.SetBkModeRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.state.SetColorRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.state.SetFontRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.state.SetPenRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.state.SetPolyFillModeRecord;
import com.belvovio.search.internal.shaded.imaging.core.internal.state.SetRop2Record;
import com.belvovio.search.internal.shaded.imaging.core.internal.state.TranslateRecord;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.shaded.imaging.core.internal.units.ColorConverter;
import com.belvovio.search.internal.shaded.imaging.core.system.collections.Generic.ObjectList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Iterator;

/**
 * Implements the GraphicsContext operations only by adding records to the wrapped Canvas; its
 * fields hold just the state that later records or queries depend on: clip rectangles, push depth,
 * transform, unit value and brush color.
 */
class WmfGraphics extends GraphicsContext
{
    /**
     * Receives every record this class produces, supplies the width and height for the initial and
     * reset clip, and is disposed together with this object.
     */
    private final Canvas canvas;
    /**
     * Last value accepted by setAlpha, 0 or 1, returned by getAlpha; it starts at 0 without any
     * raster-operation record being emitted for it.
     */
    private int compositingMode = 0;
    /**
     * Mirror of the translate and scale records emitted so far, so getFont and restoreTransform
     * can read the accumulated transform without asking the canvas. Every call that emits a
     * TranslateRecord or ScaleRecord applies the same values here.
     */
    private final AffineTransform transform = new AffineTransform();
    /**
     * Despite its name this is the value getLineCap returns and setLineCap changes; the
     * image-drawing methods use it as the current unit type, so it decides whether
     * drawImageRegion2 converts its source rectangle. It starts at 2 and setLineCap never lets it
     * become 0.
     */
    private int penWidth = 2;
    /**
     * Current clip as a list of rectangles whose union is the clip area; it starts as the full
     * canvas, combineClip rewrites it by mode, and getFontContext unions it into a ClipPath.
     * Entries may overlap after a union.
     */
    private ObjectList<Bounds> clipRegions;
    /**
     * The number of nested <see cref="PushStateRecord"/>.
     */
    private int saveDepth;
    /**
     * The save depth at which the clip region was last set.
     */
    private int clipIndex = -1;
    /**
     * Color last set by setBrushColor; resetBrush puts it back to white, and endBrush builds its
     * closing brush from whatever it holds at that moment.
     */
    private Color brushColor;

    /**
     * Starts with one clip rectangle covering the whole canvas, push depth 0 and a white brush
     * color. No record is added here, so the first clip record only appears after reset or a
     * combine call.
     */
    public WmfGraphics(Canvas canvas)
    {
        this.clipRegions = new ObjectList<Bounds>();
        this.saveDepth = 0;
        this.brushColor = Color.WHITE;

        this.canvas = canvas;
        this.clipRegions.add(new Bounds(0, 0, canvas.getWidth(), canvas.getHeight()));
    }

    @Override
    public void dispose()
    {
        // The canvas given to the constructor is disposed here together with this object.
        canvas.dispose();
    }

    @Override
    public void clear(ArgbColor color)
    {
        // Goes through the same path as any solid-paint rectangle fill, starting one unit above
        // and left of the origin and one unit wider and taller: with an 800 by 600 canvas the
        // rectangle is (-1, -1, 801, 601), so its right and bottom edges fall on 800 and 600.
        fillSourceRect(new SolidBrush(color), -1, -1, canvas.getWidth() + 1, canvas.getHeight() + 1);
    }

    @Override
    public void drawRectangleRect(Pen pen, RectangleF rect, float startAngle, float sweepAngle)
    {
        // Despite its name this draws a pie: the rectangle only supplies the ellipse bounds, and
        // the two angles are in degrees as arcEndpoints expects.
        drawPieRecord(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawPieRecord(Pen pen, float x, float y, float width, float height, float start, float sweep)
    {
        // Every float is cast to int before the record is built, so fractions are cut toward zero,
        // e.g. a start angle of 45.9 becomes 45. The GraphicsHandle argument selects the private
        // overload that emits the PieRecord.
        drawPieRecord(new GraphicsHandle(pen), (int) x, (int) y, (int) width, (int) height, (int) start, (int) sweep);
    }

    @Override
    public void drawBezier(Pen pen, PointF pt1, PointF pt2, PointF pt3, PointF pt4)
    {
        // The Bezier reaches the canvas only after drawPath flattens it into polygon points, so
        // the record holds straight segments rather than control points.
        GraphicsPath path = new GraphicsPath();
        path.addBezier(pt1, pt2, pt3, pt4);

        drawPath(pen, path);
    }

    @Override
    public void drawCurve(Pen p, PointF[] points)
    {
        // Calls addCurve without a tension argument, unlike the Point2 overload, which passes 0.5
        // explicitly.
        GraphicsPath path = new GraphicsPath();
        path.addCurve(points);

        drawPath(p, path);
    }

    @Override
    public void drawCurveTension(Pen p, PointF[] points, float r, int num)
    {
        // num goes to the GraphicsPath constructor and r is the tension of the closed curve; like
        // every pen path here it is flattened before any record is added.
        GraphicsPath path = new GraphicsPath(num);
        path.addClosedCurve(points, r);

        drawPath(p, path);
    }

    @Override
    public void drawCurve(Pen pen, Point2[] pts)
    {
        // Fixes the tension at 0.5 and forwards to the Point2 overload, which covers the whole
        // array.
        drawCurve(pen, pts, 0.5f);
    }

    @Override
    public void drawCurve(Pen pen, PointF[] points, float tension)
    {
        // The null check must come before points.length is read. An empty array is not rejected
        // here and reaches addCurve with 0 and -1 as the range arguments; four points give 0 and
        // 3.
        if (points == null)
            throw new ArgumentNullException("Value 'points' cannot be null");

        drawCurveRange(pen, points, 0, points.length - 1, tension);
    }

    public void drawCurve(Pen pen, Point2[] points, float tension)
    {
        // Same contract as the PointF overload, but for integer points.
        if (points == null)
            throw new ArgumentNullException("Value 'points' cannot be null");

        drawCurveRange(pen, points, 0, points.length - 1, tension);
    }

    public void drawCurveRange(Pen pen, Point2[] pts, int num, int num1, float tension)
    {
        GraphicsPath path = new GraphicsPath();
        // num and num1 are handed to addCurve as the range arguments together with the tension; no
        // range check is made in this class.
        path.addCurve(pts, num, num1, tension);

        drawPath(pen, path);
    }

    @Override
    public void drawCurveRange(Pen p, PointF[] points, int r, int t, float num)
    {
        GraphicsPath path = new GraphicsPath();
        // Same as the Point2 range overload, with r and t as the range arguments and num as the
        // tension.
        path.addCurve(points, r, t, num);

        drawPath(p, path);
    }

    @Override
    public void drawRectangleRect(Pen pen, RectangleF rectangle)
    {
        // Passes the rectangle's width and height in the positions drawRectangle names x2 and y2.
        drawRectangleF(pen, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    public void drawRectangle(Pen pen, int x1, int y1, int x2, int y2)
    {
        // x2 and y2 reach drawRectRecord as width and height, so callers must pass a size, not a
        // second corner: (10, 10, 30, 20) outlines a 30 by 20 rectangle at (10, 10).
        drawRectRecord(new GraphicsHandle(pen), x1, y1, x2, y2);
    }

    public void drawRectangleF(Pen pen, float x1, float y1, float x2, float y2)
    {
        // Each float is truncated toward zero before delegating, so 9.8 becomes 9 and -0.5 becomes
        // 0.
        drawRectangle(pen, (int) x1, (int) y1, (int) x2, (int) y2);
    }

    @Override
    public void drawImageAt(ImageBase image, Point2 pt)
    {
        // Uses the image's own size as the target size through the int overload, so the image is
        // drawn unscaled.
        drawImageAt(image, pt.getX(), pt.getY());
    }

    @Override
    public void drawImageAt(ImageBase bmp, PointF pt)
    {
        drawImageAt(bmp, pt.getX(), pt.getY());
    }

    @Override
    public void drawImageAt(ImageBase bmp, Bounds rect)
    {
        // The bounds give the position and size of the target; the whole image is the source.
        drawImageRegion5(bmp, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawImageAt(ImageBase image, int x, int y)
    {
        // Uses the image's width and height as the target size, so the whole image is placed
        // unscaled at (x, y).
        drawImageRegion5(image, x, y, image.getWidth(), image.getHeight());
    }

    @Override
    public void drawImageAt(ImageBase image, float x, float y)
    {
        // Coordinates are truncated toward zero before the int overload runs.
        drawImageAt(image, (int) x, (int) y);
    }

    @Override
    public void drawImageAt(ImageBase image, Bounds targetRect, Bounds imageRect, int unitType)
    {
        // Converts both Bounds to RectangleF and leaves unit conversion, clamping and row flipping
        // to drawImageRegion2.
        drawImageRegion2(image, RectangleF.fromBounds(targetRect), RectangleF.fromBounds(imageRect), unitType);
    }

    @Override
    public void drawImageRegion2(
            ImageBase image,
            RectangleF targetRect,
            RectangleF imageRect,
            int unitType)
    {
        // imageRect is the part of the image to copy; it is converted only when unitType differs
        // from the current unit from getLineCap, so calls arriving through drawImageRegion5, which
        // pass that unit, never convert.
        RectangleF dest = imageRect;
        if (unitType != getLineCap())
            dest = ColorConverter.convert(unitType, getLineCap(), imageRect);

        // Rounds to the nearest int instead of truncating like the rest of this class, so 2.5
        // becomes 3.
        int destX = Math.round(dest.getX());
        int destY = Math.round(dest.getY());
        int destWidth = Math.round(dest.getWidth());
        int destHeight = Math.round(dest.getHeight());

        // Clamps the source so it ends at the image edge: with a 100-pixel-wide image, x 20 and
        // width 90, the width becomes 80. The height is clamped the same way.
        if (destX + destWidth > image.getWidth())
            destWidth = image.getWidth() - destX;
        if (destY + destHeight > image.getHeight())
            destHeight = image.getHeight() - destY;

        // Flips the vertical origin so y is counted from the bottom of the image: for a
        // 100-pixel-high image, y 10 and height 30 give 100 - (10 + 30) = 60.
        destY = image.getHeight() - (destY + destHeight);

        // The native image data must be a BufferedImage or the cast throws ClassCastException; the
        // clamped, flipped rectangle goes second and the target, truncated to ints, third.
        DrawCommand command = new DrawCommand(
                new BmpImage((BufferedImage) image.getImageData().getNativeObject(), true, null),
                new Rectangle(destX, destY, destWidth, destHeight),
                new Rectangle((int) targetRect.getX(), (int) targetRect.getY(), (int) targetRect.getWidth(), (int) targetRect.getHeight()));
        canvas.addRecord(command);
    }

    @Override
    public void drawImageRegion3(
            ImageBase image,
            PointF[] destPoints,
            RectangleF sourceRect,
            int unitType)
    {
        // Drawing onto destination points has no record form here, so this and every other
        // overload taking destination points or an Effect throws NotSupportedException.
        throw new NotSupportedException();
    }

    @Override
    public void drawImageRegion4(
            ImageBase image,
            PointF[] destPoints,
            RectangleF sourceRect,
            int unitType,
            Effect imageAttributes)
    {
        throw new NotSupportedException();
    }

    @Override
    public void drawImageRegion5(
            ImageBase image,
            int destX, int destY, int srcX, int srcY)
    {
        // The parameters named srcX and srcY are used as the target width and height; the source
        // is always the whole image and the unit is the current one, so drawImageRegion2 skips
        // conversion.
        drawImageAt(image,
                new Bounds(destX, destY, srcX, srcY),
                new Bounds(0, 0, image.getWidth(), image.getHeight()),
                getLineCap());
    }

    @Override
    public void drawImageRegion6(
            ImageBase image,
            Bounds targetRect,
            int destX, int destY, int srcX, int srcY,
            int unitType,
            Effect attr)
    {
        throw new NotSupportedException();
    }

    @Override
    public void drawImageRegion7(
            ImageBase image,
            Bounds targetRect,
            float destX, float destY, float srcX, float srcY,
            int unitType,
            Effect attr)
    {
        throw new NotSupportedException();
    }

    @Override
    public void fillImageAt(
            ImageBase image,
            Point2 pt)
    {
        // Draws the whole image at its natural size with its top-left corner at the point.
        fillImageAt(image, pt.getX(), pt.getY());
    }

    @Override
    public void fillImageAt(
            ImageBase image,
            Bounds rect
    )
    {
        // The bounds are the target; the whole image is stretched into them by fillImageRegion.
        fillImageRegion(image, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillImageAt(
            ImageBase image,
            int x,
            int y
    )
    {
        // Target size equals the image size, so the image is copied unscaled to (x, y).
        fillImageRegion(image, x, y, image.getWidth(), image.getHeight());
    }

    public void fillImageRegion(
            ImageBase image,
            int x,
            int y,
            int width,
            int height)
    {
        // The source is always the full image at (0, 0), so no clamping or flip is applied; the
        // target rectangle is used exactly as given.
        DrawCommand command = new DrawCommand(
                new BmpImage((BufferedImage) image.getImageData().getNativeObject(), true, null),
                new Rectangle(0, 0, image.getWidth(), image.getHeight()),
                new Rectangle(x, y, width, height));
        canvas.addRecord(command);
    }

    @Override
    public void drawImageUnscaledAndClipped(ImageBase image, Bounds targetRect)
    {
        // Takes the top-left part of the image at the target's size, so the source starts one
        // pixel per unit; the clamps below cut it to the image when the target is larger.
        int srcX = 0;
        int srcY = 0;
        int srcWidth = targetRect.getWidth();
        int srcHeight = targetRect.getHeight();

        // Example: a 50 by 40 image and a 60 by 30 target give a 50 by 30 source, and the flip
        // below turns srcY into 40 - (0 + 30) = 10.
        if (srcX + srcWidth > image.getWidth())
            srcWidth = image.getWidth() - srcX;
        if (srcY + srcHeight > image.getHeight())
            srcHeight = image.getHeight() - srcY;

        srcY = image.getHeight() - (srcY + srcHeight);
        DrawCommand command = new DrawCommand(
                new BmpImage((BufferedImage) image.getImageData().getNativeObject(), true, null),
                new Rectangle(srcX, srcY, srcWidth, srcHeight),
                new Rectangle(targetRect.getX(), targetRect.getY(), targetRect.getWidth(), targetRect.getHeight()));
        canvas.addRecord(command);
    }

    @Override
    public void drawLine(Pen pen, PointF pt1, PointF pt2)
    {
        // Delegates through the float overload, which truncates each coordinate.
        drawLine(pen, pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    @Override
    public void drawLine(Pen pen, int x1, int y1, int x2, int y2)
    {
        // Two points are the minimum drawPolyline accepts, so a line becomes one MoveTo to the
        // first point and one LineTo to the second.
        Point[] points = new Point[] { new Point(x1, y1), new Point(x2, y2) };
        drawPolyline(new GraphicsHandle(pen), points);
    }

    @Override
    public void drawLine(Pen pen, float x1, float y1, float x2, float y2)
    {
        drawLine(pen, (int) x1, (int) y1, (int) x2, (int) y2);
    }

    @Override
    public void drawPolyline(Pen pen, PointF[] pts)
    {
        // Points are truncated toward zero; fewer than two points makes drawPolyline throw before
        // anything is added.
        drawPolyline(new GraphicsHandle(pen), toPoints(pts));
    }

    @Override
    public void drawPath(Pen pen, GraphicsPath path)
    {
        // The path is flattened and emitted as a polygon; if flattening reports failure, nothing
        // is added, not even the pen record.
        drawPathBuilder(new GraphicsHandle(pen), path);
    }

    @Override
    public void drawArcRect(Pen pen, RectangleF rect, float startAngle, float sweepAngle)
    {
        // Despite its name this emits a ChordRecord through drawPie and drawChordRecord, not an
        // arc record.
        drawPie(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    public void drawPie(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle)
    {
        // Passes the floats on; drawChordRecord truncates the bounds while arcEndpoints works from
        // the unrounded values.
        drawChordRecord(new GraphicsHandle(pen), x, y, width, height, startAngle, sweepAngle);
    }

    @Override
    public void fillPolygon(Pen pen, PointF[] pts)
    {
        // Emits a PolyPointsRecord under the pen handle only, with no surface, color or closing
        // brush records, unlike drawSourcePoints.
        drawPolyPoints(new GraphicsHandle(pen), toPoints(pts));
    }

    @Override
    public void fillRect(Pen pen, Bounds rect)
    {
        // Bounds width and height travel on as the rectangle's size.
        fillRect(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRect(Pen pen, float x1, float y1, float x2, float y2)
    {
        fillRect(pen, (int) x1, (int) y1, (int) x2, (int) y2);
    }

    @Override
    public void fillRect(Pen pen, int x1, int y1, int x2, int y2)
    {
        // The rectangle becomes a single RectanglesRecord under the pen handle; the x2 and y2
        // values are its width and height.
        drawRectangles(new GraphicsHandle(pen), new Rectangle[] { new Rectangle(x1, y1, x2, y2) });
    }

    @Override
    public void drawRectanglesF(Pen pen, RectangleF[] rectangleFs)
    {
        // Each rectangle is truncated to ints and gets its own RectanglesRecord, all inside one
        // pen handle and push/pop pair.
        drawRectangles(new GraphicsHandle(pen), toRectanglesF(rectangleFs));
    }

    @Override
    public void drawStringRect(String text, Font2 font, TransformablePaint symbolPaint, RectangleF rectangle)
    {
        // Passes a null format, so drawStringInRect emits no SetPenRecord.
        drawStringInRect(text, font, symbolPaint, rectangle, null);
    }

    @Override
    public void drawStringAtPoint(String text, Font2 font, TransformablePaint symbolPaint, PointF point)
    {
        // Passes a null format, so no SetPenRecord is added.
        drawStringAtPointFormat(text, font, symbolPaint, point, null);
    }

    @Override
    public void drawStringAtPointFormat(String text, Font2 font, TransformablePaint symbolPaint, PointF pt, StringFormat format)
    {
        // The BeginRecord built from the native font is added before the push, so it lies outside
        // the push/pop pair that wraps the color, optional format and text records.
        FontBuilder builder = new FontBuilder(font.getNativeFont());

        BeginRecord begin = new BeginRecord(builder);
        canvas.addRecord(begin);
        pushState();

        // The text color comes from resolveColor, so a paint that is neither a SolidBrush nor a
        // SymbolPaint writes black text.
        canvas.addRecord(new SetFontRecord(ArgbColor.toColor(resolveColor(symbolPaint))));
        if (format != null)
            canvas.addRecord(new SetPenRecord(format));

        // The text is tagged with the code page of the default encoding, and the point is
        // truncated to ints; no measuring or layout happens here.
        TextRecord rec = new TextRecord(
                new TextFragment(text,
                        Encoding.getCodePage(Encoding.getDefault()),
                        new Point((int) pt.getX(), (int) pt.getY())));
        canvas.addRecord(rec);
        popState();
    }

    @Override
    public void drawStringInRect(String text, Font2 font, TransformablePaint symbolPaint, RectangleF layoutRect, StringFormat format)
    {
        // Same record sequence as the point form; only the TextFragment differs, carrying the
        // layout rectangle truncated to ints instead of a point.
        FontBuilder builder = new FontBuilder(font.getNativeFont());

        BeginRecord begin = new BeginRecord(builder);
        canvas.addRecord(begin);
        pushState();

        canvas.addRecord(new SetFontRecord(ArgbColor.toColor(resolveColor(symbolPaint))));
        if (format != null)
            canvas.addRecord(new SetPenRecord(format));

        TextRecord rec = new TextRecord(
                new TextFragment(text,
                        Encoding.getCodePage(Encoding.getDefault()),
                        new Rectangle(
                                (int) layoutRect.getX(),
                                (int) layoutRect.getY(),
                                (int) layoutRect.getWidth(),
                                (int) layoutRect.getHeight())));
        canvas.addRecord(rec);
        popState();
    }

    @Override
    public void drawStringAtXY(String text, Font2 font, TransformablePaint brush, float x, float y)
    {
        // Passes a null format, so the point form adds no SetPenRecord.
        drawStringAt(text, font, brush, x, y, null);
    }

    public void drawStringAt(String text, Font2 font, TransformablePaint brush, float x, float y, StringFormat format)
    {
        // Wraps the coordinates in a PointF; the point form truncates them again when it builds
        // the text record.
        drawStringAtPointFormat(text, font, brush, new PointF(x, y), format);
    }

    @Override
    public void setSource(ImageSource arg0)
    {
        // no op
    }

    @Override
    public ImageSource getColorModel()
    {
        // This context has no color-model source, so callers get null and must check for it.
        return null;
    }

    @Override
    public ImageSource createSource(RectangleF arg0, RectangleF arg1, int arg2)
    {
        // No source is created for any arguments; callers receive null.
        return null;
    }

    @Override
    public Painter getPaintContext()
    {
        // No paint context exists here, so null is returned.
        return null;
    }

    @Override
    public void setPainter(Painter arg0)
    {
        // no op
    }

    @Override
    public void drawCurve(TransformablePaint symbolPaint, PointF[] pts, int num, float num1)
    {
        // num goes to the GraphicsPath constructor and num1 is the tension; the closed curve is
        // filled through drawSourcePath, so it is flattened into a polygon inside the surface
        // records.
        GraphicsPath path = new GraphicsPath(num);
        path.addClosedCurve(pts, num1);

        drawSourcePath(symbolPaint, path);
    }

    @Override
    public void drawSourceRect(TransformablePaint symbolPaint, RectangleF rect)
    {
        // Width and height stay the third and fourth values all the way down to the RectRecord.
        drawSourceRectangleF(symbolPaint, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void drawSourceRectangleF(
            TransformablePaint symbolPaint,
            float x, float y, float width, float height)
    {
        // Each float is truncated toward zero before the integer form runs.
        drawSourceRectangle(symbolPaint,
                (int) x,
                (int) y,
                (int) width,
                (int) height);
    }

    public void drawSourceRectangle(
            TransformablePaint brush,
            int x, int y, int width, int height)
    {
        // SurfaceState.create turns the paint into the surface record whose color and handle drive
        // the record sequence below.
        drawSurfaceRectangle(SurfaceState.create(brush), x, y, width, height);
    }

    /**
     * Records in order: surface, push, optional background mode and color, the handle/rectangle
     * group with its own push and pop, background mode reset, pop, then the closing brush from
     * endBrush.
     */
    private void drawSurfaceRectangle(SurfaceState surface, int x, int y, int width, int height)
    {
        canvas.addRecord(surface);
        pushState();

        setBrushColor(surface.getColor());
        drawRectRecord(surface.getHandle(), x, y, width, height);
        resetBrush();
        popState();

        endBrush();
    }

    private void drawRectRecord(GraphicsHandle pen, int x, int y, int width, int height)
    {
        // The handle record is added before the push; the pop after the RectRecord returns
        // saveDepth to its value on entry, e.g. entering at 3, the push writes 3 and the pop
        // writes 3 again.
        canvas.addRecord(pen);
        pushState();
        canvas.addRecord(new RectRecord(new Rectangle(x, y, width, height)));
        popState();
    }

    @Override
    public void drawSourcePath(TransformablePaint symbolPaint, GraphicsPath path)
    {
        // SurfaceState.create converts the paint into the surface record used for the whole fill.
        drawSurfacePath(SurfaceState.create(symbolPaint), path);
    }

    private void drawSurfacePath(SurfaceState surface, GraphicsPath path)
    {
        GraphicsPath clone = (GraphicsPath) path.deepClone();
        clone.closeAllFigures();

        // From here the order matches drawSurfaceRectangle, with the flattened path group in place
        // of the rectangle group.
        canvas.addRecord(surface);
        pushState();

        setBrushColor(surface.getColor());
        drawPathBuilder(surface.getHandle(), path);
        resetBrush();
        popState();

        endBrush();
    }

    private void drawPathBuilder(GraphicsHandle pen, GraphicsPath path)
    {
        // Flattening works on a deep copy, so the caller's path keeps its curves after this call.
        GraphicsPath clone = (GraphicsPath) path.deepClone();

        // flatten is given a null matrix and 25 as its flatness argument; when it returns false
        // the method ends with no records added.
        if (clone.getPathData().flatten(null, 25f))
        {
            canvas.addRecord(pen);
            pushState();
            PointF[] pointFs = clone.getPathPoints();
            Point[] points = new Point[pointFs.length];

            // Flattened points are truncated toward zero, so (3.9, -2.7) becomes (3, -2); all
            // points of the path go into one PolygonRecord.
            for (int i = 0; i < pointFs.length; i++)
            {
                points[i] = new Point((int) pointFs[i].getX(), (int) pointFs[i].getY());
            }
            canvas.addRecord(new PolygonRecord(points));
            popState();
        }
    }

    @Override
    public void drawSourceArc(
            TransformablePaint symbolPaint,
            float x, float y, float width, float height,
            float startAngle, float sweepAngle)
    {
        // The arc is filled as a chord inside the surface records.
        drawSurfaceArc(SurfaceState.create(symbolPaint),
                x,
                y,
                width,
                height,
                startAngle,
                sweepAngle);
    }

    private void drawSurfaceArc(
            SurfaceState surface,
            float x, float y, float width, float height,
            float start, float sweep)
    {
        // Same surface wrapping as drawSurfaceRectangle; the filled shape is a chord bounded by
        // the box and the two arc endpoints.
        canvas.addRecord(surface);
        pushState();

        setBrushColor(surface.getColor());
        drawChordRecord(surface.getHandle(), x, y, width, height, start, sweep);
        resetBrush();
        popState();

        endBrush();
    }

    private void drawChordRecord(GraphicsHandle pen, float x, float y, float width, float height, float start, float sweep)
    {
        // As with every shape, the handle record precedes the push so the pop after the
        // ChordRecord restores saveDepth.
        canvas.addRecord(pen);
        pushState();

        // The box is truncated for the record, while arcEndpoints receives the unrounded floats.
        Rectangle rectangle = new Rectangle((int) x, (int) y, (int) width, (int) height);
        Point[] points = arcEndpoints(x, y, width, height, start, sweep);

        ChordRecord rec = new ChordRecord(rectangle, points[0], points[1]);
        canvas.addRecord(rec);

        popState();
    }

    @Override
    public void drawSourcePoints(TransformablePaint symbolPaint, PointF[] pts)
    {
        // Points are truncated toward zero before the surface fill runs.
        drawSurfacePoints(SurfaceState.create(symbolPaint), toPoints(pts));
    }

    private void drawSurfacePoints(SurfaceState surface, Point[] points)
    {
        // Same surface wrapping as drawSurfaceRectangle, with a PolyPointsRecord as the shape.
        canvas.addRecord(surface);
        pushState();

        setBrushColor(surface.getColor());
        drawPolyPoints(surface.getHandle(), points);
        resetBrush();
        popState();

        endBrush();
    }

    private void drawPolyPoints(GraphicsHandle pen, Point[] points)
    {
        // The handle record is added first and the push/pop pair encloses only the
        // PolyPointsRecord.
        canvas.addRecord(pen);
        pushState();

        PolyPointsRecord rec = new PolyPointsRecord(points);
        canvas.addRecord(rec);
        popState();
    }

    private void drawPolyline(GraphicsHandle pen, Point[] points)
    {
        // The check runs before anything is added, so a short array leaves the canvas unchanged.
        if (points.length < 2)
            throw new InvalidArgumentException("Need more points");

        canvas.addRecord(pen);
        pushState();

        // The first point becomes the current position and each later point a LineTo from the
        // previous one, so n points give one MoveTo and n - 1 LineTo records.
        canvas.addRecord(new MoveToRecord(points[0].x, points[0].y));
        for (int i = 1; i < points.length; i++)
        {
            canvas.addRecord(new LineToRecord(points[i].x, points[i].y));
        }

        popState();
    }

    @Override
    public void drawSourcePolygon(TransformablePaint symbolPaint, PointF[] pts, int num)
    {
        // Points are truncated toward zero; num selects the polygon fill mode.
        drawSurfacePolygon(SurfaceState.create(symbolPaint), toPoints(pts), num);
    }

    /**
     * Any mode other than 0 or 1 adds no fill-mode record, so whichever fill mode was set earlier
     * stays in force.
     */
    private void drawSurfacePolygon(SurfaceState surface, Point[] points, int mode)
    {
        // fill mode 0 maps to poly fill mode 1, fill mode 1 to poly fill mode 2
        if (mode == 0)
            canvas.addRecord(new SetPolyFillModeRecord((short) 1));
        else if (mode == 1)
            canvas.addRecord(new SetPolyFillModeRecord((short) 2));

        // drawSurfacePoints already ends with endBrush, so the call below adds a second closing
        // brush record and push.
        drawSurfacePoints(surface, points);
        endBrush();
    }

    @Override
    public void fillSourceRect(TransformablePaint symbolPaint, RectangleF rect)
    {
        fillSourceRectF(symbolPaint, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillSourceRect(TransformablePaint symbolPaint, Bounds rect)
    {
        fillSourceRect(symbolPaint, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillSourceRect(TransformablePaint symbolPaint, int x, int y, int width, int height)
    {
        // Every rectangle fill overload ends here with a one-element array, emitted as a
        // RectanglesRecord inside the surface records.
        drawSurfaceRectangles(SurfaceState.create(symbolPaint), new Rectangle[] { new Rectangle(x, y, width, height) });
    }

    @Override
    public void fillSourceRectF(TransformablePaint symbolPaint, float x, float y, float width, float height)
    {
        // Each float is truncated toward zero before the integer form runs.
        fillSourceRect(symbolPaint, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void drawSourceRectangles(TransformablePaint symbolPaint, RectangleF[] rectangles)
    {
        // Each rectangle is truncated and gets its own RectanglesRecord, all under one surface and
        // one handle.
        drawSurfaceRectangles(SurfaceState.create(symbolPaint), toRectanglesF(rectangles));
    }

    private void drawSurfaceRectangles(SurfaceState surface, Rectangle[] rectangles)
    {
        // Same surface wrapping as drawSurfaceRectangle, with the rectangle group in the middle.
        canvas.addRecord(surface);
        pushState();

        setBrushColor(surface.getColor());
        drawRectangles(surface.getHandle(), rectangles);
        resetBrush();
        popState();

        endBrush();
    }

    private void drawRectangles(GraphicsHandle pen, Rectangle[] array)
    {
        // The handle and push are emitted once for the whole array; an empty array still adds the
        // handle, push and pop.
        canvas.addRecord(pen);
        pushState();

        for (Rectangle rect : array)
        {
            RectanglesRecord rec = new RectanglesRecord(rect);
            canvas.addRecord(rec);
        }

        popState();
    }

    @Override
    public void drawSourceBounds(
            TransformablePaint symbolPaint,
            Bounds rect, float num, float num2)
    {
        // Bounds with two angles become a filled chord through drawSourceArc.
        drawSourceArc(symbolPaint, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), num, num2);
    }

    @Override
    public void addSourceRows(TransformablePaint symbolPaint, ClipPath clipPath)
    {
        // no op
    }

    @Override
    public ClipPath[] measureRegions(
            String str,
            Font2 font,
            RectangleF layoutRect,
            StringFormat format)
    {
        // Text measuring has no record form here, so all the measuring methods throw.
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public SizeF measureString(String str, Font2 font)
    {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public SizeF measureStringBounds(String str, Font2 font, SizeF layoutArea, StringFormat format)
    {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public void setPen(Matrix transform)
    {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public void setPenMode(Matrix transform, int penAlignment)
    {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public void reset()
    {
        // Puts the clip back to the whole canvas and emits it the same way combineClip does; the
        // transform, brush color and unit value are left unchanged.
        this.clipRegions = new ObjectList<Bounds>();
        this.clipRegions.add(new Bounds(0, 0, canvas.getWidth(), canvas.getHeight()));

        canvas.addRecord(new ClipRecord(new PatternPaint(toRectangles(clipRegions.toArray(new Bounds[0])))));
        // clipIndex takes the depth before the push, so the SetClipDepthRecord carries the depth
        // at which the clip was set: at saveDepth 2 it records 2 while the push raises saveDepth
        // to 3. No pop follows in this method.
        this.clipIndex = saveDepth;
        pushState();
        canvas.addRecord(new SetClipDepthRecord(clipIndex));
    }

    @Override
    public void restoreTransform()
    {
        // Emits inverse records and applies the same values to the mirror transform. With only a
        // translation of (10, 20) and unit scale, this emits TranslateRecord(-10, -20) then
        // ScaleRecord(1, 1), and the mirror returns to identity. Offsets are truncated to ints.
        canvas.addRecord(new TranslateRecord((int) -transform.getTranslateX(),
                (int) -transform.getTranslateY()));
        transform.translate((int) -transform.getTranslateX(), (int) -transform.getTranslateY());

        // AffineTransform.translate leaves the scale factors unchanged, so the reciprocals are
        // taken from the same scale the transform had on entry.
        canvas.addRecord(new ScaleRecord(1f / (float) transform.getScaleX(), 1f / (float) transform.getScaleY()));
        transform.scale(1f / (float) transform.getScaleX(), 1f / (float) transform.getScaleY());
    }

    @Override
    public void setFlatnessMode(float arg0, int arg1)
    {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public void scale(float sx, float sy)
    {
        scale(sx, sy, 0);
    }

    @Override
    public void scale(float sx, float sy, int sz)
    {
        // A third argument of 1 is refused; any other value, including the 0 from the two-argument
        // form, has no further effect.
        if (sz == 1)
            throw new NotSupportedException();

        // The record and the mirror receive the same factors, which keeps getFont in step with
        // what the canvas was told.
        canvas.addRecord(new ScaleRecord(sx, sy));
        transform.scale(sx, sy);
    }

    @Override
    public void setClipRows(ClipPath clipPath)
    {
        throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    /**
     * Rewrites clipRegions according to combineMode, then emits the whole list as one ClipRecord
     * followed by the depth records. An unknown mode throws before the list or the canvas is
     * changed.
     */
    public void combineClip(Bounds clip, int combineMode)
    {
        switch (combineMode)
        {
            case 0: // replace
                clipRegions.clear();
                clipRegions.addItem(clip);
                break;
            case 1: // intersect
                // The intersected entries are gathered into a new list; entries with no overlap
                // are kept as well, since nothing here tests isEmpty.
                ObjectList<Bounds> newList = new ObjectList<Bounds>();

                Iterator<Bounds> iterator = clipRegions.getIterator();
                while (iterator.hasNext())
                {
                    Bounds bounds = iterator.next();
                    bounds.intersect(clip);

                    newList.addItem(bounds);
                }

                clipRegions = newList;
                break;
            case 4: // exclude
                // Keeps the parts of each region outside the clip: region (0, 0, 10, 10) minus
                // clip (0, 0, 5, 5) leaves (5, 0, 5, 5), (0, 5, 5, 5) and (5, 5, 5, 5).
                clipRegions = subtractClipRegion(clip, clipRegions);
                break;
            case 2: // union
                // Appended as is, even when it overlaps or lies inside an existing entry.
                clipRegions.addItem(clip);
                break;
            case 3: // xor
                // Built as two differences: the regions outside the clip, plus the parts of the
                // clip outside every region, found by subtracting each region from the clip in
                // turn.
                ObjectList<Bounds> result = subtractClipRegion(clip, clipRegions);

                ObjectList<Bounds> difResult = new ObjectList<Bounds>();
                difResult.addItem(clip);

                iterator = clipRegions.getIterator();
                while (iterator.hasNext())
                {
                    Bounds bounds = iterator.next();
                    difResult = subtractClipRegion(bounds, difResult);
                }

                clipRegions = result;
                clipRegions.addRange(difResult);
                break;
            case 5: // complement
                // Keeps only the parts of the clip not covered by any current region: clip (0, 0,
                // 10, 10) with region (0, 0, 10, 5) leaves (0, 5, 10, 5).
                ObjectList<Bounds> list = new ObjectList<Bounds>();

                list.addItem(clip);
                iterator = clipRegions.getIterator();
                while (iterator.hasNext())
                {
                    Bounds bounds = iterator.next();
                    list = subtractClipRegion(bounds, list);
                }

                clipRegions = list;
                break;
            default:
                throw new ArgumentException2("combineMode");
        }

        // The record lists every rectangle in list order; the depth bookkeeping after it matches
        // reset, with clipIndex set before the push.
        canvas.addRecord(new ClipRecord(new PatternPaint(toRectangles(clipRegions.toArray(new Bounds[0])))));
        this.clipIndex = saveDepth;
        pushState();
        canvas.addRecord(new SetClipDepthRecord(clipIndex));
    }

    @Override
    public void combineClipRect(RectangleF clip, int combineMode)
    {
        // Truncates the float rectangle; rectangles are the only clip shape accepted, as the row
        // and path variants throw.
        combineClip(new Bounds((int) clip.getX(), (int) clip.getY(), (int) clip.getWidth(), (int) clip.getHeight()), combineMode);
    }

    @Override
    public void combineClipRows(ClipPath clipPath, int combineMode)
    {
        throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void combineClipPath(GraphicsPath clipPath, int combineMode)
    {
        throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void translate(float x, float y)
    {
        translate(x, y, 0);
    }

    @Override
    public void translate(float x, float y, int sz)
    {
        if (sz == 1)
            throw new NotSupportedException();

        // Offsets are truncated before both the record and the mirror, so translate(2.7, -1.5)
        // moves by (2, -1) and the two never drift apart.
        canvas.addRecord(new TranslateRecord((int) x, (int) y));
        transform.translate((int) x, (int) y);
    }

    @Override
    public ClipPath getFontContext()
    {
        // Returns the current clip by unioning every stored rectangle into an empty ClipPath; with
        // an untouched clip that is the full canvas.
        ClipPath clipPath = new ClipPath();

        Iterator<Bounds> iterator = clipRegions.getIterator();
        while (iterator.hasNext())
        {
            Bounds clipRegion = iterator.next();
            clipPath.union(clipRegion);
        }

        return clipPath;
    }

    @Override
    public int getAlpha()
    {
        // Returns the last value accepted by setAlpha, or 0 if it was never called.
        return compositingMode;
    }

    @Override
    public void setAlpha(int compositingMode)
    {
        // Only 0 and 1 are accepted; anything else throws before the field or the canvas changes.
        if (compositingMode < 0 || compositingMode > 1)
            throw new InvalidArgumentException("invalid compositing mode");

        this.compositingMode = compositingMode;

        // binary raster operation: 0x0D is R2_COPYPEN, 0x0F is R2_MERGEPEN
        int mode = (compositingMode == 1 ? 0x0D : 0x0F);
        // Mode 1 selects 0x0D and mode 0 selects 0x0F; the record is added on every call, even
        // when the mode does not change.
        canvas.addRecord(new SetRop2Record((short) mode));
    }

    @Override
    public int getCompositeRule()
    {
        // Always 0; setCompositeRule ignores its argument.
        return 0;
    }

    @Override
    public void setCompositeRule(int arg0)
    {
    }

    @Override
    public float getLineWidth()
    {
        // setLineWidth ignores its argument, so this reports whatever the canvas holds.
        return canvas.getLineWidth();
    }

    @Override
    public float getMiterLimit()
    {
        // Read straight from the canvas; nothing in this class changes it.
        return canvas.getMiterLimit();
    }

    @Override
    public int getLineJoin()
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setFillRule(int arg0)
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public float getDashPhase()
    {
        // Always 0; no dash settings are kept.
        return 0.f;
    }

    @Override
    public void setLineWidth(float arg0)
    {
    }

    @Override
    public int getLineCap()
    {
        // Returns the stored unit value, initially 2, used by the image methods to decide on
        // conversion.
        return penWidth;
    }

    @Override
    public void setLineCap(int arg0)
    {
        // Zero is refused; any other value, negatives included, is stored and becomes the unit
        // that drawImageRegion2 compares against.
        if (arg0 == 0)
        {
            throw new InvalidArgumentException("Bad argument", "value");
        }

        penWidth = arg0;
    }

    @Override
    public int getFlatness()
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setLineJoin(int arg0)
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public Point2 getStroke()
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setStroke(Point2 arg0)
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public int getFillRule()
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setTextMode(int arg0)
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public int getTextMode()
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setRenderHint(int arg0)
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public int getRenderHint()
    {
        // Always 0, even though setRenderHint throws.
        return 0;
    }

    @Override
    public void setCompositeMode(int arg0)
    {
    }

    @Override
    public Matrix getFont()
    {
        // Built from the mirrored transform, so it reflects only the translate, scale and
        // restoreTransform calls made on this object.
        return Matrix.fromAffineTransform(transform);
    }

    @Override
    public void setTransform2(Matrix arg0)
    {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public Graphics2D getGraphics2()
    {
        return null;
    }

    @Override
    public void applyMatrix(ImageBase bmp, Matrix transform)
    {
        throw new NotSupportedException2();
    }

    @Override
    public Shape getClip2()
    {
        throw new NotSupportedException();
    }

    //
    // helper
    //

    private void pushState()
    {
        // Writes the current depth and then increments it, so a push at depth 2 records 2 and
        // leaves saveDepth at 3.
        canvas.addRecord(new PushStateRecord(saveDepth++));
    }

    private void popState()
    {
        // Decrements first and writes the new depth, so the pop matching a push that recorded 2
        // also records 2.
        canvas.addRecord(new PopStateRecord(--saveDepth));
    }

    private void setBrushColor(Color color)
    {
        // A null color leaves the background mode and brushColor unchanged.
        if (color == null)
            return;

        // The background-mode record goes before the color record; resetBrush later sets the mode
        // to 1.
        canvas.addRecord(new SetBkModeRecord((short) 2));
        canvas.addRecord(new SetColorRecord(color));

        this.brushColor = color;
    }

    private void resetBrush()
    {
        // Runs even when setBrushColor returned early, so every surface fill ends with background
        // mode 1 and a white brushColor.
        canvas.addRecord(new SetBkModeRecord((short) 1));
        this.brushColor = Color.WHITE;
    }

    private void endBrush()
    {
        // Every surface fill calls this after resetBrush, so the brush built here carries white.
        // The push has no matching pop here, so each call leaves saveDepth one higher than before.
        SurfaceState endDraw = new SurfaceState(new BrushBuilder(brushColor));
        canvas.addRecord(endDraw);
        pushState();
    }

    private void drawPieRecord(
            GraphicsHandle pen,
            int x, int y,
            int width, int height,
            int start, int sweep)
    {
        // Integer form of the pie; the ints are widened to float for arcEndpoints, which truncates
        // again after its trigonometry.
        canvas.addRecord(pen);
        pushState();

        Rectangle rectangle = new Rectangle(x, y, width, height);
        Point[] points = arcEndpoints(x, y, width, height, start, sweep);

        PieRecord rec = new PieRecord(rectangle, points[0], points[1]);
        canvas.addRecord(rec);

        popState();
    }

    private Point[] arcEndpoints(
            float x,
            float y,
            float width,
            float height,
            float startAngle,
            float sweepAngle)
    {
        // Both points lie on a circle centred in the box with radius half the smaller side, not on
        // the ellipse itself; a 100 by 40 box gives radius 20. Example: box (0, 0, 100, 100),
        // start 0, sweep 90 gives (50, 100) and (100, 50).
        float xc = x + width / 2f;
        double yc = y + height / 2f;
        double radius = Math.min(width / 2f, height / 2f);
        float angle1;
        float angle2;

        // Whatever the sign of the sweep, the first point is at the larger angle, so start 0,
        // sweep 90 and start 90, sweep -90 return the same pair.
        if (sweepAngle < 0)
        {
            angle1 = startAngle;
            angle2 = startAngle + sweepAngle;
        }
        else
        {
            angle1 = startAngle + sweepAngle;
            angle2 = startAngle;
        }

        // Angles are converted from degrees to radians, and each coordinate is truncated toward
        // zero rather than rounded.
        Point controlPoint1 = new Point(
                (int) (xc + radius * Math.cos(angle1 * Math.PI / 180.0)),
                (int) (yc + radius * Math.sin(angle1 * Math.PI / 180.0)));
        Point controlPoint2 = new Point(
                (int) (xc + radius * Math.cos(angle2 * Math.PI / 180.0)),
                (int) (yc + radius * Math.sin(angle2 * Math.PI / 180.0)));

        return new Point[] { controlPoint1, controlPoint2 };
    }

    private Point[] toPoints(
            PointF[] pts)
    {
        // Truncates toward zero, so (-1.5, 2.9) becomes (-1, 2); a null array throws
        // NullPointerException at pts.length.
        Point[] points = new Point[pts.length];
        for (int i = 0; i < pts.length; i++)
        {
            points[i] = new Point((int) pts[i].getX(), (int) pts[i].getY());
        }

        return points;
    }

    private Rectangle[] toRectangles(
            Bounds[] bounds)
    {
        // One Rectangle per Bounds in the same order, so the clip record keeps the list order.
        Rectangle[] rectangles = new Rectangle[bounds.length];
        for (int i = 0; i < bounds.length; i++)
        {
            rectangles[i] = Bounds.toRectangle(bounds[i]);
        }

        return rectangles;
    }

    private Rectangle[] toRectanglesF(
            RectangleF[] rectangles)
    {
        // Each field is truncated toward zero, so a width of 10.9 becomes 10.
        Rectangle[] array = new Rectangle[rectangles.length];
        for (int i = 0; i < rectangles.length; i++)
        {
            array[i] = new Rectangle(
                    (int) rectangles[i].getX(),
                    (int) rectangles[i].getY(),
                    (int) rectangles[i].getWidth(),
                    (int) rectangles[i].getHeight());
        }

        return array;
    }

    private ArgbColor resolveColor(TransformablePaint tbrush)
    {
        // Starts from black and replaces it only for the two paint kinds it knows: a SolidBrush
        // gives its brush color and a SymbolPaint its foreground; any other paint, or null, yields
        // black.
        ArgbColor black = ArgbColor.getBlack();
        if (tbrush instanceof SolidBrush)
        {
            black = ((SolidBrush) tbrush).getNativeBrush();
        }
        else if (tbrush instanceof SymbolPaint)
        {
            SymbolPaint foo = (SymbolPaint) tbrush;
            black = foo.getForeground();
        }

        return black;
    }

    /**
     * Returns the parts of the given regions that lie outside the clip.
     */
    private ObjectList<Bounds> subtractClipRegion(Bounds clip, ObjectList<Bounds> list)
    {
        // A region that misses the clip is kept whole; one that overlaps it is split into up to
        // eight pieces around the overlap.
        ObjectList<Bounds> newList = new ObjectList<Bounds>();

        Iterator<Bounds> iterator = list.getIterator();
        while (iterator.hasNext())
        {
            Bounds bounds = iterator.next();

            // The copy is narrowed to the overlap by intersect while the original keeps the outer
            // edges; the pieces below are built from both.
            Bounds boundsCopy = bounds.copy();
            boundsCopy.intersect(clip);

            if (!boundsCopy.isEmpty())
            {
                // Three pieces lie above, two beside and three below the overlap, each spanning
                // the gap between an overlap edge and a region edge. Region (0, 0, 10, 10) with
                // clip (4, 4, 2, 2) gives eight pieces, from (0, 0, 4, 4) to (6, 6, 4, 4).
                Bounds[] rects = new Bounds[8];

                // around clip

                Bounds topLeft = new Bounds(
                        bounds.getLeft(),
                        bounds.getTop(),
                        boundsCopy.getLeft() - bounds.getLeft(),
                        boundsCopy.getTop() - bounds.getTop());
                Bounds topMid = new Bounds(
                        boundsCopy.getLeft(),
                        bounds.getTop(),
                        boundsCopy.getWidth(),
                        boundsCopy.getTop() - bounds.getTop());
                Bounds topRight = new Bounds(
                        boundsCopy.getRight(),
                        bounds.getTop(),
                        bounds.getRight() - boundsCopy.getRight(),
                        boundsCopy.getTop() - bounds.getTop());

                Bounds midLeft = new Bounds(
                        bounds.getLeft(),
                        boundsCopy.getTop(),
                        boundsCopy.getLeft() - bounds.getLeft(),
                        boundsCopy.getHeight());
                Bounds midRight = new Bounds(
                        boundsCopy.getRight(),
                        boundsCopy.getTop(),
                        bounds.getRight() - boundsCopy.getRight(),
                        boundsCopy.getHeight());

                Bounds bottomLeft = new Bounds(
                        bounds.getLeft(),
                        boundsCopy.getBottom(),
                        boundsCopy.getLeft() - bounds.getLeft(),
                        bounds.getBottom() - boundsCopy.getBottom());
                Bounds bottomMid = new Bounds(
                        boundsCopy.getLeft(),
                        boundsCopy.getBottom(),
                        boundsCopy.getWidth(),
                        bounds.getBottom() - boundsCopy.getBottom());
                Bounds bottomRight = new Bounds(
                        boundsCopy.getRight(),
                        boundsCopy.getBottom(),
                        bounds.getRight() - boundsCopy.getRight(),
                        bounds.getBottom() - boundsCopy.getBottom());

                rects[0] = topLeft;
                rects[1] = topMid;
                rects[2] = topRight;
                rects[3] = midLeft;
                rects[4] = midRight;
                rects[5] = bottomLeft;
                rects[6] = bottomMid;
                rects[7] = bottomRight;

                for (Bounds rect : rects)
                {
                    // Pieces with no area, where the overlap touches a region edge, are dropped; a
                    // clip at the region's top-left corner leaves three pieces.
                    if (rect.getWidth() > 0 && rect.getHeight() > 0)
                        addClipRegion(newList, rect);
                }
            }
            else
            {
                // Added through addClipRegion too, so a region already contained in the result is
                // not added again.
                addClipRegion(newList, bounds);
            }
        }

        return newList;
    }

    private static void addClipRegion(ObjectList<Bounds> newList, Bounds rect)
    {
        // Skips the rectangle when an existing entry contains it, which also drops exact
        // duplicates; entries that the new rectangle contains are not removed.
        boolean wasIntersection = false;

        Iterator<Bounds> iterator = newList.getIterator();
        while (iterator.hasNext())
        {
            Bounds bounds = iterator.next();
            if (bounds.contains(rect))
            {
                wasIntersection = true;
                break;
            }
        }

        if (!wasIntersection)
            newList.addItem(rect);
    }
}
