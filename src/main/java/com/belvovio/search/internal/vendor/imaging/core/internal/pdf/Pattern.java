/*
 * Turns a brush into a PDF pattern object. Hatch and image brushes become tiling patterns
 * directly. Gradient and transformed-element brushes are first drawn into a bitmap, encoded to
 * bytes and wrapped in an ImageBrush, whose transform maps the bitmap back onto the original area;
 * that brush is then handed to the context writer's createPattern. The constructor copies the
 * current graphics-state matrix, and writeMatrix later appends it to the subclass transform, so a
 * pattern keeps the state that was active when it was built.
 */
package com.belvovio.search.internal.vendor.imaging.core.internal.pdf;

import com.belvovio.search.internal.vendor.imaging.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.vendor.imaging.core.internal.numbers.NumberHelper;
import com.belvovio.search.internal.vendor.imaging.core.internal.formats.ImageFormat;
import com.belvovio.search.internal.vendor.imaging.core.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.imaging.core.system.io.ByteStream;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.HatchBrush;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.geometry.matrix.LinearGradientBrushData;
import com.belvovio.search.internal.geometry.matrix.TransformedElement;
import com.belvovio.search.internal.rendering.PathRecorder;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.brush.LinearGradientBrush;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.brush.ShapePointList;
import com.belvovio.search.internal.vendor.imaging.core.internal.raster.DeepCopier;
import com.belvovio.search.internal.imaging.internal.raster.RasterImage;
import com.belvovio.search.internal.vendor.imaging.core.internal.raster.RasterRenderer;
import com.belvovio.search.internal.imaging.internal.raster.TransformFactory;

abstract class Pattern extends PdfObject {
    protected TiffOptions options;
    protected PagePainter painter;
    /**
     * A copy of the graphics-state matrix taken at construction, so later changes to the live
     * state do not alter this pattern's /Matrix.
     */
    private final AffineMatrix baseMatrix;

    Pattern(DocumentContext context) {
        super(context);
        this.options = new TiffOptions(context);
        this.painter = new PagePainter(this.context, this.options, this);
        this.baseMatrix = this.context.getState().getGraphicsState().getMatrix().copy();
    }

    @Override
    void writeEntries(CellEntry entry) {
        entry.putName("/Type", "/Pattern");
        entry.put("/PatternType", this.getPatternType());
    }

    /**
     * The brush type picks both the subclass and the cast, so a brush whose getType value does not
     * match its class fails with a cast error. Types outside 1 to 4 throw NotSupportedException2.
     */
    static Pattern create(Brush brush, DocumentContext context, AffineMatrix baseMatrix) {
        switch (brush.getType()) {
            case 1:
                return new TilingPattern(context, (HatchBrush) brush);

            case 2:
                return new TilingPattern(context, (ImageBrush) brush);

            case 3:
                return Pattern.fromGradient((LinearGradientBrushData) brush, context);

            case 4:
                return Pattern.fromTransformed((TransformedElement) brush, context, baseMatrix);
            default:
                throw new NotSupportedException2("Unsupported brush type.");
        }
    }

    /**
     * The shape is measured by replaying its source into a PathRecorder. It is drawn into a bitmap
     * of that rounded size, encoded, and returned as an image pattern whose transform is the
     * element's own transform plus the offset and shrink factors. The nested finally blocks
     * dispose the stream, copy, canvas and bitmap in reverse order of creation, even if encoding
     * fails.
     */
    private static Pattern fromTransformed(TransformedElement transformed, DocumentContext context, AffineMatrix baseMatrix) {
        PathRecorder recorder = new PathRecorder();
        transformed.getSource().replay(recorder);
        RectangleF resultBounds = recorder.getCanvas().getOutput().getBounds();
        float[] scaleX = new float[]{0.0F};
        float[] scaleY = new float[]{0.0F};
        RectangleF bounds = normalizeBounds(resultBounds, scaleX, scaleY);
        Bitmap cachedImage = new Bitmap(TypeUtils.toInt(MathUtil.round(bounds.getWidth())), TypeUtils.toInt(MathUtil.round(bounds.getHeight())));

        Pattern pattern;
        try {
            Canvas canvas = Canvas.create(cachedImage);
            try {
                ShapePointList dataObj = (ShapePointList) DeepCopier.copy(transformed);
                try {
                    ByteStream stream = new ByteStream();
                    try {
                        // The element's transform is kept here before the copy's matrix is reset
                        // to identity, so the shape is drawn in plain bitmap pixels and the
                        // transform is applied only once, through the image brush.
                        AffineMatrix brushMatrix = transformed.getTransform().copy();
                        dataObj.setMatrix(new Matrix());
                        // Shifting by the negative bounds origin moves the shape's top-left corner
                        // to bitmap pixel (0,0), so a shape at (300,200) is not clipped off a
                        // bitmap that starts at the origin.
                        canvas.translate(-resultBounds.getX(), -resultBounds.getY());
                        canvas.drawShape(dataObj, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                        cachedImage.writeTo(stream, ImageFormat.getDefault());
                        byte[] bytes = stream.toArray();
                        ImageBrush imageBrush = new ImageBrush(bytes);
                        // Undoes the shift and the normalizeBounds shrink. A side 0.5 wide was
                        // drawn 10 pixels wide with scale 0.05, so the image is scaled back to 0.5
                        // units.
                        brushMatrix.translate(bounds.getX(), bounds.getY());
                        brushMatrix.scale(scaleX[0], scaleY[0]);
                        imageBrush.setTransform(brushMatrix);
                        imageBrush.setSpread(dataObj.getSpread());
                        pattern = context.getWriter().createPattern(imageBrush, baseMatrix);
                    } finally {
                        stream.dispose();
                    }
                } finally {
                    dataObj.dispose();
                }
            } finally {
                canvas.dispose();
            }
        } finally {
            cachedImage.dispose();
        }

        return pattern;
    }

    /**
     * The gradient is drawn into a raster image that covers its path bounds, possibly scaled, and
     * returned as an image pattern. The brush's bounds and transform are set back to what was read
     * on entry before returning.
     */
    private static Pattern fromGradient(LinearGradientBrushData dataObj, DocumentContext context) {
        RectangleF resultBounds = dataObj.getPath().getBounds();
        AffineMatrix brushMatrix = dataObj.getTransform();
        RectangleF bounds;
        float coeffX;
        float coeffY;
        // Large gradients are rasterized scaled down to an area of at most 262144 pixels.
        if (resultBounds.getWidth() * resultBounds.getHeight() > 262144.0F) {
            // Example: a 1000 by 1000 path has area 1,000,000, so coeff = sqrt(262144 / 1,000,000)
            // = 0.512 and the raster becomes 512 by 512.
            float coeff = (float) MathUtil.sqrt(262144.0F / resultBounds.getWidth() / resultBounds.getHeight());
            coeffX = coeffY = coeff;
            bounds = new RectangleF(
                    (float) MathUtil.floor(resultBounds.getX() * coeffX),
                    (float) MathUtil.floor(resultBounds.getY() * coeffY),
                    (float) MathUtil.ceil((double) (resultBounds.getWidth() * coeffX)),
                    (float) MathUtil.ceil((double) (resultBounds.getHeight() * coeffY))
            );
        } else {
            bounds = new RectangleF(
                    (float) MathUtil.floor(resultBounds.getX()),
                    (float) MathUtil.floor(resultBounds.getY()),
                    (float) MathUtil.ceil((double) resultBounds.getWidth()),
                    (float) MathUtil.ceil((double) resultBounds.getHeight())
            );
            coeffX = 1.0F;
            coeffY = 1.0F;
            // An angle that is not a multiple of 90 is set to 0 only while the stretch along the
            // top edge is measured, and it is restored afterwards.
            double angle = dataObj.getAngle();
            if (dataObj.getAngle() % 90.0D != 0.0D) {
                dataObj.setAngle(0.0D);
            }

            LinearGradientBrush clone = (LinearGradientBrush) DeepCopier.copy(dataObj);

            try {
                PointF[] diagonalPoints = new PointF[]{
                        new PointF(bounds.getLeft(), bounds.getTop()),
                        new PointF(bounds.getRight(), bounds.getTop())
                };
                // The top edge of the bounds is run through the brush matrix. If the matrix
                // stretches it, the raster is widened to the stretched length. For example, width
                // 100 with a transformed length of 141.4 gives width 142 and coeffX = 100 / 142,
                // about 0.704, and the final transform shrinks it back.
                double initialDiagonalSize = distance(diagonalPoints[0], diagonalPoints[1]);
                clone.getMatrix().transformAllPoints(diagonalPoints);
                double transformedDiagonalSize = distance(diagonalPoints[0], diagonalPoints[1]);
                if (initialDiagonalSize < transformedDiagonalSize) {
                    bounds = new RectangleF(
                            (float) MathUtil.floor(resultBounds.getX()),
                            (float) MathUtil.floor(resultBounds.getY()),
                            (float) MathUtil.ceil(transformedDiagonalSize),
                            (float) MathUtil.ceil((double) resultBounds.getHeight())
                    );
                    coeffX = resultBounds.getWidth() / bounds.getWidth();
                }
            } finally {
                clone.dispose();
            }

            dataObj.setAngle(angle);
        }

        dataObj.setBounds(bounds);
        float normalizedBoundsX = 0.0F;
        float normalizedBoundsY = 0.0F;
        float[] scaleX = new float[]{0.0F};
        float[] scaleY = new float[]{0.0F};
        RectangleF normalizedBounds = normalizeBounds(bounds, scaleX, scaleY);
        float scaleCoefficientX = scaleX[0];
        float scaleCoefficientY = scaleY[0];
        // The raster-size factor and the normalizeBounds shrink factor are combined, so the image
        // transform undoes both in a single scale.
        float finalScaleCoefficientX = coeffX * scaleCoefficientX;
        float finalScaleCoefficientY = coeffY * scaleCoefficientY;

        RasterImage image = new RasterImage(
                TypeUtils.toInt(normalizedBounds.getWidth()),
                TypeUtils.toInt(normalizedBounds.getHeight())
        );

        Pattern pattern;
        try {
            RasterRenderer renderer = new RasterRenderer(image);
            try {
                LinearGradientBrush clone = (LinearGradientBrush) DeepCopier.copy(dataObj);
                try {
                    ByteStream stream = new ByteStream();
                    try {
                        // The clone's matrix becomes the image transform and is reset to identity
                        // for drawing, so the gradient fills the raster without being transformed
                        // twice.
                        AffineMatrix imageTransform = TransformFactory.fromMatrix(clone.getMatrix());
                        clone.setMatrix(new Matrix());
                        renderer.getCanvas().drawBrush(clone, 0, 0, image.getWidth(), image.getHeight());
                        image.saveFormat(stream, 5);
                        byte[] bytes = stream.toArray();
                        ImageBrush imageBrush = new ImageBrush(bytes);
                        // The image is placed at the normalized origin, scaled up by the inverse
                        // factors, and shifted by the negative path origin. The trailing 1 is the
                        // order argument of each call.
                        imageTransform.translate(normalizedBounds.getX(), normalizedBounds.getY(), 1);
                        imageTransform.scale(1.0F / finalScaleCoefficientX, 1.0F / finalScaleCoefficientY, 1);
                        imageTransform.translate(-resultBounds.getX(), -resultBounds.getY(), 1);
                        imageBrush.setTransform(imageTransform);
                        // Reassigns the transform that was read on entry.
                        dataObj.setTransform(brushMatrix);
                        dataObj.setBounds(resultBounds);
                        pattern = context.getWriter().createPattern(imageBrush, null);
                    } finally {
                        stream.dispose();
                    }
                } finally {
                    clone.dispose();
                }
            } finally {
                renderer.dispose();
            }
        } finally {
            image.dispose();
        }

        return pattern;
    }

    // Sides below one unit are widened to 10 and the shrink factor is returned through scaleX/scaleY.
    private static RectangleF normalizeBounds(RectangleF bounds, float[] scaleX, float[] scaleY) {
        float width = MathUtil.abs(bounds.getWidth());
        float height = MathUtil.abs(bounds.getHeight());
        if (FloatHash.isInvalid(width)) {
            width = 1.0F;
        }

        if (FloatHash.isInvalid(height)) {
            height = 1.0F;
        }

        scaleX[0] = 1.0F;
        scaleY[0] = 1.0F;
        if (width < 1.0F) {
            scaleX[0] = width / 10.0F;
            width = 10.0F;
        }

        if (height < 1.0F) {
            scaleY[0] = height / 10.0F;
            height = 10.0F;
        }

        scaleX[0] = scaleX[0] == 0.0F ? 1.0F : scaleX[0];
        scaleY[0] = scaleY[0] == 0.0F ? 1.0F : scaleY[0];

        float x = bounds.getX();
        float y = bounds.getY();
        if (FloatHash.isInvalid(x)) {
            x = 0.0F;
        }

        if (FloatHash.isInvalid(y)) {
            y = 0.0F;
        }

        return new RectangleF(x, y, width, height);
    }

    /**
     * Without a subclass transform, a uniform scale built from NumberHelper.convert(1.0) is
     * written. Otherwise a copy of the transform is used, so the subclass value is not changed,
     * and the base matrix captured at construction is appended to it.
     */
    void writeMatrix(CellEntry resourceObject) {
        AffineMatrix matrix;
        if (this.getTransform() == null) {
            float sd = (float) NumberHelper.convert(1.0D);
            matrix = new AffineMatrix(sd, 0.0F, 0.0F, sd, 0.0F, 0.0F);
        } else {
            matrix = this.getTransform().copy();
            matrix.append(this.baseMatrix, 1);
        }

        resourceObject.put("/Matrix", matrix);
    }

    protected abstract int getPatternType();

    protected abstract AffineMatrix getTransform();

    @Override
    int getKind() {
        return 2;
    }

    /**
     * Euclidean distance between the two points, used to measure the transformed top edge.
     */
    private static double distance(PointF p1, PointF p2) {
        double dx = p1.getX() - p2.getX();
        double dy = p1.getY() - p2.getY();
        return MathUtil.sqrt(dx * dx + dy * dy);
    }
}
