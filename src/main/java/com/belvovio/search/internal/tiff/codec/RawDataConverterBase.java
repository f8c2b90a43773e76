/*
 * Base for TIFF raw-data readers. It checks the strip or tile tables at construction and picks the
 * row converter used to unpack samples. createConverter first checks whether a palette is given,
 * then dispatches on the photometric value to one private factory per layout. Most factories
 * return a basic converter when the predictor is 1, a specialised converter when the sample widths
 * match a known pattern, or null, and createConverter throws on null. Converters get the tile size
 * for tiled images and the full image size otherwise.
 */
package com.belvovio.search.internal.tiff.codec;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.shaded.vendor.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.shaded.vendor.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.functional.Operations;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.converters.RowConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.sequences.Enumerable;
import com.belvovio.search.internal.c.a.i.internal.rowpacking.AccumulatingRowConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.rowpacking.BitPackedRowConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.rowpacking.MinIsWhiteByteConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.rowpacking.MinIsWhiteMultiSampleConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.rowpacking.MinIsWhiteSixteenBitConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.rowpacking.MultiSampleRowConverter;
import com.belvovio.search.internal.c.a.i.internal.rowpacking.PackedRowConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.rowpacking.SixteenBitAccumulatingConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.rowpacking.SixteenBitRowConverter;
import com.belvovio.search.internal.c.a.i.internal.rowpacking.SkipRowConverter;

public abstract class RawDataConverterBase extends TiffColorConverter {
    private final LoadOptions dataSource;
    /**
     * Only stored and returned here. The converter factories take their palette as an argument
     * instead of reading this field.
     */
    private RawDataSettings palette;

    /**
     * Fails immediately when either the offsets or the byte counts table is missing, or when their
     * lengths differ. For example, 4 offsets with 3 byte counts throws here.
     */
    protected RawDataConverterBase(TiffOptions extension, int width, int length, LoadOptions dataSource) {
        super(extension, width, length);
        if (getOffsets() == null || getByteCounts() == null) {
            throw new ImageDecodeException("Cannot read image data. The strip/tile offset counts or strip/tile byte counts were undefined.");
        }
        if (getOffsets().length != getByteCounts().length) {
            throw new ImageDecodeException("Cannot read image data. The strip/tile offset counts and strip/tile byte counts array lengths are not equal.");
        }
        this.dataSource = dataSource;
    }

    public final LoadOptions getDataSource() {
        return dataSource;
    }

    public final RawDataSettings getPalette() {
        return palette;
    }

    public final void setPalette(RawDataSettings value) {
        palette = value;
    }

    /**
     * Does nothing here; subclasses that keep a read position may override it.
     */
    public void skipTo(long row) {
    }

    public abstract void readRows(TiffDataReader dataReader, Rectangle2 readBounds, PixelSink rowSink);

    public abstract void readRowsWithPalette(TiffDataReader dataReader, Rectangle2 readBounds, RawDataSettings pal, ColorSpace2 cs);

    /**
     * Without a palette, the result is always the plain SkipRowConverter. With a palette,
     * photometric 0, 1 and 3 use the single-sample factory and 2 uses the multi-sample one.
     * Photometric 5 uses the alpha factory only when no ink names are set, while 6 and 8 have
     * their own factories. Any other value, or a factory returning null, ends in an
     * ImageDecodeException.
     */
    public final RowConverter createConverter(RawDataSettings pal, TiffImageInfo imageInfo, Rectangle2 bounds) {
        RowConverter result = null;
        if (pal == null) {
            result = createBasicConverter(imageInfo, bounds);
        } else {
            // TIFF photometric interpretation values
            switch (imageInfo.photometric) {
            case 0:
            case 1:
            case 3:
                result = createSingleSampleConverter(imageInfo, bounds);
                if (result != null) {
                    // Photometric 0 also gets an inverse converter from the MinIsWhite factory,
                    // which throws if no sample width fits the pixel size.
                    if (imageInfo.photometric == 0) {
                        result.setInverseConverter(createMinIsWhiteConverter(imageInfo, bounds));
                    }
                    // The stride is the samples-per-pixel count from the TIFF info, masked to 16
                    // bits. For example, it is 1 for one sample per pixel or 3 for three.
                    result.setStride(getTiffInfo().getImageInfo().getSamplesPerPixel() & 65535);
                }
                break;
            case 2:
                result = createMultiSampleConverter(imageInfo, bounds);
                break;
            case 5:
                if (imageInfo.inkNames == null) {
                    result = createAlphaConverter(imageInfo, bounds);
                    if (result != null) {
                        result.setInverseConverter(createMinIsWhiteConverter(imageInfo, bounds));
                    }
                }
                break;
            case 6:
                result = createPlanarRgbConverter(imageInfo, bounds);
                break;
            case 8:
                result = createRgbConverter2(imageInfo, bounds);
                break;
            default:
                break;
            }
        }
        if (result == null) {
            throw new ImageDecodeException("The specified Tiff file format options are not supported. Cannot create raw data converter.");
        }
        // A stride of 0 is replaced by 1, so every converter steps at least one sample. A stride
        // of 3 set above is kept as is.
        result.setStride(result.getStride() == 0 ? 1 : result.getStride());
        return result;
    }

    /**
     * Builds the plain converter from the total bits per pixel and the read bounds. It is the
     * fallback whenever no width-specific converter is chosen.
     */
    private RowConverter createBasicConverter(TiffImageInfo imageInfo, Rectangle2 bounds) {
        int bitsPerPixel = imageInfo.bitsPerPixel;
        // Tiled images are converted one tile at a time, so the tile dimensions replace the
        // image's.
        int width = isTiled() ? getTileWidth() : getWidth();
        int height = isTiled() ? getTileLength() : getHeight();
        return new SkipRowConverter(bitsPerPixel, width, height, bounds);
    }

    /**
     * Returns null when there is not exactly one bits-per-sample entry, which makes
     * createConverter throw. Widths 1, 2, 4 and 8 use the bit-packed converter, and 16 uses the
     * byte-order-aware one. Any other width falls back to the basic converter.
     */
    private RowConverter createSingleSampleConverter(TiffImageInfo imageInfo, final Rectangle2 bounds) {
        int bpp = imageInfo.bitsPerPixel;
        int width = isTiled() ? getTileWidth() : getWidth();
        int height = isTiled() ? getTileLength() : getHeight();
        // predictor 1: no prediction
        if (imageInfo.predictor == 1) {
            return createBasicConverter(imageInfo, bounds);
        }
        RowConverter result = null;
        if (imageInfo.bitsPerSample.length == 1) {
            switch (bpp) {
            case 1:
            case 2:
            case 4:
            case 8: {
                result = new BitPackedRowConverter(bpp, width, height, bounds);
            }
            break;
            case 16: {
                result = new SixteenBitRowConverter(bpp, width, height, bounds, imageInfo.byteOrder);
            }
            break;
            default:
                result = createBasicConverter(imageInfo, bounds);
            }
        }
        return result;
    }

    private RowConverter createMinIsWhiteConverter(TiffImageInfo imageInfo, final Rectangle2 bounds) {
        final int[] bitsPerSample = imageInfo.bitsPerSample;
        // Held in a one-element array so the anonymous predicate below can read it.
        final int[] bitsPerPixelRef = new int[] { imageInfo.bitsPerPixel };
        int width = isTiled() ? getTileWidth() : getWidth();
        int height = isTiled() ? getTileLength() : getHeight();
        // Matches when any sample width, masked to 16 bits, equals the pixel size divided by the
        // sample count using integer division. For widths {8, 8, 8} at 24 bits, that is 24 / 3 =
        // 8, which matches. An empty width array never matches and leads to the exception.
        boolean photometricMatch = bitsPerSample.length < 1 ? false
                : new Enumerable<>(Integer.class, SystemArray.asGenericList(SystemArray.wrap(bitsPerSample))).any(new Operations.UnaryOperation<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer itm) {
                return (itm & 65535) == bitsPerPixelRef[0] / bitsPerSample.length;
            }
        });
        if (!photometricMatch) {
            throw new ImageDecodeException("The specified Tiff file format options are not supported. Cannot create MinIsWhite raw data converter.");
        }
        PackedRowConverter converter;
        // The converter is chosen by the first sample width only. Widths 8 and 16 get dedicated
        // converters, with the 16-bit one honouring the byte order. Any other width uses the
        // general multi-sample converter with all widths.
        switch (bitsPerSample[0]) {
            case 8: {
                converter = new MinIsWhiteByteConverter(bitsPerPixelRef[0], width, height, bounds);
                break;
            }
            case 16: {
                converter = new MinIsWhiteSixteenBitConverter(bitsPerPixelRef[0], width, height, bounds, imageInfo.byteOrder);
                break;
            }
            default:
                converter = new MinIsWhiteMultiSampleConverter(bitsPerSample, width, height, bounds);
                break;
        }
        return converter;
    }

    /**
     * Handles three or more samples and returns null for fewer. When the first three or four
     * widths are all 8 bits, it uses the accumulating converter if the total bit count is a
     * multiple of 8 and at least 24 or 32 respectively. Widths of exactly 16 bits each, totalling
     * 48 for three samples or 64 for four, use the 16-bit converter. Anything else uses the
     * general converter with scale factors. For example, {8, 8} gives null, {5, 6, 5} at 16 bits
     * gives the general converter, and {8, 8, 8, 8} at 32 bits gives the accumulating converter.
     */
    private RowConverter createMultiSampleConverter(TiffImageInfo imageInfo, Rectangle2 bounds) {
        if (imageInfo.predictor == 1) {
            return createBasicConverter(imageInfo, bounds);
        }
        PackedRowConverter result = null;
        int[] bitsPerSample = imageInfo.bitsPerSample;
        int bpp = imageInfo.bitsPerPixel;
        int width = isTiled() ? getTileWidth() : getWidth();
        int height = isTiled() ? getTileLength() : getHeight();
        if (bitsPerSample.length >= 4) {
            // Masking with 65535 compares only the low 16 bits of each width.
            if (bpp >= 32 && bpp % 8 == 0 && (bitsPerSample[0] & 65535) == 8 && (bitsPerSample[1] & 65535) == 8 && (bitsPerSample[2] & 65535) == 8
                    && (bitsPerSample[3] & 65535) == 8) {
                result = new AccumulatingRowConverter(bpp, width, height, bounds);
            } else if (bpp == 64 && (bitsPerSample[0] & 65535) == 16 && (bitsPerSample[1] & 65535) == 16 && (bitsPerSample[2] & 65535) == 16
                    && (bitsPerSample[3] & 65535) == 16) {
                result = new SixteenBitAccumulatingConverter(bpp, width, height, bounds, imageInfo.byteOrder);
            } else {
                result = new MultiSampleRowConverter(bitsPerSample, computeScaleFactors(bitsPerSample), width, height, bounds);
            }
        } else if (bitsPerSample.length >= 3) {
            if (bpp >= 24 && bpp % 8 == 0 && (bitsPerSample[0] & 65535) == 8 && (bitsPerSample[1] & 65535) == 8 && (bitsPerSample[2] & 65535) == 8) {
                result = new AccumulatingRowConverter(bpp, width, height, bounds);
            } else if (bpp == 48 && (bitsPerSample[0] & 65535) == 16 && (bitsPerSample[1] & 65535) == 16 && (bitsPerSample[2] & 65535) == 16) {
                result = new SixteenBitAccumulatingConverter(bpp, width, height, bounds, imageInfo.byteOrder);
            } else {
                result = new MultiSampleRowConverter(bitsPerSample, computeScaleFactors(bitsPerSample), width, height, bounds);
            }
        }
        return result;
    }

    /**
     * Only the first four or five widths are checked. Associated alpha (1) with four 8-bit samples
     * and at least 32 bits in whole bytes uses the accumulating converter; otherwise it returns
     * null. Unspecified alpha (0) with four or more samples falls back to the general converter
     * instead of null. Unassociated alpha (2) needs more than four samples whose first five are
     * all 8 bits, and does not check the bit count. Every other combination returns null.
     */
    private RowConverter createAlphaConverter(TiffImageInfo imageInfo, Rectangle2 bounds) {
        if (imageInfo.predictor == 1) {
            return createBasicConverter(imageInfo, bounds);
        }
        PackedRowConverter result = null;
        int[] bitsPerSample = imageInfo.bitsPerSample;
        int bpp = imageInfo.bitsPerPixel;
        int width = isTiled() ? getTileWidth() : getWidth();
        int height = isTiled() ? getTileLength() : getHeight();
        // alpha storage: 0 unspecified, 1 associated, 2 unassociated
        if (imageInfo.alphaStorage == 1 && bitsPerSample.length >= 4) {
            if (imageInfo.bitsPerPixel >= 32 && imageInfo.bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 65535) == 8 && (bitsPerSample[1] & 65535) == 8
                    && (bitsPerSample[2] & 65535) == 8 && (bitsPerSample[3] & 65535) == 8) {
                result = new AccumulatingRowConverter(bpp, width, height, bounds);
            }
        } else if (imageInfo.alphaStorage == 0 && bitsPerSample.length >= 4) {
            if (imageInfo.bitsPerPixel >= 32 && imageInfo.bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 65535) == 8 && (bitsPerSample[1] & 65535) == 8
                    && (bitsPerSample[2] & 65535) == 8 && (bitsPerSample[3] & 65535) == 8) {
                result = new AccumulatingRowConverter(bpp, width, height, bounds);
            } else {
                result = new MultiSampleRowConverter(bitsPerSample, computeScaleFactors(bitsPerSample), width, height, bounds);
            }
        } else if (imageInfo.alphaStorage == 2 && bitsPerSample.length > 4) {
            if ((bitsPerSample[0] & 65535) == 8 && (bitsPerSample[1] & 65535) == 8 && (bitsPerSample[2] & 65535) == 8 && (bitsPerSample[3] & 65535) == 8
                    && (bitsPerSample[4] & 65535) == 8) {
                result = new AccumulatingRowConverter(bpp, width, height, bounds);
            }
        }
        return result;
    }

    /**
     * Needs three or more samples and an alphaStorage of 0, and returns null otherwise. Three
     * 8-bit first samples with at least 24 bits in whole bytes use the accumulating converter;
     * anything else uses the general one.
     */
    private RowConverter createRgbConverter2(TiffImageInfo imageInfo, Rectangle2 bounds) {
        if (imageInfo.predictor == 1) {
            return createBasicConverter(imageInfo, bounds);
        }
        PackedRowConverter result = null;
        int[] bitsPerSample = imageInfo.bitsPerSample;
        int bpp = imageInfo.bitsPerPixel;
        int width = isTiled() ? getTileWidth() : getWidth();
        int height = isTiled() ? getTileLength() : getHeight();
        if (bitsPerSample.length >= 3 && imageInfo.alphaStorage == 0) {
            if (imageInfo.bitsPerPixel >= 24 && imageInfo.bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 65535) == 8 && (bitsPerSample[1] & 65535) == 8
                    && (bitsPerSample[2] & 65535) == 8) {
                result = new AccumulatingRowConverter(bpp, width, height, bounds);
            } else {
                result = new MultiSampleRowConverter(bitsPerSample, computeScaleFactors(bitsPerSample), width, height, bounds);
            }
        }
        return result;
    }

    /**
     * Applies the same rules as the photometric 8 factory: three or more samples with alphaStorage
     * 0, else null. For example, {8, 8, 8} at 24 bits gives the accumulating converter.
     */
    private RowConverter createPlanarRgbConverter(TiffImageInfo imageInfo, Rectangle2 bounds) {
        if (imageInfo.predictor == 1) {
            return createBasicConverter(imageInfo, bounds);
        }
        PackedRowConverter result = null;
        int[] bitsPerSample = imageInfo.bitsPerSample;
        int bpp = imageInfo.bitsPerPixel;
        int width = isTiled() ? getTileWidth() : getWidth();
        int height = isTiled() ? getTileLength() : getHeight();
        if (bitsPerSample.length >= 3 && imageInfo.alphaStorage == 0) {
            if (imageInfo.bitsPerPixel >= 24 && imageInfo.bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 65535) == 8 && (bitsPerSample[1] & 65535) == 8
                    && (bitsPerSample[2] & 65535) == 8) {
                result = new AccumulatingRowConverter(bpp, width, height, bounds);
            } else {
                result = new MultiSampleRowConverter(bitsPerSample, computeScaleFactors(bitsPerSample), width, height, bounds);
            }
        }
        return result;
    }
}
