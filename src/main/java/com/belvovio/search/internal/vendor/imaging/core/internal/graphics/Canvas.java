/*
 * Defines an abstract drawing surface whose operations (strokes, fills, text, clipping, transforms
 * and stroke and paint state) are implemented by subclasses over a Graphics2D. The static create
 * factory picks the subclass from the runtime type of the image. The few concrete methods here
 * reach the device only through getGraphics2. unwrap and wrap convert between a Canvas and a bare
 * Graphics2D in either direction.
 */
package com.belvovio.search.internal.vendor.imaging.core.internal.graphics;

import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.ImageSource;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.brush.Painter;
import com.belvovio.search.internal.vendor.imaging.core.internal.effects.Effect;
import com.belvovio.search.internal.c.a.i.internal.metafile2.FontResolver;
import com.belvovio.search.internal.vendor.imaging.core.system.Disposable;
import com.belvovio.search.internal.vendor.imaging.core.system.WriterBase;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Base class for drawing surfaces backed by a {@link Graphics2D}.
 */
public abstract class Canvas implements Disposable {

    /**
     * The instanceof test must come first, because ImageGraphics takes any ImageBase and would
     * otherwise catch every image. A null image fails the test and goes to ImageGraphics.
     */
    public static Canvas create(ImageBase image) {
        if (image instanceof com.belvovio.search.internal.vendor.imaging.core.internal.effects.Canvas)
            return new WmfGraphics((com.belvovio.search.internal.vendor.imaging.core.internal.effects.Canvas) image);

        return new ImageGraphics(image);
    }

    /**
     * Redeclared abstract so that each concrete canvas must supply its own release step for the
     * Disposable contract.
     */
    @Override
    public abstract void dispose();

    public abstract void setColor(ArgbColor color);

    /**
     * The rectangle form and the x, y, width, height form describe the same arc bounds. Callers
     * pick whichever value type they already hold.
     */
    public abstract void drawArcInRect(Pen pen, RectangleF rectangle, float startAngle, float sweepAngle);

    public abstract void drawArc(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    public abstract void drawBezier(Pen pen, PointF pt1, PointF pt2, PointF pt3, PointF pt4);

    public abstract void drawPolyline(Pen pen, PointF[] points);

    public abstract void drawCurve(Pen pen, PointF[] points, float offset, int numberOfSegments);

    public abstract void drawPolyline(Pen pen, Point2[] points);

    public abstract void drawCurve(Pen pen, PointF[] points, float tension);

    public abstract void drawCurveRange(Pen pen, PointF[] points, int offset, int count, float tension);

    public abstract void drawRectangle(Pen pen, RectangleF rectangle);

    /**
     * The setPixel overloads differ only in how the point is given (Point2, PointF, int pair or
     * float pair). Each takes the target image explicitly rather than drawing on the canvas's own
     * surface.
     */
    public abstract void setPixel(ImageBase image, Point2 point);

    public abstract void setPixel(ImageBase image, PointF point);

    public abstract void fillRectangle(ImageBase image, Bounds bounds);

    public abstract void setPixel(ImageBase image, int x, int y);

    public abstract void setPixel(ImageBase image, float x, float y);

    public abstract void drawRegion(ImageBase image, Bounds bounds, Bounds bounds2, int scale);

    public abstract void drawRegion(ImageBase image, RectangleF rectangle, RectangleF rectangle2, int scale);

    public abstract void drawPolygon(ImageBase image, PointF[] points, RectangleF rectangle, int color);

    public abstract void drawPolygon(ImageBase image, PointF[] points, RectangleF rectangle, int color, Effect polygon);

    public abstract void drawSurfaceRectangle(ImageBase image, int x, int y, int width, int height);

    public abstract void applyEffect(ImageBase image, Bounds bounds, int radius, int width, int height, int deviation, int offset, Effect parentEffect);

    public abstract void applyEffect(ImageBase image, Bounds bounds, float radius, float width, float height, float deviation, int offset, Effect parentEffect);

    public abstract void drawSurfacePoint(ImageBase image, Point2 point);

    public abstract void fillSurfaceRectangle(ImageBase image, Bounds bounds);

    public abstract void setSurfacePixel(ImageBase image, int x, int y);

    public abstract void clearRectangle(ImageBase image, Bounds bounds);

    public abstract void drawLine(Pen pen, PointF pt1, PointF pt2);

    public abstract void drawEllipse(Pen pen, int x, int y, int width, int height);

    public abstract void drawEllipse(Pen pen, float x, float y, float width, float height);

    public abstract void drawPolygon(Pen pen, PointF[] points);

    public abstract void drawPath(Pen pen, GraphicsPath points);

    public abstract void drawPieInRect(Pen pen, RectangleF rectangle, float startAngle, float sweepAngle);

    public abstract void drawClosedCurve(Pen pen, PointF[] points);

    public abstract void drawRectangle(Pen pen, Bounds bounds);

    public abstract void fillEllipse(Pen pen, float x, float y, float width, float height);

    public abstract void fillEllipse(Pen pen, int x, int y, int width, int height);

    public abstract void drawRectangles(Pen pen, RectangleF[] rectangleF);

    /**
     * The five drawString overloads place text by rectangle, point or x and y, with an optional
     * StringFormat. All of them pair a Font2 with a TransformablePaint.
     */
    public abstract void drawString(String text, Font2 font, TransformablePaint paint, RectangleF rectangle);

    public abstract void drawString(String text, Font2 font, TransformablePaint paint, PointF point);

    public abstract void drawString(String text, Font2 font, TransformablePaint paint, PointF position, StringFormat format);

    public abstract void drawString(String text, Font2 font, TransformablePaint paint, RectangleF layoutRectangle, StringFormat format);

    public abstract void drawString(String text, Font2 font, TransformablePaint paint, float x, float y);

    public abstract void setBrushSource(ImageSource paint);

    public abstract ImageSource getColorModel();

    public abstract ImageSource createPaintContext(RectangleF bounds, RectangleF bounds2, int transform);

    public abstract Painter getPaintContext();

    public abstract void setPaintContext(Painter paintContext);

    public abstract void fillPolygon(TransformablePaint paint, PointF[] points, int xPoints, float yPoints);

    public abstract void fillRectangle(TransformablePaint paint, RectangleF points);

    public abstract void fillPath(TransformablePaint paint, GraphicsPath path);

    public abstract void fillBounds(TransformablePaint paint, Bounds bounds, float x, float y);

    public abstract void fillArc(TransformablePaint paint, float x, float y, float width, float height, float startAngle, float sweepAngle);

    public abstract void fillPolygon(TransformablePaint paint, PointF[] points);

    public abstract void fillPolygon(TransformablePaint paint, PointF[] points, int mode);

    public abstract void fillEllipse(TransformablePaint paint, RectangleF rectangle);

    public abstract void fillBounds(TransformablePaint paint, Bounds bounds);

    public abstract void fillEllipse(TransformablePaint paint, int x, int y, int width, int height);

    public abstract void fillEllipse(TransformablePaint paint, float x, float y, float width, float height);

    public abstract void fillRectangles(TransformablePaint paint, RectangleF[] points);

    public abstract void fillPath(TransformablePaint paint, ClipPath path);

    /**
     * Returns one ClipPath per region, so callers can hit-test or clip against individual pieces
     * of laid-out text.
     */
    public abstract ClipPath[] getCharacterRegions(String text, Font2 font, RectangleF bounds, StringFormat format);

    public abstract SizeF measureString(String text, Font2 font);

    public abstract SizeF measureString(String text, Font2 font, SizeF scale, StringFormat format);

    /**
     * setTransform replaces the current transform, while concatenateTransform combines it with the
     * one already set. The int order argument decides which side the new matrix goes on.
     */
    public abstract void setTransform(Matrix matrix);

    public abstract void concatenateTransform(Matrix matrix, int order);

    public abstract void resetTransform();

    /**
     * Clip calls below take an int mode in clipRectangle and clipPath that chooses how the new
     * area combines with the existing clip. resetClip clears the clip entirely.
     */
    public abstract void resetClip();

    public abstract void setFlatness(float x, int y);

    public abstract void translate(float x, float y);

    public abstract void scale(float zoom, float x, int y);

    public abstract void setClipPath(ClipPath path);

    public abstract void clipRectangle(RectangleF rect, int intersectRegions);

    public abstract void clipPath(ClipPath path, int intersect);

    public abstract void clipPath(GraphicsPath path, int intersect);

    public abstract void setOrigin(float x, float y);

    public abstract void translate(float x, float y, int width);

    public abstract ClipPath getFontContext();

    public abstract int getAlpha();

    public abstract void setAlpha(int alpha);

    public abstract int getCompositeRule();

    public abstract void setCompositeRule(int compositeList);

    public abstract float getLineWidth();

    public abstract float getMiterLimit();

    public abstract int getLineJoin();

    public abstract void setFillRule(int fillRule);

    public abstract float getDashPhase();

    public abstract void setLineWidth(float width);

    public abstract int getLineCap();

    public abstract void setLineCap(int lineCap);

    public abstract int getFlatness();

    public abstract void setLineJoin(int lineJoin);

    public abstract Point2 getStroke();

    public abstract void setStroke(Point2 renderHintTextAntialiasingOff);

    public abstract int getFillRule();

    public abstract void setTextMode(int i);

    public abstract int getTextMode();

    public abstract void setRenderHint(int i);

    public abstract int getRenderHint();

    public abstract void setCompositeMode(int i);

    public abstract Matrix getFont();

    public abstract void setFont(Matrix affineTransform);

    /**
     * Every concrete helper below (getTransform3, setGraphicsTransform, transform2, unwrap)
     * depends on this returning a usable Graphics2D. A null result makes those helpers throw a
     * NullPointerException.
     */
    public abstract Graphics2D getGraphics2();

    public abstract void drawImage(ImageBase image, Matrix matrix);

    /**
     * Graphics2D.getTransform returns a copy, so later changes to the canvas do not alter the
     * returned Matrix, and editing the Matrix does not move the canvas.
     */
    public Matrix getTransform3() {
        return Matrix.fromAffineTransform(getGraphics2().getTransform());
    }

    /**
     * Graphics2D.setTransform overwrites the whole current transform, including any translate or
     * scale already applied. A null matrix throws a NullPointerException on the toAffineTransform
     * call.
     */
    public void setGraphicsTransform(Matrix matrix) {
        getGraphics2().setTransform(matrix.toAffineTransform());
    }

    /**
     * Graphics2D.transform concatenates, so the given matrix acts on coordinates before the
     * existing transform. For example, with an existing translate of (10, 0) and a scale of 2
     * passed here, the point (1, 0) becomes (2, 0) and then (12, 0).
     */
    public void transform2(AffineTransform matrix) {
        getGraphics2().transform(matrix);
    }

    /**
     * Exposes the clip as a java.awt.Shape for code that works with AWT geometry directly.
     */
    public abstract Shape getClip2();

    /**
     * Defines a single boolean test that receives the effects-package Canvas, a FontResolver, a
     * drawing Canvas and HitTestOptions together, so an implementation can consult layout, fonts
     * and the current graphics state at once. Extending WriterBase ties hit testers into that base
     * type's hierarchy.
     */
    public abstract static class HitTester extends WriterBase {

        public abstract boolean hitTest(com.belvovio.search.internal.vendor.imaging.core.internal.effects.Canvas canvas,
                                        FontResolver fontResolver, Canvas graphics, com.belvovio.search.internal.vendor.imaging.core.internal.effects.HitTestOptions options);
    }

    /**
     * Null in gives null out instead of a NullPointerException, so callers can pass an optional
     * canvas straight through.
     */
    public static Graphics2D unwrap(Canvas value) {
        return (value == null) ? null : value.getGraphics2();
    }

    /** Wraps an existing Graphics2D in image graphics over a 1x1 bitmap. */
    public static Canvas wrap(Graphics2D value) {
        // The 1x1 Bitmap only gives the ImageGraphics constructor an image to work with. Its size
        // stays 1x1 whatever the bounds of the supplied Graphics2D.
        ImageGraphics graphics = new ImageGraphics(new Bitmap(1, 1));
        // Assigning the field directly makes the returned canvas hold the caller's Graphics2D
        // object. A null value is stored as given, and unwrap would then return null.
        graphics.graphics = value;
        return graphics;
    }
}
