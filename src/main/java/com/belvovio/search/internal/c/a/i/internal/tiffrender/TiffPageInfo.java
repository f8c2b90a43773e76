/*
 * Holds the JPEG layout of one TIFF page and reads it through JPEG-aware strip or tile readers.
 * setTags scans the directory entries and records image size, rows per strip, the JPEG stream
 * offset and length, the restart interval, and the offsets of the quantization, DC and AC tables.
 * The getters expose these values, and each reader receives this object. Both read methods pick a
 * tiled or strip reader, run it over the requested bounds and dispose it afterwards.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffrender;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.c.a.i.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.jpegtiles.StripReader;
import com.belvovio.search.internal.c.a.i.internal.jpegtiles.StripReaderWithPalette;
import com.belvovio.search.internal.c.a.i.internal.jpegtiles.TileSource;
import com.belvovio.search.internal.c.a.i.internal.jpegtiles.TiledReader;
import com.belvovio.search.internal.c.a.i.internal.jpegtiles.TiledReaderWithPalette;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.tiff.codec.RawDataConverterBase;
import com.belvovio.search.internal.c.a.i.system.Disposable;

public class TiffPageInfo extends RawDataConverterBase {
    /**
     * A field changes only when a matching tag id is present, so values from an earlier setTags
     * call survive if the new array lacks that tag.
     */
    private TiffDataType[] tags;
    private int width6;
    private int height2;
    private int rowsPerStrip2;
    /**
     * Stored as an unsigned 32-bit value.
     */
    private long jpegOffset;
    private int jpegDataLength;
    private int restartInterval;
    private long[] acTableOffsets;
    private long[] dcTableOffsets;
    private long[] qTableOffsets;

    public TiffPageInfo(final TiffOptions tiffInfo, final int bitsPerSample, final int samplesPerPixel, final LoadOptions loadOptions) {
        super(tiffInfo, bitsPerSample, samplesPerPixel, loadOptions);
    }

    public final TiffDataType[] getTags() {
        return tags;
    }

    /**
     * Iterates every entry and dispatches on TIFF tag numbers: 256 width, 257 length, 278 rows per
     * strip, 513 and 514 the JPEG interchange offset and length, 515 the restart interval, and 519
     * to 521 the quantization, DC and AC table offsets. Unknown ids are ignored, and a value that
     * does not cast to the expected array type leaves its field unchanged. tags must not be null.
     */
    public final void setTags(final TiffDataType[] value) {
        tags = value;
        for (int i = 0; i < tags.length; i++) {
            final TiffDataType tag = tags[i];
            switch (tag.getId()) {
                case 256:
                    // Only the first element is used, masked to 16 bits, so a stored 70000 becomes
                    // 4464.
                    final int[] ia1 = TypeUtils.cast(tag.getValue(), int[].class);
                    if (ia1 != null) {
                        width6 = ia1[0] & 0xffff;
                    }
                    break;
                case 257:
                    final int[] ia2 = TypeUtils.cast(tag.getValue(), int[].class);
                    if (ia2 != null) {
                        height2 = ia2[0] & 0xffff;
                    }
                    break;
                case 278:
                    final int[] ia3 = TypeUtils.cast(tag.getValue(), int[].class);
                    if (ia3 != null) {
                        rowsPerStrip2 = ia3[0] & 0xffff;
                    }
                    break;
                case 513:
                    final long[] la1 = TypeUtils.cast(tag.getValue(), long[].class);
                    if (la1 != null) {
                        // The mask keeps only the low 32 bits of the first element.
                        jpegOffset = la1[0] & 0xffFFffFFL;
                    }
                    break;
                case 514:
                    final long[] la2 = TypeUtils.cast(tag.getValue(), long[].class);
                    if (la2 != null) {
                        // A plain cast keeps only the low 32 bits, so a value above 2147483647
                        // turns negative.
                        jpegDataLength = (int) la2[0];
                    }
                    break;
                case 515:
                    final long[] la3 = TypeUtils.cast(tag.getValue(), long[].class);
                    if (la3 != null) {
                        restartInterval = (int) la3[0];
                    }
                    break;
                case 519:
                    final long[] la4 = TypeUtils.cast(tag.getValue(), long[].class);
                    if (la4 != null) {
                        // The offsets are copied into a new array, so later changes to the tag's
                        // array do not reach this object.
                        qTableOffsets = new long[la4.length];
                        System.arraycopy(la4, 0, qTableOffsets, 0, qTableOffsets.length);
                    }
                    break;
                case 520:
                    final long[] la5 = TypeUtils.cast(tag.getValue(), long[].class);
                    if (la5 != null) {
                        dcTableOffsets = new long[la5.length];
                        System.arraycopy(la5, 0, dcTableOffsets, 0, dcTableOffsets.length);
                    }
                    break;
                case 521:
                    final long[] la6 = TypeUtils.cast(tag.getValue(), long[].class);
                    if (la6 != null) {
                        acTableOffsets = new long[la6.length];
                        System.arraycopy(la6, 0, acTableOffsets, 0, acTableOffsets.length);
                    }
                    break;
            }
        }
    }

    public final int getWidth6() {
        return width6;
    }

    public final int getRowsPerStrip2() {
        return rowsPerStrip2;
    }

    public final int getJpegDataLength() {
        return jpegDataLength;
    }

    /**
     * Narrows the stored unsigned offset to int, so offsets above 2147483647 come out negative.
     */
    public final int getJpegOffset() {
        return (int) jpegOffset;
    }

    public final int getRestartInterval() {
        return restartInterval;
    }

    public final long[] getAcTableOffsets() {
        return acTableOffsets;
    }

    public final long[] getDcTableOffsets() {
        return dcTableOffsets;
    }

    public final long[] getQTableOffsets() {
        return qTableOffsets;
    }

    /**
     * Uses TiledReader or StripReader, each given the JPEG offset and this object.
     */
    @Override
    public void readRows(final TiffDataReader dataReader, final Rectangle2 inRect, final PixelSink handler) {
        TileSource reader;
        if (isTiled()) {
            reader = new TiledReader(dataReader, handler, jpegOffset, this);
        } else {
            reader = new StripReader(dataReader, handler, jpegOffset, this);
        }

        // The cast expects each reader chosen here to be Disposable, and dispose runs in finally
        // even when the pipeline throws.
        try {
            Pipeline.run(inRect.getBounds(), reader, getDataSource());
        } finally {
            ((Disposable) reader).dispose();
        }
    }

    /**
     * Palette variant with the same reader choice and cleanup, converting into the destination raw
     * settings and color space instead of feeding a pixel handler.
     */
    @Override
    public void readRowsWithPalette(final TiffDataReader dataReader, final Rectangle2 inRect, final RawDataSettings destRawSettings, final ColorSpace2 destColorSpace) {
        TileSource reader;
        if (isTiled()) {
            reader = new TiledReaderWithPalette(dataReader, jpegOffset, this, destRawSettings, destColorSpace);
        } else {
            reader = new StripReaderWithPalette(dataReader, jpegOffset, this, destRawSettings, destColorSpace);
        }

        try {
            Pipeline.run(inRect.getBounds(), reader, getDataSource());
        } finally {
            ((Disposable) reader).dispose();
        }
    }
}
