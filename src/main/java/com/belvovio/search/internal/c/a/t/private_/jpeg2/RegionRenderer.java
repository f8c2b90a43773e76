/*
 * Renders one rectangular region of the render context's pixels into a raster sink, converting
 * them from the context's surface layout to the target surface layout on the way. The constructor
 * settles which render state is the target and whether the channel counts differ. render checks
 * the memory limit, flushes the pipeline stage and prepares the context for the region. It then
 * passes the context buffer to compositeTile, which asks createTileFilter for a BlockExtractor,
 * pulls the region's bytes through it and writes them to the sink. createTileFilter chooses the
 * converter from the source channel count and the scaled flag.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

import com.belvovio.search.internal.shaded.libs.imaging.exceptions.ImageTooLargeException;
import com.belvovio.search.internal.shaded.libs.imaging.private_.bytestreams.OutputStream2;
import com.belvovio.search.internal.shaded.libs.imaging.private_.imageio.RasterSink;
import com.belvovio.search.internal.shaded.libs.imaging.private_.imageio.Renderer;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.shaded.libs.imaging.private_.pipeline.ColorSettings;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.shaded.libs.imaging.private_.pipeline.MemoryLimits;
import com.belvovio.search.internal.shaded.libs.imaging.private_.pipeline.ObjectPool;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.shaded.libs.imaging.private_.pixelconversion.CmykToRgbConverter;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.ImageRowConverter;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.PixelConverters;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.PlaneCopier;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.YcckToRgbConverter;
import com.belvovio.search.internal.shaded.libs.imaging.private_.predictor.RenderContext;
import com.belvovio.search.internal.shaded.libs.imaging.private_.util.TypeUtil;

public class RegionRenderer implements Renderer {
    private final RenderContext context;
    private final RasterSink writer;
    private final ColorSettings options;
    /**
     * Target render state whose surface the output is converted to; it is the context's own state
     * when the constructor gets no render state.
     */
    private final RenderState sourceInfo;
    /**
     * True only when the context surface and the target surface have different channel counts;
     * createTileFilter uses it to choose between colour conversion and a plain plane copy.
     */
    private final boolean scaled;

    /**
     * Opaque payload taken from the decode options and handed unchanged to every converter; it
     * stays null when no options are given.
     */
    private Object data;

    public RegionRenderer(RenderContext ctx, RasterSink sink, RenderState rState, ColorSettings opts, DecodeOptions decodeOptions) {


        context = ctx;

        writer = sink;
        options = opts;

        // With no separate render state the target is the context's own surface, so the channel
        // counts match and scaled is false.
        if (rState == null) {
            sourceInfo = context.getRenderState();
            scaled = false;
        } else {
            sourceInfo = rState;
            // For example, a four-channel context surface with a three-channel target surface
            // gives scaled = true.
            scaled = context.getRenderState().getSurface().getChannelCount() != rState.getSurface().getChannelCount();
        }

        if (decodeOptions != null) {
            applyDecodeOptions(decodeOptions);
        }
    }

    @Override
    public final void render(IntRect region) {
        // A limit of zero or less turns the check off; otherwise the region's width times height
        // times TypeUtil.sizeOf(9) must not exceed the limit.
        if (MemoryLimits.getLimit() > 0 && region.getWidth() * region.getHeight() * TypeUtil.sizeOf(9) > MemoryLimits.getLimit()) {
            throw new ImageTooLargeException();
        }

        context.getPipeline().getStage().flush();

        // Each call gets region.copy(), and compositeTile shifts only its own copy, so the
        // caller's region object is not changed.
        context.prepare(context.getPipeline().getStage(), region.copy());

        // Valid and tile are the same rectangle here, so the shifted rectangle inside
        // compositeTile starts at (0,0): a region at (10,20) sized 30x40 becomes (0,0,30,40)
        // within the buffer.
        compositeTile(context.getBuffer(), region.copy(), region.copy());
    }

    private void applyDecodeOptions(DecodeOptions opts) {
        data = opts.getData();
    }

    /**
     * Valid is the area written to the sink, and tile is the area the buffer covers; shifting
     * valid by the tile origin gives the area's position inside the buffer.
     */
    private void compositeTile(byte[][] buffer, IntRect valid, IntRect tile) {
        IntRect actualTile = valid.copy();
        actualTile.offset(-tile.getX(), -tile.getY());

        BlockExtractor tileFilter = createTileFilter(valid.copy(), tile.copy());
        byte[] target = tileFilter.extractRegion(buffer, actualTile.copy());


        // The sink gets the region at its own location, the stride from that location, and draw
        // parameters carrying the region's right and bottom edges.
        writer.write(valid.copy(), target, valid.getLocation().getStride(), new DrawParams(valid.getRight(), valid.getBottom()));
    }

    private BlockExtractor createTileFilter(IntRect valid, IntRect tile) {
        IntRect actualTile = valid.copy();
        actualTile.offset(-tile.getX(), -tile.getY());

        ColorModel2 srcSurface = context.getRenderState().getSurface();
        ColorModel2 dstSurface = sourceInfo.getSurface();

        // Every channel is described as 8 bits while the source channel count and base name are
        // kept, so the converters read the byte buffer as 8 bits per channel.
        int[] bits = new int[srcSurface.getChannelLength()];
        for (int i = 0; i < bits.length; ++i) {
            bits[i] = 8;
        }

        ColorModel2 srcSurface8Bit = new ColorModel2(bits, srcSurface.getChannelCount(), srcSurface.getBaseName());

        if (scaled) {
            if (srcSurface8Bit.getChannelCount() == 4) {
                // With no input profile set, or when defaults are requested, the RSWOP profile is
                // used; the output profile falls back to sRGB in the same way.
                OutputStream2 inputStream = options.getInputProfile() == null || options.isUseDefault() ? ColorProfiles.createRswopProfile().toStream() : options.getInputProfile().toStream();
                OutputStream2 outputStream = options.getOutputProfile() == null || options.isUseDefault() ? ColorProfiles.createSrgbProfile().toStream() : options.getOutputProfile().toStream();

                DataStream cmyk = new DataStream(inputStream);
                DataStream rgb = new DataStream(outputStream);
                try {
                    CmykToRgbConverter cmyk2Rgb = new CmykToRgbConverter();
                    // Source rows are tile width times channel length bytes and target rows are
                    // the shifted width times target channel length, so a 100-pixel-wide tile
                    // gives 400 source bytes and 300 target bytes per row for four to three
                    // channels.
                    cmyk2Rgb.convertRows(tile.getWidth(), tile.getHeight(), tile.getWidth() * srcSurface8Bit.getChannelLength(), null, srcSurface8Bit, actualTile.copy(),
                            null, dstSurface, actualTile.getWidth() * dstSurface.getChannelLength(),
                            0, null, null, 0, data);
                    cmyk2Rgb.setup(cmyk, rgb, true, true);
                    return new BlockExtractor(cmyk2Rgb, dstSurface.getChannelLength(), tile.getWidth());
                } finally {
                    ObjectPool pool = (ObjectPool) ObjectPool.getInstance();
                    pool.release(cmyk);
                    pool.release(rgb);
                }
            } else if (context.getRenderState().getSurface().getChannelCount() == 5) {
                OutputStream2 inputStream = options.getInputProfile() == null || options.isUseDefault() ? ColorProfiles.createRswopProfile().toStream() : options.getInputProfile().toStream();
                OutputStream2 outputStream = options.getOutputProfile() == null || options.isUseDefault() ? ColorProfiles.createSrgbProfile().toStream() : options.getOutputProfile().toStream();

                DataStream cmyk = new DataStream(inputStream);
                DataStream rgb = new DataStream(outputStream);
                try {
                    YcckToRgbConverter cmyk2Rgb = new YcckToRgbConverter();
                    cmyk2Rgb.convertRows(tile.getWidth(), tile.getHeight(), tile.getWidth() * srcSurface8Bit.getChannelLength(), null, srcSurface8Bit, actualTile.copy(),
                            null, dstSurface, actualTile.getWidth() * dstSurface.getChannelLength(),
                            0, null, null, 0, data);
                    cmyk2Rgb.setup(cmyk, rgb, true, true);
                    return new BlockExtractor(cmyk2Rgb, dstSurface.getChannelLength(), tile.getWidth());
                } finally {
                    ObjectPool pool = (ObjectPool) ObjectPool.getInstance();
                    pool.release(cmyk);
                    pool.release(rgb);
                }
            } else {
                // Any other channel-count change goes through PixelConverters.convert, the only
                // path that is also given the target canvas.
                ImageRowConverter converter = PixelConverters.convert(tile.getWidth(), tile.getHeight(), srcSurface8Bit.getChannelLength() * tile.getWidth(), null, srcSurface8Bit, actualTile.copy(),
                        sourceInfo.getCanvas(), dstSurface, actualTile.getWidth() * dstSurface.getChannelLength(),
                        0, null, null, 0,
                        data);

                return new BlockExtractor(converter, dstSurface.getChannelLength(), tile.getWidth());
            }
        } else {
            // When the channel counts match, a PlaneCopier moves the bytes without colour
            // conversion.
            ImageRowConverter converter = new PlaneCopier();
            converter.convertRows(tile.getWidth(), tile.getHeight(), tile.getWidth() * srcSurface8Bit.getChannelLength(), null, srcSurface8Bit, actualTile.copy(),
                    null, dstSurface, actualTile.getWidth() * dstSurface.getChannelLength(),
                    0, null, null, 0,
                    data);

            return new BlockExtractor(converter, dstSurface.getChannelLength(), tile.getWidth());
        }
    }
}
