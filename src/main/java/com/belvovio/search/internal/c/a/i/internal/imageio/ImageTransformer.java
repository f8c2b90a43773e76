/*
 * Applies rotate/flip and resize operations to a PsdImage that it reaches through a weak
 * reference. Each operation does nothing if that reference returns null. An image without layers
 * is handed to its own rotate or resize routine. For rotation, each layer and its shapes are
 * placed in the rotated bounds, vector path resources are rotated, and odd modes swap the header's
 * width and height. Resizing runs under the image's syncRoot: it scales each layer's bounds around
 * the image centre, scales its content, and then sets the header size and a new render source.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.coreexceptions.ImageFilterException;
import com.belvovio.search.internal.c.a.i.fileformats.core.vectorpaths.VectorPaths;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.bytes.RotateFlipOperation;
import com.belvovio.search.internal.c.a.i.internal.bytes.RotateFlipUtils;
import com.belvovio.search.internal.c.a.i.internal.bytes.WeakRef;
import com.belvovio.search.internal.geometry.PointD;
import com.belvovio.search.internal.c.a.i.internal.imageformats.LayerSourceAdapter;
import com.belvovio.search.internal.c.a.i.internal.matrix.MatrixFactory;
import com.belvovio.search.internal.c.a.i.internal.matrix.TransformMatrix;
import com.belvovio.search.internal.c.a.i.internal.transform.CompositeImageSource;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.c.a.i.internal.transform.RotateFlipLayerOperation;
import com.belvovio.search.internal.c.a.i.internal.transform.VectorPathRotator;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class ImageTransformer implements RotateFlipOperation {

    /**
     * Every method calls get() again and stops quietly when it returns null.
     */
    private final WeakRef<PsdImage> imageRef;

    // ctor

    public ImageTransformer(PsdImage image) {

        this.imageRef = new WeakRef<PsdImage>(image);
    }

    // RotateFlipOperation

    @Override
    public final void applyRotateFlip(int rotateFlipMode) {

        // Modes 0 and 14 need no work
        if ((rotateFlipMode == 0) || (rotateFlipMode == 14))
            return;

        PsdImage image = imageRef.get();
        if (image == null)
            return;

        // The layer array is copied into a list before the loop.
        ObjectList<PsdLayer> layers = new ObjectList<PsdLayer>(image.getLayers());
        if (layers.size() == 0) {

            // image is not layered
            image.applyRotateFlip(rotateFlipMode);
            return;
        }

        Iterator<PsdLayer> iterator = layers.getIterator();
        try {
            while (iterator.hasNext()) {
                PsdLayer layer = iterator.next();
                // Computed from the image size before rotation, since the header is changed only
                // after the loop.
                Point2 imageSize = MatrixFactory.createBounds(image.getWidth(), image.getHeight(), rotateFlipMode);
                RotateFlipLayerOperation.rotateAndPlaceLayer(layer, rotateFlipMode, Point2.getOrigin(), imageSize);
                RotateFlipLayerOperation.applyShapeTransform(layer, rotateFlipMode, PointD.getZero(), new PointD(imageSize));
            }
        } finally {
            // Runs in finally, so the iterator is disposed even when a layer operation throws.
            if (TypeUtils.canCast(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }

        // Runs before the header swap, so the rotator receives the image's width and height as
        // they were before rotation.
        applyVectorRotate(rotateFlipMode);

        // Mode 1 swaps width and height, mode 2 does not, and a mode outside 0..15 throws here.
        if (isOddRotateFlip(rotateFlipMode)) {
            int temp = image.getHeader().getWidth();
            image.getHeader().setWidth(image.getHeader().getHeight());
            image.getHeader().setHeight(temp);
        }
    }


    @Override
    public final void resizeUncached(int width, int height, int sampleMode) {

        PsdImage image = imageRef.get();
        if (image == null)
            return;

        // The factors are old size divided by new size. Resizing 200 wide to 100 gives xFactor
        // 2.0, so a factor above 1 shrinks.
        applyTransform(width, height, (double) image.getWidth() / width, (double) image.getHeight() / height, sampleMode);
    }

    @Override
    public final void resizeByFactor(double xFactor, double yFactor, int sampleMode) {

        PsdImage image = imageRef.get();
        if (image == null)
            return;

        // Uses the same convention in reverse: width 200 with xFactor 2.0 gives 100.
        int newWidth = TypeUtils.castToInt(MathUtil.round(image.getWidth() / xFactor));
        int newHeight = TypeUtils.castToInt(MathUtil.round(image.getHeight() / yFactor));
        applyTransform(newWidth, newHeight, xFactor, yFactor, sampleMode);
    }

    // static

    private static Rectangle2 transformBounds(TransformMatrix matrix, Rectangle2 bounds, double xFactor, double yFactor) {

        // The one matrix is shared by every layer, so setBounds is called first each time to load
        // the current layer's rectangle.
        matrix.setBounds(bounds);
        matrix.scale(xFactor, yFactor, 0);

        Rectangle2 newBounds = matrix.getBounds();
        // Width and height are clamped to at least 1, so a tiny layer never collapses to an empty
        // rectangle.
        return new Rectangle2(
                newBounds.getLeft(),
                newBounds.getTop(),
                MathUtil.max(1, newBounds.getWidth()),
                MathUtil.max(1, newBounds.getHeight()));
    }

    // Odd modes swap width and height.
    private static boolean isOddRotateFlip(int rotateFlipMode) {
        boolean isFlipFlag;
        switch (rotateFlipMode) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
                isFlipFlag = false;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
                isFlipFlag = true;
                break;
            default:
                throw new ImageFilterException("Unsupported rotate flip operation.");
        }

        return isFlipFlag;
    }

    // private

    private void applyVectorRotate(int rotateFlipMode) {
        PsdImage image = imageRef.get();
        if (image == null)
            return;

        // Only resources that are VectorPaths are rotated, and each gets a rotator sized to the
        // current image width and height.
        for (PsdResource resource : image.getResources()) {
            if (TypeUtils.isInstanceOf(resource, VectorPaths.class)) {
                VectorPathRotator vectorPathRotator = new VectorPathRotator((VectorPaths) resource, image.getWidth(), image.getHeight());
                vectorPathRotator.apply(rotateFlipMode);
            }
        }
    }

    private void applyTransform(int width, int height, double xFactor, double yFactor, int sampleMode) {

        PsdImage image = imageRef.get();
        if (image == null)
            return;

        // The whole layer update and the header change happen under the image's lock, so no other
        // synchronized user sees half-scaled layers.
        synchronized (image.syncRoot) {

            PsdLayer[] layers = image.getLayers();
            // Scaling is centred on the rounded image midpoint: 200 × 100 gives the centre (100,
            // 50).
            TransformMatrix matrix = new TransformMatrix(
                    TypeUtils.castToInt(MathUtil.round(image.getWidth() / 2.0)),
                    TypeUtils.castToInt(MathUtil.round(image.getHeight() / 2.0)));

            if (layers.length == 0) {

                // image is not layered
                RotateFlipUtils.resizeImage(image, width, height, sampleMode);
                return;
            }

            for (PsdLayer layer : layers) {

                // Only layers that have children and are not a CompositeImageSource get their
                // bounds merged or replaced. Every layer, however, has its content scaled.
                boolean hasContent = !layer.getChildren().isEmpty() && !TypeUtils.isInstanceOf(layer, CompositeImageSource.class);
                RotateFlipLayerOperation operationLayer = TypeUtils.tryCast(layer.getRenderers(), RotateFlipLayerOperation.class);
                Rectangle2 newBounds = transformBounds(matrix, layer.getRectangle().getBounds(), xFactor, yFactor);

                // Bounds are merged only when the layer's renderers can be cast to
                // RotateFlipLayerOperation.
                if (hasContent && (operationLayer != null))
                    operationLayer.mergeBounds(newBounds);

                layer.scaleContent(xFactor, yFactor, sampleMode);

                // The rectangle is compared after scaleContent, and it is replaced only when it
                // differs from the computed bounds.
                if (hasContent && Rectangle2.isDifferent(layer.getRectangle(), newBounds))
                    layer.setRectangle(newBounds);
            }

            // The header gets the requested size, not a size derived from the layer bounds.
            image.getHeader().setWidth(width);
            image.getHeader().setHeight(height);
            // A new adapter replaces the render source, so rendering picks up the rescaled layers.
            image.setRenderSource(new LayerSourceAdapter(image));
        }
    }
}
