/*
 * Decodes rectangular regions of a strip-organised image whose rows are packed at a bit depth
 * taken from the options, and writes one int per pixel to a RowSink. decode hands a
 * BilevelCallback to RectangleTiler, which calls decodeRegion once per sub-rectangle. Each call
 * works out file offsets from the strip offsets and the per-strip row table, reads the bytes with
 * a StripReader and feeds them to a RowDecoder. The callback keeps lastRow and limitRow across
 * calls, so regions of one decode share decoder state and remember earlier strip failures. With a
 * non-empty BackgroundFill, unreadable strips become background pixels; without one, a read error
 * throws.
 */
package com.belvovio.search.internal.imaging.internal.of;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ImagingException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.NumberText;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.ArrayUtils;
import com.belvovio.search.internal.c.a.i.internal.imaging.BackgroundFill;
import com.belvovio.search.internal.c.a.i.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.imaging.RectangleTiler;
import com.belvovio.search.internal.c.a.i.internal.imaging.SourceResult;
import com.belvovio.search.internal.c.a.i.internal.imaging.StripReader;
import com.belvovio.search.internal.c.a.i.internal.options.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.pipeline.RegionDecoder;
import com.belvovio.search.internal.c.a.i.internal.pipeline.RowSink;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.BaseImageDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.PixelConverter;
import com.belvovio.search.internal.c.a.i.internal.rows.RowDecoder;
import com.belvovio.search.internal.c.a.i.internal.rows.StripIndexTable;
import com.belvovio.search.internal.c.a.i.internal.streams.RandomAccessStream;

import java.awt.Color;

public class BilevelDecoder extends BaseImageDecoder {

    /**
     * Per-region pixel cap: when positive, a region with more pixels throws ImagingException, and
     * at zero the check is skipped.
     */
    private static int maxArea;
    private final BackgroundFill palette;

    public BilevelDecoder( TiffOptions options, int width, int height, BackgroundFill fill ) {
        super(options, width, height);
        palette = fill;
    }

    @Override
    public void decode( RandomAccessStream input, Rectangle2 region, RowSink rowWriter ) {
        // firstColumn is taken from this copy of the whole requested area, so each later
        // sub-region's left edge can be compared against it.
        BilevelCallback callback = new BilevelCallback(this, input, rowWriter, region.copy());
        RectangleTiler.processArea(region.copy(), callback);
    }

    static class BilevelCallback  implements RegionDecoder {

        private final RandomAccessStream input;
        private final long[] stripOffsets;
        private final RowSink sink;
        private final StripIndexTable rowTable;
        private final int bytesPerRow;
        private final RowDecoder lzw;
        private final com.belvovio.search.internal.c.a.i.internal.imaging.BackgroundFill palette;
        /**
         * Starts as opaque white and is replaced by the fill's value only when a BackgroundFill
         * with a non-zero count is supplied.
         */
        private int background = Color.WHITE.getRGB();
        private final int bitsPerRow;
        private final int firstColumn;
        private final int lastByte;
        private int lastRow;
        private int limitRow;

        public BilevelCallback(BilevelDecoder owner, RandomAccessStream inputStream, RowSink output, Rectangle2 area ) {
            firstColumn = area.getLeft();
            sink = output;
            input = inputStream;
            stripOffsets = owner.getOptions().getStripOffsets();
            rowTable = new StripIndexTable(owner.getHeight(), stripOffsets.length, owner.getBytesPerPixel());
            int[][] rgb = PixelConverter.createLookupTable(owner.getOptions());
            lzw = owner.createConverter(owner.getOptions(), rgb, area.copy());
            bitsPerRow = owner.getOptions().getBitsPerPixel();
            // Bytes per packed row, rounded up: at 1 bit per pixel and width 10 this is (10 + 7) /
            // 8 = 2.
            bytesPerRow = (bitsPerRow * owner.getWidth() + 7) / 8;
            palette = owner.palette;
            // Index of the byte that holds the row's last pixel: width 10 at 1 bit gives (10 - 1)
            // / 8 = 1, and the check before the multi-row read compares against it to detect
            // full-width reads.
            lastByte = (bitsPerRow * owner.getWidth() - 1) / 8;
            if (palette != null && palette.getCount() != 0)
                background = palette.getFillValue();
        }

        @Override
        public void decodeRegion( Rectangle2 region ) {
            int width = region.getWidth();
            int left = region.getLeft();
            int height = region.getHeight();
            int right = region.getRight();
            int top = region.getTop();
            int bottom = region.getBottom();
            int total = width * height;
            if (maxArea > 0 && total > maxArea)
                throw new ImagingException();
            int index = 0;
            int[] pixels = ArrayUtils.newIntArray(total);

            // When this region starts on the same top row as the previous call's region (lastRow
            // begins at 0), the row decoder first writes what it can into the array from index 0,
            // and reading from the file resumes after those pixels.
            if (lastRow == top) {
                int[] position = { 0 };
                lzw.fillRow(pixels, position);
                index = position[0];
            }

            if (index < total) {
                // Byte span of one row inside the region: at 1 bit per pixel with left 8, index 0
                // and right 10, byteOffset is 1, lastByteIndex is (10 - 1) / 8 = 1 and byteCount
                // is 1.
                int byteOffset = bitsPerRow * (left + index) / 8;
                int lastByteIndex = (bitsPerRow * right - 1) / 8;
                int byteCount = lastByteIndex - byteOffset + 1;
                int stripIndex = 0;
                // At top 0 the search is skipped and strip 0 is used.
                if (top > 0)// optimization
                    stripIndex = rowTable.findStripIndex(top);
                int row = top;

                while (index < total && row < bottom) {
                    // Moves to the next strip when row reaches that strip's start.
                    if (row == rowTable.getStripStart(stripIndex + 1))
                        stripIndex++;
                    // Rows before limitRow belong to a strip that failed to read earlier, so they
                    // are filled with background instead of being read, and row is recomputed from
                    // how far index got.
                    if (row < limitRow) {
                        int[] position = { index };
                        fillBackground(pixels, top, width, position);
                        index = position[0];
                        row = index / width + top;
                        continue;
                    }

                    if (left == firstColumn)
                        // no row seek, if not at the first column
                        lzw.seekPixel(left, row);
                    // The strip offset is masked to its low 32 bits as an unsigned value, then
                    // advanced by the whole rows already inside the strip plus the byte offset of
                    // the region's first column.
                    long dataOffset =
                            (stripOffsets[stripIndex] & 0xffffffffL) + (row - rowTable.getStripStart(stripIndex))
                                    * bytesPerRow + byteOffset;
                    int rowsInStrip = 1;
                    // Consecutive rows are contiguous in the file only when the region covers
                    // every byte of a row, so only then are rows up to the strip's end or the
                    // region's bottom read in one request. For example, next strip at row 16, row
                    // 10 and bottom 12 give min(6, 2) = 2 rows; otherwise each row is read on its
                    // own.
                    if (byteOffset == 0 && lastByteIndex == lastByte)
                        rowsInStrip = MathUtil.min(rowTable.getStripStart(stripIndex + 1) - row, bottom - row);

                    // Pixel index expected once these rows are decoded, and the inner loop keeps
                    // reading chunks until decodeBytes reaches it: rows 10 and 11 of a region with
                    // top 8 and width 4 give (10 + 2 - 8) * 4 = 16.
                    long pixelLimit = (row + rowsInStrip - top) * width;
                    StripReader reader = new StripReader( input.getInputStream(), dataOffset, rowsInStrip * byteCount);
                    while (true) {
                        SourceResult sourceResult = reader.read().read();

                        if (sourceResult.errorCode != 0) { // read error: throw without a background fill, else fill with the background
                            if (palette == null || palette.getCount() == 0) {
                                throw new FontFormatException(StringHelper.concat(new String[]{"TiffImageException: Failed to decode the image strip ",
                                        NumberText.toText(stripIndex), ". Details: ", sourceResult.errorMessage}));
                            }

                            // On failure, every row up to the next strip's start is marked for
                            // background, so later rows of this region and rows of later regions
                            // skip reading them.
                            limitRow = rowTable.getStripStart(stripIndex + 1);
                            int[] position = { index };
                            fillBackground(pixels, top, width, position);
                            index = position[0];
                        } else {
                            int[] position = { index };
                            lzw.decodeBytes(sourceResult.data, sourceResult.count, pixels, position);
                            index = position[0];
                            if (index < pixelLimit)
                                continue;
                        }
                        break;
                    }
                    row += rowsInStrip;
                }
            }

            // Recorded so that the next region can tell whether it begins on the same row.
            lastRow = top;
            sink.writeRows(region.copy(), pixels, region.getLocation().copy(), new Point2(region.getRight(), region.getBottom()));
        }


        private void fillBackground( int[] pixels, int top, int width, int[] pos ) {
            // Fills from pos up to the end of row limitRow - 1, capped by the array's end: with
            // top 0, width 4, limitRow 3 and pos 5, count is 12 and 7 pixels are written. When pos
            // is already past count, nothing is written.
            int count = width * (limitRow - top);
            int fillCount = MathUtil.min(pixels.length - pos[0], count - pos[0]);
            for (int i = 0; i < fillCount; i++) {
                pixels[pos[0]++] = background;
            }
        }
    }
}
