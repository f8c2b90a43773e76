/*
 * Fills shapes onto the Graphics2D owned by an ImageGraphics, adjusting geometry and brush
 * transforms so fills line up with device pixels. fillShape first tries fillOversized, which
 * shrinks very large paths under a tiny device transform; otherwise fillTransformed maps the shape
 * to device space and passes it through fillPath and paintShape to fillPixelAligned. Along the way
 * the Graphics2D transform and clip, the ImageGraphics matrix from getFont and the brush transform
 * are changed temporarily. Each one changed is put back in a finally block, so an exception during
 * painting leaves no altered state behind.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.external.drawing.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.LinearGradientBrush;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.brush.PathData;
import com.belvovio.search.internal.c.a.i.internal.brush.ShapePointList;
import com.belvovio.search.internal.c.a.i.internal.brush.SymbolPaint;
import com.belvovio.search.internal.external.drawing.imaging.internal.geometry.ColorConverter;
import com.belvovio.search.internal.path.DoubleUtil;
import com.belvovio.search.internal.path.ShapeConverter;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

class ShapePainter {
    private final ImageGraphics graphics;
    /**
     * Only ever read through createTransformedShape, so one instance serves every fill.
     */
    private final AffineTransform halfPixel = AffineTransform.getTranslateInstance(0.5, 0.5);

    public ShapePainter(ImageGraphics graphics) {
        this.graphics = graphics;
    }

    /**
     * fillOversized returns true once it has painted the shape itself, so the normal path runs
     * only when it declined.
     */
    public void fillShape(TransformablePaint paint, GraphicsPath shape) {
        if (!this.fillOversized(paint, shape)) {
            this.fillTransformed(paint, shape);
        }
    }

    void fillPath(TransformablePaint paint, Shape shape) {
        this.paintShape(paint, shape, false, true);
    }

    /**
     * Only called from fillPath, with draw false and fill true, so in this class the shape is
     * always filled and never outlined.
     */
    private void paintShape(TransformablePaint paint, Shape shape, boolean draw, boolean fill) {
        Matrix matrix = null;
        try {
            // Solid and symbol paints take no transform; other brushes get the base matrix
            // appended, and the prior transform is kept in matrix for the finally block.
            if (!(paint instanceof SolidBrush) && !(paint instanceof SymbolPaint) && !this.graphics.getBaseMatrix().isIdentity()) {
                matrix = paint.getTransform();
                paint.concatenate2(this.graphics.getBaseMatrix());
            }
            if (!(paint instanceof SolidBrush) && !(paint instanceof SymbolPaint)) {
                AffineTransform affineTransform = paint.getTransform().toAffine();
                // The brush transform is rebuilt through roundTransform using the current line cap
                // and dash phase, and stored back only when the result is not the identity.
                affineTransform = ColorConverter.roundTransform(affineTransform, this.graphics.getLineCap(), this.graphics.getDashPhase());
                Matrix oldMatrix = Matrix.fromAffine(affineTransform);
                if (oldMatrix.hasTransform()) {
                    paint.setTransform2(oldMatrix);
                }
            }
            // A solid brush hands Graphics2D its underlying Paint; any other brush is itself the
            // Paint, so its transform takes effect.
            if (paint instanceof SolidBrush) {
                this.graphics.getGraphics2().setPaint(paint.getPaint());
            } else {
                this.graphics.getGraphics2().setPaint(paint);
            }
            // Rounds every point to whole numbers, e.g. (3.4, 7.6) becomes (3, 8).
            if (paint instanceof ShapePointList) {
                shape = this.roundShapePoints(shape);
            }
            if (draw) {
                this.graphics.getGraphics2().draw(shape);
            }
            if (fill) {
                this.fillPixelAligned(shape);
            }
        } finally {
            if (matrix != null) {
                paint.setTransform2(matrix);
            }
        }
    }

    /**
     * Rebuilds the path with the same segment types, so curves stay curves and only their control
     * points move.
     */
    private Shape roundShapePoints(Shape shape) {
        GraphicsPath sourcePath = GraphicsPath.fromShape(shape);
        PathData pathData = sourcePath.getPathData();
        PointF[] points = pathData.getPoints();
        for (PointF item : points) {
            item.setX((float) Math.round(item.getX()));
            item.setY((float) Math.round(item.getY()));
        }
        GraphicsPath roundedPath = new GraphicsPath(points, pathData.getTypes());
        return roundedPath.getNativePath();
    }

    /**
     * The shape is always turned into a path shape first; the transform is skipped when it is null
     * or the identity.
     */
    public static Shape transformShape(Shape shape, AffineTransform transform) {
        Shape converted = ShapeConverter.toPathShape(shape);
        if (transform != null && !transform.isIdentity()) {
            return transform.createTransformedShape(converted);
        }
        return converted;
    }

    // Very large paths under a near-degenerate device transform are filled scaled down by 100.
    private boolean fillOversized(TransformablePaint paint, GraphicsPath path) {
        // Returns false without painting when either argument is null, when both bounds are 8000
        // or less, or when neither of the first two device matrix elements is below 0.0002 in
        // magnitude.
        if (path != null && paint != null) {
            Rectangle2D bounds2D = path.getBounds2D();
            if (bounds2D.getWidth() > 8000.0 || bounds2D.getHeight() > 8000.0) {
                Matrix matrix = Matrix.fromAffine(this.graphics.getDeviceTransform());
                float[] elements = DoubleUtil.elementsOf(matrix);
                if (Math.abs(elements[0]) < 0.0002f || Math.abs(elements[1]) < 0.0002f) {
                    // Example: a path 20000 units wide is cloned and scaled by 0.01 to 200 units,
                    // and the ImageGraphics scale factor is set to 100.
                    GraphicsPath scaledPath = (GraphicsPath) path.deepClone();
                    Matrix font = this.graphics.getFont();
                    try {
                        scaledPath.transform(new Matrix(0.01f, 0.0f, 0.0f, 0.01f, 0.0f, 0.0f));
                        this.graphics.setScaleFactor(100.0f, 100.0f);
                        // The copy is taken before scale, so the finally block restores the
                        // unscaled brush transform; scaling the brush by 0.01 as well keeps its
                        // pattern aligned with the shrunk path.
                        Matrix oldMatrix = paint.getTransform();
                        Matrix baseMatrix = oldMatrix.copy();
                        oldMatrix.scale(0.01f, 0.01f);
                        try {
                            paint.setTransform2(oldMatrix);
                            this.fillTransformed(paint, scaledPath);
                        } finally {
                            paint.setTransform2(baseMatrix);
                        }
                    } finally {
                        // The matrix read from getFont before the scaled fill is written back even
                        // if the fill throws.
                        this.graphics.setClip2(font);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null arguments raise ArgumentNullException before any state is read, so nothing needs
     * restoring in that case.
     */
    void fillTransformed(TransformablePaint paint, Shape shape) {
        if (paint == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        } else if (shape == null) {
            throw new ArgumentNullException("Value of 'shape' cannot be null");
        } else {
            // The clip, the brush transform and the getFont matrix are captured before
            // normalizeTransform and are put back in the finally block below.
            Shape clip = this.graphics.getGraphics2().getClip();
            Matrix transformCopy = paint.getTransform();
            Shape pathShape = ShapeConverter.toPathShape(shape);
            Matrix bufferState = this.graphics.getFont();
            this.graphics.normalizeTransform();
            AffineTransform originalTransform = null;
            // In the axis-aligned case the device and Graphics2D transforms are merged into t and
            // applied to the geometry, and Graphics2D is later set to the identity so the
            // transform is not applied twice.
            if (this.graphics.isAxisAligned()) {
                originalTransform = this.graphics.getGraphics2().getTransform();
                AffineTransform t = this.graphics.getDeviceTransform();
                if (!originalTransform.isIdentity()) {
                    // Cloned before preConcatenate, so the object returned by getDeviceTransform
                    // is left as it was.
                    t = (AffineTransform) t.clone();
                    t.preConcatenate(originalTransform);
                }
                Rectangle2D bounds2D = pathShape.getBounds2D();
                int xBase = (int) bounds2D.getX();
                int yBase = (int) bounds2D.getY();
                boolean xAtPixel = ColorConverter.snapCoordinate((float) bounds2D.getX(), xBase) == 0;
                boolean yAtPixel = ColorConverter.snapCoordinate((float) bounds2D.getY(), yBase) == 0;
                if (t.isIdentity() && paint instanceof SolidBrush) {
                    if (this.graphics.getFillRule() != 4 && this.graphics.getFillRule() == 2) {
                    }
                } else if (paint instanceof LinearGradientBrush && !((LinearGradientBrush) paint).getTransformFlag()) {
                    // When the line cap fails isValidCap, the outline is divided by flatness,
                    // passed through the getFont matrix, ceiled, mapped back through its inverse
                    // and multiplied by flatness again. With flatness 2 and no extra matrix, x =
                    // 3.3 becomes 1.65, then 2, then 4.
                    if (!ColorConverter.isValidCap(this.graphics.getLineCap())) {
                        float flatness = (float) ColorConverter.scaleFactor(1, this.graphics.getLineCap(), 1.0);
                        GraphicsPath outlinePath = ShapeConverter.toOutline(pathShape);
                        outlinePath.transform(new Matrix(1.0f / flatness, 0.0f, 0.0f, 1.0f / flatness, 0.0f, 0.0f));
                        if (this.graphics.getFont().hasTransform()) {
                            outlinePath.transform(this.graphics.getFont());
                        }
                        outlinePath = this.ceilPoints(outlinePath);
                        if (this.graphics.getFont().hasTransform()) {
                            Matrix matrix = this.graphics.getFont();
                            try {
                                outlinePath.transform(Matrix.fromAffine(matrix.toAffine().createInverse()));
                            } catch (NoninvertibleTransformException e) {
                                // A singular transform cannot be undone, so the outline stays as it is.
                            }
                        }
                        outlinePath.transform(new Matrix(flatness, 0.0f, 0.0f, flatness, 0.0f, 0.0f));
                        pathShape = ShapeConverter.getGeneralPath(outlinePath);
                    }
                    // offGrid compares the bounds origin with its truncated value. For x = 10.3,
                    // toX = 10 - 10.3 = -0.3, so the shape moves 0.3 left onto the nearest whole
                    // pixel, but only when t is the identity.
                    boolean offGrid = bounds2D.getX() != (float) xBase || bounds2D.getY() != (float) yBase;
                    double toX = (double) Math.round(bounds2D.getX()) - bounds2D.getX();
                    double toY = (double) Math.round(bounds2D.getY()) - bounds2D.getY();
                    if (offGrid && t.isIdentity()) {
                        pathShape = AffineTransform.getTranslateInstance(toX / t.getScaleX(), toY / t.getScaleY()).createTransformedShape(pathShape);
                    }
                }
                // Applied in every axis-aligned case, whichever branch above ran.
                pathShape = transformShape(pathShape, t);
            } else {
                // For transforms that are not axis aligned, only the device transform is applied,
                // with no snapping.
                AffineTransform ctm = this.graphics.getDeviceTransform();
                if (!ctm.isIdentity()) {
                    pathShape = ctm.createTransformedShape(pathShape);
                }
                if (paint instanceof TextureBrush && ((TextureBrush) paint).getWrapMode() == 4 && this.graphics.getFlatness() == 4) {
                    ((TextureBrush) paint).setTransformMode(this.graphics.getFlatness());
                }
            }
            // t already contains the original Graphics2D transform, so Graphics2D is set to the
            // identity for the fill.
            if (originalTransform != null) {
                this.graphics.getGraphics2().setTransform(Matrix.IDENTITY.toAffine());
            }
            try {
                this.fillPath(paint, pathShape);
            } finally {
                if (originalTransform != null) {
                    this.graphics.getGraphics2().setTransform(originalTransform);
                }
                if (bufferState != null) {
                    this.graphics.setClip2(bufferState);
                }
                this.graphics.getGraphics2().setClip(clip);
                // The brush transform is reset only when it differs from the saved copy.
                if (transformCopy != null && !transformCopy.equals(paint.getTransform())) {
                    paint.setTransform2(transformCopy);
                }
            }
        }
    }

    /**
     * Every point is replaced by its ceiling, so the path can only grow toward +x and +y, e.g.
     * (2.1, -1.5) becomes (3, -1).
     */
    private GraphicsPath ceilPoints(GraphicsPath path) {
        PointF[] points = path.getPoints();
        byte[] types = path.getPointTypes();
        for (int i = 0; i < types.length; ++i) {
            points[i] = new PointF((float) Math.ceil(points[i].getX()), (float) Math.ceil(points[i].getY()));
        }
        return new GraphicsPath(points, types);
    }

    private void fillPixelAligned(Shape shape) {
        int flatness = this.graphics.getFlatness();
        int fillRule = this.graphics.getFillRule();
        // The half-pixel shift applies only when flatness is 0, 1 or 3 and the fill rule is 2 or
        // 4, the same pair of tests StrokeRenderer makes in needsOffset.
        if (flatness == 0 || flatness == 3 || flatness == 1) {
            if (fillRule == 4 || fillRule == 2) {
                shape = this.halfPixel.createTransformedShape(shape);
            }
        }
        this.graphics.getGraphics2().fill(shape);
    }
}
