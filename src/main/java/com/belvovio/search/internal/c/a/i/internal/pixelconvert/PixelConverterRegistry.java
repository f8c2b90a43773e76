/*
 * Picks and prepares the converter that turns raster pixels from one pixel format into another. A
 * static table is filled once when the class loads. It groups converter entries into buckets keyed
 * by the pair of source and destination pixel-format codes, and each entry checks the full formats
 * to decide whether it applies, then builds a fresh converter instance. getConverter first tries
 * the special cases: a custom converter for mode 2 with options, or a plain copy when formats and
 * palettes allow it. Otherwise it takes the first matching entry in the bucket and initializes the
 * chosen converter before returning it. Because lookup stops at the first match, registration
 * order decides which converter serves a pair that several entries could handle.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.ConversionContext;
import com.belvovio.search.internal.imaging.ConversionOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.internal.convert.TypeUtils;
import com.belvovio.search.internal.imaging.internal.longmap.LongKeyMap;
import com.belvovio.search.internal.bytes.ColorPaletteIndex;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

public final class PixelConverterRegistry {
    // Buckets keyed by (source pixel format << 32 | destination pixel format)
    private static final LongKeyMap<ObjectList<ConverterEntry>> converterBuckets = new LongKeyMap<>();

    static {
        // Order inside a bucket matters here: lookup returns the first matching entry. This 12-bit
        // gray entry shares its bucket with the 8-bit gray-to-bgr24 entry below, and the two are
        // told apart only by their channel-bit arrays.
        registerChannelBits(GrayToRgbConverter.class, 0, new int[] {12}, PixelFormat.bgr24());
        // This {12,12,12} entry for source code 3 lands in the same bucket as the broader
        // registerFormat entry for bgr24 further down. Since it is registered first, it is tried
        // first for 36-bit sources.
        registerChannelBits(YcbcrToBgr24Converter.class, 3, new int[] {12, 12, 12}, PixelFormat.bgr24());
        registerChannelBits(BgrReorderConverter.class, 2, new int[] {12, 12, 12}, PixelFormat.bgr24());
        registerChannelBits(Gray8ToGrayscale16Converter.class, 0, new int[] {8}, PixelFormat.grayscale16());
        registerChannelBits(Gray8ToGrayscale32Converter.class, 0, new int[] {8}, PixelFormat.grayscale32());
        registerChannelBits(Gray8ToGrayscaleAlphaConverter.class, 0, new int[] {8}, PixelFormat.grayscaleAlpha16());
        registerChannelBits(Gray8ToArgb32Converter.class, 0, new int[] {8}, PixelFormat.argb32());
        registerChannelBits(GrayToRgbConverter.class, 0, new int[] {8}, PixelFormat.rgb24());
        registerChannelBits(GrayToRgbConverter.class, 0, new int[] {8}, PixelFormat.bgr24());
        registerChannelBits(Gray8ToRgba32Converter.class, 0, new int[] {8}, PixelFormat.rgba32());
        registerChannelBits(Gray8ToBgra32Converter.class, 0, new int[] {8}, PixelFormat.bgra32());
        registerChannelBits(GrayAlphaToArgb32Converter.class, 0, new int[] {8, 8}, PixelFormat.argb32());
        registerChannelBits(GrayAlphaToRgb24Converter.class, 0, new int[] {8, 8}, PixelFormat.rgb24());
        registerChannelBits(GrayAlphaToRgba32Converter.class, 0, new int[] {8, 8}, PixelFormat.rgba32());
        registerChannelBits(GrayAlphaToRgb48Converter.class, 0, new int[] {8, 8}, PixelFormat.rgb48());
        registerChannelBits(GrayAlphaToBgra32Converter.class, 0, new int[] {8, 8}, PixelFormat.bgra32());
        registerChannelBits(GrayAlphaToBgr24Converter.class, 0, new int[] {8, 8}, PixelFormat.bgr24());
        registerChannelBits(GrayAlphaToCmykConverter.class, 0, new int[] {8, 8}, PixelFormat.CMYK);
        registerChannelBits(Gray32ToCmykConverter.class, 0, new int[] {32}, PixelFormat.CMYK);
        registerChannelBits(Gray32ToRgbConverter.class, 0, new int[] {32}, PixelFormat.rgb24());
        registerChannelBits(Gray32ToRgbConverter.class, 0, new int[] {32}, PixelFormat.bgr24());
        registerChannelBits(Gray32ToRgbaConverter.class, 0, new int[] {32}, PixelFormat.rgba32());
        registerChannelBits(Gray32ToRgbaConverter.class, 0, new int[] {32}, PixelFormat.bgra32());
        registerChannelBits(Gray32ToGrayscale16Converter.class, 0, new int[] {32}, PixelFormat.grayscale16());
        registerChannelBits(Gray32ToArgb32Converter.class, 0, new int[] {32}, PixelFormat.argb32());

        // Format entries ignore the source layout and check only the destination code and bits per
        // pixel. Any source with code 3 that reaches one of these buckets matches unless an
        // earlier entry there matched first.
        registerFormat(YcbcrToBgr24Converter.class, 3, PixelFormat.bgr24());
        registerFormat(YcbcrToBgra32Converter.class, 3, PixelFormat.bgra32());
        registerFormat(YcbcrToRgb24Converter.class, 3, PixelFormat.rgb24());
        registerFormat(YcbcrToRgb48Converter.class, 3, PixelFormat.rgb48());
        registerFormat(YcbcrToRgba32Converter.class, 3, PixelFormat.rgba32());
        registerFormat(YcbcrToGrayscale16Converter.class, 3, PixelFormat.grayscale16());
        registerFormat(YcbcrToCmykConverter.class, 3, PixelFormat.CMYK);
        registerFormat(YcbcrToGrayscale32Converter.class, 3, PixelFormat.grayscale32());

        // These entries use raw destination codes 0 to 5 for the bucket key, and each one matches
        // only a destination of 8 bits per pixel, whatever the source layout is.
        registerBitsPerPixel(YcbcrTo8BppConverter.class, 3, 2, 8);
        registerBitsPerPixel(YcbcrTo8BppConverter.class, 3, 1, 8);
        registerBitsPerPixel(YcbcrTo8BppConverter.class, 3, 4, 8);
        registerBitsPerPixel(YcbcrTo8BppConverter.class, 3, 0, 8);
        registerBitsPerPixel(YcbcrTo8BppConverter.class, 3, 3, 8);
        registerBitsPerPixel(YcbcrTo8BppConverter.class, 3, 5, 8);

        // Each YCCK entry needs a source with code 4 whose channels are exactly four 8-bit values,
        // so the source must report 32 bits per pixel.
        registerChannelBits(YcckToRgb24Converter.class, 4, new int[] {8, 8, 8, 8}, PixelFormat.rgb24());
        registerChannelBits(YcckToRgb48Converter.class, 4, new int[] {8, 8, 8, 8}, PixelFormat.rgb48());
        registerChannelBits(YcckToRgba32Converter.class, 4, new int[] {8, 8, 8, 8}, PixelFormat.rgba32());
        registerChannelBits(YcckToBgra32Converter.class, 4, new int[] {8, 8, 8, 8}, PixelFormat.bgra32());
        registerChannelBits(YcckToBgr24Converter.class, 4, new int[] {8, 8, 8, 8}, PixelFormat.bgr24());
        registerChannelBits(YcckToGrayscale32Converter.class, 4, new int[] {8, 8, 8, 8}, PixelFormat.grayscale32());
        registerChannelBits(YcckToCmykConverter.class, 4, new int[] {8, 8, 8, 8}, PixelFormat.CMYK);
        registerChannelBits(YcckToArgb32Converter.class, 4, new int[] {8, 8, 8, 8}, PixelFormat.argb32());
        // The bucket key and the entry both use destination code 4, so this entry matches whenever
        // its bucket is looked up.
        registerPixelFormat(LabToYcckConverter.class, 5, 4);
        registerChannelBits(Bgr24ToRgb48Converter.class, 2, new int[] {8, 8, 8}, PixelFormat.rgb48());
        // The 16-bit sources come in two layouts, {5,5,5,1} and {5,6,5}. Both total 16 bits, so
        // only the channel array tells them apart, and each layout needs its own entry.
        registerChannelBits(Rgb16ToBgr24Converter.class, 1, new int[] {5, 5, 5, 1}, PixelFormat.bgr24());
        registerChannelBits(Rgb16ToBgr24Converter.class, 1, new int[] {5, 6, 5}, PixelFormat.bgr24());
        registerChannelBits(Bgr24ToRgb24Converter.class, 2, new int[] {8, 8, 8}, PixelFormat.rgb24());
        registerChannelBits(Bgr24ToRgba32Converter.class, 2, new int[] {8, 8, 8}, PixelFormat.rgba32());
        registerChannelBits(Bgr24ToBgra32Converter.class, 2, new int[] {8, 8, 8}, PixelFormat.bgra32());
        registerChannelBits(Bgr24ToGrayscale16Converter.class, 2, new int[] {8, 8, 8}, PixelFormat.grayscale16());
        registerChannelBits(Bgr24ToCmykConverter.class, 2, new int[] {8, 8, 8}, PixelFormat.CMYK);
        registerChannelBits(Bgr24ToGrayscale32Converter.class, 2, new int[] {8, 8, 8}, PixelFormat.grayscale32());
        registerChannelBits(Bgr24ToGrayscaleAlphaConverter.class, 2, new int[] {8, 8, 8}, PixelFormat.grayscaleAlpha16());
        registerChannelBits(Bgr24ToArgb32Converter.class, 2, new int[] {8, 8, 8}, PixelFormat.argb32());
        // Source code 2 with four 8-bit channels (32 bits) shares buckets with the three-channel
        // 24-bit entries above; the differing totals keep them from matching each other's sources.
        registerChannelBits(Bgra32ToIndexed8Converter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.indexed8());
        registerChannelBits(Bgra32ToRgb48Converter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.rgb48());
        registerChannelBits(Swapped32To24Converter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.rgb24());
        registerChannelBits(Swapped32To32Converter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.rgba32());
        registerChannelBits(Bgra32ToBgr24Converter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.bgr24());
        registerChannelBits(Bgra32ToGrayscale16Converter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.grayscale16());
        registerChannelBits(Bgra32ToCmykConverter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.CMYK);
        registerChannelBits(Bgra32ToGrayscale32Converter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.grayscale32());
        registerChannelBits(Bgra32ToGrayscaleAlphaConverter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.grayscaleAlpha16());
        registerChannelBits(Bgra32ToArgb32Converter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.argb32());

        // Each indexed destination width (1, 2, 4, 8 bits) sits in its own bucket only if its
        // pixel-format code differs. In any case the destination bits-per-pixel check in
        // ChannelBitsEntry separates them.
        registerChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] {5, 5, 5, 1}, PixelFormat.indexed1());
        registerChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] {5, 6, 5}, PixelFormat.indexed1());
        registerChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] {5, 5, 5, 1}, PixelFormat.indexed2());
        registerChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] {5, 6, 5}, PixelFormat.indexed2());
        registerChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] {5, 5, 5, 1}, PixelFormat.indexed4());
        registerChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] {5, 6, 5}, PixelFormat.indexed4());
        registerChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] {5, 5, 5, 1}, PixelFormat.indexed8());
        registerChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] {5, 6, 5}, PixelFormat.indexed8());
        registerChannelBits(Rgb16ToRgb24Converter.class, 1, new int[] {5, 5, 5, 1}, PixelFormat.rgb24());
        registerChannelBits(Rgb16ToRgb24Converter.class, 1, new int[] {5, 6, 5}, PixelFormat.rgb24());
        registerChannelBits(Rgb16ToRgba32Converter.class, 1, new int[] {5, 5, 5, 1}, PixelFormat.rgba32());
        registerChannelBits(Rgb16ToRgba32Converter.class, 1, new int[] {5, 6, 5}, PixelFormat.rgba32());
        registerChannelBits(Rgb16ToGrayscale16Converter.class, 1, new int[] {5, 5, 5, 1}, PixelFormat.grayscale16());
        registerChannelBits(Rgb16ToGrayscale16Converter.class, 1, new int[] {5, 6, 5}, PixelFormat.grayscale16());
        registerChannelBits(Rgb24ToIndexedConverter.class, 1, new int[] {8, 8, 8}, PixelFormat.indexed1());
        registerChannelBits(Rgb24ToIndexedConverter.class, 1, new int[] {8, 8, 8}, PixelFormat.indexed2());
        registerChannelBits(Rgb24ToIndexedConverter.class, 1, new int[] {8, 8, 8}, PixelFormat.indexed4());
        registerChannelBits(Rgb24ToIndexedConverter.class, 1, new int[] {8, 8, 8}, PixelFormat.indexed8());
        registerChannelBits(Rgb24ToRgb48Converter.class, 1, new int[] {8, 8, 8}, PixelFormat.rgb48());
        registerChannelBits(Rgb24ToRgba32Converter.class, 1, new int[] {8, 8, 8}, PixelFormat.rgba32());
        registerChannelBits(Rgb24ToArgb32Converter.class, 1, new int[] {8, 8, 8}, PixelFormat.argb32());
        registerChannelBits(RgbToGrayscale16Converter.class, 1, new int[] {8, 8, 8}, PixelFormat.grayscale16());
        registerChannelBits(Rgb24ToCmykConverter.class, 1, new int[] {8, 8, 8}, PixelFormat.CMYK);
        registerChannelBits(Rgb24ToGrayscaleAlphaConverter.class, 1, new int[] {8, 8, 8}, PixelFormat.grayscaleAlpha16());
        registerChannelBits(Rgb24ToBgr24Converter.class, 1, new int[] {8, 8, 8}, PixelFormat.bgr24());
        registerChannelBits(Rgb24ToBgra32Converter.class, 1, new int[] {8, 8, 8}, PixelFormat.bgra32());
        registerChannelBits(Rgba32ToIndexedConverter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.indexed1());
        registerChannelBits(Rgba32ToIndexedConverter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.indexed2());
        registerChannelBits(Rgba32ToIndexedConverter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.indexed4());
        registerChannelBits(Rgba32ToIndexedConverter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.indexed8());
        registerChannelBits(Rgba32ToRgb48Converter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.rgb48());
        registerChannelBits(Rgba32ToRgb24Converter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.rgb24());
        registerChannelBits(Rgba32ToArgb32Converter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.argb32());
        registerChannelBits(RgbToGrayscale16Converter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.grayscale16());
        registerChannelBits(Rgba32ToCmykConverter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.CMYK);
        // The source code is part of the bucket key, so serving the same converter for source
        // codes 2 and 1 takes two separate registrations.
        registerChannelBits(Rgba32ToCmykaConverter.class, 2, new int[] {8, 8, 8, 8}, PixelFormat.CMYKA);
        registerChannelBits(Rgba32ToCmykaConverter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.CMYKA);
        registerChannelBits(Rgba32ToGrayscaleAlphaConverter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.grayscaleAlpha16());
        registerChannelBits(Swapped32To24Converter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.bgr24());
        registerChannelBits(Swapped32To32Converter.class, 1, new int[] {8, 8, 8, 8}, PixelFormat.bgra32());
        // Single-channel index sources are registered as a copy when source and destination widths
        // are equal, a downscale when the destination is narrower, and an upscale when it is
        // wider.
        registerChannelBits(IndexedCopyConverter.class, 1, new int[] {8}, PixelFormat.indexed8());
        registerChannelBits(IndexedCopyConverter.class, 1, new int[] {4}, PixelFormat.indexed4());
        registerChannelBits(IndexedCopyConverter.class, 1, new int[] {2}, PixelFormat.indexed2());
        registerChannelBits(IndexedCopyConverter.class, 1, new int[] {1}, PixelFormat.indexed1());
        registerChannelBits(IndexedDownscaleConverter.class, 1, new int[] {8}, PixelFormat.indexed4());
        registerChannelBits(IndexedDownscaleConverter.class, 1, new int[] {8}, PixelFormat.indexed2());
        registerChannelBits(IndexedDownscaleConverter.class, 1, new int[] {8}, PixelFormat.indexed1());
        registerChannelBits(IndexedDownscaleConverter.class, 1, new int[] {4}, PixelFormat.indexed2());
        registerChannelBits(IndexedDownscaleConverter.class, 1, new int[] {4}, PixelFormat.indexed1());
        registerChannelBits(IndexedDownscaleConverter.class, 1, new int[] {2}, PixelFormat.indexed1());
        registerChannelBits(IndexedUpscaleConverter.class, 1, new int[] {1}, PixelFormat.indexed2());
        registerChannelBits(IndexedUpscaleConverter.class, 1, new int[] {1}, PixelFormat.indexed4());
        registerChannelBits(IndexedUpscaleConverter.class, 1, new int[] {1}, PixelFormat.indexed8());
        registerChannelBits(IndexedUpscaleConverter.class, 1, new int[] {2}, PixelFormat.indexed4());
        registerChannelBits(IndexedUpscaleConverter.class, 1, new int[] {2}, PixelFormat.indexed8());
        registerChannelBits(IndexedUpscaleConverter.class, 1, new int[] {4}, PixelFormat.indexed8());
        // Every indexed source width from 1 to 8 bits gets its own entry per target, because
        // ChannelBitsEntry requires the exact channel array.
        registerChannelBits(IndexedToGrayscale32Converter.class, 1, new int[] {1}, PixelFormat.grayscale32());
        registerChannelBits(IndexedToGrayscale32Converter.class, 1, new int[] {2}, PixelFormat.grayscale32());
        registerChannelBits(IndexedToGrayscale32Converter.class, 1, new int[] {4}, PixelFormat.grayscale32());
        registerChannelBits(IndexedToGrayscale32Converter.class, 1, new int[] {8}, PixelFormat.grayscale32());
        registerChannelBits(IndexedToRgb48Converter.class, 1, new int[] {1}, PixelFormat.rgb48());
        registerChannelBits(IndexedToRgb48Converter.class, 1, new int[] {2}, PixelFormat.rgb48());
        registerChannelBits(IndexedToRgb48Converter.class, 1, new int[] {4}, PixelFormat.rgb48());
        registerChannelBits(IndexedToRgb48Converter.class, 1, new int[] {8}, PixelFormat.rgb48());
        registerChannelBits(IndexedToRgb24Converter.class, 1, new int[] {1}, PixelFormat.rgb24());
        registerChannelBits(IndexedToRgb24Converter.class, 1, new int[] {2}, PixelFormat.rgb24());
        registerChannelBits(IndexedToRgb24Converter.class, 1, new int[] {4}, PixelFormat.rgb24());
        registerChannelBits(IndexedToRgb24Converter.class, 1, new int[] {8}, PixelFormat.rgb24());
        registerChannelBits(IndexedToBgr24Converter.class, 1, new int[] {1}, PixelFormat.bgr24());
        registerChannelBits(IndexedToBgr24Converter.class, 1, new int[] {2}, PixelFormat.bgr24());
        registerChannelBits(IndexedToBgr24Converter.class, 1, new int[] {4}, PixelFormat.bgr24());
        registerChannelBits(IndexedToBgr24Converter.class, 1, new int[] {8}, PixelFormat.bgr24());
        registerChannelBits(IndexedToRgba32Converter.class, 1, new int[] {1}, PixelFormat.rgba32());
        registerChannelBits(IndexedToRgba32Converter.class, 1, new int[] {2}, PixelFormat.rgba32());
        registerChannelBits(IndexedToRgba32Converter.class, 1, new int[] {4}, PixelFormat.rgba32());
        registerChannelBits(IndexedToRgba32Converter.class, 1, new int[] {8}, PixelFormat.rgba32());
        registerChannelBits(IndexedToBgra32Converter.class, 1, new int[] {1}, PixelFormat.bgra32());
        registerChannelBits(IndexedToBgra32Converter.class, 1, new int[] {2}, PixelFormat.bgra32());
        registerChannelBits(IndexedToBgra32Converter.class, 1, new int[] {4}, PixelFormat.bgra32());
        registerChannelBits(IndexedToBgra32Converter.class, 1, new int[] {8}, PixelFormat.bgra32());
        registerChannelBits(BgrReorderConverter.class, 2, new int[] {8, 8, 8}, PixelFormat.rgb24());
        registerChannelBits(Rgb16ToBgra32Converter.class, 1, new int[] {5, 5, 5, 1}, PixelFormat.bgra32());
        registerChannelBits(Rgb16ToBgra32Converter.class, 1, new int[] {5, 6, 5}, PixelFormat.bgra32());
    }

    /**
     * Returns a newly created converter on every call, already initialized with all arguments;
     * callers own it. It throws NotSupportedException when no special case or registered entry
     * fits, and it can throw the palette and fallback-index exceptions raised along the way.
     */
    public static IPixelConverter getConverter(int sourceIndex, int sourceLength, int sourceStride, ColorPalette sourcePalette,
            PixelFormat sourceFormat, ConversionContext context, ColorPalette destinationPalette,
            PixelFormat destinationFormat, int destinationIndex, int mode, Rectangle2 bounds, ConversionOptions options,
            int fallbackIndex, Object state) {
        // Bits per pixel, not just pixel-format codes, drive the copy and fallback decisions
        // below.
        int sourceBits = sourceFormat.getBitsPerPixel();
        int destinationBits = destinationFormat.getBitsPerPixel();
        IPixelConverter converter = null;
        // Mode 2 without options falls through to the other branches, but canCopyDirectly always
        // returns false for mode 2, so that case can only end in a registered converter.
        if (mode == 2 && options != null) {
            converter = new CustomPixelConverter();
        } else if (sourceFormat.getPixelFormat() == destinationFormat.getPixelFormat()
                && canCopyDirectly(sourcePalette, destinationPalette, mode, sourceBits, destinationBits)) {
            // A direct copy needs equal format codes plus what canCopyDirectly demands. In mode 1
            // that call may throw instead of returning false when a palette of 8 bits or fewer is
            // missing.
            converter = new CopyConverter();
        } else if (sourceFormat.getPixelFormat() == 1) {
            if (destinationFormat.getPixelFormat() == 1
                    && canCopyDirectly(sourcePalette, destinationPalette, mode, sourceBits, destinationBits)) {
                converter = new CopyConverter();
            } else if (mode != 2 && destinationBits <= 8
                    && fallbackIndex >= TypeUtils.toInt32(MathUtil.pow(2.0, destinationBits))) {
                throw new ArgumentOutOfRangeException("fallbackIndex",
                        StringHelper.concat(new Object[] {"Cannot use fallback index since the index value is out of range for the ",
                                destinationFormat, " format."}));
            }
        }
        // Reached when no special case applied, including every source code other than 1 whose
        // formats could not be copied.
        if (converter == null) {
            converter = findConverter(sourceFormat, destinationFormat);
        }
        // A null here means either no bucket exists for the code pair or no entry in it matched
        // both formats.
        if (converter == null) {
            throw new NotSupportedException(StringHelper.format("Cannot perform conversion from {0} to {1} format.",
                    new Object[] {sourceFormat, destinationFormat}));
        }
        // The context argument must not be null, since only its settings are read and passed on;
        // the converter receives the settings, not the context.
        converter.initialize(sourceIndex, sourceLength, sourceStride, sourcePalette, sourceFormat, context.getSettings(),
                destinationPalette, destinationFormat, destinationIndex, mode, bounds, options, fallbackIndex, state);
        return converter;
    }

    /**
     * Decides whether raw bytes can be copied unchanged. Mode 1 compares palettes, any other mode
     * compares only bit depths, and mode 2 never allows a copy.
     */
    private static boolean canCopyDirectly(ColorPalette sourcePalette, ColorPalette destinationPalette, int mode,
            int sourceBits, int destinationBits) {
        boolean result;
        // In mode 1, a side of 8 bits or fewer must carry a palette. The checks run before any
        // comparison, so a missing palette throws even when the bit depths differ.
        if (mode == 1) {
            if (sourceBits <= 8 && sourcePalette == null) {
                throw new ArgumentNullException("sourcePalette",
                        "The source palette must exist for bits count <= 8.");
            }
            if (destinationBits <= 8 && destinationPalette == null) {
                throw new ArgumentNullException("destinationColorPalette",
                        "The destination palette must exist for bits count <= 8.");
            }
            // Wider formats have no palette requirement, and palettesMatch then only compares
            // their bit depths.
            result = palettesMatch(sourcePalette, destinationPalette, sourceBits, destinationBits);
        } else {
            result = sourceBits == destinationBits && mode != 2;
        }
        return result;
    }

    /**
     * Two palettes match when the bit depths are equal and, for depths of 8 bits or fewer, either
     * the palettes are equal or each source color resolves to the same index in the destination
     * palette.
     */
    private static boolean palettesMatch(ColorPalette sourcePalette, ColorPalette destinationPalette, int sourceBits,
            int destinationBits) {
        boolean matches = sourceBits == destinationBits;
        // Above 8 bits only the depth equality counts; the palettes are never read.
        if (matches && sourceBits <= 8) {
            // An equal palette pair returns true at once and skips the costlier color-by-color
            // comparison.
            matches = TypeHelper.areEqual(sourcePalette, destinationPalette);
            if (!matches) {
                matches = true;
                int[] sourceEntries = sourcePalette.getArgb32Entries();
                int[] destinationEntries = destinationPalette.getArgb32Entries();
                // Entries past 2 to the power of the bit depth can never be addressed, so they are
                // dropped. At 4 bits the cap is 16, so a 20-entry palette is compared as 16
                // entries.
                int sourceMaxColors = TypeUtils.toInt32(MathUtil.pow(2.0, sourceBits));
                int destinationMaxColors = TypeUtils.toInt32(MathUtil.pow(2.0, destinationBits));
                int sourceCount = MathUtil.min(sourceEntries.length, sourceMaxColors);
                int destinationCount = MathUtil.min(destinationEntries.length, destinationMaxColors);
                // A destination with fewer usable entries than the source can't hold every source
                // index. For example, 8 destination entries against 16 source entries returns
                // false.
                if (destinationCount >= sourceCount) {
                    // Inside this branch destinationCount is at least sourceCount, so count always
                    // equals sourceCount. An empty source palette skips the loop and returns true.
                    int count = MathUtil.min(sourceCount, destinationCount);
                    // The lookup is built over the destination palette, so each source color is
                    // resolved against destination colors.
                    ColorPaletteIndex paletteIndex = new ColorPaletteIndex(destinationPalette);
                    // Every source color must map onto the same index in the destination palette
                    for (int index = 0; index < count; index++) {
                        // Index 3 must resolve back to index 3. If a duplicate color earlier in
                        // the destination palette is the nearest match instead, the copy is
                        // refused even though the colors agree.
                        if (paletteIndex.getNearestColorIndex(sourceEntries[index]) != index) {
                            return false;
                        }
                    }
                    return matches;
                }
                // Reached only when the destination has fewer usable entries than the source.
                matches = false;
            }
        }
        return matches;
    }

    /**
     * Returns the bucket for the code pair and creates an empty one on first use, so registration
     * never needs a separate existence check. Lookups go through findConverter instead and never
     * create buckets.
     */
    private static ObjectList<ConverterEntry> getBucket(int sourcePixelFormat, int destinationPixelFormat) {
        // The source code fills the high 32 bits and the destination code the low 32 bits. For
        // codes 2 and 5 the key is 2 times 2^32 plus 5, which is 8589934597, and findConverter
        // builds the same key.
        long key = (long) sourcePixelFormat << 32 | destinationPixelFormat;
        ObjectList<ConverterEntry> bucket;
        if (converterBuckets.containsKey(key)) {
            bucket = converterBuckets.get(key);
        } else {
            bucket = new ObjectList<>();
            converterBuckets.put(key, bucket);
        }
        return bucket;
    }

    /**
     * The destination code is used both as the bucket key and as the entry's match value, so the
     * entry accepts every lookup that reaches its bucket.
     */
    private static <T extends IPixelConverter> void registerPixelFormat(Class<T> converterType, int sourcePixelFormat,
            int destinationPixelFormat) {
        getBucket(sourcePixelFormat, destinationPixelFormat).addItem(new PixelFormatEntry<>(converterType, destinationPixelFormat));
    }

    /**
     * The bucket key comes from a raw destination code, while matching looks only at the
     * destination's bits per pixel.
     */
    private static <T extends IPixelConverter> void registerBitsPerPixel(Class<T> converterType, int sourcePixelFormat,
            int destinationPixelFormat, int bitsPerPixel) {
        getBucket(sourcePixelFormat, destinationPixelFormat).addItem(new BitsPerPixelEntry<>(converterType, bitsPerPixel));
    }

    /**
     * The bucket comes from the target's code. The entry then also requires the destination's bits
     * per pixel to equal the target's, so targets sharing a code but differing in depth don't
     * collide.
     */
    private static <T extends IPixelConverter> void registerFormat(Class<T> converterType, int sourcePixelFormat,
            PixelFormat targetFormat) {
        getBucket(sourcePixelFormat, targetFormat.getPixelFormat()).addItem(new FormatEntry<>(converterType, targetFormat));
    }

    /**
     * The most specific registration: it matches only when the destination has the target's code
     * and depth and the source's channel layout equals the given array exactly.
     */
    private static <T extends IPixelConverter> void registerChannelBits(Class<T> converterType, int sourcePixelFormat,
            int[] channelBits, PixelFormat targetFormat) {
        getBucket(sourcePixelFormat, targetFormat.getPixelFormat())
                .addItem(new ChannelBitsEntry<>(converterType, targetFormat, channelBits));
    }

    /**
     * Walks the bucket for the pair in registration order and creates an instance from the first
     * entry whose matches call accepts both formats. Returns null when there is no bucket or no
     * entry matches.
     */
    private static IPixelConverter findConverter(PixelFormat sourceFormat, PixelFormat destinationFormat) {
        long key = (long) sourceFormat.getPixelFormat() << 32 | destinationFormat.getPixelFormat();
        IPixelConverter converter = null;
        if (converterBuckets.containsKey(key)) {
            Iterator iterator = converterBuckets.get(key).getIterator();
            ConverterEntry entry;
            // The do-while checks for more items before each fetch, so an empty bucket or one with
            // no match returns the still-null converter.
            do {
                if (!iterator.hasNext()) {
                    return converter;
                }
                entry = (ConverterEntry) iterator.next();
            } while (!entry.matches(sourceFormat, destinationFormat));
            // Only the first match is instantiated; later entries in the bucket are never
            // consulted.
            converter = entry.createConverter();
        }
        return converter;
    }

    /**
     * Entry keyed on the exact per-channel bit counts of the source plus the destination's code
     * and depth; the bucket key has already fixed the source code.
     */
    private static class ChannelBitsEntry<T extends IPixelConverter> extends ConverterEntry {
        private final Class<T> converterType;
        private final PixelFormat targetFormat;
        private final int[] channelBits;
        /**
         * Sum of the channel bits, computed once so matches can reject a source by total depth
         * before comparing arrays. {5,6,5} gives 16 and {8,8,8,8} gives 32.
         */
        private final int totalBits;

        public ChannelBitsEntry(Class<T> converterType, PixelFormat targetFormat, int[] channelBits) {
            super();
            this.converterType = converterType;
            this.targetFormat = targetFormat;
            this.channelBits = channelBits;
            int total = 0;
            int[] bits = channelBits;
            for (int bitCount : bits) {
                total += bitCount;
            }
            totalBits = total;
        }

        @Override
        public boolean matches(PixelFormat sourceFormat, PixelFormat destinationFormat) {
            // All four tests must pass, and the cheap integer checks come before the array walk. A
            // 24-bit source fails a {8,8,8,8} entry on the total alone.
            return destinationFormat.getPixelFormat() == targetFormat.getPixelFormat()
                    && destinationFormat.getBitsPerPixel() == targetFormat.getBitsPerPixel()
                    && totalBits == sourceFormat.getBitsPerPixel() && channelBitsEqual(sourceFormat.getChannelBits());
        }

        @Override
        public IPixelConverter createConverter() {
            // Class.newInstance needs a no-argument constructor accessible from here. Any
            // exception it raises is rethrown as RasterDataException carrying only the original
            // message.
            try {
                return converterType.newInstance();
            } catch (Exception exception) {
                throw new RasterDataException(exception.getMessage());
            }
        }

        /**
         * Equal length and equal values in the same order are required. {5,5,5,1} and {5,6,5} both
         * total 16 yet differ here, so order and channel count matter.
         */
        private boolean channelBitsEqual(int[] otherBits) {
            if (otherBits.length != channelBits.length) {
                return false;
            }
            for (int index = 0; index < channelBits.length; index++) {
                if (otherBits[index] != channelBits[index]) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Entry that ignores the source layout and matches on the destination's code and bits per
     * pixel only. It catches any source whose code reached its bucket and that no earlier entry
     * claimed.
     */
    private static class FormatEntry<T extends IPixelConverter> extends ConverterEntry {
        private final Class<T> converterType;
        private final PixelFormat targetFormat;

        public FormatEntry(Class<T> converterType, PixelFormat targetFormat) {
            super();
            this.converterType = converterType;
            this.targetFormat = targetFormat;
        }

        @Override
        public boolean matches(PixelFormat sourceFormat, PixelFormat destinationFormat) {
            // The code comparison repeats what the bucket key already guarantees; the
            // bits-per-pixel comparison does the real filtering.
            return destinationFormat.getPixelFormat() == targetFormat.getPixelFormat()
                    && destinationFormat.getBitsPerPixel() == targetFormat.getBitsPerPixel();
        }

        @Override
        public IPixelConverter createConverter() {
            try {
                return converterType.newInstance();
            } catch (Exception exception) {
                throw new RasterDataException(exception.getMessage());
            }
        }
    }

    /**
     * Loosest entry: only the destination depth is compared, so within its bucket every source
     * layout with the right code matches.
     */
    private static class BitsPerPixelEntry<T extends IPixelConverter> extends ConverterEntry {
        private final Class<T> converterType;
        private final int bitsPerPixel;

        public BitsPerPixelEntry(Class<T> converterType, int bitsPerPixel) {
            super();
            this.converterType = converterType;
            this.bitsPerPixel = bitsPerPixel;
        }

        @Override
        public boolean matches(PixelFormat sourceFormat, PixelFormat destinationFormat) {
            // With the registrations above, only destinations of exactly 8 bits per pixel are
            // accepted.
            return destinationFormat.getBitsPerPixel() == bitsPerPixel;
        }

        @Override
        public IPixelConverter createConverter() {
            try {
                return converterType.newInstance();
            } catch (Exception exception) {
                throw new RasterDataException(exception.getMessage());
            }
        }
    }

    /**
     * Entry that matches on the destination code alone. Since it is stored under that same code,
     * it matches every lookup reaching its bucket, regardless of source layout or depth.
     */
    private static class PixelFormatEntry<T extends IPixelConverter> extends ConverterEntry {
        private final Class<T> converterType;
        private final int pixelFormat;

        public PixelFormatEntry(Class<T> converterType, int pixelFormat) {
            super();
            this.converterType = converterType;
            this.pixelFormat = pixelFormat;
        }

        @Override
        public boolean matches(PixelFormat sourceFormat, PixelFormat destinationFormat) {
            return destinationFormat.getPixelFormat() == pixelFormat;
        }

        @Override
        public IPixelConverter createConverter() {
            try {
                return converterType.newInstance();
            } catch (Exception exception) {
                throw new RasterDataException(exception.getMessage());
            }
        }
    }

    /**
     * Contract shared by all bucket entries: matches must decide applicability from the two
     * formats without side effects, and createConverter must return a new, uninitialized converter
     * that getConverter then initializes.
     */
    private abstract static class ConverterEntry {
        public abstract boolean matches(PixelFormat sourceFormat, PixelFormat destinationFormat);

        public abstract IPixelConverter createConverter();
    }
}
