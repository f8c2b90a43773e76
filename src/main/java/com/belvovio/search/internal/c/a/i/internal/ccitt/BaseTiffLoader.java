/*
 * Encodes 32-bit ARGB pixels into the packed sample bytes that a TIFF strip or tile stores, then
 * hands each filled buffer to a RowSink one row batch at a time. createLoader (or createRawLoader
 * for CMYK raw output) reads bit depths, photometric interpretation and predictor from TiffOptions
 * and picks one RowWriterBase subclass. The caller then passes whole pixel arrays to
 * writeIntPixels or writeBytePixels. RowWriterBase splits the input into pieces that fit its
 * buffer, calls the subclass's writeSamples for each piece, and flushes rows to the sink. The base
 * loop and the subclasses share the fields buffer, bufferPos, bitPos and remainingPixels:
 * subclasses write at bufferPos, and the base class resets and flushes.
 */
package com.belvovio.search.internal.c.a.i.internal.ccitt;

import com.belvovio.search.internal.imaging.CmykConverter;
import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.ColorPalettes;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.MonochromePalette;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.RowSink;
import com.belvovio.search.internal.c.a.i.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.UnsupportedFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.bytes.BitPacker;
import com.belvovio.search.internal.bytes.ColorPaletteIndex;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.c.a.i.internal.bytes.MonochromeColors;
import com.belvovio.search.internal.c.a.i.internal.bytes.PaletteLookup;
import com.belvovio.search.internal.tiff.codec.AbstractRawDataRenderer;
import com.belvovio.search.internal.c.a.i.internal.collections.ColorIndexCache;
import com.belvovio.search.internal.c.a.i.internal.colorconversion.CmykAlphaRaster;
import com.belvovio.search.internal.c.a.i.internal.colorconversion.YCbCrConverter;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.planar.PlanarRowSink;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.ycbcr.PredictorDecoder;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

/**
 * Tiff image loader base class
 */
public abstract class BaseTiffLoader extends AbstractRawDataRenderer {
    protected BaseTiffLoader(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    /**
     * Picks the writer in three steps: first the number of samples per pixel, then their bit
     * depths, then photometric and predictor (2 means horizontal differencing). Any combination
     * that no branch matches leaves writer null and ends in the "Unsupported bits per sample"
     * exception below. dataRowCount is the number of rows buffered per flush; the predictor
     * writers ignore it and always work one row at a time.
     */
    protected static RowWriterBase createLoader(TiffOptions options, int width, int height, int dataRowCount, MemoryScope memoryScope) {
        int predictor = options.getPredictor();
        RowWriterBase writer = null;
        int[] bitsPerSample = options.getBitsPerSample();
        int bpp = options.getBitsPerPixel();
        if (bitsPerSample == null)
            throw new ImageDecodeException("The bits per sample are not specified");
        int photometric = options.getPhotometric();
        // One or two samples are treated as gray or palette data, where the second sample, if
        // present, is alpha. Three samples are RGB or YCbCr, and four or more are CMYK or
        // multi-channel data.
        switch (bitsPerSample.length) {
            case 1:
            case 2: {
                ColorPalette palette = options.getColorPalette();
                // Photometric 3: palette color
                if (photometric == 3 && palette == null) {
                    throw new ImageDecodeException("The palette is not defined for palettized tiff image.");
                }
                // For non-palette images a palette is built so that the same index-based writers
                // can encode gray levels. Depths other than 1, 4, 8 and 16 leave palette as the
                // options supplied it, but no writer matches those depths further down.
                if (photometric != 3) {
                    switch (bitsPerSample[0]) {
                        case 1: {
                            // Photometric 1: black is zero
                            if (photometric != 1) {
                                // Here index 0 maps to white and index 1 to black. The 1-bit
                                // writer sets a bit only for index 1, so a black pixel becomes a 1
                                // bit.
                                palette = new MonochromePalette(new int[]{MonochromeColors.white(), MonochromeColors.black()});
                            } else {
                                palette = new MonochromePalette(new int[]{MonochromeColors.black(), MonochromeColors.white()});
                            }
                            break;
                        }
                        case 4: {
                            // Photometric 0: white is zero
                            palette = ColorPalettes.grayscale16(photometric == 0);
                            break;
                        }
                        case 8:
                        case 16: {
                            palette = ColorPalettes.grayscale256(photometric == 0);
                            break;
                        }
                    }
                }

                // The predictor branch handles only 8- and 16-bit samples. A 1- or 4-bit image
                // with predictor 2 gets no writer and fails with the unsupported-depth exception.
                if (predictor == 2) {
                    if ((bitsPerSample[0] & 0xFFFF) == 8) {
                        writer = new PredictorWriter8Palette(options, width, height, palette, memoryScope);
                    } else if ((bitsPerSample[0] & 0xFFFF) == 16) {
                        writer = new PaletteDeltaWriter16(options, width, height, dataRowCount, palette, memoryScope);
                    }
                } else {
                    switch (bitsPerSample[0]) {
                        case 1: {
                            writer = new PaletteWriter1(options, width, height, dataRowCount, palette, memoryScope);
                            break;
                        }
                        case 4: {
                            writer = new PaletteWriter4(options, width, height, dataRowCount, palette, memoryScope);
                            break;
                        }
                        case 8: {
                            writer = new PaletteWriter8(options, width, height, dataRowCount, palette, memoryScope);
                            break;
                        }
                        case 16: {
                            // Sixteen-bit data splits three ways: a real palette is written as
                            // plain big-endian indices; gray plus a 16-bit alpha sample uses the
                            // 32-bit index-and-alpha writer; any other case stores the index
                            // shifted into the high bits of the 16-bit sample.
                            if (photometric == 3) {
                                writer = new PaletteWriter16(options, width, height, dataRowCount, palette, memoryScope);
                            } else if (bitsPerSample.length == 2 && (bitsPerSample[1] & 0xFFFF) == 16) {
                                writer = new PaletteAlphaWriter(options, width, height, dataRowCount, palette, memoryScope);
                            } else {
                                writer = new PaletteWriter16Packed(options, width, height, dataRowCount, palette, memoryScope);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 3: {
                // Only uniform 8-8-8 (RGB or YCbCr) and uniform 16-16-16 (RGB only) are accepted.
                // For example, 8-8-8 with photometric 5, or 16-16-16 YCbCr, leaves writer null.
                if ((bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8) {
                    // Photometric 2: RGB, 6: YCbCr
                    if (photometric == 2) {
                        if (predictor == 2) {
                            writer = new PredictorWriter24(options, width, height, memoryScope);
                        } else {
                            writer = new Writer24Alpha(options, width, height, dataRowCount, memoryScope);
                        }
                    } else if (photometric == 6) {
                        if (predictor == 2) {
                            writer = new YCbCrPredictorWriter(width, height, bpp, options, memoryScope);
                        } else {
                            writer = new YCbCrWriter(width, height, dataRowCount, options, memoryScope);
                        }
                    }
                } else if ((bitsPerSample[0] & 0xFFFF) == 16 && (bitsPerSample[1] & 0xFFFF) == 16 && (bitsPerSample[2] & 0xFFFF) == 16 && photometric == 2) {
                    if (predictor == 2) {
                        writer = new PredictorWriter16Rgb48(options, width, height, dataRowCount, memoryScope);
                    } else {
                        writer = new Writer48(options, width, height, dataRowCount, memoryScope);
                    }
                }
                break;
            }
            case 4: {
                // Photometric 5: separated (CMYK)
                if (photometric == 5) {
                    // This writes to the shared options object, so code that reads alpha storage
                    // from the same options afterwards sees 0.
                    options.setAlphaStorage(0);
                    writer = new CmykWriter(options, width, height, dataRowCount, memoryScope);
                    break;
                }
            }
            // The case 4 block has no break outside its if, so four samples with a photometric
            // other than 5 fall through to here and are treated as generic multi-sample data.
            default: {
                // A sample list qualifies only if every entry is 8 bits, or every entry is 16
                // bits; mixed depths such as 8-8-8-16 match neither. The stride passed to the
                // writers is the sample count.
                if (bitsPerSample.length >= 4) {
                    boolean use8Bit = true;
                    for (int level1 : bitsPerSample) {
                        if ((level1 & 0xFFFF) != 8) {
                            use8Bit = false;
                            break;
                        }
                    }
                    if (use8Bit) {
                        if (predictor == 2) {
                            writer = new PredictorWriter8Multi(options, width, height, bpp, bitsPerSample.length, memoryScope);
                        } else {
                            writer = new Writer8Multi(options, width, height, dataRowCount, bitsPerSample.length, bpp, memoryScope);
                        }
                    }

                    // At most one of the two uniform checks can succeed, so this second check
                    // never replaces a writer chosen by the 8-bit check.
                    boolean use16Bit = true;
                    for (int level3 : bitsPerSample) {
                        if ((level3 & 0xFFFF) != 16) {
                            use16Bit = false;
                            break;
                        }
                    }
                    if (use16Bit) {
                        if (predictor == 2) {
                            writer = new RgbaPredictorWriter16(options, width, height, dataRowCount, bpp, bitsPerSample.length, memoryScope);
                        } else {
                            writer = new Writer16Multi(options, width, height, dataRowCount, bitsPerSample.length, bpp, memoryScope);
                        }
                    }
                }
            }
        }
        // Builds a message listing every depth, for example {12, 12} gives "Unsupported bits per
        // sample 12, 12 count.".
        if (writer == null) {
            StringBuilder bitsPerSampleString = new StringBuilder();
            bitsPerSampleString.append("Unsupported bits per sample ");
            for (int i = 0; i < bitsPerSample.length; i++) {
                bitsPerSampleString.append(bitsPerSample[i]);
                if (i < bitsPerSample.length - 1) {
                    bitsPerSampleString.append(", ");
                }
            }
            bitsPerSampleString.append(" count.");
            throw new ImageDecodeException(bitsPerSampleString.toString());
        }
        return writer;
    }

    /**
     * The raw path supports only separated (CMYK) images whose requested output format is ARGB or
     * RGBA. Every other combination throws instead of returning null.
     */
    protected static RowWriterBase createRawLoader(TiffOptions options, int width, int height, int dataRowCount, RawDataSettings rawDataSettings, MemoryScope memoryScope) {
        PixelFormat format = rawDataSettings.getPixelFormat();
        RowWriterBase retval = null;
        if (options.getPhotometric() == 5
                && (PixelFormat.equalsFormat(format, PixelFormat.getArgb()) || PixelFormat.equalsFormat(format, PixelFormat.getRgba()))) {
            retval = new CmykAlphaRaster(options, width, height, dataRowCount, rawDataSettings, memoryScope);
        } else {
            throw new UnsupportedFormatException("Color format is not supported of the raw loader");
        }
        return retval;
    }

    /* PALETTE */

    private static class PaletteWriter1 extends RowWriterBase {
        /**
         * Writes 1 bit per pixel, filling each byte from bit 7 down. Only a palette index of
         * exactly 1 sets a bit; every other index clears it.
         */
        private final ColorPaletteIndex palette;

        public PaletteWriter1(TiffOptions options, int width, int height, int dataRowCount, ColorPalette palette, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 1, memoryScope);
            if (palette == null)
                throw new ArgumentNullException("palette");
            this.palette = new ColorPaletteIndex(palette);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            // A cache is created for each call, so repeated colors within one call skip the
            // palette search, but nothing is remembered between calls.
            final PaletteLookup paletteTable = this.palette.paletteLookup;
            byte[] outputBuffer = this.buffer;
            ColorIndexCache colorCache = new ColorIndexCache();

            int offsetX = offset;
            int pixelX = count;
            int index1;
            int index[] = new int[]{0};
            while (pixelX > 0) {
                // Number of pixels that still fit into the current byte.
                int count2 = MathUtil.min(bitPos + 1, pixelX);
                // This writer updates the shared bitPos and bufferPos fields directly as it goes.
                // The base loop reads them between calls to compute free space and to carry a
                // partially filled byte over.
                int s1 = bufferPos;
                byte output = outputBuffer[s1];
                // Do main conversion.
                for (int i = 0; i < count2; i++) {
                    int color = samples[offsetX++];
                    index[0] = 0;
                    if (!colorCache.tryGet(color, index)) {
                        index[0] = paletteTable.indexOf(color);
                        colorCache.put(color, index[0]);
                    }
                    byte bitVal = (byte) (1 << bitPos);
                    // Masking with 0xFF keeps the sign extension of the byte from leaking into the
                    // int arithmetic. The bit is set for index 1 and cleared otherwise, so reused
                    // buffer bytes never keep stale bits.
                    if (index[0] == 1)
                        output = (byte) ((output & 0xFF) | (bitVal & 0xFF));
                    else
                        output = (byte) ((output & 0xFF) & ((byte) ~(bitVal & 0xFF) & 0xFF));
                    bitPos--;
                }
                outputBuffer[s1] = output;

                index1 = count2;
                pixelX -= index1;
                if (bitPos < 0) {
                    // The current byte is full.
                    bitPos = 7;
                    // Shift output buffer to next byte.
                    bufferPos++;
                }
            }
        }
    }

    /**
     * Writes 4-bit palette indices, two per byte, high nibble first. Unlike the 1-bit writer, it
     * keeps its position in locals and stores it back to bufferPos and bitPos when it returns.
     */
    private static class PaletteWriter4 extends RowWriterBase {
        private final ColorPaletteIndex palette;

        public PaletteWriter4(TiffOptions options, int width, int height, int dataRowCount, ColorPalette palette, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 4, memoryScope);
            if (palette == null)
                throw new ArgumentNullException("palette");
            this.palette = new ColorPaletteIndex(palette);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            ColorPaletteIndex palette = this.palette;
            byte[] outputBuffer = this.buffer;

            int sourceOffset = offset;
            int bytesToWrite = count;
            int destinationOffset = bufferPos;
            int bitShift = bitPos;
            while (bytesToWrite > 0) {
                // Number of nibbles that still fit into the current byte.
                int nibbles = MathUtil.min(bitShift + 1 >> 2, bytesToWrite);
                byte output = this.buffer[destinationOffset];

                // Do main conversion.
                for (int i = 0; i < nibbles; i++) {
                    int index = palette.getNearestColorIndex(samples[sourceOffset++]);
                    // The nibble mask is 15 << (bitShift - 3): with bitShift 7 it is 0xF0 and with
                    // bitShift 3 it is 0x0F. The old nibble is cleared and the index is ORed in at
                    // the same position.
                    int bit = (byte) (15 << bitShift - 3);
                    output = (byte) (((byte) (output & 0xFF & (byte) ~((byte) bit & 0xFF)) & 0xFF) | (byte) (index << bitShift - 3));
                    bitShift -= 4;
                }
                outputBuffer[destinationOffset] = output;

                bytesToWrite -= nibbles;
                if (bitShift < 0) {
                    // The current byte is full.
                    bitShift = 7;
                    // Shift output buffer to next byte.
                    destinationOffset++;
                }
            }
            bufferPos = destinationOffset;
            bitPos = bitShift;
        }
    }

    /**
     * Writes one byte per pixel: the index of the palette entry nearest to the color, truncated to
     * 8 bits. bitPos stays at 7 throughout.
     */
    private static class PaletteWriter8 extends RowWriterBase {
        private final ColorPaletteIndex palette;

        public PaletteWriter8(TiffOptions options, int width, int height, int dataRowCount, ColorPalette palette, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 8, memoryScope);
            if (palette == null)
                throw new ArgumentNullException("palette");
            this.palette = new ColorPaletteIndex(palette);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            ColorPaletteIndex palette = this.palette;
            byte[] outPutBuffer = this.buffer;
            int sourceOffset = offset;
            int length = count;
            int destinationOffset = bufferPos;
            while (length > 0) {
                byte index = (byte) palette.getNearestColorIndex(samples[sourceOffset++]);
                outPutBuffer[destinationOffset++] = index;
                length--;
            }
            bufferPos = destinationOffset;
        }
    }

    /**
     * Eight-bit palette indices with horizontal differencing. Each byte holds the index minus the
     * previous index, modulo 256. It is built with one row per batch, so remainingPixels at call
     * time counts the pixels still due in the current row.
     */
    private static class PredictorWriter8Palette extends RowWriterBase {
        private final ColorPaletteIndex palette;
        private byte prevIndex;

        public PredictorWriter8Palette(TiffOptions options, int width, int height, ColorPalette palette, MemoryScope memoryScope) {
            super(options, width, height, 1, 8, memoryScope);
            if (palette == null)
                throw new ArgumentNullException("palette");
            this.palette = new ColorPaletteIndex(palette);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            ColorPaletteIndex palette = this.palette;
            byte[] data = this.buffer;
            int sourceOffset = offset;
            int sourceLength = count;
            int destinationOffset = bufferPos;
            // prevIndex carries the last index across calls within a row, because the base loop
            // may split one row over several writeSamples calls when the buffer fills.
            byte num4 = prevIndex;
            while (sourceLength > 0) {
                byte index = (byte) palette.getNearestColorIndex(samples[sourceOffset++]);
                // Worked example: indices 10, 12, 11 at the start of a row give bytes 10, 2, and
                // 0xFF (-1 modulo 256).
                data[destinationOffset++] = (byte) ((index & 0xFF) - (num4 & 0xFF));
                num4 = index;
                sourceLength--;
            }
            bufferPos = destinationOffset;
            // remainingPixels has not yet been reduced for this call, so equality means this call
            // ends the row; the next row then starts differencing from 0.
            if (remainingPixels - count == 0L)
                prevIndex = 0;
            else
                prevIndex = num4;
        }
    }

    /**
     * Writes each palette index as two bytes, most significant byte first. The base loop swaps the
     * byte pairs afterwards when the file's byte order is little-endian.
     */
    private static class PaletteWriter16 extends RowWriterBase {
        private final ColorPaletteIndex palette;

        public PaletteWriter16(TiffOptions options, int width, int height, int dataRowCount, ColorPalette palette, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 16, memoryScope);
            if (palette == null)
                throw new ArgumentNullException("palette");
            this.palette = new ColorPaletteIndex(palette);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            ColorPaletteIndex palette = this.palette;
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            while (sourceLength > 0) {
                int index = palette.getNearestColorIndex(samples[sourceIndex++]);
                data[destIndex++] = ((byte) ((index >> 8) & 0xFF));
                data[destIndex++] = ((byte) (index & 0xFF));
                sourceLength--;
            }
            bufferPos = destIndex;
        }
    }

    /**
     * Writes 16-bit gray through a palette. The nearest index is moved into the top bits of the
     * 16-bit sample, so the largest index comes close to the full range.
     */
    private static class PaletteWriter16Packed extends RowWriterBase {
        private final ColorPaletteIndex palette;

        public PaletteWriter16Packed(TiffOptions options, int width, int height, int dataRowCount, ColorPalette palette, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 16, memoryScope);
            if (palette == null)
                throw new ArgumentNullException("palette");
            this.palette = new ColorPaletteIndex(palette);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            ColorPaletteIndex palette = this.palette;
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            // The shift is 16 minus the bits needed for the palette size. For a 256-entry palette
            // ceilLog2 gives 8, the shift is 8, and index 5 becomes 0x0500.
            int bitshift = 16 - ceilLog2(palette.getEntriesCount());
            while (sourceLength > 0) {
                int index = palette.getNearestColorIndex(samples[sourceIndex++]) << bitshift & 0xFFFF;
                data[destIndex++] = (byte) ((index >> 8) & 0xFF);
                data[destIndex++] = (byte) (index & 0xFF);
                sourceLength--;
            }
            bufferPos = destIndex;
        }
    }

    /**
     * Produces 32 bits per pixel: a 16-bit shifted gray index, the pixel's 8-bit alpha, then a
     * constant 0xFF byte. This layout fills the 16-bit gray plus 16-bit alpha sample pair.
     */
    private static class PaletteAlphaWriter extends RowWriterBase {
        private final ColorPaletteIndex palette;

        public PaletteAlphaWriter(TiffOptions options, int width, int height, int dataRowCount, ColorPalette palette, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 32, memoryScope);
            this.palette = new ColorPaletteIndex(palette);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            ColorPaletteIndex palette = this.palette;
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            int bitshift = 16 - ceilLog2(palette.getEntriesCount());
            while (sourceLength > 0) {
                int value = samples[sourceIndex++];
                int color = value;
                // The color is made fully opaque before the lookup, so the nearest-color match
                // depends only on RGB and not on the pixel's alpha.
                color |= 0xFF000000;
                int index = palette.getNearestColorIndex(color);
                index = (index << bitshift) & 0xFFFF;

                int aVal = (value >> 24) & 0xFF;
                data[destIndex++] = ((byte) ((index >> 8) & 0xFF));
                data[destIndex++] = ((byte) (index & 0xFF));
                data[destIndex++] = ((byte) aVal);
                data[destIndex++] = ((byte) 0xFF);
                sourceLength--;
            }
            bufferPos = destIndex;
        }
    }

    /**
     * Sixteen-bit palette indices with horizontal differencing. Each delta is shifted into the
     * high bits like the packed writer. Unlike the 8-bit variant, it finds row boundaries by
     * counting pixels down from remainingPixels, so it also works when a call spans several rows.
     */
    private static class PaletteDeltaWriter16 extends RowWriterBase {
        private final ColorPaletteIndex palette;
        private int prevIndex;

        public PaletteDeltaWriter16(TiffOptions options, int width, int height, int dataRowCount, ColorPalette palette, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 16, memoryScope);
            if (palette == null)
                throw new ArgumentNullException("palette");
            this.palette = new ColorPaletteIndex(palette);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            ColorPaletteIndex palette = this.palette;
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            int prev = prevIndex;
            int bitshift = 16 - ceilLog2(palette.getEntriesCount());
            long length = remainingPixels;
            while (sourceLength > 0) {
                int index = palette.getNearestColorIndex(samples[sourceIndex++]);
                // The difference is taken before shifting and then masked to 16 bits, so negative
                // deltas wrap around. With shift 8, index 3 after index 5 gives 0xFE00.
                int delta = (index - prev) << bitshift & 0xFFFF;
                data[destIndex++] = ((byte) ((delta >> 8) & 0xFF));
                data[destIndex++] = ((byte) (delta & 0xFF));
                length -= 1L;
                // length counts the pixels left in the batch after this one; when it is a multiple
                // of width the pixel ended a row. Example: width 4 and remainingPixels 8, so after
                // the fourth pixel length is 4 and prev resets to 0.
                prev = length % width != 0L ? index : 0;
                sourceLength--;
            }
            bufferPos = destIndex;
            prevIndex = prev;
        }
    }

    /* CMYK */
    private static class CmykWriter extends RowWriterBase {
        /**
         * Encodes pixels as 4-byte CMYK. It uses a plain conversion when the options carry no ICC
         * profile stream, and otherwise converts from the default profile into the image's
         * profile.
         */
        private final Stream cmykProfile;

        public CmykWriter(TiffOptions options, int width, int height, int dataRowCount, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 32, memoryScope);
            cmykProfile = options.getIccProfileStream();
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            byte[] cmyk;
            if (cmykProfile == null)  // the images's metadata doesn't contain CMYK profile
            {
                cmyk = CmykConverter.toCmykBytes(samples, offset, count);
            } else {
                cmyk = CmykConverter.convert(samples, offset, count, DefaultProfiles.getDefault().getStream(), cmykProfile);
            }

            // bufferPos advances by the converter's output length, which must match the 32 bits
            // per pixel that bytesAvailable reserved for count pixels. Otherwise the free-space
            // arithmetic in the base loop no longer holds.
            System.arraycopy(cmyk, 0, buffer, bufferPos, cmyk.length);
            bufferPos += cmyk.length;
        }
    }

    /* YCBCR and RGB */
    private static class PredictorWriter24 extends PredictorWriterBase {
        /**
         * Eight-bit RGB with horizontal differencing, 3 bytes per pixel. The running previous
         * values live in the inherited prevR, prevG and prevB fields so that they carry over
         * between calls within one row.
         */
        public PredictorWriter24(TiffOptions options, int width, int height, MemoryScope memoryScope) {
            super(options, width, height, 24, memoryScope);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            int num2 = prevR & 0xFF;
            int num3 = prevG & 0xFF;
            int num4 = prevB & 0xFF;
            for (int i = 0; i < sourceLength; i++) {
                int value = samples[sourceIndex++];
                int nrr = (value >> 16) & 0xFF;
                int ng = (value >> 8) & 0xFF;
                int nb = value & 0xFF;
                // The byte cast keeps the difference modulo 256: red 5 after red 10 stores 0xFB,
                // and a reader adding it back to 10 recovers 5.
                data[destIndex] = ((byte) (nrr - num2));
                data[destIndex + 1] = ((byte) (ng - num3));
                data[destIndex + 2] = ((byte) (nb - num4));
                num2 = nrr;
                num3 = ng;
                num4 = nb;
                destIndex += 3;
            }
            bufferPos = destIndex;
            prevR = ((byte) num2);
            prevG = ((byte) num3);
            prevB = ((byte) num4);
            // This runs after the fields are updated, so when this call ends the row the stored
            // values are cleared to 0 for the next row.
            resetPredictorState(sourceLength);
        }
    }

    /**
     * Writes 3 bytes of RGB with each channel multiplied by alpha/255, and drops the alpha. For
     * example, 0x80FF0000 (alpha 128) stores red at about 128 and green and blue at 0.
     */
    private static class Writer24Alpha extends RowWriterBase {
        public Writer24Alpha(TiffOptions options, int width, int height, int dataRowCount, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 24, memoryScope);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            for (int i = 0; i < sourceLength; i++) {
                int arggb = samples[sourceIndex++];
                float alpha = ((arggb >> 24) & 0xFF) / 255f;
                byte red = TypeUtils.toByteClamped(((arggb >> 16) & 0xFF) * alpha);
                byte green = TypeUtils.toByteClamped(((arggb >> 8) & 0xFF) * alpha);
                byte blue = TypeUtils.toByteClamped((arggb & 0xFF) * alpha);
                data[destIndex++] = red;
                data[destIndex++] = green;
                data[destIndex++] = blue;
            }
            bufferPos = destIndex;
        }
    }

    /**
     * Converts RGB to three output bytes through the precomputed lookupTable from YCbCrConverter.
     * Each output byte is the sum of three table entries taken from 256-entry segments, shifted
     * right 16 bits and clamped to 0..255.
     */
    private static class YCbCrWriter extends YCbCrConverter {
        public YCbCrWriter(int width, int height, int dataRowCount, TiffOptions options, MemoryScope memoryScope) {
            super(width, height, dataRowCount, 24, options, memoryScope);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            int[] tmp = this.lookupTable;
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            for (int i = 0; i < sourceLength; i++) {
                int srgb = samples[sourceIndex++];
                int red = (srgb >> 16) & 0xFF & 0xFF;
                int green = (srgb >> 8) & 0xFF & 0xFF;
                int blue = srgb & 0xFF & 0xFF;
                // The first byte uses the segments at offsets 0/256/512, the second
                // 1536/1792/2048, and the third 768/1024/1280. Changing these offsets changes
                // which table coefficients feed each output byte.
                int ncr = (tmp[(red + 0)] + tmp[(green + 256)] + tmp[(blue + 512)]) >> 16;
                int ncg = (tmp[(red + 1536)] + tmp[(green + 1792)] + tmp[(blue + 2048)]) >> 16;
                int ncb = (tmp[(red + 768)] + tmp[(green + 1024)] + tmp[(blue + 1280)]) >> 16;
                ncr = ncr < 0 ? 0 : (ncr > 255 ? 255 : ncr);
                ncg = ncg < 0 ? 0 : (ncg > 255 ? 255 : ncg);
                ncb = ncb < 0 ? 0 : (ncb > 255 ? 255 : ncb);
                data[destIndex++] = ((byte) ncr);
                data[destIndex++] = ((byte) ncg);
                data[destIndex++] = ((byte) ncb);
            }
            bufferPos = destIndex;
        }
    }

    /**
     * Same table conversion as YCbCrWriter, followed by horizontal differencing of the three
     * converted bytes. It uses one row per batch, and its own prevR, prevG and prevB fields keep
     * the running values across calls within the row.
     */
    private static class YCbCrPredictorWriter extends YCbCrConverter {
        private byte prevR;
        private byte prevG;
        private byte prevB;

        public YCbCrPredictorWriter(int width, int height, int bitsPerPixel, TiffOptions options, MemoryScope memoryScope) {
            super(width, height, 1, bitsPerPixel, options, memoryScope);
            this.remainingPixels = width;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            int[] tmp = this.lookupTable;
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            int num2 = prevR & 0xFF;
            int num3 = prevG & 0xFF;
            int num4 = prevB & 0xFF;
            for (int i = 0; i < sourceLength; i++) {
                int argb = samples[sourceIndex++];
                int srgb = argb;
                int red = (srgb >> 16) & 0xFF;
                int green = (srgb >> 8) & 0xFF;
                int blue = srgb & 0xFF;
                int ncr = (tmp[(red + 0)] + tmp[(green + 256)] + tmp[(blue + 512)]) >> 16;
                int ncg = (tmp[(red + 1536)] + tmp[(green + 1792)] + tmp[(blue + 2048)]) >> 16;
                int ncb = (tmp[(red + 768)] + tmp[(green + 1024)] + tmp[(blue + 1280)]) >> 16;
                ncr = ncr < 0 ? 0 : (ncr > 255 ? 255 : ncr);
                ncg = ncg < 0 ? 0 : (ncg > 255 ? 255 : ncg);
                ncb = ncb < 0 ? 0 : (ncb > 255 ? 255 : ncb);
                // Differences are taken on the clamped converted values, not on the input RGB, so
                // a reader recovers the converted bytes by adding each delta to the previous one.
                data[destIndex++] = ((byte) (ncr - num2));
                data[destIndex++] = ((byte) (ncg - num3));
                data[destIndex++] = ((byte) (ncb - num4));
                num2 = ncr;
                num3 = ncg;
                num4 = ncb;
            }
            bufferPos = destIndex;
            // Equality means this call ends the row, because the base loop reduces remainingPixels
            // only after writeSamples returns.
            if (remainingPixels - count == 0L) {
                prevR = 0;
                prevG = 0;
                prevB = 0;
            } else {
                prevR = ((byte) num2);
                prevG = ((byte) num3);
                prevB = ((byte) num4);
            }
        }
    }

    /**
     * Shared state for RGB and RGBA predictor writers that always work one row per batch. Passing
     * dataRowCount 1 makes remainingPixels equal the pixels left in the current row.
     */
    private abstract static class PredictorWriterBase extends RowWriterBase {
        protected byte prevR;
        protected byte prevG;
        protected byte prevB;
        protected byte prevAlpha;

        protected PredictorWriterBase(TiffOptions options, int width, int height, int bpp, MemoryScope memoryScope) {
            super(options, width, height, 1, bpp, memoryScope);
            this.remainingPixels = width;
        }

        /**
         * length must be the pixel count of the call that just finished. The reset must run after
         * the subclass stores its new prev values, or it would be overwritten.
         */
        protected void resetPredictorState(int length) {
            if (remainingPixels - length == 0L) {
                prevB = (prevG = prevR = (prevAlpha = 0));
            }
        }
    }

    /* RGBA */
    private static class PredictorWriter8Multi extends PredictorWriterBase {
        private final int stride;

        /**
         * stride is the number of samples per pixel, which with 8-bit samples equals bytes per
         * pixel. Only the first four bytes of each pixel are written; any further sample bytes are
         * left as they are.
         */
        public PredictorWriter8Multi(TiffOptions options, int width, int height, int bpp, int stride, MemoryScope memoryScope) {
            super(options, width, height, bpp, memoryScope);
            this.stride = stride;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            int num2 = prevR & 0xFF;
            int num3 = prevG & 0xFF;
            int num4 = prevB & 0xFF;
            int num5 = prevAlpha & 0xFF;
            for (int i = 0; i < sourceLength; i++) {
                int argb = samples[sourceIndex++];
                int alpha = (argb >> 24) & 0xFF;
                int red = (argb >> 16) & 0xFF;
                int green = (argb >> 8) & 0xFF;
                int blue = argb & 0xFF;
                // Bytes go out in R, G, B, A order, each as the difference from the same channel
                // of the previous pixel, modulo 256.
                data[destIndex] = ((byte) (red - num2));
                data[destIndex + 1] = ((byte) (green - num3));
                data[destIndex + 2] = ((byte) (blue - num4));
                data[destIndex + 3] = ((byte) (alpha - num5));
                num5 = alpha;
                num2 = red;
                num3 = green;
                num4 = blue;
                destIndex += stride;
            }
            bufferPos = destIndex;
            prevR = ((byte) num2);
            prevG = ((byte) num3);
            prevB = ((byte) num4);
            prevAlpha = ((byte) num5);
            resetPredictorState(sourceLength);
        }
    }

    /**
     * Writes 8-bit RGBA as R, G, B, A without differencing, stepping stride bytes per pixel so
     * that images with more than four samples keep their pixel size.
     */
    private static class Writer8Multi extends RowWriterBase {
        private final int stride;

        public Writer8Multi(TiffOptions options, int width, int height, int dataRowCount, int stride, int bpp, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, bpp, memoryScope);
            this.stride = stride;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            for (int i = 0; i < sourceLength; i++) {
                int value = samples[sourceIndex++];
                byte alpha = (byte) (value >> 24);
                byte red = (byte) ((value >> 16) & 0xFF);
                byte green = (byte) ((value >> 8) & 0xFF);
                byte blue = (byte) (value & 0xFF);
                data[destIndex] = red;
                data[destIndex + 1] = green;
                data[destIndex + 2] = blue;
                data[destIndex + 3] = alpha;
                destIndex += stride;
            }
            bufferPos = destIndex;
        }
    }

    /**
     * Writes each channel as a 2-byte sample: the 8-bit value in the first byte and 0 in the
     * second. Premultiplication applies when the options' alpha storage is 1. The stride is in
     * samples and is doubled to get bytes.
     */
    private static class Writer16Multi extends RowWriterBase {
        private final int stride;
        private final boolean premultiplied;

        public Writer16Multi(TiffOptions options, int width, int height, int dataRowCount, int stride, int bpp, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, bpp, memoryScope);
            this.stride = stride;
            this.premultiplied = options.getAlphaStorage() == 1;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            int stride2 = stride * 2;
            boolean perMult = premultiplied;
            for (int index = 0; index < sourceLength; index++) {
                int color = samples[sourceIndex++];
                int alpha = (color >> 24) & 0xFF;
                int red = (color >> 16) & 0xFF;
                int green = (color >> 8) & 0xFF;
                int blue = color & 0xFF;
                if (perMult) {
                    // Integer division truncates: red 200 with alpha 128 gives 200*128/255 = 100.
                    red = red * alpha / 255;
                    green = green * alpha / 255;
                    blue = blue * alpha / 255;
                }

                data[destIndex] = ((byte) red);
                data[(destIndex + 1)] = 0;
                data[(destIndex + 2)] = ((byte) green);
                data[(destIndex + 3)] = 0;
                data[(destIndex + 4)] = ((byte) blue);
                data[(destIndex + 5)] = 0;
                data[(destIndex + 6)] = ((byte) alpha);
                data[(destIndex + 7)] = 0;
                destIndex += stride2;
            }
            bufferPos = destIndex;
        }
    }

    /**
     * Sixteen-bit multi-sample data with horizontal differencing on the first byte of each 2-byte
     * sample. Rows are detected by counting pixels down from remainingPixels, so a call may span
     * rows when dataRowCount is above 1.
     */
    private static class RgbaPredictorWriter16 extends RowWriterBase {
        private final boolean premultiplied;
        private final int pixelStride;
        private byte prevRed;
        private byte prevGreen;
        private byte prevBlue;
        private byte prevAlpha;

        public RgbaPredictorWriter16(TiffOptions options, int width, int height, int dataRowCount, int bpp, int stride, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, bpp, memoryScope);
            this.pixelStride = stride;
            this.premultiplied = options.getAlphaStorage() == 1;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            int stride2 = pixelStride * 2;
            boolean perMult = premultiplied;

            int num2 = prevRed & 0xFF;
            int num3 = prevGreen & 0xFF;
            int num4 = prevBlue & 0xFF;
            int num5 = prevAlpha & 0xFF;
            long length = remainingPixels;
            for (int index = 0; index < sourceLength; index++) {
                int color = samples[sourceIndex++];
                int alpha = (color >> 24) & 0xFF;
                int red = (color >> 16) & 0xFF;
                int green = (color >> 8) & 0xFF;
                int blue = color & 0xFF;
                if (perMult) {
                    red = red * alpha / 255;
                    green = green * alpha / 255;
                    blue = blue * alpha / 255;
                }

                // The deltas use the premultiplied values when premultiplication is on, so the
                // stored previous values are premultiplied as well.
                data[destIndex] = ((byte) (red - num2));
                data[(destIndex + 1)] = 0;
                data[(destIndex + 2)] = ((byte) (green - num3));
                data[(destIndex + 3)] = 0;
                data[(destIndex + 4)] = ((byte) (blue - num4));
                data[(destIndex + 5)] = 0;
                data[(destIndex + 6)] = ((byte) (alpha - num5));
                data[(destIndex + 7)] = 0;
                destIndex += stride2;

                length -= 1L;
                // When the pixels left are a multiple of width, this pixel ended a row, so all
                // four running values go back to 0 before the next row starts.
                if (length % width == 0L) {
                    num5 = (num2 = num3 = num4 = 0);
                } else {
                    num5 = alpha;
                    num2 = red;
                    num3 = green;
                    num4 = blue;
                }
            }
            bufferPos = destIndex;
            prevRed = ((byte) num2);
            prevGreen = ((byte) num3);
            prevBlue = ((byte) num4);
            prevAlpha = ((byte) num5);
        }
    }

    /* RGB-48 */
    private static class PredictorWriter16Rgb48 extends RowWriterBase {
        /**
         * Previous channel values kept as ints across calls. They are reset to 0 at each row end,
         * found the same way as in the RGBA predictor writer.
         */
        private int prevR;
        private int prevG;
        private int prevB;

        public PredictorWriter16Rgb48(TiffOptions options, int width, int height, int dataRowCount, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 48, memoryScope);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            int num2 = prevR;
            int num3 = prevG;
            int num4 = prevB;
            long remainingSamples = remainingPixels;
            for (int i = 0; i < sourceLength; i++) {
                int value = samples[sourceIndex++];
                int red = (value >> 16) & 0xFF;
                int green = (value >> 8) & 0xFF;
                int blue = value & 0xFF;
                // Each 16-bit sample holds the 8-bit difference in its first byte and 0 in its
                // second, giving 6 bytes per pixel.
                data[destIndex] = ((byte) (red - num2));
                data[destIndex + 1] = 0;
                data[destIndex + 2] = ((byte) (green - num3));
                data[destIndex + 3] = 0;
                data[destIndex + 4] = ((byte) (blue - num4));
                data[destIndex + 5] = 0;
                destIndex += 6;

                remainingSamples -= 1L;
                if (remainingSamples % width == 0L) {
                    num2 = num3 = num4 = 0;
                } else {
                    num2 = red;
                    num3 = green;
                    num4 = blue;
                }
            }
            bufferPos = destIndex;
            prevR = num2;
            prevG = num3;
            prevB = num4;
        }
    }

    /**
     * Writes 48-bit RGB without differencing: each 8-bit channel goes into the first byte of a
     * 2-byte sample, and the second byte is 0.
     */
    private static class Writer48 extends RowWriterBase {
        public Writer48(TiffOptions options, int width, int height, int dataRowCount, MemoryScope memoryScope) {
            super(options, width, height, dataRowCount, 48, memoryScope);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count) {
            byte[] data = this.buffer;
            int sourceIndex = offset;
            int sourceLength = count;
            int destIndex = bufferPos;
            for (int i = 0; i < sourceLength; i++) {
                int color = samples[sourceIndex++];
                int red = (color >> 16) & 0xFF;
                int green = (color >> 8) & 0xFF;
                int blue = color & 0xFF;
                data[destIndex] = ((byte) red);
                data[(destIndex + 1)] = 0;
                data[(destIndex + 2)] = ((byte) green);
                data[(destIndex + 3)] = 0;
                data[(destIndex + 4)] = ((byte) blue);
                data[(destIndex + 5)] = 0;
                destIndex += 6;
            }
            bufferPos = destIndex;
        }
    }

    /**
     * Owns the output buffer and the loop that fills and flushes it. Subclasses only write count
     * pixels at bufferPos (and bitPos for sub-byte depths); this class decides how many pixels
     * fit, when to flush, and how many rows each flush completes.
     */
    public static abstract class RowWriterBase extends DisposableBase {
        protected MemoryScope pool;
        /**
         * The number of pixels still owed to the current row batch. It is reduced after each
         * writeSamples call and refilled when a batch completes.
         */
        protected long remainingPixels;
        protected int width;
        protected byte[] buffer;
        protected int bufferPos;
        /**
         * The next free bit within buffer[bufferPos], counting down from 7. A value of 7 means the
         * byte is untouched.
         */
        protected int bitPos;
        protected TiffOptions options;
        /**
         * samplesPerPixel is the number of rows buffered per batch, taken from dataRowCount.
         * rowsLeft is the number of image rows not yet finished.
         */
        private int rowsLeft;
        private int samplesPerPixel;
        private int bitsPerUnit; // Bits written per pixel
        private final boolean needsPredictorDecode;

        protected RowWriterBase(TiffOptions options, int width, int height, int dataRowCount, int bitsPerUnit, MemoryScope memoryScope) {
            this.options = options;
            // YCbCr data that is not JPEG compressed (compression 6 or 7)
            this.needsPredictorDecode = this.options.getPhotometric() == 6
                    && options.getCompression() != 7 && options.getCompression() != 6;
            this.pool = memoryScope;
            initBuffer(width, height, dataRowCount, bitsPerUnit);
        }

        /**
         * Planar configuration 1 writes interleaved pixels; 2 writes one sample plane at a time.
         * Any other value falls through the switch and writes nothing.
         */
        public void writeIntPixels(final int[] buffer, final RowSink rowSink) {
            // Planar configuration 1: chunky, 2: planar
            switch (options.getPlanarConfiguration()) {
                case 1:
                    writeChunky(buffer, rowSink);
                    break;
                case 2:
                    writePlanar(buffer, rowSink);
                    break;
            }
        }

        public void writeBytePixels(final byte[] buffer, final RowSink rowSink) {
            switch (options.getPlanarConfiguration()) {
                case 1:
                    writeChunky(buffer, rowSink);
                    break;
                case 2:
                    writePlanar(buffer, rowSink);
                    break;
            }
        }

        /**
         * Returns exp when value is a power of two (256 gives 8, 1 gives 0). Otherwise the loop
         * stops at the next power above value and returns its exponent: 5 reaches 8 at exp 3 and
         * returns 3. Zero and negative values return 0.
         */
        protected static int ceilLog2(int value) {
            int pow2 = 1;
            int exp = 0;
            while (pow2 < value) {
                pow2 *= 2;
                exp += 1;
            }
            if (pow2 == value) {
                return exp;
            }
            return exp;
        }

        protected abstract void writeSamples(int[] samples, int offset, int count);

        // Must be implemented by implementations, which accept 8-bit depth data input
        protected void writeBytes(byte[] src, int offset, int length) {
            throw new NotSupportedException();
        }

        @Override
        protected void releaseManagedResources() {
            // Returns the memory that initBuffer reserved from the pool for this writer, then runs
            // the base cleanup.
            pool.releaseMemory(this);
            super.releaseManagedResources();
        }

        /**
         * Returns how many pixels to process next: the smallest of the pixels offered, the pixels
         * that still fit in the buffer, and the pixels left in the batch. Example: a 13-byte
         * buffer at bufferPos 2 with bitPos 4 has 11*8 - 3 = 85 free bits, which is 85 pixels at 1
         * bit each.
         */
        private long bytesAvailable(final long count) {
            return MathUtil.min(
                    MathUtil.min(count,
                            (((long) this.buffer.length - this.bufferPos) * 8 - (7 - this.bitPos)) / this.bitsPerUnit)
                    , this.remainingPixels);
        }

        /**
         * Sizes the buffer for one batch of rows. It can run more than once, because writePlanar
         * calls it again for each sample plane.
         */
        private void initBuffer(int width, int height, int dataRowCount, int bitsPerUnit) {
            this.bitPos = 7;
            this.bitsPerUnit = bitsPerUnit;
            this.width = width;
            this.samplesPerPixel = dataRowCount;
            this.rowsLeft = height;

            // When a row does not end on a byte boundary, batches shrink to a single row. For
            // example, width 100 at 1 bit per pixel is 100 bits, so rows are handled one at a
            // time.
            if (this.width * bitsPerUnit % 8 != 0)
                this.samplesPerPixel = 1;

            this.remainingPixels = (long) this.samplesPerPixel * width;
            if (this.remainingPixels >= 0xFFFFFFFFL)
                throw new ImageDecodeException(StringHelper.format("The total count of pixels can't exceed {0}", new Object[]{0xFFFFFFFFL}));

            // Bytes per row rounded up, times rows per batch: width 100 at 1 bit gives (100 + 7) /
            // 8 = 13 bytes per row.
            long bufferSize = ((long) width * bitsPerUnit + 7) / 8 * this.samplesPerPixel;
            if (bufferSize > 0xFFFFFFFFL) {
                bufferSize = Integer.MAX_VALUE;
            }

            // Under a memory limit the buffer shrinks to what the pool grants, but never below one
            // pixel's whole bytes. The loop then flushes partial rows whenever the buffer fills.
            if (this.pool.hasLimit()) {
                bufferSize = MathUtil.max(MathUtil.min((long) this.pool.reserveMemory(this), bufferSize),
                        (long) (bitsPerUnit / 8));
            }
            this.buffer = (byte[]) ArrayFactory.getScope(0).allocateArray(byte.class, bufferSize);

            // The buffer must hold at least one pixel's bits, or bytesAvailable would return 0 and
            // the write loop would never advance.
            if ((this.buffer.length * 8L / bitsPerUnit) == 0)
                throw new ImageDecodeException("The allocated buffer is too small. Cannot continue execution.");
        }

        /**
         * Loop: write as many pixels as fit, then flush when the batch is done or the buffer is
         * full. Otherwise it keeps writing into the same buffer. It stops when the input is used
         * up or bytesAvailable returns 0.
         */
        private void writeChunky(Object offset, final RowSink rowSink) {
            long remaining = 0;
            final int[] intInput = TypeUtils.cast(offset, int[].class);
            final byte[] byteInput = TypeUtils.cast(offset, byte[].class);
            if (byteInput == null && intInput == null)
                throw new ArgumentNullException("ConvertChunkyData - Input pixels is null");
            // count is the length of the whole input array; remaining is how far into it the loop
            // has got.
            long count = intInput == null ? byteInput.length : intInput.length;
            long bufSize = this.buffer.length;

            int b0 = options.getBitsPerSample()[0] & 0xFFFF;
            int byteOrder = options.getByteOrder();

            for (long proc = this.bytesAvailable(count - remaining); proc > 0;
                 proc = this.bytesAvailable(count - remaining)) {
                if ((byteInput == null)) {
                    writeSamples(intInput, (int) remaining, (int) proc);
                } else {
                    this.writeBytes(byteInput, (int) remaining, (int) proc);
                }
                remaining += proc;
                this.remainingPixels -= proc;

                // d is the number of pixels that still fit after this write. Zero means the buffer
                // is full and must be flushed even though the batch is not done.
                final long d = ((bufSize - this.bufferPos) * 8 - (7 - this.bitPos)) / this.bitsPerUnit;

                if (!(this.remainingPixels == 0 || d == 0))
                    continue;
                // At the end of the row include the partially filled last byte.
                if (this.remainingPixels == 0 && this.bitPos != 7) {
                    // Advancing past a partly filled byte makes the flush include it; bitPos is
                    // reset to 7 only after the sink has received the buffer.
                    this.bufferPos++;
                }
                byte[] output = this.buffer;
                int output_len = this.bufferPos;
                if (needsPredictorDecode) {
                    // The decoder gets the number of whole rows in this piece, proc / width, so it
                    // is meant for flushes that cover complete rows.
                    final int pixelsAvailable = (int) (proc / this.width);
                    final PredictorDecoder decoder = PredictorDecoder.create(options, width, pixelsAvailable);
                    output = decoder.apply(this.buffer);
                    output_len = output.length;
                }
                // Swap the bytes of 16-bit samples for little-endian ("II") byte order.
                if (b0 == 16 && byteOrder == 18761) {
                    // Swaps each 2-byte pair in place. It runs after the writers produce
                    // most-significant-byte-first samples, so little-endian files get the low byte
                    // first.
                    for (int i = 0; i < output_len; i += 2) {
                        byte tmp = output[i];
                        output[i] = output[i + 1];
                        output[i + 1] = tmp;
                    }
                }
                rowSink.processBuffer(output, output_len);
                // A finished batch completes up to samplesPerPixel rows, with fewer at the image's
                // end. The next batch is sized from the rows left, so remainingPixels becomes 0
                // after the last row and the loop stops.
                if (this.remainingPixels == 0) {
                    final int dataRowsFromProcessed = MathUtil.min(this.rowsLeft, this.samplesPerPixel);
                    rowSink.finishRows(dataRowsFromProcessed);
                    this.rowsLeft -= dataRowsFromProcessed;
                    this.remainingPixels = (long) width * MathUtil.min(this.rowsLeft, this.samplesPerPixel);
                    this.bitPos = 7;
                } else if (this.bufferPos > 0 && this.bufferPos < bufSize && this.bitPos < 7)
                    this.buffer[0] = this.buffer[this.bufferPos];
                this.bufferPos = 0;
            }
        }

        /**
         * Handles planar data by running the whole pixel input through writeSamples once per
         * sample plane. It then pulls out that plane's bits from each encoded pixel and sends them
         * to a PlanarRowSink, calling begin before each plane.
         */
        private void writePlanar(Object offset, final RowSink partialDataWriter) {
            if (partialDataWriter == null)
                throw new ArgumentNullException("partialDataWriter");
            final int[] intInput = TypeUtils.cast(offset, int[].class);
            final byte[] byteInput = TypeUtils.cast(offset, byte[].class);
            if (byteInput == null && intInput == null)
                throw new ArgumentNullException("ConvertPlanarData - Input pixels is null");

            PlanarRowSink planarDataWriter = TypeUtils.cast(partialDataWriter, PlanarRowSink.class);
            if (planarDataWriter == null) {
                throw new ImageDecodeException
                        (StringHelper.format
                                ("Processing of image data with planar configuration isn't supported for compression={0}",
                                        new Object[]{options.getCompression()}));
            }

            // These values are captured before the loop because initBuffer and the row bookkeeping
            // change width, rowsLeft and the batch size; every plane must restart from the same
            // starting state.
            final int initialBitPerUnit = bitsPerUnit;
            final int initialWidth = width;
            final int initialRowCount = samplesPerPixel;
            final int initialRowsLeft = rowsLeft;
            final int bplneSize = options.getBitsPerSample().length;
            final int pixelSize = options.getBitsPerPixel();
            final int byteOrder = options.getByteOrder();

            // The plane buffer is the chunky buffer's size divided by the number of samples, which
            // is enough when all samples have the same depth.
            byte[] bplane = new byte[(int) (this.buffer.length / bplneSize)];
            int bplaneIdx = 0;

            for (int bplneIndex = 0; bplneIndex < bplneSize; bplneIndex++) {
                final int bitsPerSample = options.getBitsPerSample()[bplneIndex] & 0xFFFF;
                this.initBuffer((int) initialWidth, (int) initialRowsLeft, initialRowCount,
                        initialBitPerUnit);
                planarDataWriter.begin();

                long remaining = 0;
                long count = intInput == null ? byteInput.length : intInput.length;
                long bufSize = this.buffer.length;

                for (long proc = this.bytesAvailable(count - remaining); proc > 0;
                     proc = this.bytesAvailable(count - remaining)) {
                    if ((byteInput == null)) {
                        writeSamples(intInput, (int) remaining, (int) proc);
                    } else {
                        this.writeBytes(byteInput, (int) remaining, (int) proc);
                    }
                    remaining += proc;
                    this.remainingPixels -= proc;

                    final long d = ((bufSize - this.bufferPos) * 8 - (7 - this.bitPos)) / this.bitsPerUnit;

                    if (!(this.remainingPixels == 0 || d == 0))
                        continue;
                    // At the end of the row include the partially filled last byte.
                    if (this.remainingPixels == 0 && this.bitPos != 7) {
                        this.bufferPos++;
                    }
                    // Extract the bits of the current sample from every pixel.
                    int srcOffset = bplaneIdx;
                    int dstOffset = 0;
                    for (int i = 0; i < proc; i++) {
                        BitPacker.pack(this.buffer, srcOffset, bplane, dstOffset, bitsPerSample);
                        srcOffset += pixelSize;
                        dstOffset += bitsPerSample;
                    }
                    byte[] output = bplane;
                    // The plane's byte length is proc samples of bitsPerSample bits, rounded up:
                    // 10 one-bit samples give 2 bytes.
                    int output_len = (int) ((proc * bitsPerSample + 7) / 8);
                    // Only the second and third sample planes go through the predictor decoder
                    // when that decoding is needed; the first plane is sent as extracted.
                    if (needsPredictorDecode && (bplneIndex == 1 || bplneIndex == 2)) {
                        final int pixelsAvailable = (int) (proc / width);
                        final PredictorDecoder decoder =
                                new PredictorDecoder(options, width, pixelsAvailable);
                        output = decoder.applyTo(bplane);
                        output_len = output.length;
                    }
                    // Swap the bytes of 16-bit samples for little-endian ("II") byte order.
                    if (bitsPerSample == 16 && byteOrder == 18761) {
                        for (int i = 0; i < output_len; i += 2) {
                            byte tmp = output[i];
                            output[i] = output[i + 1];
                            output[i + 1] = tmp;
                        }
                    }
                    partialDataWriter.processBuffer(output, output_len);
                    if (this.remainingPixels == 0) {
                        final int dataRowsFromProcessed = MathUtil.min(this.rowsLeft, this.samplesPerPixel);
                        partialDataWriter.finishRows(dataRowsFromProcessed);
                        this.rowsLeft -= dataRowsFromProcessed;
                        this.remainingPixels = (long) width * MathUtil.min(this.rowsLeft, this.samplesPerPixel);
                        this.bitPos = 7;
                    } else if (this.bufferPos > 0 && this.bufferPos < bufSize && this.bitPos < 7)
                        this.buffer[0] = this.buffer[this.bufferPos];
                    this.bufferPos = 0;
                }
                // The next plane's bits start right after this plane's sample within each pixel,
                // so the offset grows by this sample's depth.
                bplaneIdx = bplaneIdx + bitsPerSample;
            }
        }
    }

}
