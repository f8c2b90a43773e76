/*
 * Rotates, flips and resizes one layer: its ARGB pixels, its layer masks and their re-encoded mask
 * channels, text transform matrices, vector path points and vector shape data. Rotation starts in
 * applyRotateFlip, goes to rotateLayerWithOffset and then rotateAndPlaceLayer, which picks a pixel
 * writer and an index mapper for the mode. renderPixelsWithMask then renders the layer, remaps the
 * mask bytes and moves the layer rectangle. Resizing starts in either resize overload and goes
 * through applyScaleAndRotate to scaleLayerContent, scaleLayerGeometry and resizeLayer. When the
 * layer has linked layers, each non-empty one is first padded to the union of their rectangles,
 * then transformed, then trimmed by normalizeLayer. The bounds field set through mergeBounds is
 * the only instance state the resize path reads besides the layer and the cache.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.coreexceptions.ImageFilterException;
import com.belvovio.search.internal.c.a.i.fileformats.core.vectorpaths.VectorPathItem;
import com.belvovio.search.internal.c.a.i.fileformats.core.vectorpaths.VectorSubpath;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.Exceptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.ChannelIdFormatter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.bytes.ChannelCodec;
import com.belvovio.search.internal.c.a.i.internal.bytes.ColorBlender;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.c.a.i.internal.bytes.RasterStage;
import com.belvovio.search.internal.bytes.RenderContext;
import com.belvovio.search.internal.bytes.RotateFlipOperation;
import com.belvovio.search.internal.c.a.i.internal.compression.RleEncoder;
import com.belvovio.search.internal.c.a.i.internal.errors.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.functions.Operations;
import com.belvovio.search.internal.geometry.PointD;
import com.belvovio.search.internal.c.a.i.internal.imageio.RleDataWriter;
import com.belvovio.search.internal.c.a.i.internal.layers.LayerHeader;
import com.belvovio.search.internal.c.a.i.internal.layers.RecordHelper;
import com.belvovio.search.internal.imaging.internal.raster2.PixelOps;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.raster2.FlipHorizontalIntWriter;
import com.belvovio.search.internal.raster2.FlipRotateIntWriter;
import com.belvovio.search.internal.raster2.FlippedIntRaster;
import com.belvovio.search.internal.raster2.Rotate180IntWriter;
import com.belvovio.search.internal.raster2.Rotate270IntWriter;
import com.belvovio.search.internal.raster2.Rotate90IntWriter;
import com.belvovio.search.internal.raster2.TransposeIntWriter;
import com.belvovio.search.internal.c.a.i.internal.raster2.VectorPathRasterizer;
import com.belvovio.search.internal.c.a.i.internal.rendering.ArgbRenderer;
import com.belvovio.search.internal.c.a.i.internal.rendering.BoundsFinder;
import com.belvovio.search.internal.c.a.i.internal.rendering.RenderStage;
import com.belvovio.search.internal.c.a.i.internal.rotation.Point2Factory;
import com.belvovio.search.internal.c.a.i.internal.rotation.RotationTransformer;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.shapes3.BoundingBox;
import com.belvovio.search.internal.c.a.i.internal.shapes3.OriginShapeInfo;
import com.belvovio.search.internal.c.a.i.internal.txt2.ShapeBlock;
import com.belvovio.search.internal.c.a.i.internal.txt2.VectorPathRecord;
import com.belvovio.search.internal.c.a.i.internal.vectorlayers.VectorLayerBinding;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;

import java.util.Arrays;

/**
 * Each instance serves one layer plus an optional linked-layer cache. The static helpers take the
 * layer explicitly, so they work on whichever linked layer is being processed.
 */
public final class RotateFlipLayerOperation implements RotateFlipOperation {
    /**
     * Layer this instance transforms; when it has linked layers, it only selects the group and is
     * not itself the only one changed.
     */
    private final PsdLayer layer;
    /**
     * Target rectangle for resizing. It stays empty until mergeBounds fills it; while empty,
     * resizeLayer derives the new position itself, otherwise it places every resized layer exactly
     * at this rectangle.
     */
    private final Rectangle2 bounds;
    /**
     * Supplies linked-layer groups. It may be null, in which case both operations act on the
     * single layer alone.
     */
    private final LayerInfoCache layerSet;

    /**
     * The bounds field is allocated here and reset to the empty rectangle, so a fresh instance
     * always resizes around the layer's own centre.
     */
    public RotateFlipLayerOperation(PsdLayer layer, LayerInfoCache layerSet) {
        this.bounds = new Rectangle2();
        this.layer = layer;
        Rectangle2.empty().copyTo(bounds);
        this.layerSet = layerSet;
    }

    /**
     * Copies the given rectangle into the bounds field; the argument itself is left as it was.
     * Later resize calls then place layers at these bounds.
     */
    public final void mergeBounds(Rectangle2 out) {
        out.copyTo(bounds);
    }

    /**
     * With linked layers, all of them are turned as one block around the centre of their combined
     * rectangle; otherwise the layer turns around its own rectangle's centre. The offset is
     * computed from the mask or layer bounds.
     */
    @Override
    public final void applyRotateFlip(int mode) {
        // getLinkedCount is queried on this layer, and its count is what selects the linked group
        // returned by getLinkedLayers.
        if (layerSet != null && layerSet.getLinkedCount(layer) > 0) {
            PsdLayer[] layers = layerSet.getLinkedLayers(layerSet.getLinkedCount(layer));
            Rectangle2 aligningBounds = unionLayerBounds(layers);
            for (PsdLayer item : layers) {
                if (!item.getBounds().isEmpty()) {
                    alignToBounds(item, aligningBounds);
                    // The offset depends only on the union size and the mode, so it comes out the
                    // same for every linked layer in the loop.
                    Point2 destOffset = Point2Factory.computeCenter(aligningBounds.getWidth(), aligningBounds.getHeight(), mode);
                    rotateLayerWithOffset(item, mode, aligningBounds.getCenter(), destOffset);
                    // Trimming after the rotation removes the transparent padding that
                    // alignToBounds added.
                    normalizeLayer(item);
                }
            }
        } else {
            // The offset is derived from the pixel mask bounds, the mask bounds or the layer
            // bounds, in that order of preference.
            Point2 offset = computeOffset(layer, mode);
            rotateLayerWithOffset(layer, mode, layer.getRectangle().getCenter(), offset);
        }
    }

    /**
     * The scale factors passed on are old size over new size. For example, width 100 resized to
     * 200 gives 0.5, which scaleLayerContent later divides by.
     */
    @Override
    public final void resize(int newWidth, int newHeight, int resizeType) {
        applyScaleAndRotate(newWidth, newHeight, (double) layer.getWidth() / (double) newWidth, (double) layer.getHeight() / (double) newHeight, resizeType);
    }

    /**
     * Here the target size is derived from the factors, rounded up and kept at least 1. For
     * example, width 100 with scaleX 0.3 gives ceil(333.33) = 334.
     */
    @Override
    public final void resize(double scaleX, double scaleY, int resizeType) {
        applyScaleAndRotate(MathUtil.max(TypeUtils.toInt(MathUtil.ceil((double) layer.getWidth() / scaleX)), 1), MathUtil.max(TypeUtils.toInt(MathUtil.ceil((double) layer.getHeight() / scaleY)), 1), scaleX, scaleY, resizeType);
    }

    /**
     * The text matrix is rotated first. The pixels and masks are redrawn only when the layer is
     * not a CompositeImageSource and has area, or whenever it has a mask. The vector path is
     * rotated last, so it sees the post-rotation width and height.
     */
    public static void rotateAndPlaceLayer(PsdLayer layer, int mode, Point2 center, Point2 destOffset) {
        rotateGeometry(layer, mode);
        if ((!TypeUtils.isInstance(layer, CompositeImageSource.class) && layer.getBounds().hasArea()) || layer.getLayerMask() != null) {
            DisposableBase writer = null;
            try {
                // The quarter-turn modes (1/15, 3/13, 5/11, 7/9) build writers sized height by
                // width and pass rotated=true so mask sizes swap. The others keep width by height
                // and go through renderPixels.
                switch (mode) {
                    case 1:
                    case 15: {
                        // The source (x, y) lands at column W-1-y, row x, where W is the old
                        // height; that is a clockwise quarter turn.
                        writer = new Rotate90IntWriter(layer.getHeight(), layer.getWidth());
                        renderPixelsWithMask(layer, writer, mode, new Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer apply(Integer x, Integer y, Integer w, Integer h) {
                                return RotateFlipLayerOperation.transposedIndexFlipped(x, y, w, h);
                            }
                        }, center, destOffset, true);
                        break;
                    }
                    case 2:
                    case 12: {
                        writer = new Rotate180IntWriter(layer.getWidth(), layer.getHeight());
                        renderPixels(layer, writer, mode, new Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer apply(Integer x, Integer y, Integer w, Integer h) {
                                return RotateFlipLayerOperation.rotatedIndex180(x, y, w, h);
                            }
                        }, center, destOffset);
                        break;
                    }
                    case 3:
                    case 13: {
                        writer = new Rotate270IntWriter(layer.getHeight(), layer.getWidth());
                        renderPixelsWithMask(layer, writer, mode, new Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer apply(Integer x, Integer y, Integer w, Integer h) {
                                return RotateFlipLayerOperation.rotatedIndexRight(x, y, w, h);
                            }
                        }, center, destOffset, true);
                        break;
                    }
                    case 4:
                    case 10: {
                        writer = new FlipHorizontalIntWriter(layer.getWidth(), layer.getHeight());
                        renderPixels(layer, writer, mode, new Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer apply(Integer x, Integer y, Integer w, Integer h) {
                                return RotateFlipLayerOperation.flippedIndexHorizontal(x, y, w, h);
                            }
                        }, center, destOffset);
                        break;
                    }
                    case 5:
                    case 11: {
                        writer = new TransposeIntWriter(layer.getHeight(), layer.getWidth());
                        renderPixelsWithMask(layer, writer, mode, new Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer apply(Integer x, Integer y, Integer w, Integer h) {
                                return RotateFlipLayerOperation.transposedIndex(x, y, w, h);
                            }
                        }, center, destOffset, true);
                        break;
                    }
                    case 6:
                    case 8: {
                        // Despite the mapper's name, rotatedIndexLeft only mirrors rows top to
                        // bottom, so this pair is a vertical mirror that keeps the size.
                        writer = new FlippedIntRaster(layer.getWidth(), layer.getHeight());
                        renderPixels(layer, writer, mode, new Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer apply(Integer x, Integer y, Integer w, Integer h) {
                                return RotateFlipLayerOperation.rotatedIndexLeft(x, y, w, h);
                            }
                        }, center, destOffset);
                        break;
                    }
                    case 7:
                    case 9: {
                        writer = new FlipRotateIntWriter(layer.getHeight(), layer.getWidth());
                        renderPixelsWithMask(layer, writer, mode, new Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer apply(Integer x, Integer y, Integer w, Integer h) {
                                return RotateFlipLayerOperation.flippedIndexVertical(x, y, w, h);
                            }
                        }, center, destOffset, true);
                        break;
                    }
                    // This return happens inside the try, so the finally block still runs with a
                    // null writer. The needs-refresh flag and the vector path rotation below are
                    // both skipped.
                    case 14:
                    case 0: {
                        return;
                    }
                    // Any mode outside 0 to 15 is rejected before anything is rendered, although
                    // the text matrix may already have been rotated.
                    default: {
                        throw new ImageFilterException("Unsupported rotate flip operation.");
                    }
                }
                // This is set only after a writer has rendered and the masks and rectangle have
                // been updated.
                layer.setNeedsRefresh(true);
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
        rotateVectorLayer(layer, mode);
    }

    /**
     * Grows the layer to the given bounds and keeps its pixels in place. The new buffer is
     * zero-filled by Java, so every pixel outside the old rectangle becomes the int value 0.
     */
    public static void alignToBounds(PsdLayer layer, Rectangle2 aligningBounds) {
        int[] data = layer.readArgbPixels(layer.getBounds());
        int[] data2 = new int[aligningBounds.getWidth() * aligningBounds.getHeight()];
        // This is the layer's position inside the union. For example, a layer at (30, 40) inside a
        // union at (10, 10) is copied in at (20, 30).
        Point2 o = new Point2(layer.getLeft() - aligningBounds.getX(), layer.getTop() - aligningBounds.getY());
        PixelOps.copyRegion(data2, new Rectangle2(new Point2(), aligningBounds.getSize()), data, new Rectangle2(o, layer.getSize()));
        layer.setRectangle(aligningBounds);
        layer.writeArgbPixels(new Rectangle2(new Point2(), aligningBounds.getSize()), data2);
    }

    /**
     * Trims the layer to the region whose pixels differ from the transparent colour.
     */
    public static void normalizeLayer(PsdLayer layer) {
        applyLayerTransform(layer, Color2.transparent());
    }

    /**
     * Crops the layer to the area computeVisibleBounds finds for the given colour, then moves the
     * rectangle so the kept pixels stay where they were on the canvas.
     */
    public static void applyLayerTransform(PsdLayer layer, Color2 transformColor) {
        int[] data = layer.readArgbPixels(layer.getBounds());
        Rectangle2 rect = computeVisibleBounds(layer, transformColor);
        int[] data2 = PixelOps.cropIntArea(data, layer.getBounds(), rect);
        // The visible bounds are relative to the layer, so the layer's own X and Y are added. For
        // example, found (3, 2) on a layer at (100, 50) becomes (103, 52).
        rect.setX(rect.getX() + layer.getRectangle().getX());
        rect.setY(rect.getY() + layer.getRectangle().getY());
        layer.setRectangle(rect);
        layer.writeArgbPixels(new Rectangle2(new Point2(), rect.getSize()), data2);
    }

    /**
     * Rebuilds the mask channels and swaps them into the layer's channel list. When there is no
     * mask, the merge with an empty dictionary drops any existing -2 and -3 channels.
     */
    public static void updateChannelInfo(PsdLayer layer) {
        LayerMask mask = layer.getLayerMask();
        Dictionary2<Integer, ChannelBuffer> channels = new Dictionary2<Integer, ChannelBuffer>(2);
        if (mask != null) {
            ResourceSchema mask2 = TypeUtils.cast(mask, ResourceSchema.class);
            if (mask2 == null) {
                // A plain mask with no data leaves the channel list unchanged.
                if (mask.getMaskData() == null) {
                    return;
                }
                // When flag bit 8 is set, the mask is rebuilt from the vector path at header size
                // and then re-read, because RecordHelper.build may replace it on the layer.
                if ((mask.getFlags() & 8) != 0) {
                    RecordHelper.build(layer, (VectorPathRecord) layer.findResource(TypeUtils.typeOf(VectorPathRecord.class)), layer.getHeader().getWidth(), layer.getHeader().getHeight());
                    mask = layer.getLayerMask();
                }
            } else {
                // A pixel mask with no pixel data also leaves the channels unchanged.
                if (mask2.getPixelData() == null) {
                    return;
                }
                // This must run before the -2 channel is encoded below: it sets the mask data that
                // getMaskData returns there.
                buildMaskData(layer);
                Rectangle2 rectangle2 = mask2.getPixelBounds();
                channels.set_Item(-3, encodeChannelData(layer.getHeader().getDepth(), layer.getHeader().getColorMode(), rectangle2.getWidth(), rectangle2.getHeight(), mask2.getPixelData(), (short) -3));
            }
            // The -2 channel is sized by the mask itself; the -3 channel above uses the pixel
            // bounds instead.
            channels.set_Item(-2, encodeChannelData(layer.getHeader().getDepth(), layer.getHeader().getColorMode(), mask.getWidth(), mask.getHeight(), mask.getMaskData(), (short) -2));
        }
        // Every non-mask channel is kept, and the rebuilt mask channels are appended after them.
        layer.setChannels(mergeChannelInfo(layer.getChannels(), channels));
    }

    /**
     * Combines the vector path raster with the pixel mask and stores the result as the mask data.
     * The layer's mask must be a ResourceSchema, because the cast below is unchecked.
     */
    public static byte[] buildMaskData(PsdLayer layer) {
        // A mask of another type makes this cast throw a ClassCastException.
        ResourceSchema pixelMask = (ResourceSchema) layer.getLayerMask();
        if (pixelMask.getPixelData() == null) {
            return null;
        }
        int width = layer.getHeader().getWidth();
        int height = layer.getHeader().getHeight();
        VectorPathRecord pathRecord = (VectorPathRecord) layer.findResource(TypeUtils.typeOf(VectorPathRecord.class));
        VectorPathRasterizer vectorRaster = new VectorPathRasterizer(pathRecord, width, height);
        Rectangle2 o = vectorRaster.getBounds();
        // The vector path is rasterized at the full header size; the rasterizer reports the bounds
        // of the part it drew.
        byte[] pixelData = vectorRaster.render(true);
        byte[] pixelData2;
        // When payload flag 2 is clear, the mask covers the union of the pixel bounds and the
        // vector bounds. When it is set, the vector raster alone is used.
        if ((pixelMask.getPayloadFlags() & 2) == 0) {
            Rectangle2 rectangle2 = pixelMask.getPixelBounds();
            Rectangle2 rectangle3 = Rectangle2.union(pixelMask.getPixelBounds(), o);
            pixelData2 = new byte[rectangle3.getWidth() * rectangle3.getHeight()];
            // A zero fill value needs no fill, because new byte arrays already start at 0.
            if ((pixelMask.getFillValue() & 255) != 0) {
                fillBytes(pixelData2, pixelMask.getFillValue());
            }
            // This places the existing pixel mask at its own position inside the union buffer.
            copyRegion(pixelData2, rectangle3, pixelMask.getPixelData(), rectangle2);
            ChannelCodec.encode(pixelMask.getPixelData());
            new ChannelWriter(pixelData, o).writeRegion(rectangle3, pixelData2);
            pixelMask.setBounds(rectangle3);
        } else {
            // The raster array itself becomes the mask data, without a copy.
            pixelData2 = pixelData;
            pixelMask.setBounds(o);
        }
        pixelMask.setMaskData(pixelData2);
        return pixelData2;
    }

    /**
     * Only vector-bound layers are affected. The source data and the overlay data are each rotated
     * about the given dimensions, shifted by the offset and then committed together.
     */
    public static void applyShapeTransform(PsdLayer layer, int mode, PointD dimensions, PointD offset) {
        VectorLayerBinding vectorLayer = TypeUtils.cast(layer, VectorLayerBinding.class);
        if (vectorLayer != null) {
            PageTransform transform = new PageTransform(dimensions.getX(), dimensions.getY(), true);
            transform.applySource(vectorLayer.getSourceData());
            transform.rotateFlip(mode);
            vectorLayer.setSourceData(transform.getResultBounds().translate(offset));
            // The same transform object is reused. The overlay pass runs after
            // setClockwise(false), so it uses a different clockwise setting than the source pass.
            transform.applySource(vectorLayer.getOverlayData());
            transform.setClockwise(false);
            transform.rotateFlip(mode);
            vectorLayer.setOverlayData(transform.getResultBounds().translate(offset));
            vectorLayer.commit();
        }
    }

    /**
     * Copies the overlap of two rectangles row by row between byte buffers laid out at those
     * rectangles' widths. For example, dest (0,0,10,10) and source (2,3,4,5) give a source offset
     * of 0 and a dest offset of 2+3*10 = 32, with 4 bytes copied per row.
     */
    private static void copyRegion(byte[] destination, Rectangle2 destRegion, byte[] source, Rectangle2 sourceRegion) {
        Rectangle2 region = Rectangle2.intersect(destRegion, sourceRegion);
        int sourceOffset = region.getLeft() - sourceRegion.getLeft() + (region.getTop() - sourceRegion.getTop()) * sourceRegion.getWidth();
        int destOffset = region.getLeft() - destRegion.getLeft() + (region.getTop() - destRegion.getTop()) * destRegion.getWidth();
        for (int i = 0; i < region.getHeight(); ++i) {
            System.arraycopy(source, sourceOffset + i * sourceRegion.getWidth(), destination, destOffset + i * destRegion.getWidth(), region.getWidth());
        }
    }

    private static void fillBytes(byte[] target, byte value) {
        Arrays.fill(target, 0, target.length, value);
    }

    /**
     * Rotates the pixels and masks, recentres the rectangle for the size change, then applies the
     * same mode to the vector shape data.
     */
    private static void rotateLayerWithOffset(PsdLayer layer, int mode, Point2 srcOffset, Point2 destOffset) {
        // Modes 0 and 14 leave the layer unchanged.
        if (mode == 14 || mode == 0) {
            return;
        }
        int originalWidth = layer.getWidth();
        int originalHeight = layer.getHeight();
        rotateAndPlaceLayer(layer, mode, srcOffset, destOffset);
        // The original size must be captured before rotateAndPlaceLayer runs, because the rotation
        // swaps width and height for quarter turns.
        shiftLayerBounds(layer, originalWidth, originalHeight);
        // The shape origin is srcOffset plus half of the pre-rotation size; no extra translation
        // is applied.
        PointD vectorOrigin = new PointD(srcOffset.getX() + (double) originalWidth / 2.0, srcOffset.getY() + (double) originalHeight / 2.0);
        applyShapeTransform(layer, mode, vectorOrigin, new PointD());
    }

    /**
     * Resizes the pixels of one layer and then rescales its shape data. An empty layer is skipped
     * entirely.
     */
    private static void resizeLayer(PsdLayer layer, int newWidth, int newHeight, int resizeType, Rectangle2 outBounds) {
        PointD scaleFactor;
        PointD vectorOrigin;
        if (layer.getBounds().isEmpty()) {
            return;
        }
        int originalWidth = layer.getWidth();
        int originalHeight = layer.getHeight();
        // CompositeImageSource layers keep their pixels; only their rectangle and vector data are
        // adjusted.
        if (!TypeUtils.isInstance(layer, CompositeImageSource.class)) {
            layer.resizeUncached(newWidth, newHeight, resizeType);
        }
        // With no target bounds, the origin and vector data are scaled about the layer centre and
        // the rectangle is recentred. With target bounds, the layer is simply placed there and the
        // origin becomes zero.
        if (outBounds.isEmpty()) {
            Rectangle2 rect = layer.getRectangle();
            vectorOrigin = new PointD(rect.getX() + (double) originalWidth / 2.0, rect.getY() + (double) originalHeight / 2.0);
            scaleFactor = new PointD((double) newWidth / (double) originalWidth, (double) newHeight / (double) originalHeight);
            // The origin may be replaced by the centre of the first origin shape's bounding box,
            // which becomes the origin used by the later steps.
            scaleLayerTransform(layer, vectorOrigin.copy(), scaleFactor.copy()).copyTo(vectorOrigin);
            LayerHeader header = layer.getHeader();
            // Dividing by the header size puts the origin in the 0 to 1 range that
            // scaleVectorPaths clamps to.
            scaleVectorLayer(layer, new PointD((double) vectorOrigin.getX() / (double) header.getWidth(), (double) vectorOrigin.getY() / (double) header.getHeight()).copy(), scaleFactor.copy());
            shiftLayerBounds(layer, originalWidth, originalHeight);
        } else {
            vectorOrigin = PointD.getZero();
            layer.setRectangle(outBounds);
        }
        // The shape layer gets the inverse ratio. For example, 100x50 resized to 200x100 gets 0.5,
        // 0.5 here, while the paths above get 2, 2.
        scaleShapeLayer(layer, new PointD((double) originalWidth / (double) newWidth, (double) originalHeight / (double) newHeight), vectorOrigin);
    }

    /**
     * Returns the first ShapeBlock among the layer's resources. It returns null when there are no
     * resources or no match, and throws on a null layer.
     */
    private static ShapeBlock findVectorLayer(PsdLayer layer) {
        if (layer == null) {
            throw new ArgumentException2("layer should not be null.");
        }
        if (layer.getResources() == null) {
            return null;
        }
        ShapeBlock vectorLayerBlock = null;
        for (PsBlock block : layer.getResources()) {
            if (TypeUtils.isInstance(block, ShapeBlock.class)) {
                vectorLayerBlock = (ShapeBlock) block;
                break;
            }
        }
        return vectorLayerBlock;
    }

    /**
     * Scales only the first origin shape, about its bounding-box centre if it has one, otherwise
     * about the given origin, and returns the origin used.
     */
    private static PointD scaleLayerTransform(PsdLayer shapeLayer, PointD vectorOrigin, PointD scale) {
        ShapeBlock vectorLayerBlock = findVectorLayer(shapeLayer);
        if (vectorLayerBlock == null || vectorLayerBlock.getOriginShapes().length <= 0) {
            return vectorOrigin;
        }
        OriginShapeInfo originShape = vectorLayerBlock.getOriginShapes()[0];
        if (originShape.hasOriginShapeBBox()) {
            BoundingBox bbox = originShape.getOriginShapeBBox();
            // For example, left 10 and width 20 give centre 20; with scale 2, left becomes
            // (10-20)*2+20 = 0 and right 30 becomes 40.
            double centerX = bbox.getLeft() + bbox.getWidth() / 2.0;
            double centerY = bbox.getTop() + bbox.getHeight() / 2.0;
            vectorOrigin = new PointD(centerX, centerY);
            bbox.setLeft(lerp(bbox.getLeft(), vectorOrigin.getX(), scale.getX()));
            bbox.setRight(lerp(bbox.getRight(), vectorOrigin.getX(), scale.getX()));
            bbox.setTop(lerp(bbox.getTop(), vectorOrigin.getY(), scale.getY()));
            bbox.setBottom(lerp(bbox.getBottom(), vectorOrigin.getY(), scale.getY()));
        }
        // The corners are stored as x,y pairs, so the loop steps by 2 and needs an even length.
        if (originShape.hasOriginBoxCorners()) {
            double[] corners = originShape.getOriginBoxCorners();
            for (int i = 0; i < corners.length; i += 2) {
                corners[i] = lerp(corners[i], vectorOrigin.getX(), scale.getX());
                corners[i + 1] = lerp(corners[i + 1], vectorOrigin.getY(), scale.getY());
            }
        }
        return vectorOrigin;
    }

    /**
     * Copies are passed so the caller's origin and scale points are never altered.
     */
    private static void scaleVectorLayer(PsdLayer layer, PointD vectorOrigin, PointD scale) {
        VectorPathRecord vectorLayerPath = findShapeLayer(layer);
        if (vectorLayerPath != null) {
            scaleVectorPaths(vectorLayerPath, vectorOrigin.copy(), scale.copy());
        }
    }

    /**
     * Returns the first resource that casts to VectorPathRecord, or null. Once a match is found,
     * later blocks are skipped without being cast.
     */
    private static VectorPathRecord findShapeLayer(PsdLayer layer) {
        if (layer == null) {
            throw new ArgumentException2("layer should not be null.");
        }
        if (layer.getResources() == null) {
            return null;
        }
        VectorPathRecord vectorPathRecord = null;
        for (PsBlock block : layer.getResources()) {
            if (vectorPathRecord != null) {
                continue;
            }
            vectorPathRecord = TypeUtils.cast(block, VectorPathRecord.class);
        }
        return vectorPathRecord;
    }

    /**
     * Each subpath's points are replaced with a new array of scaled points. Items that are not
     * subpaths are left as they are.
     */
    private static void scaleVectorPaths(VectorPathRecord record, PointD vectorOrigin, PointD scale) {
        VectorPathItem[] items = record.getPathItems();
        for (VectorPathItem item : items) {
            VectorSubpath subpath = TypeUtils.cast(item, VectorSubpath.class);
            if (subpath != null) {
                Point3[] points = (Point3[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.typeOf(Point3.class), subpath.getPoints().length));
                for (int j = 0; j < subpath.getPoints().length; ++j) {
                    Point3 point = subpath.getPoints()[j].getPoint();
                    double px = lerp(point.getX(), vectorOrigin.getX(), scale.getX());
                    double py = lerp(point.getY(), vectorOrigin.getY(), scale.getY());
                    // The results are clamped to [0, 1]. For example, 0.9 scaled by 2 about 0.5
                    // gives 1.3, which is stored as 1.0.
                    float fx = (float) MathUtil.min(1.0, MathUtil.max(0.0, px));
                    float fy = (float) MathUtil.min(1.0, MathUtil.max(0.0, py));
                    points[j] = new Point3(fx, fy);
                }
                subpath.setPoints(points);
            }
        }
    }

    /**
     * Moves a value away from or towards the origin by the scale. For example, value 4, origin 2
     * and scale 3 give 8.
     */
    private static double lerp(double value, double origin, double scale) {
        return (value - origin) * scale + origin;
    }

    /**
     * Applies transformPoint with the two scale factors to the source data and then the overlay
     * data, both about the origin, and commits once.
     */
    private static void scaleShapeLayer(PsdLayer shapeLayer, PointD scale, PointD vectorOrigin) {
        VectorLayerBinding vectorLayer = TypeUtils.cast(shapeLayer, VectorLayerBinding.class);
        if (vectorLayer != null) {
            PageTransform transform = new PageTransform(vectorOrigin.getX(), vectorOrigin.getY());
            transform.applySource(vectorLayer.getSourceData());
            transform.transformPoint(scale.getX(), scale.getY(), 0);
            vectorLayer.setSourceData(transform.getResultBounds());
            transform.applySource(vectorLayer.getOverlayData());
            transform.transformPoint(scale.getX(), scale.getY(), 0);
            vectorLayer.setOverlayData(transform.getResultBounds());
            vectorLayer.commit();
        }
    }

    /**
     * Requires at least one layer; the loop folds every later rectangle into the rectangle
     * obtained from the first.
     */
    private static Rectangle2 unionLayerBounds(PsdLayer[] layers) {
        Rectangle2 bounds = layers[0].getRectangle();
        for (int i = 1; i < layers.length; ++i) {
            Rectangle2.union(bounds, layers[i].getRectangle()).copyTo(bounds);
        }
        return bounds;
    }

    /**
     * Shifts every edge by half the change in size, so the centre stays put. For example, width 40
     * growing to 60 moves left from 100 to 90. Integer division drops odd halves, so 40 to 41
     * gives no shift.
     */
    private static void shiftLayerBounds(PsdLayer layer, int originalWidth, int originalHeight) {
        int deltaX = (layer.getWidth() - originalWidth) / 2;
        int deltaY = (layer.getHeight() - originalHeight) / 2;
        Rectangle2 rect = layer.getRectangle();
        rect.setLeft(rect.getLeft() - deltaX);
        rect.setRight(rect.getRight() - deltaX);
        rect.setTop(rect.getTop() - deltaY);
        rect.setBottom(rect.getBottom() - deltaY);
        layer.setRectangle(rect);
    }

    /**
     * Runs a BoundsFinder for the colour over the whole image and returns the rectangle it
     * reports, made inclusive.
     */
    private static Rectangle2 computeVisibleBounds(RasterImage image, Color2 transparency) {
        BoundsFinder boundsFinder = new BoundsFinder(image, transparency.toArgb());
        Pipeline.run(image.getBounds(), boundsFinder);
        // When nothing is found, the whole image bounds are returned instead of an empty
        // rectangle.
        int top = boundsFinder.isFound() ? boundsFinder.getTop() : 0;
        int left = boundsFinder.isFound() ? boundsFinder.getLeft() : 0;
        int bottom = boundsFinder.isFound() ? boundsFinder.getBottom() : image.getBounds().getBottom();
        int right = boundsFinder.isFound() ? boundsFinder.getRight() : image.getBounds().getRight();
        // The edges are inclusive, hence the +1. For example, left 3, right 12, top 2 and bottom 9
        // give a size of 10x8.
        return new Rectangle2(left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Builds a new channel from raw bytes. The row counts and RLE content are written into a
     * stream, and the compressed bytes are kept only if they are shorter than the raw bytes.
     */
    private static ChannelBuffer encodeChannelData(short depth, short colorMode, int width, int height, byte[] pixelData, short channelId) {
        WrappedStream ms = new WrappedStream(new ByteStream(), true);
        try {
            int rowByteCount = PsdLayer.getRowByteCount(depth, width);
            int rleEncodedSize = RleEncoder.computeRleSize(rowByteCount, height);
            int rleCountSize = height * 2;
            // For colour mode 2, both buffer sizes are doubled, and the encoder's last argument is
            // set to match.
            if (colorMode == 2) {
                rleEncodedSize *= 2;
                rleCountSize *= 2;
            }
            RleDataWriter.RleBuffer[] countBufRef = {null};
            RleDataWriter.RleBuffer[] dataBufRef = {null};
            RleDataWriter.allocateBuffers(rleCountSize, rleEncodedSize, countBufRef, dataBufRef);
            RleDataWriter.RleBuffer rleCountBuf = countBufRef[0];
            RleDataWriter.RleBuffer rleContentBuffer = dataBufRef[0];
            RleEncoder encoder = new RleEncoder(rleEncodedSize, rowByteCount, height, height, rleContentBuffer, rleCountBuf, colorMode == 2);
            encoder.encode(pixelData, 0, pixelData.length);
            rleCountBuf.flushTo(ms);
            rleContentBuffer.flushTo(ms);
            ChannelBuffer channelBuffer = new ChannelBuffer();
            channelBuffer.setChannelId(channelId);
            channelBuffer.setData(pixelData);
            // For example, 1000 raw bytes encoded to 300 give compression 1 with the 300 bytes as
            // raw data. If 1200 bytes come out, compression 0 keeps the raw pixels.
            channelBuffer.setCompression(ms.getLength() < pixelData.length ? (short) 1 : (short) 0);
            channelBuffer.setRawData(channelBuffer.getCompression() == 1 ? ms.toBytes(0, ms.getLength()) : pixelData);
            return channelBuffer;
        } finally {
            ms.close();
        }
    }

    /**
     * The result lists every source channel except -2 and -3 in its original order, then the -2
     * update, then the -3 update, each only if present.
     */
    private static ChannelBuffer[] mergeChannelInfo(ChannelBuffer[] sourceChannels, Dictionary2<Integer, ChannelBuffer> updateChannels) {
        ObjectList<ChannelBuffer> channelInfo = new ObjectList<ChannelBuffer>();
        for (ChannelBuffer channel : sourceChannels) {
            if (channel.getChannelId() != -2 && channel.getChannelId() != -3) {
                channelInfo.addItem(channel);
            }
        }
        if (updateChannels.containsKey(-2)) {
            channelInfo.addItem(updateChannels.get_Item(-2));
        }
        if (updateChannels.containsKey(-3)) {
            channelInfo.addItem(updateChannels.get_Item(-3));
        }
        return (ChannelBuffer[]) channelInfo.toArray(new ChannelBuffer[0]);
    }

    /**
     * Encodes the bytes exactly as encodeChannelData does, but updates the first existing channel
     * with that id instead of creating one.
     */
    private static void replaceChannelData(PsdLayer layer, int width, int height, byte[] pixelData, int channelId) {
        WrappedStream ms = new WrappedStream(new ByteStream(), true);
        try {
            int rowByteCount = PsdLayer.getRowByteCount(layer.getHeader().getDepth(), width);
            int rleEncodedSize = RleEncoder.computeRleSize(rowByteCount, height);
            int rleCountSize = height * 2;
            if (layer.getHeader().getColorMode() == 2) {
                rleEncodedSize *= 2;
                rleCountSize *= 2;
            }
            RleDataWriter.RleBuffer[] countBufRef = {null};
            RleDataWriter.RleBuffer[] dataBufRef = {null};
            RleDataWriter.allocateBuffers(rleCountSize, rleEncodedSize, countBufRef, dataBufRef);
            RleDataWriter.RleBuffer targetRleCountBuf = countBufRef[0];
            RleDataWriter.RleBuffer targetRleContentBuffer = dataBufRef[0];
            RleEncoder encoder = new RleEncoder(rleEncodedSize, rowByteCount, height, height, targetRleContentBuffer, targetRleCountBuf, layer.getHeader().getColorMode() == 2);
            encoder.encode(pixelData, 0, pixelData.length);
            targetRleCountBuf.flushTo(ms);
            targetRleContentBuffer.flushTo(ms);
            // Only the first match is updated; any duplicates with the same id are left untouched.
            for (ChannelBuffer channel : layer.getChannels()) {
                if (channel.getChannelId() == channelId) {
                    channel.setData(pixelData);
                    channel.setCompression(ms.getLength() < pixelData.length ? (short) 1 : (short) 0);
                    channel.setRawData(channel.getCompression() == 1 ? ms.toBytes(0, ms.getLength()) : pixelData);
                    return;
                }
            }
            // This is reached only after the encoding work has been done, when no channel has the
            // id.
            throw new Exceptions(StringHelper.concat(new String[]{"Layer does not contain channelInformation with ChannelID ", ChannelIdFormatter.format(channelId)}));
        } finally {
            ms.close();
        }
    }

    /**
     * Rescales the layer mask by the old-to-new ratios and rewrites its channels. A missing mask,
     * or one with no width or height, is left alone.
     */
    private static void scaleLayerContent(PsdLayer layer, double xAxisScaling, double yAxisScaling) {
        LayerMask mask = layer.getLayerMask();
        if (mask == null || mask.getWidth() <= 0 || mask.getHeight() <= 0) {
            return;
        }
        ResourceSchema pixelMask = TypeUtils.cast(mask, ResourceSchema.class);
        // Dividing by the ratio turns it back into the new size, with a minimum of 1. For example,
        // a 50-wide mask with ratio 0.5 becomes 100 wide.
        int newWidth = TypeUtils.toInt(MathUtil.max(1.0, MathUtil.ceil((double) mask.getWidth() / xAxisScaling)));
        int newHeight = TypeUtils.toInt(MathUtil.max(1.0, MathUtil.ceil((double) mask.getHeight() / yAxisScaling)));
        Rectangle2 sourceMaskRect = new Rectangle2(0, 0, mask.getWidth(), mask.getHeight());
        // The mask position is scaled the same way. For example, left 15 with ratio 0.5 becomes
        // 30.
        Rectangle2 correctedMaskRect = new Rectangle2(TypeUtils.toInt(MathUtil.ceil((double) mask.getLeft() / xAxisScaling)), TypeUtils.toInt(MathUtil.ceil((double) mask.getTop() / yAxisScaling)), newWidth, newHeight);
        MaskBuilder builder = new MaskBuilder(newWidth, newHeight);
        // A plain mask updates only channel -2. A pixel mask updates -3 from its pixels and then
        // -2 from the rebuilt combined mask.
        if (pixelMask == null) {
            builder.fill(sourceMaskRect, mask.getMaskData());
            mask.setMaskData(builder.getBytes());
            replaceChannelData(layer, newWidth, newHeight, mask.getMaskData(), -2);
        } else {
            builder.fill(sourceMaskRect, pixelMask.getPixelData());
            pixelMask.setPixelData(builder.getBytes());
            replaceChannelData(layer, newWidth, newHeight, pixelMask.getPixelData(), -3);
            VectorPathRecord pathRecord = (VectorPathRecord) layer.findResource(TypeUtils.typeOf(VectorPathRecord.class));
            // The vector path is rasterized again at the new mask size.
            VectorPathRasterizer vectorRaster = new VectorPathRasterizer(pathRecord, newWidth, newHeight);
            byte[] pixelData = vectorRaster.render(true);
            byte[] transformedMask = ChannelCodec.encode(pixelMask.getPixelData());
            new ChannelWriter(pixelData, vectorRaster.getBounds()).writeRegion(correctedMaskRect, transformedMask);
            mask.setMaskData(transformedMask);
            replaceChannelData(layer, newWidth, newHeight, transformedMask, -2);
        }
        mask.setBounds(correctedMaskRect);
    }

    /**
     * Only text layers are affected. Their matrix is scaled about a point at half the layer size,
     * rounded up.
     */
    private static void scaleLayerGeometry(PsdLayer layer, double xAxisScaling, double yAxisScaling) {
        TextElement textLayer = TypeUtils.cast(layer, TextElement.class);
        if (textLayer == null) {
            return;
        }
        LayerTransformer transformer = new LayerTransformer(TypeUtils.toInt(MathUtil.ceil((double) layer.getWidth() / 2.0)), TypeUtils.toInt(MathUtil.ceil((double) layer.getHeight() / 2.0)));
        // The transformer works on a clone, and the layer receives the result only through
        // setTransformMatrix.
        transformer.setMatrix((textLayer.getTransformMatrix().clone()));
        transformer.scale(xAxisScaling, yAxisScaling, 0);
        textLayer.setTransformMatrix(transformer.getMatrix());
    }

    /**
     * Renders the layer's bounds into the writer, and only when those bounds have area.
     */
    private static void renderLayer(PsdLayer layer, DisposableBase output) {
        if (layer.getBounds().hasArea()) {
            RenderContext context = RenderContext.getInstance();
            // The layer is registered with the shared RenderContext under a key combining both
            // hash codes before it is rendered.
            context.register(layer, context.hashCode() ^ layer.hashCode());
            context.renderRegion(layer, layer.getBounds(), output);
        }
    }

    // The index mappers below return the target buffer index of a source position (x, y).
    private static int transposedIndexFlipped(int x, int y, int srcWidth, int srcHeight) {
        // Gives column W-1-y, row x, with remapPixels passing the destination width and height as
        // srcWidth and srcHeight. For example, with W=2, source (0,0) maps to 1 and (2,1) maps to
        // 4: a clockwise quarter turn.
        return srcWidth - y - 1 + x * srcWidth;
    }

    private static int rotatedIndexLeft(int x, int y, int srcWidth, int srcHeight) {
        // Gives column x, row H-1-y, which mirrors rows only. For example, with W=3 and H=2, (1,0)
        // maps to 4.
        return x + (srcHeight - y - 1) * srcWidth;
    }

    private static int rotatedIndex180(int x, int y, int srcWidth, int srcHeight) {
        // Mirrors both axes, so (0,0) maps to W*H-1, the last index.
        return srcWidth - x - 1 + (srcHeight - y - 1) * srcWidth;
    }

    private static int rotatedIndexRight(int x, int y, int srcWidth, int srcHeight) {
        // Gives column y, row H-1-x, an anticlockwise quarter turn. For example, a 3x2 source into
        // a 2-wide, 3-tall target sends (0,0) to 4, the bottom-left cell.
        return y + (srcHeight - x - 1) * srcWidth;
    }

    private static int flippedIndexVertical(int x, int y, int srcWidth, int srcHeight) {
        // Gives column W-1-y, row H-1-x. For example, in a 2x3 target, (0,0) maps to 5, so the
        // source top-left lands bottom-right.
        return srcWidth - y - 1 + (srcHeight - x - 1) * srcWidth;
    }

    private static int transposedIndex(int x, int y, int srcWidth, int srcHeight) {
        // Gives column y, row x, a plain transpose. For example, with W=2, (2,1) maps to 5.
        return y + x * srcWidth;
    }

    private static int flippedIndexHorizontal(int x, int y, int srcWidth, int srcHeight) {
        // Gives column W-1-x, row y, which mirrors each row left to right.
        return srcWidth - x - 1 + y * srcWidth;
    }

    /**
     * The transformer's source rect must be set before this call; the rotated rect is then shifted
     * by the offset.
     */
    private static Rectangle2 transformedBounds(RotationTransformer transform, int rotateFlipType, Point2 offset) {
        transform.rotate(rotateFlipType);
        Rectangle2 rect = transform.getRect();
        return new Rectangle2(rect.getLeft() + offset.getX(), rect.getTop() + offset.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Renders the layer into the writer again, moves the layer rectangle to its rotated place,
     * then reads the writer's pixels back into the layer at the new size.
     */
    private static void renderWithMask(PsdLayer layer, DisposableBase input, RotationTransformer transform, int rotateFlipType, Point2 destOffset) {
        if (layer.getRectangle().hasArea()) {
            RenderContext context = RenderContext.getInstance();
            context.register(layer, context.hashCode() ^ layer.hashCode());
            context.renderRegion(layer, layer.getBounds(), input);
            transform.setSourceRect(layer.getRectangle());
            transform.rotate(rotateFlipType);
            Rectangle2 rect = transform.getRect();
            // After this, getWidth and getHeight return the rotated size that applyRenderedPixels
            // uses.
            layer.setRectangle(new Rectangle2(rect.getLeft() + destOffset.getX(), rect.getTop() + destOffset.getY(), rect.getWidth(), rect.getHeight()));
            applyRenderedPixels(layer, layer.getWidth(), layer.getHeight(), input);
        }
    }

    /**
     * Streams the writer's pixels through an ArgbRenderer bound to the layer over the full width
     * and height. The renderer becomes the layer's pixel blender.
     */
    private static void applyRenderedPixels(PsdLayer layer, int width, int height, DisposableBase input) {
        ColorBlender fn = null;
        try {
            fn = new ArgbRenderer(width, height, layer.getColorModel(), layer.getPixelFormat());
            // If bindLayer throws, fn still holds the unbound renderer, so the catch below can
            // dispose it.
            fn = ((RenderStage) fn).bindLayer(layer);
            RasterStage stage = new RasterStage(input, fn, width, height);
            Pipeline.run(new Rectangle2(0, 0, width, height), stage);
            // On success, the layer holds the renderer and it is not disposed here.
            layer.setPixelBlender(fn);
        } catch (RuntimeException ex) {
            // On failure, a disposable renderer is released before the exception is rethrown.
            if (TypeUtils.isInstance(fn, Disposable.class)) {
                ((Disposable) fn).dispose();
            }
            throw ex;
        }
    }

    /**
     * Only text layers are affected. Their matrix is rotated by the mode about half the layer
     * size, using integer division.
     */
    private static void rotateGeometry(PsdLayer layer, int mode) {
        TextElement textLayer = TypeUtils.cast(layer, TextElement.class);
        if (textLayer == null) {
            return;
        }
        LayerTransformer transformer = new LayerTransformer(layer.getWidth() / 2, layer.getHeight() / 2);
        transformer.setMatrix((textLayer.getTransformMatrix().clone()));
        transformer.rotate(mode);
        textLayer.setTransformMatrix(transformer.getMatrix());
    }

    /**
     * Uses the layer's current size, which is already the rotated size when called from
     * rotateAndPlaceLayer.
     */
    private static void rotateVectorLayer(PsdLayer layer, int mode) {
        VectorPathRecord pathRecord = TypeUtils.cast(layer.findResource(TypeUtils.typeOf(VectorPathRecord.class)), VectorPathRecord.class);
        if (pathRecord != null) {
            new VectorPathRotator(pathRecord, layer.getWidth(), layer.getHeight()).rotate(mode);
        }
    }

    private static void renderPixels(PsdLayer layer, DisposableBase output, int rotateFlipType, Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer> mapper, Point2 srcOffset, Point2 destOffset) {
        renderPixelsWithMask(layer, output, rotateFlipType, mapper, srcOffset, destOffset, false);
    }

    /**
     * Order matters here. The pixels are rendered first, the masks are remapped with the
     * transformer centred on srcOffset, and only then is the layer rectangle moved. The single
     * transformer is reused, and each use resets its source rect.
     */
    private static void renderPixelsWithMask(PsdLayer layer, DisposableBase output, int rotateFlipType, Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer> mapper, Point2 srcOffset, Point2 destOffset, boolean rotated) {
        renderLayer(layer, output);
        RotationTransformer transform = new RotationTransformer(srcOffset.getX(), srcOffset.getY());
        renderLayerMask(layer, transform, rotateFlipType, mapper, destOffset, rotated);
        renderWithMask(layer, output, transform, rotateFlipType, destOffset);
    }

    /**
     * Remaps the mask bytes with the mapper, re-encodes the matching channels and moves the mask
     * rectangles. A pixel mask handles its own pixels and channel -3 before the plain mask data
     * and channel -2.
     */
    private static void renderLayerMask(PsdLayer layer, RotationTransformer transform, int rotateFlipType, Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer> mapper, Point2 destOffset, boolean rotated) {
        LayerMask mask = layer.getLayerMask();
        // A mask with no data is skipped, so channels -2 and -3 keep their old contents.
        if (mask == null || mask.getMaskData().length == 0) {
            return;
        }
        int maskWidth = 0;
        int maskHeight = 0;
        int targetWidth = 0;
        int targetHeight = 0;
        ResourceSchema pixelLayerMask = TypeUtils.cast(mask, ResourceSchema.class);
        if (pixelLayerMask != null) {
            int[] outWidth = {maskWidth};
            int[] outHeight = {maskHeight};
            int[] outTargetWidth = {targetWidth};
            int[] outTargetHeight = {targetHeight};
            measureDimensions(pixelLayerMask.getPixelBounds().getSize(), rotated, outWidth, outHeight, outTargetWidth, outTargetHeight);
            maskWidth = outWidth[0];
            maskHeight = outHeight[0];
            targetWidth = outTargetWidth[0];
            targetHeight = outTargetHeight[0];
            byte[] data = remapPixels(mapper, maskWidth, maskHeight, targetWidth, targetHeight, pixelLayerMask.getPixelData());
            pixelLayerMask.setPixelData(data);
            transform.setSourceRect(pixelLayerMask.getPixelBounds());
            Rectangle2 o = transformedBounds(transform, rotateFlipType, destOffset);
            pixelLayerMask.setTargetBounds(o);
            replaceChannelData(layer, targetWidth, targetHeight, data, -3);
        }
        // The plain mask uses its own bounds size, not the pixel bounds measured above.
        int[] outWidth2 = {maskWidth};
        int[] outHeight2 = {maskHeight};
        int[] outTargetWidth2 = {targetWidth};
        int[] outTargetHeight2 = {targetHeight};
        measureDimensions(mask.getBounds().getSize(), rotated, outWidth2, outHeight2, outTargetWidth2, outTargetHeight2);
        maskWidth = outWidth2[0];
        maskHeight = outHeight2[0];
        targetWidth = outTargetWidth2[0];
        targetHeight = outTargetHeight2[0];
        byte[] data2 = remapPixels(mapper, maskWidth, maskHeight, targetWidth, targetHeight, mask.getMaskData());
        mask.setMaskData(data2);
        replaceChannelData(layer, targetWidth, targetHeight, data2, -2);
        transform.setSourceRect(mask.getBounds());
        mask.setBounds(transformedBounds(transform, rotateFlipType, destOffset));
    }

    /**
     * Fills the one-element out arrays with the source size and the target size; rotated swaps the
     * target. For example, 4x2 with rotated gives a target of 2x4.
     */
    private static void measureDimensions(ImageSize imageSize, boolean rotated, int[] outWidth, int[] outHeight, int[] outTargetWidth, int[] outTargetHeight) {
        outWidth[0] = imageSize.getWidth();
        outHeight[0] = imageSize.getHeight();
        if (rotated) {
            outTargetWidth[0] = imageSize.getHeight();
            outTargetHeight[0] = imageSize.getWidth();
        } else {
            outTargetWidth[0] = imageSize.getWidth();
            outTargetHeight[0] = imageSize.getHeight();
        }
    }

    /**
     * Writes each source byte, read in row-major order, to the index the mapper gives. The input
     * must hold at least srcWidth*srcHeight bytes, and each mapped index must fit the output,
     * which has the input's length.
     */
    private static byte[] remapPixels(Operations.IndexMapper<Integer, Integer, Integer, Integer, Integer> mapper, int srcWidth, int srcHeight, int destWidth, int destHeight, byte[] input) {
        int yOffset = 0;
        int xOffset = 0;
        int k = 0;
        byte[] output = new byte[input.length];
        for (int m = 0; m < srcHeight; ++m) {
            for (int p = 0; p < srcWidth; ++p) {
                // The offsets are always 0 here; the mapper gets the destination width and height,
                // not the source ones.
                int index = mapper.apply(p + xOffset, m + yOffset, destWidth, destHeight);
                output[index] = input[k++];
            }
        }
        return output;
    }

    /**
     * Takes the right and bottom of the pixel mask bounds, else the mask bounds, else the layer
     * bounds, and lets Point2Factory turn them into the destination offset for the mode.
     */
    private static Point2 computeOffset(PsdLayer layer, int mode) {
        LayerMask mask = layer.getLayerMask();
        ResourceSchema pixelLayerMask = TypeUtils.cast(mask, ResourceSchema.class);
        Rectangle2 rect = pixelLayerMask != null ? pixelLayerMask.getPixelBounds() : mask != null ? mask.getBounds() : layer.getBounds();
        return Point2Factory.computeCenter(rect.getRight(), rect.getBottom(), mode);
    }

    private void applyScaleAndRotate(int newWidth, int newHeight, double xAxisScaling, double yAxisScaling, int resizeType) {
        // The mask and text scaling are skipped when either ratio is within 1e-7 of zero, because
        // scaleLayerContent divides by them.
        if (MathUtil.abs(xAxisScaling) > 1.0E-7 && MathUtil.abs(yAxisScaling) > 1.0E-7) {
            scaleLayerContent(layer, xAxisScaling, yAxisScaling);
            scaleLayerGeometry(layer, xAxisScaling, yAxisScaling);
        }
        // Linked layers are padded to their union, resized and then trimmed, all using the same
        // shared bounds field.
        if (layerSet != null && layerSet.getLinkedCount(layer) > 0) {
            short linkedCount = layerSet.getLinkedCount(layer);
            PsdLayer[] layers = layerSet.getLinkedLayers(linkedCount);
            Rectangle2 aligningBounds = unionLayerBounds(layers);
            for (PsdLayer item : layers) {
                if (!item.getBounds().isEmpty()) {
                    alignToBounds(item, aligningBounds);
                    // When the bounds field is non-empty, every linked layer is moved to that same
                    // rectangle.
                    resizeLayer(item, newWidth, newHeight, resizeType, this.bounds);
                    normalizeLayer(item);
                }
            }
        } else {
            resizeLayer(layer, newWidth, newHeight, resizeType, this.bounds);
        }
    }
}
