/*
 * Turns raw image sample bytes into packed 32-bit ARGB ints, one chunk of bytes at a time.
 * PixelConverter checks the options, builds lookup tables for grayscale and palette data, and
 * picks a RowConverter subclass from the photometric value, the bits per sample, the extra-samples
 * value and the predictor. Callers feed byte chunks to RowConverter.convert, which tracks an
 * absolute bit position across calls, skips rows and columns outside the layout rectangle, and
 * keeps a partial pixel pending between chunks. Subclasses chosen for a predictor of 2 keep
 * running sums, which reset and advance keep in step with the row position. Channels whose widths
 * are not whole bytes go through ChannelBitReader, which scales each sample to a byte.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.search.internal.shaded.graphics.core.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.shaded.graphics.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.graphics.core.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.shaded.graphics.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.graphics.core.internal.imaging.ByteTables;
import com.belvovio.search.internal.shaded.graphics.core.internal.imaging.ColorHelper;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.imaging.SrgbProfileSource;
import com.belvovio.search.internal.shaded.graphics.core.internal.conversion.ChannelReader;
import com.belvovio.search.internal.shaded.graphics.core.internal.conversion.RowSink;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.ArrayUtils;
import com.belvovio.search.internal.shaded.graphics.core.internal.palette.Palette;
import com.belvovio.search.internal.shaded.graphics.core.internal.colormanagement.ColorTransform;
import com.belvovio.search.internal.shaded.graphics.core.internal.colormanagement.LcmsTransform;
import com.belvovio.search.internal.tiff.options.TiffOptions;

import java.awt.Color;

/**
 * Base for the converter factory: it keeps the options and image size given at construction and
 * builds the RowSink that decodes each chunk. The nested RowConverter does the shared bit
 * bookkeeping; the other nested classes only decode runs of pixels.
 */
public abstract class PixelConverter {
    private final TiffOptions options;
    private final int width;
    private final int height;
    private final int samplesPerPixel;

    /**
     * Rejects null options, a bits-per-pixel value of 0 and any planar configuration other than 1,
     * so every converter built later can assume all samples of a pixel lie next to each other in
     * the byte stream. Width and height are stored unchecked.
     */
    protected PixelConverter(TiffOptions options, int width, int height) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        if (options.getBitsPerPixel() == 0) {
            throw new IllegalArgumentException("The bits per sample are not defined.");
        }
        if (options.getPlanarConfiguration() != 1) {
            throw new IllegalArgumentException("Only contiguous planar configuration is supported at the moment.");
        }
        // The samples-per-pixel value is read once here, so later changes to the options object
        // are not seen through getSamplesPerPixel, although getOptions returns the same object.
        this.samplesPerPixel = options.getSamplesPerPixel();
        this.options = options;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public TiffOptions getOptions() {
        return this.options;
    }

    public int getSamplesPerPixel() {
        return this.samplesPerPixel;
    }

    /**
     * Returns getMaxColors for the stored options, which is a row count derived from rows per
     * strip and image length rather than a count of bytes.
     */
    public int getBytesPerPixel() {
        return getMaxColors(this.options);
    }

    /**
     * Treats image length and rows per strip as unsigned 32-bit values and returns the rows per
     * strip clamped to the image length, with 0 meaning the whole image. Example: image length 100
     * with rows per strip 4294967295 first yields Integer.MAX_VALUE and then 100; rows per strip
     * 16 yields 16.
     */
    public static int getMaxColors(TiffOptions options) {
        int imageLength = (int) (options.getImageLength() & 4294967295L);
        long rowsPerStrip = options.getRowsPerStrip();
        int maxColors;
        // Values that do not fit a signed int are capped at Integer.MAX_VALUE before the cast, so
        // they cannot wrap to a negative count.
        if ((rowsPerStrip & 4294967295L) > 2147483647L) {
            maxColors = Integer.MAX_VALUE;
        } else {
            maxColors = (int) (rowsPerStrip & 4294967295L);
        }
        // Zero rows per strip, or more rows than the image has, falls back to the image length.
        if (maxColors == 0 || maxColors > imageLength) {
            maxColors = imageLength;
        }
        return maxColors;
    }

    /**
     * Returns a grayscale table for photometric values 0 and 1, a palette table for 3, and null
     * for every other value. createConverter hands the result to the indexed converters, which
     * throw ArgumentNullException on a null table.
     */
    public static int[][] createLookupTable(TiffOptions options) {
        int[][] lut = (int[][]) null;
        switch (options.getPhotometric()) {
            case 0:
            case 1:
                lut = buildGrayscaleLut(options);
                break;
            case 3:
                lut = buildPaletteLut(options);
                break;
        }
        return lut;
    }

    /**
     * Chooses the RowSink from the options passed here, which may differ from those given to the
     * constructor; width and height come from this instance. Each builder returns null for channel
     * layouts it does not handle, and any null result, including photometric values outside this
     * switch, falls back to MultiByteConverter.
     */
    public RowSink createConverter(TiffOptions options, int[][] lut, Rectangle2 layout) {
        RowSink converter = null;
        switch (options.getPhotometric()) {
            case 0:
            case 1:
            case 3:
                converter = createIndexedConverter(options, lut, layout.copy());
                break;
            case 2:
                converter = createRgbConverter(options, layout.copy());
                break;
            case 5:
                // Photometric 5 is handled only when the options carry no ink names; with ink
                // names the converter stays null and the fallback applies.
                if (options.getInkNames() == null) {
                    converter = createRgbaConverter(options, layout.copy());
                }
                break;
            case 8:
                converter = createCmykConverter(options, layout.copy());
                break;
        }
        if (converter == null) {
            // The fallback packs the raw bytes of each pixel into one int, most significant byte
            // first.
            converter = new MultiByteConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
        }
        return converter;
    }

    /**
     * Replaces count bytes from offset in place with entries of ByteTables.remapTable. Each byte
     * is masked to 0..255 first because Java bytes are signed and would otherwise give a negative
     * index. A count of 0 or less changes nothing.
     */
    public static void remapBytes(byte[] bytes, int offset, int count) {
        while (count-- > 0) {
            bytes[offset] = ByteTables.remapTable[0xff & bytes[offset]];
            offset++;
        }
    }

    /**
     * Builds the color table for palette images from the palette in the options. The palette must
     * be present and hold exactly 2 to the power of bits per sample entries, otherwise
     * FontFormatException is thrown.
     */
    public static int[][] buildPaletteLut(TiffOptions options) {
        int bitsPerSample = options.getBitsPerPixel();
        // For widths of 1, 2, 4 and 8 bits this is how many indices one byte packs; 16 bits is
        // switched below to one index per table row.
        int valuesPerByte = 8 / bitsPerSample;
        int lutSize = 256;
        int shift = 8;
        if (bitsPerSample == 16) {
            valuesPerByte = 1;
            lutSize = 65536;
            shift = 16;
        }
        // For 4 bits this gives 16 entries, for 16 bits 65536.
        int entryCount = (int) MathUtil.pow(2.0d, (double) bitsPerSample);
        Palette palette = options.getPalette();
        if (palette == null) {
            throw new FontFormatException("The color map is not defined in the palettized image.");
        }
        if (palette.getEntryCount() != entryCount) {
            throw new FontFormatException("Color map entries must contain 2**(bits per sample) values.");
        }
        int[] colors = palette.getEntries();
        // Only widths that divide a byte evenly, plus 16, get the per-byte table.
        boolean packed = bitsPerSample == 1 || bitsPerSample == 2 || bitsPerSample == 4 || bitsPerSample == 8 || bitsPerSample == 16;
        int[][] lut;
        // Without a predictor of 2, table row i lists the colors of every index packed in byte
        // value i, so a converter turns one byte into several pixels with one lookup. With a
        // predictor of 2 an index is known only after summing differences, so the palette is
        // returned flat as row 0.
        if (options.getPredictor() != 2 && packed) {
            lut = new int[lutSize][];
            int mask = (1 << bitsPerSample) - 1;
            for (int i = 0; i < lutSize; i++) {
                lut[i] = new int[valuesPerByte];
                for (int j = 0; j < valuesPerByte; j++) {
                    // Index j is read from the most significant end: for 2 bits and byte
                    // 0b11100100 (228), j = 0 takes (228 >> 6) & 3 = 3, j = 1 takes 2, j = 2 takes
                    // 1 and j = 3 takes 0. For 16 bits the shift is 0 and the mask 0xFFFF, so row
                    // i simply holds color i.
                    lut[i][j] = colors[(i >> (shift - ((j + 1) * bitsPerSample))) & mask];
                }
            }
        } else {
            // The loop copies each color into a new array, so this flat row is separate from the
            // array getEntries returned.
            lut = new int[1][];
            lut[0] = new int[entryCount];
            for (int m = 0; m < entryCount; m++) {
                lut[0][m] = colors[m];
            }
        }
        return lut;
    }

    /**
     * Builds gray levels for photometric 0 and 1 and packs them into the same table shapes as
     * buildPaletteLut. Photometric 0 runs from white at index 0 down to black at the highest
     * index; photometric 1 runs from black up to white.
     */
    private static int[][] buildGrayscaleLut(TiffOptions options) {
        int bitsPerSample = options.getBitsPerPixel();
        int levels = (int) MathUtil.pow(2.0d, (double) bitsPerSample);
        int valuesPerByte = 8 / bitsPerSample;
        double scale = 1.0d;
        int lutSize = 256;
        int shift = 8;
        int maxValue = 255;
        // For 16 bits the ramp runs on a scale 257 times larger and is divided back when each gray
        // byte is made, and the table gets 65536 single-entry rows.
        if (bitsPerSample == 16) {
            scale = 257.0d;
            valuesPerByte = 1;
            lutSize = 65536;
            shift = 16;
            maxValue = 65536;
        }
        int[] grays = new int[levels];
        // Step per index: for 8 bits -255 / 255 = -1, for 1 bit -255 / 1 = -255, and for 16 bits
        // -(255 * 257) / 65535 = -1 on the scaled ramp.
        double step = (-(255.0d * scale)) / ((double) (levels - 1));
        // Photometric 1 starts at 0 and climbs, so for 1 bit the levels are 0 and 255; photometric
        // 0 starts at maxValue and falls, giving 255 and 0.
        if (options.getPhotometric() == 1) {
            maxValue = 0;
            step *= -1.0d;
        }
        double value = (double) maxValue;
        for (int i = 0; i < levels; i++) {
            // Divides out the scale and rounds half up. With 16 bits and photometric 0, index 0
            // gives 65536 / 257 + 0.5, about 255.5, so 255; index 65535 gives 1 / 257 + 0.5, which
            // truncates to 0.
            int gray = (int) ((value / scale) + 0.5d);
            // Copies the gray byte into red, green and blue and sets alpha to 0xFF, so every level
            // is an opaque gray ARGB int.
            grays[i] = gray | (gray << 16) | (gray << 8) | 0xff000000;
            value += step;
        }
        boolean packed = bitsPerSample == 1 || bitsPerSample == 2 || bitsPerSample == 4 || bitsPerSample == 8 || bitsPerSample == 16;
        int[][] lut;
        // Same packed layout as the palette table, read from the high bits down. For 1 bit and
        // photometric 1, byte 0b10000000 gives 255 at position 0 and 0 at positions 1 to 7.
        if (options.getPredictor() != 2 && packed) {
            lut = new int[lutSize][];
            int mask = (1 << bitsPerSample) - 1;
            for (int i = 0; i < lutSize; i++) {
                lut[i] = new int[valuesPerByte];
                for (int j = 0; j < valuesPerByte; j++) {
                    lut[i][j] = grays[(i >> (shift - ((j + 1) * bitsPerSample))) & mask];
                }
            }
        } else {
            // A predictor of 2, or a width such as 12 bits, uses the level array itself as row 0.
            lut = new int[1][];
            lut[0] = grays;
        }
        return lut;
    }

    /**
     * Picks an indexed converter by bits per pixel and predictor: 16 bits reads two-byte indices,
     * 1, 2, 4 and 8 bits read packed indices, and any other width goes through a ChannelBitReader
     * with a scale of 1.
     */
    private RowSink createIndexedConverter(TiffOptions options, int[][] lut, Rectangle2 layout) {
        if (lut == null) {
            throw new ArgumentNullException("lut");
        }
        RowConverter converter = (RowConverter) null;
        if (options.getBitsPerPixel() == 16) {
            // With a predictor of 2 only the flat row 0 is passed, since each index is a running
            // sum; otherwise the whole per-value table is passed.
            if (options.getPredictor() == 2) {
                converter = new Indexed16Converter(options.getBitsPerPixel(), this.width, this.height, lut[0], layout.copy());
            } else {
                converter = new Lut16Converter(options.getBitsPerPixel(), this.width, this.height, lut, layout.copy());
            }
        } else if (options.getBitsPerPixel() == 1 || options.getBitsPerPixel() == 2 || options.getBitsPerPixel() == 4 || options.getBitsPerPixel() == 8) {
            // A predictor of 2 needs the sum of all earlier indices in the row, so
            // PackedIndexedConverter unpacks index by index; otherwise PalettedConverter looks up
            // whole bytes.
            if (options.getPredictor() == 2) {
                converter = new PackedIndexedConverter(options.getBitsPerPixel(), this.width, this.height, lut[0], layout.copy());
            } else {
                converter = new PalettedConverter(options.getBitsPerPixel(), this.width, this.height, lut, layout.copy());
            }
        } else {
            // Other widths must describe exactly one channel, otherwise FontFormatException
            // reports how many were found.
            int[] bitsPerChannel = options.getBitsPerSample();
            if (bitsPerChannel.length != 1) {
                throw new FontFormatException(StringHelper.concat("The grayscale color converter supports only single channel. Found ", Integer.valueOf(bitsPerChannel.length), " channels instead."));
            }
            // A scale of 1 keeps samples as read, so the sample, cast to a byte, indexes row 0 of
            // the table.
            converter = new GrayscaleLutConverter(options.getBitsPerPixel(), this.width, this.height, lut[0], layout.copy(), createChannelReader(options, bitsPerChannel, new double[]{1.0d}));
        }
        return converter;
    }

    /**
     * Picks a converter for three- or four-channel color. Extra samples 1 with at least four
     * channels picks converters that divide color by alpha; extra samples 2 picks converters that
     * copy alpha unchanged; otherwise at least three channels pick opaque converters. Fewer than
     * three channels returns null, so createConverter falls back to MultiByteConverter.
     */
    private RowSink createRgbConverter(TiffOptions options, Rectangle2 layout) {
        RowConverter converter = (RowConverter) null;
        int[] bitsPerChannel = options.getBitsPerSample();
        int bitsPerPixel = options.getBitsPerPixel();
        if (options.getExtraSamples() == 1 && bitsPerChannel.length >= 4) {
            int bits = bitsPerPixel;
            // The byte-wise converters need whole bytes per pixel, at least four bytes, and 8 bits
            // in each of the first four channels; only the low 16 bits of each width are compared.
            // Anything else, such as 16 bits per channel, goes through a ChannelBitReader.
            if (bits >= 32 && bits % 8 == 0 && (65535 & bitsPerChannel[0]) == 8 && (65535 & bitsPerChannel[1]) == 8 && (65535 & bitsPerChannel[2]) == 8 && (65535 & bitsPerChannel[3]) == 8) {
                if (options.getPredictor() == 2) {
                    converter = new DeltaRgbaConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                } else {
                    converter = new RgbaConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                }
            } else {
                // computeChannelScales stretches each channel's range to 0..255 before alpha is
                // applied.
                converter = new AlphaLutConverter(bitsPerPixel, this.width, this.height, layout.copy(), createChannelReader(options, bitsPerChannel, computeChannelScales(bitsPerChannel)));
            }
        } else if (bitsPerChannel.length >= 4 && options.getExtraSamples() == 2) {
            int bits2 = bitsPerPixel;
            if (bits2 >= 32 && bits2 % 8 == 0 && (65535 & bitsPerChannel[0]) == 8 && (65535 & bitsPerChannel[1]) == 8 && (65535 & bitsPerChannel[2]) == 8 && (65535 & bitsPerChannel[3]) == 8) {
                if (options.getPredictor() == 2) {
                    converter = new DeltaArgbConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                } else {
                    converter = new ArgbConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                }
            } else {
                converter = new ArgbLutConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy(), createChannelReader(options, bitsPerChannel, computeChannelScales(bitsPerChannel)));
            }
        } else if (bitsPerChannel.length >= 3) {
            int bits4 = bitsPerPixel;
            // Opaque color needs 8 bits in each of the first three channels and at least 24 whole
            // bits per pixel for the byte-wise path.
            if (bits4 >= 24 && bits4 % 8 == 0 && (65535 & bitsPerChannel[0]) == 8 && (65535 & bitsPerChannel[1]) == 8 && (65535 & bitsPerChannel[2]) == 8) {
                if (options.getPredictor() == 2) {
                    converter = new DeltaRgbConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                } else {
                    converter = new RgbConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                }
            } else {
                converter = new RgbLutConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy(), createChannelReader(options, bitsPerChannel, computeChannelScales(bitsPerChannel)));
            }
        }
        return converter;
    }

    /**
     * Builds converters that read four channels as cyan, magenta, yellow and black. Extra samples
     * 1 adds a fifth byte read as alpha; extra samples 0 gives opaque output. Any other
     * combination, including extra samples 1 with channels that are not all 8 bits, returns null,
     * and createConverter falls back to MultiByteConverter.
     */
    private RowSink createRgbaConverter(TiffOptions options, Rectangle2 layout) {
        RowConverter converter = (RowConverter) null;
        int[] bitsPerChannel = options.getBitsPerSample();
        if (options.getExtraSamples() == 1 && bitsPerChannel.length >= 4) {
            int bits = options.getBitsPerPixel();
            if (bits >= 32 && bits % 8 == 0 && (65535 & bitsPerChannel[0]) == 8 && (65535 & bitsPerChannel[1]) == 8 && (65535 & bitsPerChannel[2]) == 8 && (65535 & bitsPerChannel[3]) == 8) {
                if (options.getPredictor() == 2) {
                    converter = new DeltaCmykAlphaConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                } else {
                    converter = new CmykAlphaConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                }
            }
        } else if (bitsPerChannel.length >= 4 && options.getExtraSamples() == 0) {
            int bits2 = options.getBitsPerPixel();
            if (bits2 >= 32 && bits2 % 8 == 0 && (65535 & bitsPerChannel[0]) == 8 && (65535 & bitsPerChannel[1]) == 8 && (65535 & bitsPerChannel[2]) == 8 && (65535 & bitsPerChannel[3]) == 8) {
                if (options.getPredictor() == 2) {
                    converter = new DeltaCmykConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                } else {
                    // The 8-bit path without a predictor goes through the color transform in
                    // CalibratedConverter; the delta path and other widths use the direct
                    // subtractive formula.
                    converter = new CalibratedConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy(), options.getIccProfile());
                }
            } else {
                converter = new CmykLutConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy(), createChannelReader(options, bitsPerChannel, computeChannelScales(bitsPerChannel)));
            }
        }
        return converter;
    }

    /**
     * Builds converters that read three channels as L, a and b and convert them to sRGB. Only
     * extra samples 0 with at least three channels is handled; anything else returns null.
     */
    private RowSink createCmykConverter(TiffOptions options, Rectangle2 layout) {
        RowConverter converter = (RowConverter) null;
        int[] bitsPerChannel = options.getBitsPerSample();
        if (bitsPerChannel.length >= 3 && options.getExtraSamples() == 0) {
            int bits = options.getBitsPerPixel();
            if (bits >= 24 && bits % 8 == 0 && (65535 & bitsPerChannel[0]) == 8 && (65535 & bitsPerChannel[1]) == 8 && (65535 & bitsPerChannel[2]) == 8) {
                if (options.getPredictor() == 2) {
                    converter = new DeltaCieLabConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                } else {
                    converter = new CieLabConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy());
                }
            } else {
                converter = new LutCieLabConverter(options.getBitsPerPixel(), this.width, this.height, layout.copy(), createChannelReader(options, bitsPerChannel, computeChannelScales(bitsPerChannel)));
            }
        }
        return converter;
    }

    /**
     * Scale that stretches a channel's largest value to 255: 4 bits gives 255 / 15 = 17, 8 bits
     * gives 1, and 16 bits gives 255 / 65535, so a 16-bit sample of 65535 becomes 255.
     */
    private double[] computeChannelScales(int[] bitsPerChannel) {
        double[] scales = new double[bitsPerChannel.length];
        for (int i = 0; i < scales.length; i++) {
            scales[i] = 255.0d / (MathUtil.pow(2.0d, (double) bitsPerChannel[i]) - 1.0d);
        }
        return scales;
    }

    /**
     * A predictor of 2 needs a reader that adds each scaled sample to the previous one of the same
     * channel; otherwise samples are read independently.
     */
    private ChannelReader createChannelReader(TiffOptions options, int[] bitsPerChannel, double[] scales) {
        ChannelReader reader;
        if (options.getPredictor() == 2) {
            reader = new BufferedChannelConverter(bitsPerChannel, scales);
        } else {
            reader = new ChannelBitReader(bitsPerChannel, scales);
        }
        return reader;
    }

    /**
     * Fallback that packs the raw bytes of each pixel into one int without any color meaning.
     */
    private static class MultiByteConverter extends RowConverter {
        protected final int bytesPerPixel;

        protected MultiByteConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout);
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                for (int b = 0; b < this.bytesPerPixel; b++) {
                    // Byte b lands at bit 24 - 8b, so bytes 0x11 0x22 0x33 give 0x11223300. The
                    // bytes are ORed into the slot, so any bits it already held stay in the
                    // result.
                    colors[colorIndex[0]] = colors[colorIndex[0]] | ((255 & bytes[offset]) << (24 - (8 * b)));
                    offset++;
                }
                colorIndex[0] = colorIndex[0] + 1;
            }
        }
    }

    /**
     * Decodes 16-bit indices stored as differences: each index is the previous one plus the stored
     * value, modulo 65536, and it picks an entry of the flat table.
     */
    private static class Indexed16Converter extends RowConverter {

        private final int[] palette;
        private int accumulator;

        public Indexed16Converter(int bitsPerPixel, int width, int height, int[] palette, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
            this.palette = palette;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                // Reads the sample low byte first; stored values 10 and then 65530 give indices 10
                // and then 4 after wrapping.
                this.accumulator = ((this.accumulator & 65535) + ((255 & bytes[offset]) | ((255 & bytes[offset + 1]) << 8))) & 65535;
                colors[colorIndex[0]] = this.palette[this.accumulator];
                colorIndex[0] = colorIndex[0] + 1;
                offset += 2;
            }
        }

        @Override
        protected void reset() {
            this.accumulator = 0;
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            // Keeps the running sum in step over pixels that are read but not written, so the
            // first written pixel after them still gets its right index.
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulator = ((this.accumulator & 65535) + ((255 & bytes[offset]) | ((255 & bytes[offset + 1]) << 8))) & 65535;
                offset += 2;
            }
        }
    }

    /**
     * 16-bit indices without a predictor: each two-byte little-endian value picks its row of the
     * 65536-row table, whose single entry is the color.
     */
    private static class Lut16Converter extends RowConverter {
        private final int[][] lut2d;

        public Lut16Converter(int bitsPerPixel, int width, int height, int[][] lut2d, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
            this.lut2d = lut2d;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                int index = (255 & bytes[offset]) | ((255 & bytes[offset + 1]) << 8);
                int[] entry = this.lut2d[index & 65535];
                colors[colorIndex[0]] = entry[0];
                colorIndex[0] = colorIndex[0] + 1;
                offset += 2;
            }
        }
    }

    /**
     * Decodes 1-, 2-, 4- or 8-bit indices stored as differences within a row, keeping the running
     * sum in one byte masked to the sample width.
     */
    private static class PackedIndexedConverter extends RowConverter {

        private byte accumulator;
        private final byte mask;
        private final int[] palette;

        public PackedIndexedConverter(int bitsPerPixel, int width, int height, int[] palette, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
            // For 2 bits the mask is 0b11; for 8 bits the int 255 casts to byte -1, and the later
            // & 255 turns it back into 255.
            this.mask = (byte) ((1 << bitsPerPixel) - 1);
            this.palette = palette;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            int pixelBits = getBitsPerPixel();
            int pixels;
            while (count > 0) {
                // Takes as many samples as the rest of the current byte holds: with 2 bits and
                // bitOffset 4 that is (8 - 4) / 2 = 2 pixels, or fewer if count is smaller.
                pixels = MathUtil.min(count, (8 - bitOffset) / pixelBits);
                byte current = bytes[offset];
                for (int k = 1; k <= pixels; k++) {
                    // Sample k sits just below the bits already used: for 2 bits, bitOffset 4 and
                    // k = 1 the shift is 8 - 4 - 2 = 2, and for k = 2 it is 0.
                    byte value = (byte) (((current & 255) >> ((8 - bitOffset) - (k * pixelBits))) & (this.mask & 255));
                    this.accumulator = (byte) ((this.accumulator & 255) + (value & 255));
                    // Masking keeps the sum within the sample width, so with 2 bits an index of 3
                    // plus a difference of 2 gives 1.
                    this.accumulator = (byte) (this.accumulator & this.mask);
                    colors[colorIndex[0]] = this.palette[this.accumulator & 255];
                    colorIndex[0] = colorIndex[0] + 1;
                }
                bitOffset += pixels * pixelBits;
                // When the byte is used up, the next loop reads the next byte from its top bits.
                if (bitOffset == 8) {
                    bitOffset = 0;
                    offset++;
                }
                count -= pixels;
            }
        }

        @Override
        protected void reset() {
            this.accumulator = 0;
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            // Same unpacking as decodeRow, but only the sum is updated, for pixels that are not
            // written.
            int pixelBits = getBitsPerPixel();
            int pixels;
            while (count > 0) {
                pixels = MathUtil.min(count, (8 - bitOffset) / pixelBits);
                byte current = bytes[offset];
                for (int k = 1; k <= pixels; k++) {
                    byte value = (byte) (((current & 255) >> ((8 - bitOffset) - (k * pixelBits))) & (this.mask & 255));
                    this.accumulator = (byte) ((this.accumulator & 255) + (value & 255));
                    this.accumulator = (byte) (this.accumulator & this.mask);
                }
                bitOffset += pixels * pixelBits;
                if (bitOffset == 8) {
                    bitOffset = 0;
                    offset++;
                }
                count -= pixels;
            }
        }
    }

    /**
     * Grayscale for widths other than 1, 2, 4, 8 and 16: the ChannelBitReader unpacks one sample
     * per pixel, and that byte indexes the flat level table.
     */
    private static class GrayscaleLutConverter extends RowConverter {

        private final int[] palette;
        private final ChannelReader channelReader;

        public GrayscaleLutConverter(int bitsPerPixel, int width, int height, int[] palette, Rectangle2 layout, ChannelReader channelReader) {
            super(bitsPerPixel, width, height, layout.copy());
            this.palette = palette;
            this.channelReader = channelReader;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                // The reader moves the byte position through this one-element array, and the moved
                // value is carried to the next pixel.
                int[] position = {offset};
                byte[] values = this.channelReader.readChannels(bytes, position);
                offset = position[0];
                colors[colorIndex[0]] = this.palette[values[0] & 255];
                colorIndex[0] = colorIndex[0] + 1;
            }
        }

        @Override
        protected void reset() {
            this.channelReader.reset();
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            // Hands the skipped pixels to the reader, which moves its bit offset and, for a
            // predictor of 2, its per-channel sums.
            this.channelReader.setBitOffset(bytes, offset, bitOffset, count);
        }
    }

    /**
     * Decodes packed 1-, 2-, 4- or 8-bit indices through the per-byte table from buildPaletteLut
     * or buildGrayscaleLut, one lookup per byte.
     */
    private static class PalettedConverter extends RowConverter {
        private final int[][] lut2d;

        public PalettedConverter(int bitsPerPixel, int width, int height, int[][] lut2d, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
            this.lut2d = lut2d;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            int pixel = 0;
            while (pixel < count) {
                // With 4 bits and bitOffset 4, (8 - 4) / 4 = 1 pixel remains in this byte, and
                // start = 4 / 4 = 1 picks the second color in the byte's row.
                int pixelsInByte = MathUtil.min(count - pixel, (8 - bitOffset) / getBitsPerPixel());
                int[] entry = this.lut2d[bytes[offset] & 255];
                int start = bitOffset / getBitsPerPixel();
                for (int j = 0; j < pixelsInByte; j++) {
                    colors[colorIndex[0]] = entry[start++];
                    colorIndex[0] = colorIndex[0] + 1;
                }
                pixel += pixelsInByte;
                bitOffset += pixelsInByte * getBitsPerPixel();
                // Moving to the next byte resets the bit offset, so every later byte is read from
                // its first index.
                if (bitOffset == 8) {
                    bitOffset = 0;
                    offset++;
                }
            }
        }
    }

    /**
     * Delta form of the Lab converter: L, a and b each keep a running byte sum modulo 256 that
     * resets at each row start.
     */
    private static class DeltaCieLabConverter extends CieLabConverter {
        private byte accumulatorL;
        private byte accumulatorA;
        private byte accumulatorB;

        public DeltaCieLabConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorL = (byte) ((255 & bytes[offset]) + (this.accumulatorL & 255));
                // The summed L byte is scaled from 0..255 to 0..100 and rounded half up: 255 gives
                // 100 and 128 gives 50.
                byte lightness = (byte) ((int) (0.5d + ((((double) (this.accumulatorL & 255)) * 100.0d) / 255.0d)));
                this.accumulatorA = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorA & 255));
                this.accumulatorB = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorB & 255));
                byte[] lab = new byte[3];
                ArrayUtils.copyBytes(new byte[]{lightness, this.accumulatorA, this.accumulatorB}, 0, lab, 0, 3);
                // a and b are read as signed bytes, so a stored 200 becomes -56.
                Color color = super.labToColor((double) lab[0], (double) lab[1], (double) lab[2]);
                colors[colorIndex[0]] = ColorHelper.toArgb(color);
                colorIndex[0] = colorIndex[0] + 1;
                // bytesPerPixel comes from bitsPerPixel / 8, so any bytes after the third in a
                // pixel are passed over.
                offset += this.bytesPerPixel;
            }
        }

        @Override
        protected void reset() {
            this.accumulatorL = 0;
            this.accumulatorA = 0;
            this.accumulatorB = 0;
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorL = (byte) ((255 & bytes[offset]) + (this.accumulatorL & 255));
                this.accumulatorA = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorA & 255));
                this.accumulatorB = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorB & 255));
                offset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Converts 8-bit L, a, b pixels to colors: L is scaled to 0..100, a and b are read as signed
     * bytes, and labToColor does the math.
     */
    private static class CieLabConverter extends RowConverter {

        protected final int bytesPerPixel;
        /**
         * Holds the XYZ result of the last labToXyz call; labToColor reads it right after, so
         * concurrent calls on one instance would share this field.
         */
        private double[] xyz;

        public CieLabConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                // The scaled L is written back into the caller's buffer, so those input bytes are
                // changed by decoding.
                bytes[offset] = (byte) ((int) ((0.5d + ((((double) (bytes[offset] & 255)) * 100.0d) / 255.0d))));
                byte[] lab = new byte[3];
                ArrayUtils.copyBytes(new byte[]{bytes[offset], bytes[offset + 1], bytes[offset + 2]}, 0, lab, 0, 3);
                Color color = labToColor((double) lab[0], (double) lab[1], (double) lab[2]);
                colors[colorIndex[0]] = ColorHelper.toArgb(color);
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;
            }
        }

        /**
         * Two steps in fixed order: Lab to XYZ stored in the field, then XYZ to an sRGB color.
         */
        protected Color labToColor(double L, double a, double b) {
            labToXyz(L, a, b);
            return xyzToColor(this.xyz[0], this.xyz[1], this.xyz[2]);
        }

        /**
         * Inverts the CIELAB functions: fy comes from L, fx adds a / 500 and fz subtracts b / 200.
         * Each value whose cube is above the threshold is cubed; otherwise the linear segment is
         * used. Example: L = 0 with a = b = 0 gives fy = 16 / 116, whose cube is about 0.0026, so
         * the linear branch yields 0 and the result is black.
         */
        private void labToXyz(double L, double a, double b) {
            double fy = (L + 16.0d) / 116.0d;
            double fx = (a / 500.0d) + fy;
            double fz = fy - (b / 200.0d);
            double yr = fy;
            if (MathUtil.pow(fy, 3.0d) > 0.008856d) {
                yr = MathUtil.pow(fy, 3.0d);
            } else {
                yr = (fy - 0.13793103448275862d) / 7.787d;
            }
            double xr = fx;
            if (MathUtil.pow(fx, 3.0d) > 0.008856d) {
                xr = MathUtil.pow(fx, 3.0d);
            } else {
                xr = (fx - 0.13793103448275862d) / 7.787d;
            }
            double zr = fz;
            if (MathUtil.pow(fz, 3.0d) > 0.008856d) {
                zr = MathUtil.pow(fz, 3.0d);
            } else {
                zr = (fz - 0.13793103448275862d) / 7.787d;
            }
            // The three factors scale the relative values: L = 100 with a = b = 0 makes all three
            // relative values 1, giving XYZ 95.047, 100 and 108.883.
            this.xyz = new double[]{95.047d * xr, 100.0d * yr, 108.883d * zr};
        }

        /**
         * Applies the linear matrix, then sRGB companding per channel, then scales to 0..255 and
         * clamps. With the XYZ from L = 100, a = b = 0 the three linear values all come out within
         * about 0.0002 of 1, so each channel ends at or near 255.
         */
        private Color xyzToColor(double x, double y, double z) {
            double var_X = x / 100.0d;
            double var_Y = y / 100.0d;
            double var_Z = z / 100.0d;
            double var_R = (3.2406d * var_X) - (1.5372d * var_Y) - (0.4986d * var_Z);
            double var_G = ((-0.9689d) * var_X) + (1.8758d * var_Y) + (0.0415d * var_Z);
            double var_B = (0.0557d * var_X) - (0.204d * var_Y) + (1.057d * var_Z);
            double var_R2 = var_R;
            // Above the threshold the power curve with exponent 1 / 2.4 is used; at or below it a
            // linear factor of 12.92, so negative linear values stay negative and are clamped to 0
            // later.
            if (var_R > 0.0031308d) {
                var_R2 = (1.055d * MathUtil.pow(var_R, 0.4166666666666667d)) - 0.055d;
            } else {
                var_R2 = 12.92d * var_R;
            }
            double var_G2 = var_G;
            if (var_G > 0.0031308d) {
                var_G2 = (1.055d * MathUtil.pow(var_G, 0.4166666666666667d)) - 0.055d;
            } else {
                var_G2 = 12.92d * var_G;
            }
            double var_B2 = var_B;
            if (var_B > 0.0031308d) {
                var_B2 = (1.055d * MathUtil.pow(var_B, 0.4166666666666667d)) - 0.055d;
            } else {
                var_B2 = 12.92d * var_B;
            }
            double r255 = var_R2 * 255.0d;
            double g255 = var_G2 * 255.0d;
            double b255 = var_B2 * 255.0d;
            // Clamping happens before the byte casts, so each channel reaches fromRgb as 0..255
            // with fractions truncated.
            if (r255 >= 255.0d) {
                r255 = 255.0d;
            }
            if (g255 >= 255.0d) {
                g255 = 255.0d;
            }
            if (b255 >= 255.0d) {
                b255 = 255.0d;
            }
            if (r255 < 0.0d) {
                r255 = 0.0d;
            }
            if (g255 < 0.0d) {
                g255 = 0.0d;
            }
            if (b255 < 0.0d) {
                b255 = 0.0d;
            }
            return ColorHelper.fromRgb(((byte) r255) & 255, ((byte) g255) & 255, ((byte) b255) & 255);
        }
    }

    /**
     * Lab converter for channel widths other than 8 bits: the ChannelBitReader first scales every
     * channel to 0..255, then L is rescaled to 0..100 and a and b are read as signed bytes. Its
     * conversion methods repeat those of CieLabConverter.
     */
    private static class LutCieLabConverter extends RowConverter {

        private final ChannelReader channelReader;
        private double[] xyz;

        public LutCieLabConverter(int bitsPerPixel, int width, int height, Rectangle2 layout, ChannelReader channelReader) {
            super(bitsPerPixel, width, height, layout.copy());
            this.channelReader = channelReader;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                int[] position = {offset};
                byte[] lab = this.channelReader.readChannels(bytes, position);
                offset = position[0];
                // Only the array returned by the reader is changed here; the input buffer keeps
                // its bytes, unlike in CieLabConverter.
                lab[0] = (byte) ((int) ((0.5d + ((((double) (lab[0] & 255)) * 100.0d) / 255.0d))));
                byte[] labCopy = new byte[lab.length];
                ArrayUtils.copyBytes(lab, 0, labCopy, 0, lab.length);
                Color color = labToColor((double) labCopy[0], (double) labCopy[1], (double) labCopy[2]);
                colors[colorIndex[0]] = ColorHelper.toArgb(color);
                colorIndex[0] = colorIndex[0] + 1;
            }
        }

        @Override
        protected void reset() {
            this.channelReader.reset();
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            this.channelReader.setBitOffset(bytes, offset, bitOffset, count);
        }

        private Color labToColor(double L, double a, double b) {
            labToXyz(L, a, b);
            return xyzToColor(this.xyz[0], this.xyz[1], this.xyz[2]);
        }

        private void labToXyz(double L, double a, double b) {
            double fy = (L + 16.0d) / 116.0d;
            double fx = (a / 500.0d) + fy;
            double fz = fy - (b / 200.0d);
            double yr = fy;
            if (MathUtil.pow(fy, 3.0d) > 0.008856d) {
                yr = MathUtil.pow(fy, 3.0d);
            } else {
                yr = (fy - 0.13793103448275862d) / 7.787d;
            }
            double xr = fx;
            if (MathUtil.pow(fx, 3.0d) > 0.008856d) {
                xr = MathUtil.pow(fx, 3.0d);
            } else {
                xr = (fx - 0.13793103448275862d) / 7.787d;
            }
            double zr = fz;
            if (MathUtil.pow(fz, 3.0d) > 0.008856d) {
                zr = MathUtil.pow(fz, 3.0d);
            } else {
                zr = (fz - 0.13793103448275862d) / 7.787d;
            }
            this.xyz = new double[]{95.047d * xr, 100.0d * yr, 108.883d * zr};
        }

        private Color xyzToColor(double x, double y, double z) {
            double var_X = x / 100.0d;
            double var_Y = y / 100.0d;
            double var_Z = z / 100.0d;
            double var_R = (3.2406d * var_X) - (1.5372d * var_Y) - (0.4986d * var_Z);
            double var_G = ((-0.9689d) * var_X) + (1.8758d * var_Y) + (0.0415d * var_Z);
            double var_B = (0.0557d * var_X) - (0.204d * var_Y) + (1.057d * var_Z);
            double var_R2 = var_R;
            if (var_R > 0.0031308d) {
                var_R2 = (1.055d * MathUtil.pow(var_R, 0.4166666666666667d)) - 0.055d;
            } else {
                var_R2 = 12.92d * var_R;
            }
            double var_G2 = var_G;
            if (var_G > 0.0031308d) {
                var_G2 = (1.055d * MathUtil.pow(var_G, 0.4166666666666667d)) - 0.055d;
            } else {
                var_G2 = 12.92d * var_G;
            }
            double var_B2 = var_B;
            if (var_B > 0.0031308d) {
                var_B2 = (1.055d * MathUtil.pow(var_B, 0.4166666666666667d)) - 0.055d;
            } else {
                var_B2 = 12.92d * var_B;
            }
            double r255 = var_R2 * 255.0d;
            double g255 = var_G2 * 255.0d;
            double b255 = var_B2 * 255.0d;
            if (r255 >= 255.0d) {
                r255 = 255.0d;
            }
            if (g255 >= 255.0d) {
                g255 = 255.0d;
            }
            if (b255 >= 255.0d) {
                b255 = 255.0d;
            }
            if (r255 < 0.0d) {
                r255 = 0.0d;
            }
            if (g255 < 0.0d) {
                g255 = 0.0d;
            }
            if (b255 < 0.0d) {
                b255 = 0.0d;
            }
            return ColorHelper.fromRgb(((byte) r255) & 255, ((byte) g255) & 255, ((byte) b255) & 255);
        }
    }

    /**
     * Five bytes per pixel, read as cyan, magenta, yellow, black and alpha. Color comes from the
     * subtractive formula and is then divided by alpha, rounding down.
     */
    private static class CmykAlphaConverter extends RowConverter {
        protected final int bytesPerPixel;

        public CmykAlphaConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                byte alpha = bytes[offset + 4];
                // Alpha 0 yields the int 0, fully transparent black, and avoids dividing by zero.
                if (alpha == 0) {
                    colors[colorIndex[0]] = 0;
                } else {
                    // Example: cyan 128, black 0, alpha 255 gives red = 255 * (127 / 255) = 127.
                    // With alpha 128 the scale is about 1.99, so a white pixel reaches about 508
                    // and is clamped to 255.
                    double scale = 255.0d / ((double) (alpha & 255));
                    int cyan = 255 & bytes[offset];
                    int magenta = 255 & bytes[offset + 1];
                    int yellow = 255 & bytes[offset + 2];
                    int black = 255 & bytes[offset + 3];
                    int red = (int) ((((255.0d * scale) * (1.0d - ((double) cyan) / 255.0d)) * (1.0d - ((double) black) / 255.0d)));
                    int green = (int) ((((255.0d * scale) * (1.0d - ((double) magenta) / 255.0d)) * (1.0d - ((double) black) / 255.0d)));
                    int blue = (int) ((((255.0d * scale) * (1.0d - ((double) yellow) / 255.0d)) * (1.0d - ((double) black) / 255.0d)));
                    if (red > 255) {
                        red = 255;
                    }
                    if (green > 255) {
                        green = 255;
                    }
                    if (blue > 255) {
                        blue = 255;
                    }
                    colors[colorIndex[0]] = ((255 & alpha) << 24) | ((red & 255) << 16) | ((green & 255) << 8) | (blue & 255);
                }
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Delta form of CmykAlphaConverter: all five bytes keep running sums modulo 256 that reset at
     * each row start.
     */
    private static class DeltaCmykAlphaConverter extends CmykAlphaConverter {
        private byte accumulatorC;
        private byte accumulatorM;
        private byte accumulatorY;
        private byte accumulatorK;
        private byte accumulatorA;

        public DeltaCmykAlphaConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorC = (byte) ((255 & bytes[offset]) + (this.accumulatorC & 255));
                this.accumulatorM = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorM & 255));
                this.accumulatorY = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorY & 255));
                this.accumulatorK = (byte) ((255 & bytes[offset + 3]) + (this.accumulatorK & 255));
                this.accumulatorA = (byte) ((255 & bytes[offset + 4]) + (this.accumulatorA & 255));
                // A summed alpha of 0 leaves the scale at 0, so red, green and blue are 0 and the
                // pixel is the int 0.
                double scale = 0.0d;
                if (this.accumulatorA != 0) {
                    scale = 255.0d / ((double) (this.accumulatorA & 255));
                }
                int red = (int) ((scale * ((((255.0d * (1.0d - ((double) (this.accumulatorC & 255)) / 255.0d)) * (1.0d - ((double) (this.accumulatorK & 255)) / 255.0d))))));
                int green = (int) ((scale * ((((255.0d * (1.0d - ((double) (this.accumulatorM & 255)) / 255.0d)) * (1.0d - ((double) (this.accumulatorK & 255)) / 255.0d))))));
                int blue = (int) ((scale * ((((255.0d * (1.0d - ((double) (this.accumulatorY & 255)) / 255.0d)) * (1.0d - ((double) (this.accumulatorK & 255)) / 255.0d))))));
                if (red > 255) {
                    red = 255;
                }
                if (green > 255) {
                    green = 255;
                }
                if (blue > 255) {
                    blue = 255;
                }
                colors[colorIndex[0]] = ((this.accumulatorA & 255) << 24) | ((red & 255) << 16) | ((green & 255) << 8) | (blue & 255);
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;
            }
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorC = (byte) ((255 & bytes[offset]) + (this.accumulatorC & 255));
                this.accumulatorM = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorM & 255));
                this.accumulatorY = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorY & 255));
                this.accumulatorK = (byte) ((255 & bytes[offset + 3]) + (this.accumulatorK & 255));
                this.accumulatorA = (byte) ((255 & bytes[offset + 4]) + (this.accumulatorA & 255));
                offset += this.bytesPerPixel;
            }
        }

        @Override
        protected void reset() {
            this.accumulatorA = 0;
            this.accumulatorC = 0;
            this.accumulatorM = 0;
            this.accumulatorY = 0;
            this.accumulatorK = 0;
        }
    }

    /**
     * Delta form of CmykConverter with four running byte sums and opaque output.
     */
    private static class DeltaCmykConverter extends CmykConverter {
        private byte accumulatorC;
        private byte accumulatorM;
        private byte accumulatorY;
        private byte accumulatorK;

        public DeltaCmykConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorC = (byte) ((255 & bytes[offset]) + (this.accumulatorC & 255));
                this.accumulatorM = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorM & 255));
                this.accumulatorY = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorY & 255));
                this.accumulatorK = (byte) ((255 & bytes[offset + 3]) + (this.accumulatorK & 255));
                // Stored cyan differences 10 then 250 give sums 10 then 4, since the byte sum
                // wraps at 256.
                byte red = (byte) ((int) (255.0d * (1.0d - ((double) (this.accumulatorC & 255)) / 255.0d) * (1.0d - ((double) (this.accumulatorK & 255)) / 255.0d)));
                byte green = (byte) ((int) (255.0d * (1.0d - ((double) (this.accumulatorM & 255)) / 255.0d) * (1.0d - ((double) (this.accumulatorK & 255)) / 255.0d)));
                byte blue = (byte) ((int) (255.0d * (1.0d - ((double) (this.accumulatorY & 255)) / 255.0d) * (1.0d - ((double) (this.accumulatorK & 255)) / 255.0d)));
                colors[colorIndex[0]] = (red & 255) << 16 | 0xff000000 | (green & 255) << 8 | (blue & 255);
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;
            }
        }

        @Override
        protected void reset() {
            this.accumulatorC = 0;
            this.accumulatorM = 0;
            this.accumulatorY = 0;
            this.accumulatorK = 0;
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorC = (byte) ((255 & bytes[offset]) + (this.accumulatorC & 255));
                this.accumulatorM = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorM & 255));
                this.accumulatorY = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorY & 255));
                this.accumulatorK = (byte) ((255 & bytes[offset + 3]) + (this.accumulatorK & 255));
                offset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Converts 8-bit CMYK to opaque RGB through an LcmsTransform set up with the source and target
     * profiles from SrgbProfileSource.
     */
    private static class CalibratedConverter extends RowConverter {
        protected ColorTransform colorTransform = new LcmsTransform();

        protected CalibratedConverter(int bitsPerPixel, int width, int height, Rectangle2 layout, byte[] profile) {
            super(bitsPerPixel, width, height, layout);
            // Source profile first, then target profile.
            this.colorTransform.addProfile(SrgbProfileSource.getSourceProfile().getData());
            this.colorTransform.addProfile(SrgbProfileSource.getTargetProfile().getData());
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            // Reads exactly four bytes per pixel, whatever bitsPerPixel says, and normalizes each
            // to 0..1 before the transform.
            for (int pixel = 0; pixel < count; pixel++) {
                double cyan = ((double) (bytes[offset] & 255)) / 255.0d;
                offset++;
                double magenta = ((double) (bytes[offset] & 255)) / 255.0d;
                offset++;
                double yellow = ((double) (bytes[offset] & 255)) / 255.0d;
                offset++;

                double black = ((double) (bytes[offset] & 255)) / 255.0d;
                offset++;
                double[] input = {cyan, magenta, yellow, black};
                double[] output = new double[3];
                this.colorTransform.transform(input, output);
                // Outputs are treated as 0..1 and scaled by 255 with truncation toward zero.
                byte red = (byte) ((int) (output[0] * 255.0d));
                byte green = (byte) ((int) (output[1] * 255.0d));
                byte blue = (byte) ((int) (output[2] * 255.0d));

                colors[colorIndex[0]] = (red & 255) << 16 | 0xff000000 | (green & 255) << 8 | (blue & 255);
                colorIndex[0] = colorIndex[0] + 1;
            }
        }
    }

    /**
     * Opaque 8-bit CMYK: red = 255 * (1 - C / 255) * (1 - K / 255), and likewise green with
     * magenta and blue with yellow.
     */
    private static class CmykConverter extends RowConverter {
        protected final int bytesPerPixel;

        public CmykConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                // Example: C = 0, K = 128 gives 255 * (127 / 255) = 127; C = 255 gives 0 whatever
                // K is.
                byte red = (byte) ((int) (255.0d * (1.0d - ((double) (bytes[offset] & 255)) / 255.0d) * (1.0d - ((double) (bytes[offset + 3] & 255)) / 255.0d)));
                byte green = (byte) ((int) (255.0d * (1.0d - ((double) (bytes[offset + 1] & 255)) / 255.0d) * (1.0d - ((double) (bytes[offset + 3] & 255)) / 255.0d)));
                byte blue = (byte) ((int) (255.0d * (1.0d - ((double) (bytes[offset + 2] & 255)) / 255.0d) * (1.0d - ((double) (bytes[offset + 3] & 255)) / 255.0d)));
                colors[colorIndex[0]] = (red & 255) << 16 | 0xff000000 | (green & 255) << 8 | (blue & 255);
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;
            }
        }
    }

    /**
     * CMYK for channel widths other than 8 bits: the reader scales each channel to 0..255 first,
     * then the formula of CmykConverter gives an opaque color.
     */
    private static class CmykLutConverter extends RowConverter {
        private final ChannelReader channelReader;

        public CmykLutConverter(int bitsPerPixel, int width, int height, Rectangle2 layout, ChannelReader channelReader) {
            super(bitsPerPixel, width, height, layout.copy());
            this.channelReader = channelReader;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                int[] position = {offset};
                byte[] cmyk = this.channelReader.readChannels(bytes, position);
                offset = position[0];

                byte cyan = cmyk[0];
                byte magenta = cmyk[1];
                byte yellow = cmyk[2];
                byte black = cmyk[3];
                colors[colorIndex[0]] = 0xff000000 | (((byte) ((int) (255.0d * (1.0d - ((double) (cyan & 255)) / 255.0d) * (1.0d - ((double) (black & 255)) / 255.0d))) & 255) << 16) | (((byte) ((int) (255.0d * (1.0d - ((double) (magenta & 255)) / 255.0d) * (1.0d - ((double) (black & 255)) / 255.0d))) & 255) << 8) | (((byte) ((int) (255.0d * (1.0d - ((double) (yellow & 255)) / 255.0d) * (1.0d - ((double) (black & 255)) / 255.0d))) & 255));
                colorIndex[0] = colorIndex[0] + 1;
            }
        }

        @Override
        protected void reset() {
            this.channelReader.reset();
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            this.channelReader.setBitOffset(bytes, offset, bitOffset, count);
        }
    }

    /**
     * Four channels with alpha copied unchanged, for widths other than 8 bits; the reader has
     * already scaled every channel to 0..255.
     */
    private static class ArgbLutConverter extends RowConverter {
        private final ChannelReader channelReader;

        public ArgbLutConverter(int bitsPerPixel, int width, int height, Rectangle2 layout, ChannelReader channelReader) {
            super(bitsPerPixel, width, height, layout.copy());
            this.channelReader = channelReader;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                int[] position = {offset};
                byte[] channels = this.channelReader.readChannels(bytes, position);
                offset = position[0];
                int alpha = channels[3] & 255;
                int red = channels[0] & 255;
                int green = channels[1] & 255;
                int blue = channels[2] & 255;
                colors[colorIndex[0]] = (alpha << 24) | (red << 16) | (green << 8) | blue;
                colorIndex[0] = colorIndex[0] + 1;
            }
        }

        @Override
        protected void reset() {
            this.channelReader.reset();
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            this.channelReader.setBitOffset(bytes, offset, bitOffset, count);
        }
    }

    /**
     * 8-bit red, green, blue, alpha in that byte order, packed to ARGB with no division by alpha.
     */
    private static class ArgbConverter extends RowConverter {
        protected final int bytesPerPixel;

        public ArgbConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                // Example: bytes 0x10 0x20 0x30 0x80 give 0x80102030.
                colors[colorIndex[0]] = ((255 & bytes[offset + 3]) << 24) | ((255 & bytes[offset]) << 16) | ((255 & bytes[offset + 1]) << 8) | (255 & bytes[offset + 2]);
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Delta form of ArgbConverter: each of the four bytes keeps its own running sum modulo 256,
     * reset at each row start.
     */
    private static class DeltaArgbConverter extends ArgbConverter {
        private byte accumulatorA;
        private byte accumulatorR;
        private byte accumulatorG;
        private byte accumulatorB;

        public DeltaArgbConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorA = (byte) ((255 & bytes[offset]) + (this.accumulatorA & 255));
                this.accumulatorR = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorR & 255));
                this.accumulatorG = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorG & 255));
                this.accumulatorB = (byte) ((255 & bytes[offset + 3]) + (this.accumulatorB & 255));
                colors[colorIndex[0]] = ((this.accumulatorB & 255) << 24) | ((this.accumulatorA & 255) << 16) | ((this.accumulatorR & 255) << 8) | (this.accumulatorG & 255);
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;
            }
        }

        @Override
        protected void reset() {
            this.accumulatorA = 0;
            this.accumulatorR = 0;
            this.accumulatorG = 0;
            this.accumulatorB = 0;
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorA = (byte) ((255 & bytes[offset]) + (this.accumulatorA & 255));
                this.accumulatorR = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorR & 255));
                this.accumulatorG = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorG & 255));
                this.accumulatorB = (byte) ((255 & bytes[offset + 3]) + (this.accumulatorB & 255));
                offset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Opaque RGB for widths other than 8 bits, taking the first three channels of the reader's
     * scaled output.
     */
    private static class RgbLutConverter extends RowConverter {
        private final ChannelReader channelReader;

        public RgbLutConverter(int bitsPerPixel, int width, int height, Rectangle2 layout, ChannelReader channelReader) {
            super(bitsPerPixel, width, height, layout.copy());
            this.channelReader = channelReader;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                int[] position = {offset};
                byte[] rgb = this.channelReader.readChannels(bytes, position);
                offset = position[0];
                colors[colorIndex[0]] = ((rgb[0] & 255) << 16) | 0xff000000 | ((rgb[1] & 255) << 8) | (rgb[2] & 255);
                colorIndex[0] = colorIndex[0] + 1;
            }
        }

        @Override
        protected void reset() {
            this.channelReader.reset();
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            this.channelReader.setBitOffset(bytes, offset, bitOffset, count);
        }
    }

    /**
     * Opaque 8-bit RGB; bytes after the third in a pixel are passed over through bytesPerPixel.
     */
    private static class RgbConverter extends RowConverter {
        protected final int bytesPerPixel;

        public RgbConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                colors[colorIndex[0]] = ((255 & bytes[offset]) << 16) | 0xff000000 | ((255 & bytes[offset + 1]) << 8) | (255 & bytes[offset + 2]);
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Delta form of RgbConverter with three running byte sums, reset at each row start.
     */
    private static class DeltaRgbConverter extends RgbConverter {
        private byte accumulatorR;
        private byte accumulatorG;
        private byte accumulatorB;

        public DeltaRgbConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorR = (byte) ((255 & bytes[offset]) + (this.accumulatorR & 255));
                this.accumulatorG = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorG & 255));
                this.accumulatorB = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorB & 255));
                colors[colorIndex[0]] = 0xff000000 | ((this.accumulatorR & 255) << 16) | ((this.accumulatorG & 255) << 8) | (this.accumulatorB & 255);
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;
            }
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorR = (byte) ((255 & bytes[offset]) + (this.accumulatorR & 255));
                this.accumulatorG = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorG & 255));
                this.accumulatorB = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorB & 255));
                offset += this.bytesPerPixel;
            }
        }

        @Override
        protected void reset() {
            this.accumulatorR = 0;
            this.accumulatorG = 0;
            this.accumulatorB = 0;
        }
    }

    /**
     * Four channels for widths other than 8 bits, with color divided by alpha and rounded as in
     * RgbaConverter; the reader has already scaled every channel to 0..255.
     */
    private static class AlphaLutConverter extends RowConverter {
        private final double maxSample;
        private final ChannelReader channelReader;

        public AlphaLutConverter(int bitsPerPixel, int width, int height, Rectangle2 layout, ChannelReader channelReader) {
            super(bitsPerPixel, width, height, layout.copy());
            this.channelReader = channelReader;
            this.maxSample = 255.0d;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                int[] position = {offset};
                byte[] values = this.channelReader.readChannels(bytes, position);
                offset = position[0];

                byte alpha = values[3];
                if (alpha == 0) {
                    colors[colorIndex[0]] = 0;
                } else {
                    // Example: red 64 with alpha 128 gives 64 * 255 / 128 + 0.5 = 128.0, so 128.
                    // Results above 255 are clamped below.
                    double scale = this.maxSample / ((double) (alpha & 255));
                    int red = (int) ((((double) (values[0] & 255)) * scale) + 0.5d);
                    int green = (int) ((((double) (values[1] & 255)) * scale) + 0.5d);
                    int blue = (int) ((((double) (values[2] & 255)) * scale) + 0.5d);

                    if (red > 255) {
                        red = 255;
                    }
                    if (green > 255) {
                        green = 255;
                    }
                    if (blue > 255) {
                        blue = 255;
                    }
                    if ((alpha & 255) > 255) {
                        alpha = -1;
                    }
                    colors[colorIndex[0]] = ((alpha & 255) << 24) | (red << 16) | (green << 8) | blue;
                }
                colorIndex[0] = colorIndex[0] + 1;
            }
        }

        @Override
        protected void reset() {
            this.channelReader.reset();
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            this.channelReader.setBitOffset(bytes, offset, bitOffset, count);
        }
    }

    /**
     * Delta form of RgbaConverter: the four bytes are summed first, and the division by alpha uses
     * the summed values.
     */
    private static class DeltaRgbaConverter extends RgbaConverter {
        private byte accumulatorR;
        private byte accumulatorG;
        private byte accumulatorB;
        private byte accumulatorA;

        public DeltaRgbaConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorA = (byte) ((255 & bytes[offset + 3]) + (this.accumulatorA & 255));
                this.accumulatorR = (byte) ((255 & bytes[offset]) + (this.accumulatorR & 255));
                this.accumulatorG = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorG & 255));
                this.accumulatorB = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorB & 255));

                // A summed alpha of 0 keeps the scale at 0, so the whole pixel is 0.
                double scale = 0.0d;
                if (this.accumulatorA != 0) {
                    scale = 255.0d / ((double) (this.accumulatorA & 255));
                }

                int red = (int) ((((double) (this.accumulatorR & 255)) * scale) + 0.5d);
                int green = (int) ((((double) (this.accumulatorG & 255)) * scale) + 0.5d);
                int blue = (int) ((((double) (this.accumulatorB & 255)) * scale) + 0.5d);

                if (red > 255) {
                    red = 255;
                }
                if (green > 255) {
                    green = 255;
                }
                if (blue > 255) {
                    blue = 255;
                }

                colors[colorIndex[0]] = ((this.accumulatorA & 255) << 24) | (red << 16) | (green << 8) | blue;
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;
            }
        }

        @Override
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                this.accumulatorA = (byte) ((255 & bytes[offset + 3]) + (this.accumulatorA & 255));
                this.accumulatorR = (byte) ((255 & bytes[offset]) + (this.accumulatorR & 255));
                this.accumulatorG = (byte) ((255 & bytes[offset + 1]) + (this.accumulatorG & 255));
                this.accumulatorB = (byte) ((255 & bytes[offset + 2]) + (this.accumulatorB & 255));
                offset += this.bytesPerPixel;
            }
        }

        @Override
        protected void reset() {
            this.accumulatorA = 0;
            this.accumulatorR = 0;
            this.accumulatorG = 0;
            this.accumulatorB = 0;
        }
    }

    /**
     * 8-bit red, green, blue, alpha where color is divided by alpha, rounded half up and clamped
     * to 255; alpha 0 gives the int 0.
     */
    private static class RgbaConverter extends RowConverter {
        protected final int bytesPerPixel;

        public RgbaConverter(int bitsPerPixel, int width, int height, Rectangle2 layout) {
            super(bitsPerPixel, width, height, layout.copy());
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count) {
            for (int pixel = 0; pixel < count; pixel++) {
                byte alpha = bytes[offset + 3];
                if (alpha == 0) {
                    colors[colorIndex[0]] = 0;
                } else {
                    // Example: red 100 with alpha 128 gives 100 * 1.9921875 + 0.5, about 199.7, so
                    // 199; with alpha 255 the scale is 1 and colors pass unchanged.
                    double scale = 255.0d / ((double) (alpha & 255));
                    int red = (int) ((((double) (bytes[offset] & 255)) * scale) + 0.5d);
                    int green = (int) ((((double) (bytes[offset + 1] & 255)) * scale) + 0.5d);
                    int blue = (int) ((((double) (bytes[offset + 2] & 255)) * scale) + 0.5d);
                    if (red > 255) {
                        red = 255;
                    }
                    if (green > 255) {
                        green = 255;
                    }
                    if (blue > 255) {
                        blue = 255;
                    }
                    colors[colorIndex[0]] = ((alpha & 255) << 24) | (red << 16) | (green << 8) | blue;

                }
                colorIndex[0] = colorIndex[0] + 1;
                offset += this.bytesPerPixel;

            }
        }
    }

    /**
     * Channel reader for a predictor of 2: each scaled sample is added to the previous sample of
     * the same channel, and the sums live in buffer, so one instance must see every pixel of a row
     * in order.
     */
    private static class BufferedChannelConverter extends ChannelBitReader {
        private final byte[] buffer;

        public BufferedChannelConverter(int[] channelBits, double[] channelScales) {
            super(channelBits, channelScales);
            this.buffer = new byte[channelBits.length];
        }

        @Override
        public void reset() {
            for (int i = 0; i < this.buffer.length; i++) {
                this.buffer[i] = 0;
            }
            super.reset();
        }

        /**
         * Returned as the amount readBits adds to this channel's next sample.
         */
        @Override
        protected int getOffset(int index) {
            return this.buffer[index] & 255;
        }

        /**
         * Stores the new sum so the next pixel builds on it.
         */
        @Override
        protected void onChannelValue(int index, byte value) {
            this.buffer[index] = value;
        }

        /**
         * Skipped pixels still change the sums, so all count pixels are read with no output array,
         * starting at the given byte and bit offset.
         */
        @Override
        public void setBitOffset(byte[] bytes, int offset, int bitOffset, int count) {
            int[] position = {offset};
            readBits(null, bytes, position, bitOffset, count);

            int end = position[0];
        }
    }

    /**
     * Unpacks pixels whose channels have any bit widths, most significant bit first, scales each
     * sample to a byte, and keeps leftover bits and the bit offset between calls, so pixels must
     * be read in order with reset at each row start.
     */
    private static class ChannelBitReader implements ChannelReader {

        private final int[] channelBits;
        private final double[] channelScales;
        private int totalBits;
        private int bitsLoaded;
        private int bitBuffer;
        private int bitOffset;

        public ChannelBitReader(int[] channelBits, double[] channelScales) {
            // Each channel needs its own scale, so the two arrays must have the same length.
            if (channelBits.length != channelScales.length) {
                throw new InvalidArgumentException("The channelBits and channelConversionFunction lengths are different.");
            }
            this.channelBits = channelBits;
            this.channelScales = channelScales;
            for (int i = 0; i < this.channelBits.length; i++) {
                // totalBits is the pixel width in bits, summed from the low 16 bits of each width:
                // three 4-bit channels give 12.
                this.totalBits += 65535 & channelBits[i];
            }
        }

        @Override
        public void reset() {
            this.bitsLoaded = 0;
            this.bitBuffer = 0;
            this.bitOffset = 0;
        }

        /**
         * Reads one pixel at the stored bit offset and returns a new array with one byte per
         * channel; position is moved past every byte fully used.
         */
        @Override
        public byte[] readChannels(byte[] bytes, int[] position) {
            byte[] values = new byte[this.channelBits.length];
            readBits(values, bytes, position, this.bitOffset, 1);
            return values;
        }

        @Override
        public int[] getChannelBits() {
            return this.channelBits;
        }

        @Override
        public void setBitOffset(byte[] bytes, int offset, int bitOffset, int count) {
            // Only the bit offset within a byte is worked out; the byte position is left to the
            // caller. Example: 12 bits per pixel, 3 pixels from bit offset 0 gives 36 % 8 = 4.
            this.bitOffset = ((count * this.totalBits) + bitOffset) % 8;
        }

        /**
         * Hook for subclasses: the amount added to every scaled sample, 0 here.
         */
        protected int getOffset(int index) {
            return 0;
        }

        /**
         * Hook called with every finished sample; does nothing here.
         */
        protected void onChannelValue(int index, byte value) {
        }

        // Unpacks bit-packed channel samples and scales each one to a byte value.
        protected void readBits(byte[] output, byte[] input, int[] position, int bitOffset, int count) {
            // mask keeps the bits of the current byte not yet used, and remaining counts the bits
            // still to read for all count pixels.
            int mask = (1 << (8 - bitOffset)) - 1;
            int remaining = count * this.totalBits;
            while (remaining > 0) {
                int channel = 0;
                while (true) {
                    if (channel >= this.channelBits.length) {
                        break;
                    }
                    int channelBitCount = 65535 & this.channelBits[channel];
                    // Loads bits until the channel has enough: each step shifts the buffer left
                    // and ORs in the unused part of the current byte.
                    while (this.bitsLoaded < channelBitCount) {
                        this.bitBuffer <<= 8 - bitOffset;
                        this.bitBuffer |= 255 & input[position[0]] & mask;
                        int loaded = MathUtil.min(8 - bitOffset, remaining);
                        // If fewer bits are needed than the byte still holds, the extra low bits
                        // are shifted back out and read again later, since the byte position does
                        // not move. Example: one 4-bit channel and byte 0xAB at bit offset 0 leave
                        // 0xA and bit offset 4; the next read takes 0xB and moves to the next
                        // byte.
                        if (bitOffset + loaded < 8) {
                            this.bitBuffer >>= (8 - bitOffset) - loaded;
                        }
                        this.bitsLoaded += loaded;
                        remaining -= loaded;
                        bitOffset += loaded;
                        // Finishing a byte moves to the next one with a full mask; otherwise the
                        // mask shrinks to the bits left.
                        if (bitOffset == 8) {
                            bitOffset = 0;
                            mask = 255;
                            position[0] = position[0] + 1;
                        } else {
                            mask = (1 << (8 - bitOffset)) - 1;
                        }
                    }
                    while (this.bitsLoaded >= channelBitCount) {
                        // The channel's sample is the top channelBitCount bits of those loaded.
                        int value = (this.bitBuffer >> (this.bitsLoaded - channelBitCount)) & ((1 << channelBitCount) - 1);
                        // Scales, rounds half up, then adds getOffset; the byte cast keeps the low
                        // 8 bits, so with offsets the sum wraps modulo 256. In the example above,
                        // 0xA times 17 gives 170 and 0xB gives 187.
                        byte sample = (byte) (((int) (this.channelScales[channel] * ((double) value) + 0.5d)) + getOffset(channel));
                        onChannelValue(channel, sample);
                        // A null output array still updates the reader state, which is how skipped
                        // pixels are consumed.
                        if (output != null) {
                            output[channel] = sample;
                        }
                        channel++;
                        this.bitsLoaded -= channelBitCount;
                        if (channel == this.channelBits.length) {
                            break;
                        }
                        channelBitCount = 65535 & this.channelBits[channel];
                    }
                }
            }
            // Stores the bit offset reached so the next readChannels continues from there.
            this.bitOffset = bitOffset;
        }
    }

    /**
     * Shared engine for every converter: it follows an absolute bit position through the image,
     * splits incoming byte chunks into row runs, skips what lies outside the layout rectangle, and
     * hands each visible run to decodeRow. Subclasses with running sums also get reset at each row
     * start and advance for pixels read but not written.
     */
    public static abstract class RowConverter implements RowSink {
        private final int bitsPerSample;
        private final int width;
        private final int height;
        /**
         * Row length in bits rounded up to whole bytes; rowPadBits is the unused tail of the last
         * byte.
         */
        private final long rowBits;
        private final long rowPadBits;
        /**
         * Bytes left from the last chunk: either a copy holding less than one pixel, or, when
         * colors filled up, the caller's own array with pendingOffset and pendingLength as start
         * and end.
         */
        private byte[] pendingBytes;
        private int pendingLength;
        private int pendingOffset;
        private int pendingBitOffset;
        private long pendingBits;
        /**
         * Whole bytes still to drop before any pixel is decoded.
         */
        private int skipBytes;
        /**
         * Bit position where the layout next begins, or where it was entered; decodeSpan compares
         * it with bitPosition to tell whether pixels may be written.
         */
        private long lastBitPosition;
        private Rectangle2 rowLayout;
        private int count;
        /**
         * Absolute bit position in the image data: row * rowBits + column * bits per sample.
         */
        private long bitPosition;

        protected RowConverter(int bitsPerSample, int width, int height, Rectangle2 layout) {
            this.rowLayout = new Rectangle2();
            this.width = width;
            this.height = height;
            // Example: width 5 at 4 bits is 20 bits, so rowPadBits is 4 and rowBits is 24.
            this.rowPadBits = (8 - ((this.width * bitsPerSample) % 8)) % 8;
            this.rowBits = (this.width * bitsPerSample + 7) / 8 * 8;
            this.bitsPerSample = bitsPerSample;
            layout.copyTo(this.rowLayout);
            // Bytes of the rows above the layout are skipped.
            this.skipBytes = (int) ((((long) this.rowLayout.getTop()) * this.rowBits) / 8);
        }

        @Override
        public int getCount() {
            return this.count;
        }

        protected int getBitsPerPixel() {
            return this.bitsPerSample;
        }

        @Override
        public boolean hasPendingData() {
            return this.pendingBytes != null;
        }

        /**
         * Decodes full pixels left over because colors was full during the last convert; call it
         * with room in colors before the next convert, which throws FontFormatException while such
         * data waits. Less than one pixel is left for convert to complete.
         */
        @Override
        public void flush(int[] colors, int[] colorIndex) {
            if (this.pendingBytes != null && this.pendingBits >= ((long) this.bitsPerSample)) {
                decodeSpan(colors, colorIndex, this.pendingBytes, this.pendingOffset, this.pendingLength);
            }
        }

        @Override
        public void seekPixel(int x, int y) {
            // Jumps to pixel (x, y) and cancels any byte skip still due.
            this.bitPosition = ((long) (y * this.rowBits)) + (((long) x) * ((long) this.bitsPerSample));
            this.skipBytes = 0;
        }

        @Override
        public void seekRow(int row) {
            // Jumps to the start of row. Rows above the layout's top become bytes to skip; at or
            // below the top the skip is 0 or negative, which convert ignores.
            this.bitPosition = (long) (row * this.rowBits);
            this.skipBytes = (int) ((((long) this.rowLayout.getTop()) - ((long) row)) * this.rowBits / 8);
        }

        /**
         * Consumes bytes[0..endOffset) and writes decoded pixels into colors from colorIndex[0],
         * moving it forward. Throws on null colors, a full colors array and a negative end. Order:
         * drop bytes still to skip, or else complete a partial pixel from the last chunk, then
         * decode the rest with decodeSpan.
         */
        @Override
        public void convert(byte[] bytes, int endOffset, int[] colors, int[] colorIndex) {
            if (colors == null) {
                throw new ArgumentNullException("colors");
            }
            if (colors.length - colorIndex[0] <= 0) {
                throw new ArgumentException2("colors", "Cannot fill colors. Check the incoming array.");
            }
            if (endOffset < 0) {
                throw new ArgumentException2("endOffset", "Expected positive integer.");
            }
            int consumed = 0;
            // While bytes remain to skip, no pending data is touched; if the skip ends inside this
            // chunk, decoding starts right after it.
            if (this.skipBytes > 0) {
                int skip = MathUtil.min(endOffset, this.skipBytes);
                consumed += skip;
                this.bitPosition += (long) (skip * 8);
                this.skipBytes -= skip;
            } else if (this.pendingBytes != null) {
                // Full pixels waiting from a filled colors array must be flushed first.
                if (this.pendingBits >= ((long) this.bitsPerSample)) {
                    throw new FontFormatException("The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
                }
                // Bytes still needed to complete one pixel: with 24-bit pixels and 8 pending bits,
                // (24 - 8 + 7) / 8 = 2.
                long neededBytes = (((long) this.bitsPerSample) - this.pendingBits + 7) / 8;
                long fillCount = MathUtil.min((long) (endOffset - consumed), neededBytes);
                long newLength = ((long) this.pendingLength) + fillCount;
                byte[] filled = new byte[((int) newLength)];
                int idx = 0;
                while (idx < this.pendingLength) {
                    filled[idx] = this.pendingBytes[idx];
                    idx++;
                }
                while (idx < newLength) {
                    filled[idx] = bytes[consumed];
                    consumed++;
                    this.pendingLength++;
                    idx++;
                }
                this.pendingBytes = filled;
                this.pendingBits += 8 * fillCount;
                // The pixel is handled only once complete; a chunk too short just grows the
                // pending copy for the next call.
                if (fillCount == neededBytes) {
                    int row = (int) (this.bitPosition / ((long) this.rowBits));
                    int column = (int) (((this.bitPosition % ((long) this.rowBits)) / ((long) this.bitsPerSample)));
                    // Whole pixels in the completed bytes, capped at the row end or the layout's
                    // right edge.
                    int pixelsPerFill = (int) (this.pendingBits / ((long) this.bitsPerSample));
                    int pixelsLeft;
                    if (this.rowLayout.isEmpty()) {
                        pixelsLeft = MathUtil.min(this.width - column, pixelsPerFill);
                    } else {
                        pixelsLeft = MathUtil.min(this.rowLayout.getRight() - column, pixelsPerFill);
                    }
                    // A pixel at column 0 starts a new row, so running sums are cleared before it.
                    if (column == 0) {
                        reset();
                    }
                    // Pixels left of the layout only move running sums and are not written.
                    if (column < this.rowLayout.getLeft()) {
                        int pixels = MathUtil.min(this.rowLayout.getLeft() - column, pixelsLeft);
                        advance(filled, this.pendingOffset, this.pendingBitOffset, pixels);
                        this.bitPosition += (long) (pixels * this.bitsPerSample);
                    } else {
                        int pixels = MathUtil.min(pixelsLeft, colors.length - colorIndex[0]);
                        decodeRow(colors, colorIndex, filled, this.pendingOffset, this.pendingBitOffset, pixels);
                        // A pixel that ends the row moves bitPosition to the next row start, past
                        // the pad bits.
                        if (column + pixels == this.width) {
                            row++;
                            this.bitPosition = (long) (row * this.rowBits);
                        } else {
                            this.bitPosition += (long) (pixels * this.bitsPerSample);
                        }
                    }
                    // If the completed pixel ended inside a byte, that byte also holds the next
                    // pixel, so consumed steps back one and decodeSpan reads it again.
                    if (this.bitPosition % 8 > 0) {
                        consumed--;
                    }
                    this.pendingBytes = null;
                    this.pendingOffset = 0;
                    this.pendingLength = 0;
                    this.pendingBitOffset = 0;
                    this.pendingBits = 0;
                }
            }
            // The rest of the chunk, from consumed on, is decoded in row runs.
            if (consumed < endOffset) {
                decodeSpan(colors, colorIndex, bytes, consumed, endOffset);
            }
            // count grows by the whole chunk length, whatever was skipped or decoded.
            this.count += endOffset;
        }

        /**
         * Called at each row start; converters without running sums do nothing.
         */
        protected void reset() {
        }

        /**
         * Called for pixels that are read but not written; converters without running sums ignore
         * them.
         */
        protected void advance(byte[] bytes, int offset, int bitOffset, int count) {
        }

        /**
         * Writes count pixels starting at bytes[offset] plus bitOffset bits into colors at
         * colorIndex[0], moving colorIndex[0] forward one per pixel. Callers make sure the bytes
         * and the room in colors exist.
         */
        protected abstract void decodeRow(int[] colors, int[] colorIndex, byte[] bytes, int offset, int bitOffset, int count);

        /**
         * Decodes bytes[start..end) from bitPosition one row run at a time, until less than one
         * pixel's bits remain or colors is full, then keeps the tail through storePending. Nothing
         * happens once bitPosition is past the last row or column.
         */
        private void decodeSpan(int[] colors, int[] colorIndex, byte[] bytes, int start, int end) {
            int row = (int) (this.bitPosition / ((long) this.rowBits));
            int column = (int) (((this.bitPosition % ((long) this.rowBits)) / ((long) this.bitsPerSample)));
            if (row < this.height && column < this.width) {
                int bitInByte = (int) (this.bitPosition % 8);
                long bitsLeft = ((((long) end) - ((long) start)) * 8) - ((long) bitInByte);
                // bitsLeft leaves out the bits of the first byte that earlier pixels already used.
                while (bitsLeft >= ((long) this.bitsPerSample) && colorIndex[0] < colors.length) {
                    int available = 0;
                    if (this.rowLayout.isEmpty()) {
                        // Without a layout each run goes to the row end or the end of the data,
                        // whichever comes first.
                        available = MathUtil.min(this.width - column, (int) (bitsLeft / ((long) this.bitsPerSample)));
                    } else {
                        int[] byteIndex = {start};
                        int[] columnIndex = {column};
                        int[] rowIndex = {row};
                        // With a layout, advanceTo first moves past pixels outside it; only when
                        // bitPosition ends where the layout is entered are pixels counted up to
                        // its right edge.
                        advanceTo(bytes, byteIndex, bitsLeft, columnIndex, rowIndex);
                        start = byteIndex[0];
                        column = columnIndex[0];
                        row = rowIndex[0];
                        if (this.bitPosition == this.lastBitPosition) {
                            bitInByte = (int) (this.bitPosition % 8);
                            available = countPixels(start, end, bitInByte, column);
                        }
                    }
                    int pixels = MathUtil.min(available, colors.length - colorIndex[0]);
                    if (pixels > 0) {
                        if (column == 0) {
                            reset();
                        }
                        decodeRow(colors, colorIndex, bytes, start, bitInByte, pixels);
                        // Moves by whole bytes used: 3 pixels of 4 bits from bit 4 use (12 + 4) /
                        // 8 = 2 bytes and leave the next pixel at bit 0.
                        start += ((pixels * this.bitsPerSample) + bitInByte) / 8;
                        column += pixels;
                        this.bitPosition += (long) (pixels * this.bitsPerSample);
                        if (column == this.width) {
                            column = 0;
                            row++;
                            // At a row end the last byte is partly pad, so start moves past it:
                            // width 5 at 4 bits ends at bit 20 of a 24-bit row, and start and
                            // bitPosition move to bit 24.
                            if (this.rowPadBits > 0) {
                                start++;
                                this.bitPosition += this.rowPadBits;
                            }
                        }
                    }
                    bitInByte = (int) (this.bitPosition % 8);
                    bitsLeft = ((end - start) * 8) - bitInByte;
                }
                // Bits that do not form a pixel, or did not fit into colors, are kept for the next
                // call.
                storePending(bytes, start, end, bitInByte, bitsLeft, column, row);
            }
        }

        /**
         * Outside the layout, moves bitPosition forward by up to bitCount bits but never past
         * lastBitPosition, the next place the layout starts, and runs advance over the pixels left
         * of the layout in the row where it stops. Inside the layout it only records bitPosition
         * as lastBitPosition.
         */
        private void advanceTo(byte[] bytes, int[] byteIndex, long bitCount, int[] columnIndex, int[] rowIndex) {
            if (this.rowLayout.contains(columnIndex[0], rowIndex[0])) {
                this.lastBitPosition = this.bitPosition;
            } else {
                // A new target is chosen only once the old one is reached: the layout's top-left
                // when above it, the end of the image when below it or on its last row right of
                // it, the same row's left edge when left of it, and otherwise the next row's left
                // edge.
                if (this.bitPosition >= this.lastBitPosition) {
                    if (rowIndex[0] < this.rowLayout.getTop()) {
                        this.lastBitPosition = (((long) this.rowLayout.getTop()) * this.rowBits) + (this.rowLayout.getLeft() * this.bitsPerSample);
                    } else if (rowIndex[0] >= this.rowLayout.getBottom()) {
                        this.lastBitPosition = ((long) this.height) * this.rowBits;
                    } else if (columnIndex[0] < this.rowLayout.getLeft()) {
                        this.lastBitPosition = (((long) rowIndex[0]) * this.rowBits) + (this.rowLayout.getLeft() * this.bitsPerSample);
                    } else if (rowIndex[0] + 1 == this.rowLayout.getBottom()) {
                        this.lastBitPosition = ((long) this.height) * this.rowBits;
                    } else {
                        this.lastBitPosition = (((long) (rowIndex[0] + 1)) * this.rowBits) + (this.rowLayout.getLeft() * this.bitsPerSample);
                    }
                }
                // Skips whole rows first, then, if the rest crosses a row end, moves to the next
                // row start, each step capped at the target.
                long targetBit = MathUtil.min(this.bitPosition + ((bitCount / this.rowBits) * this.rowBits), this.lastBitPosition);
                long remainder = bitCount - (targetBit - this.bitPosition);
                if ((targetBit % this.rowBits) + remainder >= this.rowBits) {
                    long nextRowStart = MathUtil.min(targetBit + (this.rowBits - (targetBit % this.rowBits)), this.lastBitPosition);
                    remainder -= nextRowStart - targetBit;
                    targetBit = nextRowStart;
                }

                // Lands on a whole pixel, still capped at the target. Example: width 3, 8 bits,
                // layout from column 1, at bit 0 with 48 bits available: the target is bit 8, so
                // endBit is 8, one byte is skipped and endColumn is 1.
                long endBit = MathUtil.min(((((long) this.bitsPerSample) * (remainder / ((long) this.bitsPerSample))) + targetBit), this.lastBitPosition);
                int endRow = (int) (endBit / this.rowBits);
                int endColumn = (int) (((endBit % this.rowBits)) / ((long) this.bitsPerSample));

                int skipped = (int) ((endBit / 8) - (this.bitPosition / 8));
                byteIndex[0] += skipped;
                // If the stop is inside the layout's row band, past column 0 and left of the right
                // edge, the pixels before it in that row go through advance so running sums are
                // right at the layout's left edge. In the example, column 0 triggers reset and one
                // pixel is advanced.
                if (endRow >= this.rowLayout.getTop() && endRow < this.rowLayout.getBottom() && endColumn < this.rowLayout.getRight() && endColumn > 0) {
                    if (rowIndex[0] < endRow) {
                        // Byte offset of the stop within its row, used to find where that row
                        // starts in the buffer.
                        int rowStartByte = (int) ((endBit - (((long) endRow) * this.rowBits)) / 8);
                        reset();
                        advance(bytes, byteIndex[0] - rowStartByte, 0, endColumn);
                    } else {
                        if (columnIndex[0] == 0) {
                            reset();
                        }
                        advance(bytes, byteIndex[0] - skipped, (int) (this.bitPosition % 8), endColumn - columnIndex[0]);
                    }
                }
                columnIndex[0] = endColumn;
                rowIndex[0] = endRow;
                this.bitPosition = endBit;
            }
        }

        /**
         * Whole pixels left in the bytes after bitOffset, but no more than reach the layout's
         * right edge.
         */
        private int countPixels(long startByte, long endByte, long bitOffset, int column) {
            return MathUtil.min((int) ((((endByte - startByte) * 8) - bitOffset) / ((long) this.bitsPerSample)), this.rowLayout.getRight() - column);
        }

        /**
         * Keeps what decodeSpan could not use. No bytes left clears everything. Less than one
         * pixel is copied with its bit offset when it may still be visible; otherwise it is
         * skipped to the row end. One pixel or more means colors filled up, and the caller's array
         * itself is kept for flush, so it must not change before flush runs.
         */
        private void storePending(byte[] bytes, int start, int end, int bitOffset, long bits, int column, int row) {
            if (((long) end) == ((long) start)) {
                this.pendingBytes = null;
                this.pendingLength = 0;
                this.pendingOffset = 0;
                this.pendingBitOffset = 0;
                this.pendingBits = 0;
            } else if (bits < ((long) this.bitsPerSample)) {
                if (this.rowLayout.isEmpty() || this.rowLayout.contains(column, row) || (row >= this.rowLayout.getTop() && row < this.rowLayout.getBottom() && column < this.rowLayout.getRight())) {
                    this.pendingLength = (int) (((long) end) - ((long) start));
                    this.pendingBytes = new byte[this.pendingLength];
                    for (int i = 0; i < this.pendingLength; i++) {
                        this.pendingBytes[i] = bytes[start];
                        start++;
                    }
                    this.pendingOffset = 0;
                    this.pendingBitOffset = bitOffset;
                    this.pendingBits = bits;
                    return;
                }
                this.bitPosition += bits;
                // skipBytes counts whole bytes to the row end: at bit 4 of a 24-bit row, (24 - 4)
                // / 8 = 2.
                this.skipBytes = (int) ((((long) this.rowBits) - (this.bitPosition % ((long) this.rowBits))) / 8);
                this.pendingBytes = null;
                this.pendingLength = 0;
                this.pendingOffset = 0;
                this.pendingBitOffset = 0;
                this.pendingBits = 0;
            } else if (bits >= ((long) this.bitsPerSample)) {
                this.pendingLength = end;
                this.pendingBytes = bytes;
                this.pendingOffset = start;
                this.pendingBitOffset = bitOffset;
                this.pendingBits = bits;
            }
        }
    }
}
