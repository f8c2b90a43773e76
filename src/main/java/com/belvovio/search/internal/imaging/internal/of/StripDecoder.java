/*
 * Base for strip-organised decoders whose subclasses supply the byte-level decompression. decode
 * hands a StripCallback to RectangleTiler, which keeps a RowDecoder that turns decompressed bytes
 * into pixels. The callback refills that decoder through the subclass's initDecoder and
 * decodeStrip, and restarts both once the decoder has used its byte limit or a reset is requested.
 * rowIndex, limit and the decoder carry over between regions, so rows already found damaged stay
 * filled with the palette's fill value. Without a non-empty BackgroundFill, a failed strip throws.
 */
package com.belvovio.search.internal.imaging.internal.of;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ImagingException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.NumberText;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.ArrayUtils;
import com.belvovio.search.internal.c.a.i.internal.imaging.BackgroundFill;
import com.belvovio.search.internal.c.a.i.internal.imaging.OverflowCheck;
import com.belvovio.search.internal.c.a.i.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.imaging.RectangleTiler;
import com.belvovio.search.internal.c.a.i.internal.imaging.StripResult;
import com.belvovio.search.internal.c.a.i.internal.options.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.pipeline.RegionDecoder;
import com.belvovio.search.internal.c.a.i.internal.pipeline.RowSink;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.BaseImageDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.PixelConverter;
import com.belvovio.search.internal.c.a.i.internal.rows.RowDecoder;
import com.belvovio.search.internal.c.a.i.internal.streams.RandomAccessStream;
import com.belvovio.search.internal.c.a.i.internal.strips.StripLayout;

abstract class StripDecoder  extends BaseImageDecoder {

    /**
     * Per-region pixel cap: when positive, larger regions throw ImagingException, and at zero the
     * check is skipped.
     */
    private static int maxArea;
    private final BackgroundFill palette;
    private int samplesPerPixel;
    private int bitsPerSample;
    private int photometric;
    private int orientation;


    public StripDecoder( TiffOptions options, int width, int height, BackgroundFill fill ) {
        super(options, width, height);
        palette = fill;
    }


    public void setSamplesPerPixel(int value) {
        samplesPerPixel = value;
    }

    public void setBitsPerSample(int value) {
        bitsPerSample = value;
    }

    public void setPhotometric(int value) {
        photometric = value;
    }

    public void setOrientation(int value) {
        orientation = value;
    }


    @Override
    public void decode( RandomAccessStream input, Rectangle2 region, RowSink rowWriter ) {
        StripCallback callback = new StripCallback(this, input, rowWriter, region.copy());
        RectangleTiler.processArea(region.copy(), callback);
    }

    /**
     * Called with the strip layout each time the callback restarts decoding, before that decoder's
     * decodeStrip calls; subclasses build their decompressor here.
     */
    protected abstract void initDecoder(StripLayout info);

    /**
     * The callback reads bytesRead, success and error from the result, and it decodes bytesRead
     * bytes from the buffer's start even when success is false.
     */
    protected abstract StripResult decodeStrip(byte[] buffer, int count);

    private static class StripCallback implements RegionDecoder {


        private final StripDecoder owner;
        private final RowSink sink;
        private final StripLayout tileInfo;
        private final int bytesPerSample;
        private final Rectangle2 rect =  new Rectangle2();
        private final int stripBytes;
        private final int[][] pixelIndexes;
        private final BackgroundFill paletteColors;
        private int rowIndex;
        private RowDecoder lzw;
        private int limit;
        private boolean needsReset;

        public StripCallback(StripDecoder owner, RandomAccessStream inputStream, RowSink pixels, Rectangle2 buffer ) {
            buffer.copyTo(rect);
            sink = pixels;
            this.owner = owner;
            long[] offsets = owner.getOptions().getStripOffsets();
            bytesPerSample = owner.getBytesPerPixel();
            int bitsPerPixel = owner.getOptions().getBitsPerPixel();
            // Packed bytes per image row, rounded up: width 10 at 4 bits per pixel gives (40 + 7)
            // / 8 = 5.
            stripBytes = (owner.getWidth() * bitsPerPixel + 7) / 8;
            tileInfo = new StripLayout( inputStream.getInputStream(), owner.getOptions(), owner.getHeight(), offsets.length, bytesPerSample);
            pixelIndexes = PixelConverter.createLookupTable(owner.getOptions());
            paletteColors = owner.palette;
        }


        @Override
        public void decodeRegion( Rectangle2 region ) {
            int count = region.getWidth() * region.getHeight();
            if (maxArea > 0 && count > maxArea)
                throw new ImagingException();
            int[] pixels = ArrayUtils.newIntArray(count);
            int index = 0;
            // Scratch buffer of stripBytes * bytesPerSample bytes; bytesToRead never asks
            // decodeStrip for more than its length.
            byte[] stripBuffer = OverflowCheck.allocateBytes(stripBytes * bytesPerSample);

            try {
                while (index < count) {
                    int progress = 0;
                    int row = index / region.getWidth() + region.getTop();
                    // rowIndex is set after a strip fails, and rows before it are not decoded from
                    // the file.
                    if (row < rowIndex) {
                        // rows below rowIndex are filled with the fill value
                         if (lzw != null) {
                            int[] position = { index };
                            lzw.fillRow(pixels, position);
                            index = position[0];

                            // If the decoder's own fill completed the region, this continue ends
                            // the loop before the palette fill.
                            if (index == count) {
                                continue;
                            }
                        }

                        int fillValue = paletteColors.getFillValue();
                        // Fills up to rowIndex, capped at the end of the
                        // region.
                        int fillCount = MathUtil.min((rowIndex - region.getTop()) * region.getWidth() - index, count - index);
                        for (int fillIndex = 0; fillIndex < fillCount; fillIndex++) {
                            pixels[index++] = fillValue;
                        }
                        // Makes the next row at or past rowIndex start with a fresh decoder
                        // positioned by getStripOffsetIndex.
                        needsReset = true;
                        continue;
                    }

                    boolean pending = false;
                    if (lzw != null) {
                        progress = lzw.getCount();
                        pending = lzw.isPending();
                    }
                    // A new decoder is built when a reset was requested, or when the current one
                    // has used limit bytes with nothing pending. On the first pass lzw is null and
                    // progress and limit are both 0, so this always triggers.
                    if (needsReset || progress == limit && !pending) {
                        int startRow = tileInfo.getStripOffsetIndex(row);
                        owner.initDecoder(tileInfo);
                        lzw = owner.createConverter(owner.getOptions(), pixelIndexes, rect.copy());
                        // Byte budget for the new decoder: with height 100, startRow 96,
                        // bytesPerSample 8 and stripBytes 50 it is min(4, 8) * 50 = 200.
                        limit = MathUtil.min(owner.getHeight() - startRow, bytesPerSample) * stripBytes;
                        lzw.seekRow(startRow);
                        needsReset = false;
                    }

                    int[] position = {index};
                    lzw.fillRow(pixels, position);
                    index = position[0];

                    if (index < count) {
                        // Requests no more than fits in the buffer and no more than remains of
                        // limit: with 150 bytes used, a 100-byte buffer and limit 200, 50 bytes
                        // are requested.
                        int bytesToRead = MathUtil.min(lzw.getCount() + stripBuffer.length, limit) - lzw.getCount();
                        StripResult result = owner.decodeStrip(stripBuffer, bytesToRead).copy();
                        int bytesRead = result.bytesRead;
                        position[0] = index;
                        // Bytes returned before a failure are still decoded, so the pixels from a
                        // partly read strip are kept.
                        lzw.decodeBytes(stripBuffer, bytesRead, pixels, position);
                        index = position[0];

                        if (!result.success) {
                            if (paletteColors == null || paletteColors.getCount() == 0) {
                                throw new FontFormatException(StringHelper.concat(new String[]{"TiffImageException: The strip ",
                                        NumberText.toText(tileInfo.getStripIndex()), " has corrupt data and cannot be decoded. Error: ", result.error}));
                            }

                            // Marks rows up to bytesPerSample past the failing strip's start row
                            // as damaged; the loop then fills them from the palette and resets the
                            // decoder.
                            rowIndex = tileInfo.getStripStartRow(row) + bytesPerSample;
                            needsReset = true;
                            continue;
                        }
                    }
                }

                sink.writeRows(region.copy(), pixels, region.getLocation().copy(), new Point2(region.getRight(), region.getBottom()));
            } catch (OutOfMemoryError outOfMemory) {
                throw new ImagingException("FrameworkException: Fatal error", outOfMemory);
            }
        }
    }

}
