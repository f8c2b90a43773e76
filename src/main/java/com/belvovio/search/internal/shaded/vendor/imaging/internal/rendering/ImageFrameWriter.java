/*
 * Decodes a rectangular region of a scan in bands of block rows and passes each finished band to a
 * color converter and then to the frame output. write drives the scan decoder and registers two
 * listeners for each decode attempt. onFrameData copies each decoded block row into per-component
 * band buffers and extends the dirty rectangle. onFrameComplete flushes and writes a band once it
 * is full or the region's last block row arrives. After an OutOfMemoryError, the band size and the
 * rows decoded per call both shrink, and the error reaches the caller as ImageMemoryException only
 * when neither can shrink further.
 */
package com.belvovio.search.internal.shaded.vendor.imaging.internal.rendering;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.imaging.SrgbProfileSource;
import com.belvovio.search.internal.c.a.i.internal.jpeg.scan.ScanDecoder;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.memory.ImageMemoryException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.jpeg.ByteCopier;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.jpeg.ComponentInfo;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.jpeg.ImageSource;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.numeric.Bits;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.numeric.Limits;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.converters.BitmapConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.converters.CmykConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.converters.Converter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.converters.GrayConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.converters.IccCmykConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.converters.IccYcckConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.converters.PaletteConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.converters.RgbConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.output.FrameOutput;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.output.FrameWriter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.system.io.Stream;

import java.awt.image.BufferedImage;

public class ImageFrameWriter implements FrameWriter {
    private final ScanDecoder imageContext;
    private final FrameOutput output;
    private final ImageSource source;
    private final RawDataSettings colorSpace;
    /**
     * True only when the requested settings have a different color type from the scan's own
     * parameters; it selects the ICC-based converters in createConverter.
     */
    private final boolean colorConversionNeeded;
    private final BufferedImage bitmap;
    /**
     * One-based position of the current block row within the output region, rewritten by both
     * listeners from the event's row number.
     */
    private int frameIndex = 0;
    /**
     * One band buffer per component, each holding blockFrames block rows; reallocated on every
     * attempt in write and possibly replaced by flushBuffers.
     */
    private byte[][] frameBuffers = new byte[Limits.MAX_COMPONENTS][];
    /**
     * Block rows per band; starts equal to the region's block-row count and is halved after each
     * allocation or decode failure.
     */
    private int blockFrames = 1;
    private int frameCount = 0;
    /**
     * Absolute block row where the region starts; subtracted from event row numbers to get
     * frameIndex.
     */
    private int firstFrame = 0;
    /**
     * Total block rows in the region; used to flush a final band that is not full.
     */
    private int blockCount = 0;
    /**
     * Bounds of the band currently being filled; reset at the first row of each band and grown for
     * later rows.
     */
    private Rectangle2 dirtyRect = new Rectangle2();

    public ImageFrameWriter(ScanDecoder imageContext, FrameOutput output, RawDataSettings colorSpace, ImageSource source,
                            BufferedImage bitmap) {
        this.imageContext = imageContext;
        this.output = output;
        this.source = source;

        // A null colorSpace falls back to the scan's own parameters, and the comparison below then
        // finds equal color types, so no ICC conversion is used.
        if (colorSpace == null)
            colorSpace = imageContext.getScanParams();
        this.colorSpace = colorSpace;
        this.colorConversionNeeded = colorSpace != null && imageContext.getScanParams().getFormat().getColorType() != colorSpace.getFormat().getColorType();

        this.bitmap = bitmap;
    }

    @Override
    public void write(Rectangle2 bounds) {
        // The shared data buffer is emptied so scan data from an earlier call does not mix with
        // this region's data.
        imageContext.getFrameHeader().getDataBuffer().clear();

        try {
            // read all scan data into buffer
            Rectangle2 decodingBounds = new Rectangle2(bounds.getX(), bounds.getY(), bounds.getWidth(),
                    bounds.getHeight());
            imageContext.decodeScanData(imageContext.getFrameHeader().getDataBuffer(), decodingBounds.copy(),
                    -1, -1, -1, false);
            imageContext.prepareScanComponents();

            // Frame width and height are masked with 0xffff so they are read as unsigned 16-bit
            // values; clipping the requested bounds to them keeps band rows inside the image.
            Rectangle2 outputBounds = Rectangle2.intersect(new Rectangle2(0, 0,
                            imageContext.getFrameHeader().getFrameInfo().getWidth() & 0xffff,
                            imageContext.getFrameHeader().getFrameInfo().getHeight() & 0xffff),
                    bounds);
            // A block row is 8 times getMaxHSampling() pixels tall. Example: with maxHSampling 2
            // and bounds y=20, height 50, firstBlockRow is 20/16 = 1 and blocks is ceilDiv(70,16)
            // - 1 = 4.
            int firstBlockRow = outputBounds.getLocation().getY() /
                    (8 * imageContext.getFrameHeader().getFrameInfo().getMaxHSampling());

            // Number of block rows in the whole frame; frameCount - 1 is passed to decodeScanTo as
            // the last row index.
            frameCount = Bits.ceilDiv(
                    TypeUtils.convert(imageContext.getFrameHeader().getFrameInfo().getHeight(), 8),
                    imageContext.getFrameHeader().getFrameInfo().getMaxHSampling() * 8);
            int blocks = Bits.ceilDiv(outputBounds.getBottom(),
                    8 * imageContext.getFrameHeader().getFrameInfo().getMaxHSampling()) - firstBlockRow;
            blockCount = blocks;
            boolean memOK = false;
            // Outer retry loop: the loop runs until both allocation and decoding succeed, halving
            // blockFrames after each OutOfMemoryError.
            for (blockFrames = blocks; !memOK; ) {
                frameIndex = 0;
                try {
                    for (int i = 0; i < imageContext.getFrameHeader().getFrameInfo().getComponents().length; ++i) {
                        // Each buffer holds blockFrames rows of stride times block height.
                        // Example: width 100, maxVSampling 2, maxHSampling 2, blockFrames 4 gives
                        // 4 * 112 * 16 = 7168 bytes per component.
                        frameBuffers[i] = new byte[
                                blockFrames * Bits.roundUp(
                                        TypeUtils.convert(imageContext.getFrameHeader().getFrameInfo().getWidth(), 8),
                                        imageContext.getFrameHeader().getFrameInfo().getMaxVSampling() * 8) *
                                        8 * imageContext.getFrameHeader().getFrameInfo().getMaxHSampling()];
                    }
                    int blocksLeft = blocks;

                    // frames is the number of block rows per decodeScanTo call. Counting down from
                    // blocks to a divisor of blockFrames keeps band boundaries aligned. Example:
                    // blocks 5, blockFrames 2 ends at frames 2.
                    int frames = blocksLeft;
                    // find exactly divisible, so all frame buffers will be same
                    for (; blockFrames % frames != 0; --frames) {
                    }

                    firstFrame = firstBlockRow;
                    int startBlockRow = firstFrame;
                    // The last row of a chunk is capped so the final chunk stops at the region's
                    // last block row.
                    int endBlockRow = blocksLeft > frames ? startBlockRow + frames - 1 : startBlockRow + blocksLeft - 1;

                    boolean succeed = false;
                    ResourceChangeEvent<ScanDecoder.DecodedBlockArgs> blocksHandler =
                            new ResourceChangeEvent<ScanDecoder.DecodedBlockArgs>() {
                                @Override
                                public void onEvent(Object sender, ScanDecoder.DecodedBlockArgs e) {
                                    ImageFrameWriter.this.onFrameData(sender, e);
                                }
                            };

                    ResourceChangeEvent<ScanDecoder.ScanRangeArgs> scanHandler =
                            new ResourceChangeEvent<ScanDecoder.ScanRangeArgs>() {
                                @Override
                                public void onEvent(Object sender, ScanDecoder.ScanRangeArgs e) {
                                    ImageFrameWriter.this.onFrameComplete(sender, e);
                                }
                            };

                    // Inner retry loop. Handlers are added inside the try and removed in finally,
                    // so each attempt has exactly one registration of each and none stays behind
                    // after an error.
                    while (!succeed)
                        try {
                            imageContext.blocksEvent.add(blocksHandler);
                            imageContext.scanEvent.add(scanHandler);
                            try {
                                do {
                                    imageContext.decodeScanTo(startBlockRow, endBlockRow,
                                            frameCount - 1, outputBounds.copy());
                                    // Subtracts the rows just decoded, at most frames, so
                                    // blocksLeft reaches zero exactly after the last chunk.
                                    blocksLeft -= blocksLeft > frames ? frames : blocksLeft;
                                    startBlockRow = endBlockRow + 1;
                                    endBlockRow = blocksLeft > frames ? startBlockRow + frames - 1 : startBlockRow +
                                            blocksLeft - 1;
                                } while (blocksLeft != 0);
                                succeed = true;
                            } catch (OutOfMemoryError er) {
                                // With one row per call already failing, the error goes to the
                                // outer handler, which halves the band size instead.
                                if (frames == 1) {
                                    throw er;
                                }

                                // Retry with fewer rows per call from the region's first row,
                                // again lowered to a divisor of blockFrames.
                                --frames;
                                frames = MathUtil.max(1, frames);

                                blocksLeft = blocks;
                                startBlockRow = firstBlockRow;
                                // find exactly divisible, so all frame buffers will be same
                                while (blockFrames % frames != 0)
                                    --frames;
                                endBlockRow = startBlockRow + (blocksLeft > frames ? frames - 1 : blocksLeft - 1);
                            }
                        } finally {
                            imageContext.blocksEvent.remove(blocksHandler);
                            imageContext.scanEvent.remove(scanHandler);
                        }

                    memOK = true;
                } catch (OutOfMemoryError er) {
                    // A single-row band cannot shrink further, so the error goes to the outer
                    // catch and is rethrown as ImageMemoryException.
                    if (blockFrames == 1) {
                        throw er;
                    }
                    // Buffers are dropped before the next allocation so their memory can be
                    // reclaimed for the smaller retry.
                    blockFrames >>= 1;
                    for (int i = 0; i < imageContext.getFrameHeader().getFrameInfo().getComponents().length; ++i) {
                        frameBuffers[i] = null;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            throw new ImageMemoryException("Cannot allocate image in memory. Image size exceeds memory size", e);
        }
    }

    private void onFrameData(Object sender, ScanDecoder.DecodedBlockArgs e) {
        // Event block numbers are absolute; subtracting firstFrame and adding one gives a
        // one-based row within the region, e.g. row 3 with firstFrame 1 gives 3.
        frameIndex = e.getBlockCount() - firstFrame + 1;

        if (e.getBlocks() == null) {
            throw new ArgumentNullException("e.ImageData");
        }

        if (e.getBlocks().length == 0) {
            return;
        }

        // Only the first componentCount entries of the event array are copied, in component order.
        int componentCount = 0;
        for (byte[] blocks : e.getBlocks()) {
            if (blocks != null)
                ++componentCount;
        }
        int blocksInBuffer = e.getBlocks()[0].length;
        int frame = frameIndex % blockFrames;

        for (int i = 0; i < componentCount; ++i) {
            ComponentInfo component = imageContext.getFrameHeader().getFrameInfo().getComponents()[i];
            // Slot of this row inside the band. Example: blockFrames 4, frameIndex 6 gives slot 1,
            // copied at offset 1 * blocks.
            int arrayFrame = blockFrames == 1 ? 0 : (frameIndex - 1) % blockFrames;
            // Bytes for this component are scaled by its sampling factor relative to the maximum,
            // so components with lower sampling contribute proportionally fewer bytes per row.
            int blocks = blocksInBuffer * (component.getSamplingFactor() & 0xff) /
                    imageContext.getFrameHeader().getFrameInfo().getMaxHSampling();

            ByteCopier.copy(e.getBlocks()[i], 0, frameBuffers[i], arrayFrame * blocks, blocks);
        }

        Rectangle2 rect = e.getBounds();
        // frameIndex % blockFrames equals 1 at the first row of each band, so the dirty rectangle
        // restarts there; later rows add their height only when they reach below the current
        // bottom.
        if (frame == 1 || blockFrames == 1) {
            dirtyRect = new Rectangle2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        } else {
            if (dirtyRect.getBottom() < rect.getBottom()) {
                dirtyRect.setHeight(dirtyRect.getHeight() + rect.getHeight());
            }
        }
    }

    private void onFrameComplete(Object sender, ScanDecoder.ScanRangeArgs e) {
        frameIndex = e.getEndRow() - firstFrame + 1;
        // Flushes when the band is full or the region's last block row is reached.
        if (frameIndex % blockFrames == 0 || frameIndex == blockCount) {
            // Buffers are wrapped in a one-element array so flush can replace them, and
            // frameBuffers is reloaded after each call to keep the replacement.
            byte[][][] B = {frameBuffers};

            flushBuffers(B);
            frameBuffers = B[0];
            writeFrame(B, dirtyRect.copy());
            frameBuffers = B[0];
        }
    }

    private void flushBuffers(byte[][][] B) {
        for (ComponentInfo component : imageContext.getFrameHeader().getFrameInfo().getComponents()) {
            imageContext.getScanComponent().forComponent(component).flush(B);
        }
    }

    private void writeFrame(byte[][][] frameBuffer, Rectangle2 bounds) {
        // Row stride of the band buffers, width rounded up to a multiple of 8 times maxVSampling;
        // e.g. width 100 with maxVSampling 2 gives 112.
        int line = Bits.roundUp(imageContext.getFrameHeader().getFrameInfo().getWidth() & 0xffff,
                8 * imageContext.getFrameHeader().getFrameInfo().getMaxVSampling());

        int width = bounds.getWidth();
        int height = bounds.getHeight();

        PixelFormat format = imageContext.getScanParams().getFormat();

        Converter converter = createConverter(width, height, format);

        byte[][] source = frameBuffer[0];
        converter.convert(source, line);

        // Pixels have already been handed to the converter, so the output receives only the band's
        // bounds, its top-left corner and its bottom-right corner, with an empty byte array.
        output.write(bounds.copy(), new byte[0], bounds.getLocation().copy(),
                new Point2(bounds.getRight(), bounds.getBottom()));
    }

    private Converter createConverter(int width, int height, PixelFormat format) {
        // Color types 5 and 4 use ICC converters built from the source and target profiles only
        // when conversion is needed, otherwise the plain CMYK converter; types 1, 2, 0 and 3 map
        // to the gray, RGB, bitmap and palette converters, and any other type throws.
        if (format.getColorType() == 5) {
            if (colorConversionNeeded) {
                return new IccYcckConverter(width, height, new IccProfile(getSourceStream()),
                        new IccProfile(getTargetStream()), bitmap);
            } else {
                return new CmykConverter(width, height, bitmap);
            }
        } else if (format.getColorType() == 4) {
            if (colorConversionNeeded) {
                return new IccCmykConverter(width, height, new IccProfile(getSourceStream()),
                        new IccProfile(getTargetStream()), bitmap);
            } else {
                return new CmykConverter(width, height, bitmap);
            }
        } else if (format.getColorType() == 1) {
            return new GrayConverter(width, height, bitmap);
        } else if (format.getColorType() == 2) {
            return new RgbConverter(width, height, bitmap);
        } else if (format.getColorType() == 0) {
            return new BitmapConverter(width, height, bitmap);
        } else if (format.getColorType() == 3) {
            return new PaletteConverter(width, height, bitmap);
        }
        throw new NotSupportedException(StringHelper.format("Cannot perform conversion for {0} format.", new Object[]{format}));
    }

    private Stream getSourceStream() {
        // The built-in sRGB source profile is used when no source profile is set or the source is
        // marked embedded; getTargetStream applies the same rule to the target profile.
        return source.getSourceProfile() == null || source.isEmbedded() ? SrgbProfileSource
                .getSrgbSource().getStream() : source.getSourceProfile().getStream();
    }

    private Stream getTargetStream() {
        return source.getTargetProfile() == null || source.isEmbedded() ? SrgbProfileSource
                .getSrgbTarget().getStream() : source.getTargetProfile().getStream();
    }

}
