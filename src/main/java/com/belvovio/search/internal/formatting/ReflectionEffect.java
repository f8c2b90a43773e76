/*
 * Builds the reflection image for a shape's bitmap from the settings in a Reflection. render
 * checks the alignment, then applyBlur copies the bitmap and may blur it, and applyMirror hands
 * the copy to buildReflectionImage. buildReflectionImage cuts out the lower part of the shape and
 * rasterizes it with an opacity gradient, and applyMirror then flips the result and moves it below
 * the shape. Scaling by the context scale factor wraps the rasterizing step, and every geometric
 * value is measured from bounds taken before that scaling.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.core.document.rendering.internal.AlphaGradientRenderer;
import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.border.internal.BitmapImage;
import com.belvovio.search.internal.core.document.rendering.internal.BitmapRenderer;
import com.belvovio.search.internal.core.document.rendering.internal.BoundsCalculator;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.ImageDataReader;
import com.belvovio.search.internal.core.document.rendering.internal.ImageInfo;
import com.belvovio.search.internal.core.document.rendering.internal.ImageNode;
import com.belvovio.search.internal.core.document.rendering.internal.ImageScaler;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.border.internal.RectF;
import com.belvovio.search.internal.core.document.rendering.internal.RenderNode;
import com.belvovio.search.internal.core.document.rendering.internal.ShapeRenderer;
import com.belvovio.search.internal.core.document.rendering.internal.SizeUtil;

/**
 * Returns a new bitmap holding only the reflection, or null when the alignment is not supported.
 */
final class ReflectionEffect extends EffectRenderer {

    private Reflection reflection;

    public ReflectionEffect(Reflection reflection, ShapeRenderingContext shapeRenderingContext) {
        super(shapeRenderingContext);
        this.reflection = reflection;

    }

    @Override
    public final Bitmap render(Bitmap shapeImage) throws Exception {
        // Check alignment
        switch (reflection.getAlignment()) {
            // Only alignments 6, 7 and 8 are rendered; any other value logs a warning and returns
            // null, so the caller gets no reflection image.
            case 6:
            case 7:
            case 8:
                break;
            default:
                getContext().warn(2, "Unexpected alignment of reflection, reflection will not be rendered");
                return null;
        }
        // Blur runs first and returns a deep clone, so the scaling and translations in later steps
        // change the copy and not the caller's bitmap.
        shapeImage = applyBlur(shapeImage);
        shapeImage = applyMirror(shapeImage, getContext().getScaleFactor());
        return shapeImage;
    }

    private Bitmap applyMirror(Bitmap shapeImage, int flippedTileSize) throws Exception {
        // Bounds of the shape before scaling
        BoundsCalculator boundLevels = new BoundsCalculator();
        // Bounds are read before scaling, so the center and the shift below stay in unscaled
        // units.
        RectF bounds = boundLevels.getBounds((RenderNode) shapeImage);
        ImageScaler hsl = new ImageScaler();
        // The image is scaled from 1 to the scale factor before rasterizing, and the reflection is
        // scaled back from the factor to 1 afterwards.
        if (1 != flippedTileSize) {
            hsl.scale(shapeImage, flippedTileSize, 1);
        }
        Bitmap flippedTileImage = buildReflectionImage(shapeImage);
        if (1 != flippedTileSize) {
            hsl.scale(flippedTileImage, 1, flippedTileSize);
        }
        if (flippedTileImage.getTransform() == null) {
            flippedTileImage.setTransform(new Matrix());
        }
        // With left 10, top 20, width 100 and height 40, the center is (60, 40).
        long pc = CoordinateUtil.toPoint(bounds.getLeft() + bounds.getWidth() / 2.0f, bounds.getTop() + bounds.getHeight() / 2.0f);
        // The x coordinate is kept in the low 32 bits of the packed point
        float cx = Float.intBitsToFloat((int) pc);
        float cy = CoordinateUtil.getPointY(pc);
        // Mirror vertically around the shape center
        flippedTileImage.getTransform().translate(-cx, -cy, 1);
        flippedTileImage.getTransform().scale(1, -1, 1);
        flippedTileImage.getTransform().translate(cx, cy, 1);

        // With height 40, end position 0.5 and distance 5, the shift is 25 when both bottoms
        // match; if this image's bottom lies 3 below the context shape bottom, it becomes 19.
        float shift = bounds.getHeight() * (float) reflection.getEndPosition() + (float) reflection.getDistance();
        shift -= (bounds.getBottom() - getContext().getShapeBounds().getBottom()) * 2;
        flippedTileImage.getTransform().translate(0, shift, 1);
        return flippedTileImage;
    }

    private Bitmap applyBlur(Bitmap shapeImage) throws Exception {

        Bitmap blurredImage = (Bitmap) shapeImage.deepClone();
        float blurRadius = reflection.getBlurRadius();
        // A zero radius skips blurring but still returns the clone.
        if (FloatUtil.isZero(blurRadius)) {
            return blurredImage;
        }

        // Blur is applied only in rendering mode 2, with the radius converted to device units;
        // other modes warn and return the clone unblurred.
        if (getContext().getDmlEffectsRenderingMode() == 2) {
            BlurEffect blurEffect = new BlurEffect();
            blurEffect.setRadius(toDeviceUnits(blurRadius));
            BlurEffectRenderer blurEffectRenderer = new BlurEffectRenderer(blurEffect, getContext());
            blurredImage = blurEffectRenderer.render(blurredImage);
        } else {
            getContext().warn(2, "Blur is not applied to reflection in simplified DrawingML effects rendering mode.");
        }
        return blurredImage;
    }

    private Bitmap buildReflectionImage(Bitmap shapeImage) throws Exception {
        // Shape bounds
        RectF shapeBounds = this.getBoundsCalculator().getBounds((RenderNode) shapeImage);
        // Offset of the reflected part from the top of the shape
        float dy = shapeBounds.getHeight() * (float) (1.0 - reflection.getEndPosition());
        // Create rectangle
        RectF partRectangle = new RectF(shapeBounds.getX(), shapeBounds.getY() + dy, shapeBounds.getWidth(), shapeBounds.getHeight() - dy);
        // With end position 0.25 and height 40, dy is 30 and the part is the bottom 10 units. If
        // the part is 0.5 wide or high or smaller, an empty Bitmap is returned, so the mirror step
        // still gets an image.
        Bitmap partImage;
        // Render the part of the shape
        partImage = new Bitmap();
        // Render the reflection only when the part is big enough
        if (FloatUtil.isGreater(partRectangle.getWidth(), 0.5f) && FloatUtil.isGreater(partRectangle.getHeight(), 0.5f)) {
            byte[] partBytes = rasterize(partRectangle, shapeImage, 1);
            ImageInfo partInfo = ImageDataReader.read(partBytes);
            long partSize = SizeUtil.toSize((float) partInfo.getWidthPoints(), (float) partInfo.getHeightPoints());
            // The part's size in points is read back from the encoded bytes. The node is placed at
            // the shape's top-left corner, not at the top of the part.
            partImage.addChild(new ImageNode(CoordinateUtil.toPoint(shapeBounds.getX(), shapeBounds.getY()), partSize, partBytes));
        }

        return partImage;
    }

    private byte[] rasterize(RectF partBounds, Bitmap shapeImage, int format) throws Exception {
        int width = FloatUtil.round(MathUtil2.pointToPixel(partBounds.getWidth()));
        int height = FloatUtil.round(MathUtil2.pointToPixel(partBounds.getHeight()));
        if (shapeImage.getTransform() == null) {
            shapeImage.setTransform(new Matrix());
        }
        // Moving the shape by the part's top-left corner puts that corner at pixel (0, 0), so only
        // the width by height area is drawn. This changes the transform of the bitmap passed in.
        shapeImage.getTransform().translate(-partBounds.getX(), -partBounds.getY(), 1);
        // Render the part to a temporary bitmap
        BitmapImage tempImage = new BitmapImage(width, height);
        try {
            BitmapRenderer partRenderer = new BitmapRenderer(tempImage);
            try {
                partRenderer.clear();
                ShapeRenderer contexctRenderer = new ShapeRenderer(getContext().getRenderOptions());
                contexctRenderer.render(shapeImage, partRenderer);
            } finally {
                // The renderer is disposed even if drawing throws, and before the gradient reads
                // the bitmap.
                partRenderer.dispose();
            }
            AlphaGradientRenderer alphaRenderer = new AlphaGradientRenderer(tempImage);
            {
                // Opacities are fractions scaled to 0 to 255 and truncated, so 0.5 gives 127.
                alphaRenderer.applyAlphaGradient((int) (reflection.getStartOpacity() * 255.0), (int) (reflection.getEndOpacity() * 255.0), 1);
                return alphaRenderer.getImageBytes();
            }
        } finally {
            // The temporary bitmap is disposed on every path, after the bytes have been taken.
            tempImage.dispose();
        }
    }

}
