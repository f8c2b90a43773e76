/*
 * Strokes shapes onto an ImageGraphics by choosing one of three routes after mapping the brush
 * into device space. Thin, undashed, uncapped solid strokes are drawn directly; thin texture or
 * symbol strokes are rasterized through a pixel mask. All other strokes are built into outline,
 * inner and outer parts by StrokeOutliner, and each part is filled or drawn. GraphicsState records
 * the Graphics2D transform, paint, clip and stroke, plus the getFont matrix and the brush
 * transform, before anything changes, and restore puts them back in a finally block whichever
 * route was taken.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.external.drawing.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.brush.Painter;
import com.belvovio.search.internal.c.a.i.internal.brush.SymbolPaint;
import com.belvovio.search.internal.external.drawing.imaging.internal.outline.StrokeParts;
import com.belvovio.search.internal.external.drawing.imaging.internal.stroke.PathSource;
import com.belvovio.search.internal.external.drawing.imaging.internal.stroke.StrokeBuilder;
import com.belvovio.search.internal.external.drawing.imaging.internal.stroke.StrokeOutliner;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.Iterator;
import java.util.List;

public class StrokeRenderer {
    private final boolean forceFallback = false;
    private final ImageGraphics renderContext;
    /**
     * Used by applyOffset whenever needsOffset holds, to move stroke geometry by half a pixel in
     * each direction.
     */
    private final AffineTransform halfPixelOffset = AffineTransform.getTranslateInstance(0.5, 0.5);

    public StrokeRenderer(ImageGraphics renderContext) {
        this.renderContext = renderContext;
    }

    /**
     * Runs before any state is captured, so a null pen or path throws without changing the
     * Graphics2D.
     */
    private void checkArguments(Pen pen, Shape path) {
        if (pen == null) {
            throw new ArgumentNullException("Value of 'pen' cannot be null");
        } else if (path == null) {
            throw new ArgumentNullException("Value of 'path' cannot be null");
        }
    }

    public void strokeShape(Pen pen, Shape path) {
        this.checkArguments(pen, path);
        Graphics2D g2d = this.renderContext.getGraphics2();
        TransformablePaint brush = pen.getBrush();
        StrokeRenderer.GraphicsState graphicsState = new StrokeRenderer.GraphicsState(this.renderContext, g2d, pen);
        try {
            // inverse combines the device transform with the current Graphics2D transform;
            // Graphics2D is then set to the identity, so geometry must be transformed explicitly
            // on every route.
            this.renderContext.normalizeTransform();
            AffineTransform inverse = this.renderContext.getDeviceTransform();
            inverse.preConcatenate(g2d.getTransform());
            g2d.setTransform(Matrix.IDENTITY.toAffine());
            // Symbol paints keep their own transform; other brushes have inverse multiplied in, so
            // the brush pattern follows the shape into device space.
            if (!(brush instanceof SymbolPaint)) {
                Matrix oldMatrix = brush.getTransform();
                oldMatrix.multiply(Matrix.fromAffine(inverse), 1);
                brush.setTransform2(oldMatrix);
            }
            if (brush instanceof SolidBrush) {
                g2d.setPaint(brush.getPaint());
            } else {
                g2d.setPaint(brush);
            }
            // The thin-line test gates the two cheap routes; any stroke that is not thin always
            // goes through StrokeOutliner.
            boolean thinLine = this.isThinLine(pen, inverse);
            if (this.isSolidColorStroke(pen, thinLine)) {
                this.drawTransformed(g2d, pen, inverse, path);
            } else if (this.isImagePlainStroke(pen, thinLine)) {
                this.rasterizeStroke(pen, path);
            } else {
                // The source width is the device width of a unit line, from
                // effectiveWidth(inverse, 1.0).
                PathSource source = new PathSource(pen, this.effectiveWidth(inverse, 1.0f));
                StrokeBuilder builder = new StrokeBuilder();
                builder.setShape(path);
                builder.setSource(source);
                builder.setTransform(inverse);
                builder.setThin(thinLine);
                Pen origPen = source.getPen();
                // Only this join-and-dash combination is checked for runaway outline size; all
                // others go straight to per-part painting.
                boolean mustAccountForDash = (origPen.getLineJoin() == 2
                        || origPen.getLineJoin() == 3)
                        && origPen.getDashStyle() == 5;
                List<StrokeParts> results = (new StrokeOutliner(builder)).compute().getParts();
                int numSegments = 0;
                if (mustAccountForDash) {
                    // Too complex dashed outlines fall back to a plain draw.
                    Iterator i = results.iterator();
                    while (i.hasNext()) {
                        StrokeParts part = (StrokeParts) i.next();
                        PathIterator pit = part.outline.getPathIterator(null);
                        // Counting stops once the total passes 150000, so a huge outline is not
                        // walked to its end.
                        while (!pit.isDone() && numSegments <= 150000) {
                            ++numSegments;
                            pit.next();
                        }
                    }
                    // The fallback sets a plain Paint and draws the path outline; the return still
                    // runs the finally block that restores state.
                    if (numSegments > 150000) {
                        g2d.setPaint(brush.getPaint());
                        this.drawTransformed(g2d, pen, inverse, path);
                        return;
                    }
                }
                Iterator<StrokeParts> i = results.iterator();
                while (i.hasNext()) {
                    StrokeParts part = (StrokeParts) i.next();
                    this.strokePart(part, thinLine);
                }
            }
        } finally {
            // Runs on every exit, including the early return and any exception.
            graphicsState.restore(this.renderContext, g2d, pen);
        }
    }

    /**
     * Thin lines draw the outline and fill the inner and outer parts. When both are empty only the
     * outline is filled. Without the offset the three parts are filled separately; with it they
     * are merged first, so overlaps are covered once.
     */
    private void strokePart(StrokeParts part, boolean thinLine) {
        if (thinLine) {
            this.drawPath(part.outline);
            this.fillPath(part.innerPart);
            this.fillPath(part.outerPart);
        } else if (this.isEmptyPath(part.innerPart) && this.isEmptyPath(part.outerPart)) {
            this.fillPath(part.outline);
        } else if (!this.needsOffset()) {
            this.fillPath(part.outline);
            this.fillPath(part.innerPart);
            this.fillPath(part.outerPart);
        } else {
            this.fillPath(this.unionParts(part));
        }

    }

    /**
     * Area union can be slow for complex outlines, but it yields one shape, so the half-pixel
     * shift is applied once.
     */
    private Area unionParts(StrokeParts part) {
        Area result = new Area(part.outline);
        result.add(new Area(part.innerPart));
        result.add(new Area(part.outerPart));
        return result;
    }

    private void drawPath(Shape outline) {
        Shape path = this.applyOffset(outline);
        this.renderContext.getGraphics2().draw(path);
    }

    private void fillPath(Shape outline) {
        Shape path = this.applyOffset(outline);
        this.renderContext.getGraphics2().fill(path);
    }

    /**
     * True only when the fill rule is 2 or 4 and the flatness is 0, 1 or 3.
     */
    private boolean needsOffset() {
        return this.isSpecialBrushMode() && this.hasSimpleStyle();
    }

    private Shape applyOffset(Shape path) {
        if (this.needsOffset()) {
            path = this.halfPixelOffset.createTransformedShape(path);
        }
        return path;
    }

    /**
     * The pen transform is combined with the device transform, and a stroke is thin when its scale
     * is at most the device width of 1.5 units, or that width is NaN, and its dash style is 0.
     * With a uniform scale of 2 the limit is 0.75, so a pen scale of 0.5 counts as thin.
     */
    private boolean isThinLine(Pen pen, AffineTransform transform) {
        if (this.isSpecialBrushMode()) {
            return false;
        } else {
            AffineTransform effectiveTransform = new AffineTransform(pen.getTransform().toAffine());
            effectiveTransform.concatenate(transform);
            AffineTransform ctm = effectiveTransform;
            float width = 1.5f;
            float effectiveWidth = this.effectiveWidth(ctm, width);
            return pen.getScale() <= effectiveWidth || Float.isNaN(effectiveWidth)
                    ? pen.getDashStyle() == 0
                    : false;
        }
    }

    private boolean isSpecialBrushMode() {
        return this.renderContext.getFillRule() == 4 || this.renderContext.getFillRule() == 2;
    }

    private boolean hasSimpleStyle() {
        return this.renderContext.getFlatness() == 0 || this.renderContext.getFlatness() == 3 || this.renderContext.getFlatness() == 1;
    }

    /**
     * Requires a thin line, a SolidBrush, no custom or styled dashes, both caps 0 and an identity
     * pen transform.
     */
    private boolean isSolidColorStroke(Pen pen, boolean thinLine) {
        if (!thinLine) {
            return false;
        } else {
            return pen.getBrush() instanceof SolidBrush
                    && !pen.hasCustomDashes()
                    && pen.getDashStyle() == 0
                    && pen.getStartCap() == 0
                    && pen.getEndCap() == 0
                    && pen.getTransform().isIdentity();
        }
    }

    /**
     * Used because the Graphics2D transform is the identity at this point, so the path must carry
     * the transform itself.
     */
    private void drawTransformed(Graphics2D g, Pen pen, AffineTransform transform, Shape path) {
        Shape effectivePath = path;
        if (!transform.isIdentity()) {
            effectivePath = transform.createTransformedShape(path);
        }
        g.draw(effectivePath);
    }

    /**
     * Same tests as isSolidColorStroke, but for texture and symbol brushes, which go to
     * rasterizeStroke.
     */
    private boolean isImagePlainStroke(Pen pen, boolean thinLine) {
        if (!thinLine) {
            return false;
        } else {
            TransformablePaint brush = pen.getBrush();
            return (brush instanceof TextureBrush || brush instanceof SymbolPaint)
                    && !pen.hasCustomDashes()
                    && pen.getDashStyle() == 0
                    && pen.getStartCap() == 0
                    && pen.getEndCap() == 0
                    && pen.getTransform().isIdentity();
        }
    }

    // Draws the path as a mask, then copies the brush pixels covered by the mask.
    private void rasterizeStroke(Pen pen, Shape path) {
        // Both bitmaps match the target image size, so mask and brush pixels share coordinates
        // with the image.
        GraphicsPath paintPath = GraphicsPath.fromShape(path);
        float x = (float) paintPath.getBounds2D().getMinX();
        float y = (float) paintPath.getBounds2D().getMinY();
        int width = this.renderContext.image.getImageWidth();
        int height = this.renderContext.image.getImageHeight();
        Bitmap original = new Bitmap(width, height);
        Canvas rawCanvas = Canvas.create(original);
        (new Painter(this.renderContext, null, false)).paint(rawCanvas);
        // Any pixel the default pen touches becomes non-zero in the mask.
        rawCanvas.drawPath(new Pen(ArgbColor.defaultColor()), paintPath);
        Bitmap brush = new Bitmap(width, height);
        Canvas brushCanvas = Canvas.create(brush);
        (new Painter(this.renderContext, null, false)).paint(brushCanvas);
        // The brush fills from the rounded path minimum corner out past the image edge, so every
        // pixel the mask can select is covered.
        brushCanvas.fillRegion(pen.getBrush(), new Bounds(Math.round(x),
                Math.round(y),
                Math.round(x) + width + 1,
                Math.round(y) + height + 1));
        // Visits width × height pixels, copying only where the mask is non-zero.
        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                ArgbColor color = original.getPixel(i, j);
                if (color.getValue() != 0) {
                    // A Bitmap target takes the pixel directly; any other target gets a 1×1
                    // drawBitmap per covered pixel.
                    if (this.renderContext.image instanceof Bitmap) {
                        ((Bitmap) this.renderContext.image).setPixel(i, j, brush.getPixel(i, j));
                    } else {
                        this.renderContext.drawBitmap(brush, new RectangleF(i, j, 1.0f, 1.0f),
                                new RectangleF(i, j, 1.0f, 1.0f),
                                brushCanvas.getLineCap());
                    }
                }
            }
        }
    }

    /**
     * Converts a width into device-relative terms by dividing by the transform's stretch. If
     * either diagonal scale is exactly 1.0 the width is returned unchanged.
     */
    private float effectiveWidth(AffineTransform ctm, float width) {
        double mx = ctm.getScaleX();
        double my = ctm.getScaleY();
        if (mx != 1.0D && my != 1.0D) {
            double det = ctm.getDeterminant();
            double atd;
            // When the type bits in mask 36 are set and the determinant is non-negative, the
            // stretch is the square root of the determinant.
            if ((ctm.getType() & 36) != 0 && det >= 0.0D) {
                atd = Math.sqrt(det);
            } else {
                // Otherwise the stretch is the largest singular value, the square root of the
                // largest eigenvalue of MᵀM. For scale 2,2: A = 4, B = 0, D = 4, so atd = 2 and a
                // width of 1.5 becomes 0.75.
                double m00 = ctm.getScaleX();
                double m01 = ctm.getShearX();
                double m10 = ctm.getShearY();
                double m11 = ctm.getScaleY();
                double A = m00 * m00 + m10 * m10;
                double B = 2.0D * (m00 * m01 + m10 * m11);
                double D = m01 * m01 + m11 * m11;
                atd = Math.sqrt((A + D + Math.sqrt(B * B + (A - D) * (A - D))) / 2.0D);
            }
            return (float) ((double) width / atd);
        } else {
            return width;
        }
    }

    /**
     * A path whose iterator starts finished has no segments, so it counts as empty.
     */
    private boolean isEmptyPath(Shape path) {
        return path.getPathIterator(null).isDone();
    }

    /**
     * Snapshot taken at the start of strokeShape; the brush transform is saved too, because the
     * thin-line and outline routes rewrite it.
     */
    static class GraphicsState {
        AffineTransform savedTransform;
        Paint savedPaint;
        Shape savedClip;
        Stroke savedStroke;
        Matrix savedMatrix;
        Matrix savedBrushTransform;

        GraphicsState(Canvas canvas, Graphics2D graphics, Pen pen) {
            this.savedTransform = graphics.getTransform();
            this.savedPaint = graphics.getPaint();
            this.savedClip = graphics.getClip();
            this.savedStroke = graphics.getStroke();
            this.savedMatrix = canvas.getFont();
            this.savedBrushTransform = pen.getBrush().getTransform();
        }

        /**
         * Restores Graphics2D before the canvas matrix and the brush, reversing every change
         * strokeShape can make.
         */
        public void restore(Canvas canvas, Graphics2D graphics, Pen pen) {
            graphics.setTransform(this.savedTransform);
            graphics.setPaint(this.savedPaint);
            graphics.setClip(this.savedClip);
            graphics.setStroke(this.savedStroke);
            canvas.setClip2(this.savedMatrix);
            pen.getBrush().setTransform2(this.savedBrushTransform);
        }
    }
}
