package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.graphics.imaging.internal.blend.RecordHelper;
import com.belvovio.search.internal.core.graphics.imaging.internal.blend.RecordHelperFactory;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.bytes.PipelineStage;

/**
 * PixelSink that blends the pixels of a source
 * into a certain area of the image.
 */
public class RegionComposer implements PixelSink {
    private final PixelOp blendOp;
    private final long offset;
    private final byte alpha;
    private final Rectangle2 clipArea = new Rectangle2();
    private final PixelSink source;
    private PipelineStage sourceSurface;
    private final boolean useAlphaBlend;
    private boolean firstPass;
    private final Point2 origin = new Point2();
    /**
     * The pixelOp reference is resolved when apply runs, after both static fields are set. The
     * destination alpha is kept, and only RGB comes from the blend.
     */
    private static final PixelOp keepAlphaOp = new PixelOp() {
        @Override
        public int apply(RecordHelper helper, int val1, int val2, byte alpha) {
            return (val1 & 0xFF000000) | (pixelOp.apply(helper, val1, val2, alpha) & 0x00FFFFFF);
        }
    };
    private static final PixelOp pixelOp = new PixelOp() {
        @Override
        public int apply(RecordHelper helper, int val1, int val2, byte alpha) {
            // A source pixel whose alpha byte is zero leaves the destination unchanged.
            if ((val2 & 0xFF000000) == 0) {
                return val1;
            }
            return helper.blend(val1, val2, alpha);
        }
    };

    /**
     * Creates an instance of this class using the params describing
     * the header of PixelSink.
     *
     * @param header An instance of {@link ImageLoadParams}.
     * @param area The target area in the result image.
     * @param offset Selects the blending function.
     * @param alpha 0-255 opacity level coefficient.
     */
    public RegionComposer(ImageLoadParams header, Rectangle2 area, long offset, byte alpha) {
        this(header, area, offset, alpha, new Point2(), true);
    }

    /**
     * Creates an instance of this class using the params describing
     * the header of PixelSink.
     *
     * @param header An instance of {@link ImageLoadParams}.
     * @param area The target area in the result image.
     * @param offset Selects the blending function.
     * @param alpha 0-255 opacity level coefficient.
     * @param bounds Offset of the source for the given area.
     */
    public RegionComposer(ImageLoadParams header, Rectangle2 area, long offset, byte alpha, Point2 bounds) {
        this(header, area, offset, alpha, bounds, true);
    }

    /**
     * Creates an instance of this class using the params describing
     * the header of PixelSink.
     *
     * @param header An instance of {@link ImageLoadParams}.
     * @param area The target area in the result image.
     * @param offset Selects the blending function.
     * @param alpha 0-255 opacity level coefficient.
     * @param bounds Offset of the source for the given area.
     * @param useAlphaBlend Determines if alpha blending should be used in target surface buffer.
     */
    public RegionComposer(ImageLoadParams header, Rectangle2 area, long offset, byte alpha, Point2 bounds, boolean useAlphaBlend) {
        area.copyTo(clipArea);
        bounds.copyTo(this.origin);

        this.useAlphaBlend = useAlphaBlend;
        this.offset = offset;
        this.alpha = alpha;

        // Only this constructor sets firstPass. Here source is always a PixelBuffer, which
        // prepareRegion's cast relies on.
        this.firstPass = true;

        this.source = new PixelBuffer();
        this.sourceSurface = new PipelineStage(header, this.source);
        this.blendOp = this.useAlphaBlend ? pixelOp : keepAlphaOp;
    }

    /**
     * Creates an instance of this class using the target PixelSink stream.
     *
     * @param source Source surface.
     * @param area Location of the source in the result image.
     * @param offset Selects the blending function.
     * @param alpha 0-255 opacity level coefficient.
     */
    public RegionComposer(PixelSink source, Rectangle2 area, long offset, byte alpha) {
        this(source, area, offset, alpha, new Point2(), true);
    }

    /**
     * Creates an instance of this class using the target PixelSink stream.
     *
     * @param source Source surface.
     * @param area Location of the source in the result image.
     * @param offset Selects the blending function.
     * @param alpha 0-255 opacity level coefficient.
     * @param bounds Offset of the source for the given area.
     */
    public RegionComposer(PixelSink source, Rectangle2 area, long offset, byte alpha, Point2 bounds) {
        this(source, area, offset, alpha, bounds, true);
    }

    /**
     * Creates an instance of this class using the target PixelSink stream.
     *
     * @param source Source surface.
     * @param area Location of the source in the result image.
     * @param offset Selects the blending function.
     * @param alpha 0-255 opacity level coefficient.
     * @param bounds Offset of the source for the given area.
     * @param useAlphaBlend Determines if alpha blending should be used in target surface buffer.
     */
    public RegionComposer(PixelSink source, Rectangle2 area, long offset, byte alpha, Point2 bounds, boolean useAlphaBlend) {
        // firstPass stays false and sourceSurface stays null, so every call pulls pixels from the
        // given source.
        area.copyTo(clipArea);
        this.useAlphaBlend = useAlphaBlend;
        this.offset = offset;
        this.blendOp = this.useAlphaBlend ? pixelOp : keepAlphaOp;
        this.alpha = alpha;
        bounds.copyTo(this.origin);
        this.source = source;
    }

    /**
     * Method receives pixels from the incoming pipeline and
     * processes them.
     *
     * @param area          The area rectangle which values the pixels represent.
     * @param pixels        The pixels of the area; the source is blended into them.
     * @param streamSize    Start point of the area.
     * @param pixelSource   End point of the area.
     */
    @Override
    public final void processPixels(Rectangle2 area, int[] pixels, Point2 streamSize, Point2 pixelSource) {
        // prepareRegion runs even when the intersection is empty. Compositing is skipped in that
        // case.
        Rectangle2 clippedBounds = Rectangle2.intersect(area, this.clipArea);
        Pair<int[], Rectangle2> data = this.prepareRegion(area);

        if (!clippedBounds.isEmpty()) {
            RegionComposer.compositeRegion(pixels, area, data.getFirst(), data.getSecond(), this.offset, this.alpha, this.blendOp);
        }
    }

    private Pair<int[], Rectangle2> prepareRegion(Rectangle2 area) {
        Rectangle2 clippedBounds = Rectangle2.intersect(area, this.clipArea);

        // This translates the clipped rectangle into source coordinates: its offset from the clip
        // area's corner, plus origin. For example, clip left 10, area left 15 and origin x 0 give
        // source left 5.
        Rectangle2 sourceArea = new Rectangle2(
                clippedBounds.getLeft() - this.clipArea.getLeft() + this.origin.getX(),
                clippedBounds.getTop() - this.clipArea.getTop() + this.origin.getY(),
                clippedBounds.getWidth(),
                clippedBounds.getHeight());

        Rectangle2 dstArea = new Rectangle2(
                clippedBounds.getLeft(),
                clippedBounds.getTop(),
                clippedBounds.getWidth(),
                clippedBounds.getHeight());

        if (this.firstPass) {
            // The pipeline fills the PixelBuffer with just the clipped source area, so the
            // destination rectangle is the clipped one.
            Pipeline.run(sourceArea, this.sourceSurface);
            return new Pair<>(((PixelBuffer) this.source).getValues(), dstArea);
        } else {
            // This branch requests the clipped source area from the given source and returns it
            // with the clipped destination rectangle.
            int[] pixels = new int[sourceArea.getWidth() * sourceArea.getHeight()];
            this.source.processPixels(sourceArea, pixels,
                    new Point2(sourceArea.getLeft(), sourceArea.getTop()),
                    new Point2(sourceArea.getRight(), sourceArea.getBottom()));
            return new Pair<>(pixels, dstArea);
        }
    }

    /**
     * Destination indices are relative to destinationArea and source indices to sourceArea.
     * sourceArea must lie within destinationArea, or the destination index leaves the array.
     */
    private static void compositeRegion(int[] destination, Rectangle2 destinationArea, int[] source, Rectangle2 sourceArea, long offset, byte alpha, PixelOp operation) {
        RecordHelper recordHelper = RecordHelperFactory.create(offset);

        // minX holds the exclusive right edge.
        int minX = sourceArea.getRight();
        int minY = sourceArea.getTop();
        int maxY = sourceArea.getBottom();

        for (int x = sourceArea.getLeft(); x < minX; x++) {
            for (int y = minY; y < maxY; y++) {
                // For example, destinationArea at (0, 0) with width 100 maps x = 5, y = 3 to index
                // 305.
                int dst = (x - destinationArea.getLeft()) + ((y - destinationArea.getTop()) * destinationArea.getWidth());
                int srcIndex = (x - sourceArea.getLeft()) + ((y - minY) * sourceArea.getWidth());

                destination[dst] = operation.apply(recordHelper, destination[dst], source[srcIndex], alpha);
            }
        }
    }


    /**
     * val1 is the destination pixel and val2 the source pixel. The result replaces the destination
     * pixel.
     */
    private interface PixelOp {
        int apply(RecordHelper helper, int val1, int val2, byte alpha);
    }
}
