/*
 * Picks and initializes the row converter for a pair of color models. A static registry, filled
 * once by the class initializer through the register methods, maps a key built from source and
 * destination channel-count codes to an ordered list of entries. Each entry pairs a converter
 * class with a rule over the formats' channel counts and used-channel counts. convert first tries
 * a transparency converter, then a direct copy when the two formats are compatible, and otherwise
 * asks findConverter, where the first matching entry in registration order wins. The chosen
 * converter is initialized with the caller's arguments before it is returned, and a pair with no
 * converter raises an exception.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import java.util.Iterator;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.c.a.t.private_.pipeline.PaletteColorFinder;
import com.belvovio.search.internal.c.a.t.private_.palettes.ColorPalette;
import com.belvovio.search.internal.c.a.t.private_.palettes.ColorValue;
import com.belvovio.search.internal.c.a.t.private_.palettes.TransparencyInfo;

/**
 * Converters collection
 */
public class PixelConverters {
    /**
     * Registry of converter entries keyed by the packed source/destination codes built in
     * getBucket. Each list keeps entries in the order they were registered, which is also the
     * order findConverter tries them. It is filled only by the static initializer, through the
     * private register methods.
     */
    private static final Dictionary2<Long, ResizableList<ConverterEntry>> converters = new Dictionary2<>();

    /**
     * Rule plus factory for one registered converter. matches decides whether the entry applies to
     * a pair already routed to its bucket, and create supplies the converter. Only
     * FormatDepthEntry reads the source format; the other rules look only at the destination.
     */
    private abstract static class ConverterEntry
    {
        public abstract boolean matches(ColorModel2 sourcePixelFormat, ColorModel2 destinationPixelFormat);

        public abstract ImageRowConverter create();
    }

    /**
     * Entry added by registerDefault. Its code is the bucket's destination key, so any pair
     * findConverter looks up in that bucket already has a destination channel count equal to code,
     * and matches returns true. It therefore acts as a catch-all, and any entry appended after it
     * in the same bucket is never reached.
     */
    private static class CodeEntry<T extends ImageRowConverter> extends ConverterEntry {
        private Class<T> targetType;

        private final int code;

        public CodeEntry(Class<T> cls, int code) {
            targetType = cls;
            this.code = code;
        }

        @Override
        public boolean matches(ColorModel2 sourcePixelFormat, ColorModel2 destinationPixelFormat) {
            return destinationPixelFormat.getChannelCount() == code;
        }

        @Override
        public ImageRowConverter create() {
            // Called once per successful lookup, handing the stored class to
            // TypeUtil.createInstance each time.
            return TypeUtil.createInstance(targetType);
        }
    }

    /**
     * Entry added by registerByDepth. matches compares depth with the destination format's
     * used-channel count and ignores the source format, so the first DepthEntry in a bucket whose
     * depth equals that count wins.
     */
    private static class DepthEntry<T extends ImageRowConverter> extends ConverterEntry {
        private Class<T> targetType;

        private final int depth;

        public DepthEntry(Class<T> cls, int depth) {
            targetType = cls;
            this.depth = depth;
        }

        @Override
        public boolean matches(ColorModel2 sourcePixelFormat, ColorModel2 destinationPixelFormat) {
            return destinationPixelFormat.getUsedChannels() == depth;
        }

        @Override
        public ImageRowConverter create() {
            return TypeUtil.createInstance(targetType);
        }
    }

    /**
     * Entry added by registerByFormat; the source format is ignored. Because the bucket key
     * already fixes the destination channel count to format.getChannelCount(), the used-channel
     * comparison is what separates two FormatEntries in one bucket.
     */
    private static class FormatEntry<T extends ImageRowConverter> extends ConverterEntry {
        private Class<T> targetType;

        private final ColorModel2 format;

        public FormatEntry(Class<T> cls, ColorModel2 format) {
            targetType = cls;
            this.format = format;
        }

        @Override
        public boolean matches(ColorModel2 sourcePixelFormat, ColorModel2 destinationPixelFormat) {
            return destinationPixelFormat.getChannelCount() == format.getChannelCount() && destinationPixelFormat.getUsedChannels() == format.getUsedChannels();
        }

        @Override
        public ImageRowConverter create() {
            return TypeUtil.createInstance(targetType);
        }
    }

    /**
     * The FormatEntry test plus a check that the source's used-channel count equals depth.
     * Example: the entry registered as (0, 8, getRgb24()) applies to a source with 8 used
     * channels, while a source with 16 used channels skips it and reaches the depth-16 entry for
     * getRgb24() further down in the same bucket.
     */
    private static class FormatDepthEntry<T extends ImageRowConverter> extends ConverterEntry {
        private Class<T> targetType;

        private final ColorModel2 format;

        private final int depth;

        public FormatDepthEntry(Class<T> cls, ColorModel2 format, int depth) {
            targetType = cls;
            this.format = format;
            this.depth = depth;
        }

        @Override
        public boolean matches(ColorModel2 sourcePixelFormat, ColorModel2 destinationPixelFormat) {
            return destinationPixelFormat.getChannelCount() == format.getChannelCount() && destinationPixelFormat.getUsedChannels() == format.getUsedChannels() && this.depth == sourcePixelFormat.getUsedChannels();
        }

        @Override
        public ImageRowConverter create() {
            return TypeUtil.createInstance(targetType);
        }
    }

    static {
        // Registration order is lookup order within a bucket, so a narrower entry must come before
        // a broader one that would also match. The depth-36 getRgb24Alt() entry for source code 3
        // on the next line, for example, sits ahead of the plain getRgb24Alt() format entry for
        // code 3 added later.
        registerByFormatAndDepth(Model0ToRgb24Converter.class, 0, 12, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(Model3ToRgb24AltConverter.class, 3, 36, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(PlaneCopier.class, 2, 36, ColorModel2.getRgb24Alt());
        // Catch-all for every source-0 to destination-4 lookup; anything added to that bucket
        // after this line would be shadowed by it.
        registerDefault(RgbToCmyk.class, 0, 4);

        registerByFormat(Model0ToGrayscaleAlphaConverter.class, 0, ColorModel2.getGrayscaleAlpha16());

        registerByFormatAndDepth(Model0Depth8ToYCbCrConverter.class, 0, 8, ColorModel2.getYCbCr());
        registerByFormatAndDepth(Model0ToRgb24Converter.class, 0, 8, ColorModel2.getRgb24());
        registerByFormatAndDepth(Model0ToRgb24Converter.class, 0, 8, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(Model0Depth8ToRgb32Converter.class, 0, 8, ColorModel2.getRgb32());
        registerByFormatAndDepth(GrayToBgraConverter.class, 0, 8, ColorModel2.getRgba32());

        registerByFormatAndDepth(Model0Depth16ToYCbCrConverter.class, 0, 16, ColorModel2.getYCbCr());
        registerByFormatAndDepth(GraySubsampleConverter.class, 0, 16, ColorModel2.getRgb24());
        registerByFormatAndDepth(Model0Depth16ToRgb32Converter.class, 0, 16, ColorModel2.getRgb32());
        registerByFormatAndDepth(Rgb555Packer.class, 0, 16, ColorModel2.getRgb16555());
        registerByFormatAndDepth(GrayToRgba.class, 0, 16, ColorModel2.getRgba32());
        registerByFormatAndDepth(Model0Depth16ToRgb24AltConverter.class, 0, 16, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(Model0Depth16ToGrayscaleConverter.class,  0,  16, ColorModel2.getGrayscale());

        registerByFormat(Model3ToRgb24AltConverter.class, 3, ColorModel2.getRgb24Alt());
        registerByFormat(Model3ToRgbaConverter.class, 3, ColorModel2.getRgba32());
        registerByFormat(Model3ToRgb24Converter.class, 3, ColorModel2.getRgb24());
        registerByFormat(RgbToRgb555Lookup.class, 3, ColorModel2.getRgb16555());
        registerByFormat(Model3ToRgb32Converter.class, 3, ColorModel2.getRgb32());
        registerByFormat(Model3ToCmykConverter.class, 3, ColorModel2.getCmyk32());
        registerByFormat(Model3ToGrayscaleConverter.class, 3, ColorModel2.getGrayscale());
        registerByFormat(Model3ToGrayscaleAlphaConverter.class, 3, ColorModel2.getGrayscaleAlpha16());

        // One DepthEntry per destination code 0 to 5 for source code 3, each matching only a
        // destination with 8 used channels. Each is tried after any format entries placed earlier
        // in the same bucket.
        registerByDepth(Model3Depth8Converter.class, 3, 2, 8);
        registerByDepth(Model3Depth8Converter.class, 3, 1, 8);
        registerByDepth(Model3Depth8Converter.class, 3, 4, 8);
        registerByDepth(Model3Depth8Converter.class, 3, 0, 8);
        registerByDepth(Model3Depth8Converter.class, 3, 3, 8);
        registerByDepth(Model3Depth8Converter.class, 3, 5, 8);

        // Source code 4 is resolved by destination code and destination used channels. Example:
        // bucket (4, 1) holds exactly the entries for 24, 16 and 32, so a destination with 16 used
        // channels gets Model4ToModel1Depth16Converter, while one with 8 matches nothing and
        // convert throws.
        registerByDepth(CmykToRgb.class, 4, 1, 24);
        registerByDepth(Model4ToModel1Depth16Converter.class, 4, 1, 16);
        registerByDepth(Model4ToModel1Depth32Converter.class, 4, 1, 32);
        registerByDepth(Model4ToModel2Depth32Converter.class, 4, 2, 32);
        registerByDepth(Model4ToModel2Depth24Converter.class, 4, 2, 24);
        registerByDepth(Model4ToModel0Depth16Converter.class, 4, 0, 16);
        registerByDepth(Model4ToModel0Depth8Converter.class, 4, 0, 8);
        // The only entry in bucket (4, 3), so it matches every 4-to-3 lookup whatever the
        // used-channel counts are.
        registerDefault(Model4ToModel3Converter.class, 4, 3);

        // The single registration for source code 5, covering every lookup into destination code
        // 4.
        registerDefault(YccToRgba.class, 5, 4);

        registerByFormatAndDepth(Model2Depth24ToRgb555Converter.class, 2, 24, ColorModel2.getRgb16555());
        registerByFormatAndDepth(Model1Depth16ToRgb24AltConverter.class, 1, 16, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(Model2Depth24ToRgb24Converter.class, 2, 24, ColorModel2.getRgb24());
        registerByFormatAndDepth(Model2Depth24ToRgb32Converter.class, 2, 24, ColorModel2.getRgb32());
        registerByFormatAndDepth(Model2Depth24ToRgbaConverter.class, 2, 24, ColorModel2.getRgba32());
        registerByFormatAndDepth(Model2Depth24ToCmykConverter.class, 2, 24, ColorModel2.getCmyk32());
        registerByFormatAndDepth(Model2Depth24ToGrayscaleConverter.class, 2, 24, ColorModel2.getGrayscale());
        registerByFormatAndDepth(Model2Depth24ToGrayscaleAlphaConverter.class, 2, 24, ColorModel2.getGrayscaleAlpha16());
        registerByFormatAndDepth(Model2Depth24ToYCbCrConverter.class, 2, 24, ColorModel2.getYCbCr());

        registerByFormatAndDepth(BitPackConverter.class, 2, 32, ColorModel2.getIndexed8());
        registerByFormatAndDepth(Model2Depth32ToRgb555Converter.class, 2, 32, ColorModel2.getRgb16555());
        registerByFormatAndDepth(Depth32ToRgb24Converter.class, 2, 32, ColorModel2.getRgb24());
        registerByFormatAndDepth(Depth32ToRgb32Converter.class, 2, 32, ColorModel2.getRgb32());
        registerByFormatAndDepth(Model2Depth32ToRgb24AltConverter.class, 2, 32, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(Model2Depth32ToCmykConverter.class, 2, 32, ColorModel2.getCmyk32());
        registerByFormatAndDepth(Model2Depth32ToGrayscaleConverter.class, 2, 32, ColorModel2.getGrayscale());
        registerByFormatAndDepth(Model2Depth32ToGrayscaleAlphaConverter.class, 2, 32, ColorModel2.getGrayscaleAlpha16());
        registerByFormatAndDepth(Model2Depth32ToYCbCrConverter.class, 2, 32, ColorModel2.getYCbCr());

        // One class serves all four getIndexedN() destinations for a source with 16 used channels;
        // the same pattern repeats below for 24 and 32.
        registerByFormatAndDepth(Model1Depth16ToIndexedConverter.class, 1, 16, ColorModel2.getIndexed1());
        registerByFormatAndDepth(Model1Depth16ToIndexedConverter.class, 1, 16, ColorModel2.getIndexed2());
        registerByFormatAndDepth(Model1Depth16ToIndexedConverter.class, 1, 16, ColorModel2.getIndexed4());
        registerByFormatAndDepth(Model1Depth16ToIndexedConverter.class, 1, 16, ColorModel2.getIndexed8());
        registerByFormatAndDepth(Rgb555ToRgb24.class, 1, 16, ColorModel2.getRgb24());
        registerByFormatAndDepth(Model1Depth16ToRgb32Converter.class, 1, 16, ColorModel2.getRgb32());
        registerByFormatAndDepth(Rgb555ToCmyk.class, 1, 16, ColorModel2.getCmyk32());

        registerByFormatAndDepth(Model1Depth24ToIndexedConverter.class, 1, 24, ColorModel2.getIndexed1());
        registerByFormatAndDepth(Model1Depth24ToIndexedConverter.class, 1, 24, ColorModel2.getIndexed2());
        registerByFormatAndDepth(Model1Depth24ToIndexedConverter.class, 1, 24, ColorModel2.getIndexed4());
        registerByFormatAndDepth(Model1Depth24ToIndexedConverter.class, 1, 24, ColorModel2.getIndexed8());
        registerByFormatAndDepth(Model1Depth24ToRgb555Converter.class, 1, 24, ColorModel2.getRgb16555());
        registerByFormatAndDepth(Model1Depth24ToRgb32Converter.class, 1, 24, ColorModel2.getRgb32());
        registerByFormatAndDepth(Model1Depth24ToYCbCrConverter.class, 1, 24, ColorModel2.getYCbCr());
        registerByFormatAndDepth(Model1ToCmykConverter.class, 1, 24, ColorModel2.getCmyk32());
        registerByFormatAndDepth(Model1Depth24ToGrayscaleConverter.class, 1, 24, ColorModel2.getGrayscale());
        registerByFormatAndDepth(Model1Depth24ToRgb24AltConverter.class, 1, 24, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(Model1Depth24ToRgbaConverter.class, 1, 24, ColorModel2.getRgba32());

        registerByFormatAndDepth(Model1Depth32ToIndexedConverter.class, 1, 32, ColorModel2.getIndexed1());
        registerByFormatAndDepth(Model1Depth32ToIndexedConverter.class, 1, 32, ColorModel2.getIndexed2());
        registerByFormatAndDepth(Model1Depth32ToIndexedConverter.class, 1, 32, ColorModel2.getIndexed4());
        registerByFormatAndDepth(Model1Depth32ToIndexedConverter.class, 1, 32, ColorModel2.getIndexed8());
        registerByFormatAndDepth(Model1Depth32ToRgb555Converter.class, 1, 32, ColorModel2.getRgb16555());
        registerByFormatAndDepth(Model1Depth32ToRgb24Converter.class, 1, 32, ColorModel2.getRgb24());
        registerByFormatAndDepth(Model1Depth32ToYCbCrConverter.class, 1, 32, ColorModel2.getYCbCr());
        registerByFormatAndDepth(Model1ToCmykConverter.class, 1, 32, ColorModel2.getCmyk32());
        registerByFormatAndDepth(Model1Depth32ToGrayscaleConverter.class, 1, 32, ColorModel2.getGrayscale());
        registerByFormatAndDepth(Depth32ToRgb24Converter.class, 1, 32, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(Depth32ToRgb32Converter.class, 1, 32, ColorModel2.getRgba32());

        // From here on, source code 1 at depths 1, 2, 4 and 8 is routed by the source's used
        // channels and the destination format's counts alone, so the palettes play no part in
        // which class is picked.
        registerByFormatAndDepth(IndexedSameDepthConverter.class, 1, 8, ColorModel2.getIndexed8());
        registerByFormatAndDepth(IndexedSameDepthConverter.class, 1, 4, ColorModel2.getIndexed4());
        registerByFormatAndDepth(IndexedSameDepthConverter.class, 1, 2, ColorModel2.getIndexed2());
        registerByFormatAndDepth(IndexedSameDepthConverter.class, 1, 1, ColorModel2.getIndexed1());

        registerByFormatAndDepth(IndexedDepthReducer.class, 1, 8, ColorModel2.getIndexed4());
        registerByFormatAndDepth(IndexedDepthReducer.class, 1, 8, ColorModel2.getIndexed2());
        registerByFormatAndDepth(IndexedDepthReducer.class, 1, 8, ColorModel2.getIndexed1());
        registerByFormatAndDepth(IndexedDepthReducer.class, 1, 4, ColorModel2.getIndexed2());
        registerByFormatAndDepth(IndexedDepthReducer.class, 1, 4, ColorModel2.getIndexed1());
        registerByFormatAndDepth(IndexedDepthReducer.class, 1, 2, ColorModel2.getIndexed1());

        registerByFormatAndDepth(PackedPaletteConverter.class, 1, 1, ColorModel2.getIndexed2());
        registerByFormatAndDepth(PackedPaletteConverter.class, 1, 1, ColorModel2.getIndexed4());
        registerByFormatAndDepth(PackedPaletteConverter.class, 1, 1, ColorModel2.getIndexed8());
        registerByFormatAndDepth(PackedPaletteConverter.class, 1, 2, ColorModel2.getIndexed4());
        registerByFormatAndDepth(PackedPaletteConverter.class, 1, 2, ColorModel2.getIndexed8());
        registerByFormatAndDepth(PackedPaletteConverter.class, 1, 4, ColorModel2.getIndexed8());

        registerByFormatAndDepth(IndexedToGrayscaleAlphaConverter.class, 1, 1, ColorModel2.getGrayscaleAlpha16());
        registerByFormatAndDepth(IndexedToGrayscaleAlphaConverter.class, 1, 2, ColorModel2.getGrayscaleAlpha16());
        registerByFormatAndDepth(IndexedToGrayscaleAlphaConverter.class, 1, 4, ColorModel2.getGrayscaleAlpha16());
        registerByFormatAndDepth(IndexedToGrayscaleAlphaConverter.class, 1, 8, ColorModel2.getGrayscaleAlpha16());

        registerByFormatAndDepth(IndexedToRgb555Converter.class, 1, 1, ColorModel2.getRgb16555());
        registerByFormatAndDepth(IndexedToRgb555Converter.class, 1, 2, ColorModel2.getRgb16555());
        registerByFormatAndDepth(IndexedToRgb555Converter.class, 1, 4, ColorModel2.getRgb16555());
        registerByFormatAndDepth(IndexedToRgb555Converter.class, 1, 8, ColorModel2.getRgb16555());

        registerByFormatAndDepth(IndexedToRgb24Converter.class, 1, 1, ColorModel2.getRgb24());
        registerByFormatAndDepth(IndexedToRgb24Converter.class, 1, 2, ColorModel2.getRgb24());
        registerByFormatAndDepth(IndexedToRgb24Converter.class, 1, 4, ColorModel2.getRgb24());
        registerByFormatAndDepth(IndexedToRgb24Converter.class, 1, 8, ColorModel2.getRgb24());

        registerByFormatAndDepth(IndexedToRgb24AltConverter.class, 1, 1, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(IndexedToRgb24AltConverter.class, 1, 2, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(IndexedToRgb24AltConverter.class, 1, 4, ColorModel2.getRgb24Alt());
        registerByFormatAndDepth(IndexedToRgb24AltConverter.class, 1, 8, ColorModel2.getRgb24Alt());

        registerByFormatAndDepth(BgraPaletteBuilder.class, 1, 1, ColorModel2.getRgb32());
        registerByFormatAndDepth(BgraPaletteBuilder.class, 1, 2, ColorModel2.getRgb32());
        registerByFormatAndDepth(BgraPaletteBuilder.class, 1, 4, ColorModel2.getRgb32());
        registerByFormatAndDepth(BgraPaletteBuilder.class, 1, 8, ColorModel2.getRgb32());

        registerByFormatAndDepth(IndexedToRgbaConverter.class, 1, 1, ColorModel2.getRgba32());
        registerByFormatAndDepth(IndexedToRgbaConverter.class, 1, 2, ColorModel2.getRgba32());
        registerByFormatAndDepth(IndexedToRgbaConverter.class, 1, 4, ColorModel2.getRgba32());
        registerByFormatAndDepth(IndexedToRgbaConverter.class, 1, 8, ColorModel2.getRgba32());

        registerByFormatAndDepth(PlaneCopier.class, 2, 24, ColorModel2.getRgb24());
    }

    /**
     * Checks run in a fixed order: a TransparencyConverter, then DirectCopyConverter, then the
     * registry. Every argument is forwarded to initialize unchanged except sourceRectangle, which
     * is passed as sourceRectangle.copy(). A null sourcePixelFormat or destinationPixelFormat
     * fails at the first getUsedChannels call.
     */
    public static ImageRowConverter convert
    (
            int sourcePixelSize, int destinationPixelSize, int changedPixel, ColorPalette sourceColorPalette,
            ColorModel2 sourcePixelFormat, IntRect sourceRectangle, ColorPalette destinationColorPalette, ColorModel2 destinationPixelFormat,
            int destinationPixelSize2, int destinationPixelSize3, ColorValue color, TransparencyInfo sourceTransparency,
            int destinationPixelSize4, Object gpuToCpuConverter
    )
    {
        ImageRowConverter converter = null;
        // Used-channel counts of both formats, shared by canCopyDirectly and the fallback index
        // range check.
        int num = sourcePixelFormat.getUsedChannels();
        int num2 = destinationPixelFormat.getUsedChannels();
        // Transparency handling takes precedence: when destinationPixelSize3 is 2 and transparency
        // info is present, no other path is tried.
        if (destinationPixelSize3 == 2 && sourceTransparency != null)
        {
            converter = new TransparencyConverter();
        }
        else if (sourcePixelFormat.getChannelCount() == destinationPixelFormat.getChannelCount() && canCopyDirectly(sourceColorPalette, destinationColorPalette, destinationPixelSize3, num, num2))
        {
            converter = new DirectCopyConverter();
        }
        else if (sourcePixelFormat.getChannelCount() == 1)
        {
            if (destinationPixelFormat.getChannelCount() == 1 && canCopyDirectly(sourceColorPalette, destinationColorPalette, destinationPixelSize3, num, num2))
            {
                converter = new DirectCopyConverter();
            }
            else if (destinationPixelSize3 != 2 && num2 <= 8 && destinationPixelSize4 >= TypeUtil.castToInt(Double.valueOf(MathClamp.pow(2.0, num2)), 14))
            {
                throw new ArgumentOutOfRangeException("fallbackIndex", StringMethods.concat(new Object[]{"Cannot use fallback index since the index value is out of range for the ", destinationPixelFormat, " format."}));
            }
        }
        // The registry is consulted whenever no special case chose a converter, including the
        // channel-count-1 path after its range check passes.
        if (converter == null)
        {
            converter = findConverter(sourcePixelFormat, destinationPixelFormat);
        }
        if (converter == null)
        {
            throw new EvalException(StringMethods.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourcePixelFormat, destinationPixelFormat}));
        }
        // Every path that returns reaches this call, so a converter returned by convert has always
        // been initialized with the caller's arguments.
        converter.initialize(sourcePixelSize, destinationPixelSize, changedPixel, sourceColorPalette, sourcePixelFormat, sourceRectangle.copy(), destinationColorPalette, destinationPixelFormat, destinationPixelSize2, destinationPixelSize3, color, sourceTransparency, destinationPixelSize4, gpuToCpuConverter);
        return converter;
    }

    /**
     * Assumes the caller has already confirmed equal channel counts. bits is the value convert
     * passes as destinationPixelSize3: 1 selects the palette comparison, 2 always yields false,
     * and any other value needs only equal used-channel counts. Example: bits 0 with 24 and 24
     * gives true; bits 2 with the same counts gives false.
     */
    private static boolean canCopyDirectly
    (
            ColorPalette sourceColorPalette, ColorPalette destinationColorPalette, int bits, int usedChannels, int usedChannels2
    )
    {
        boolean flag;
        if (bits == 1)
        {
            // A side with 8 or fewer used channels must have a palette, and the exception fires
            // before any comparison. These checks also keep isSamePalette from comparing entries
            // of a null palette, since it compares entries only when both sizes are equal and at
            // most 8.
            if (usedChannels <= 8 && sourceColorPalette == null)
            {
                throw new ArgumentNullException("sourcePalette", "The source palette must exist for bits count <= 8.");
            }
            if (usedChannels2 <= 8 && destinationColorPalette == null)
            {
                throw new ArgumentNullException("destinationColorPalette", "The destination palette must exist for bits count <= 8.");
            }
            flag = isSamePalette(sourceColorPalette, destinationColorPalette, usedChannels, usedChannels2);
        }
        else
        {
            flag = usedChannels == usedChannels2 && (bits != 2);
        }
        return flag;
    }

    /**
     * Sizes must match. For sizes up to 8, the palettes count as the same when they are the same
     * object or when every usable source entry is found by the destination's PaletteColorFinder at
     * its own index. For sizes above 8, matching sizes alone decide the result.
     */
    private static boolean isSamePalette(ColorPalette sourcePalette, ColorPalette destinationPalette, int sourcePaletteSize, int destinationPaletteSize)
    {
        boolean same = sourcePaletteSize == destinationPaletteSize;
        if (same && sourcePaletteSize <= 8)
        {
            same = ObjectUtil.referenceEquals(sourcePalette, destinationPalette);
            if (!same)
            {
                same = true;
                int[] sourcePaletteEntries = sourcePalette.getEntries();
                int[] destinationPaletteEntries = destinationPalette.getEntries();
                // Usable entries are capped by both the array length and 2^size. Example: size 2
                // allows 4, so a longer array contributes only its first 4 entries.
                int sourcePaletteEntriesCount = TypeUtil.castToInt(Double.valueOf(MathClamp.pow(2.0, sourcePaletteSize)), 14);
                int destinationPaletteEntriesCount = TypeUtil.castToInt(Double.valueOf(MathClamp.pow(2.0, destinationPaletteSize)), 14);
                int length = MathClamp.min(sourcePaletteEntries.length, sourcePaletteEntriesCount);
                int length2 = MathClamp.min(destinationPaletteEntries.length, destinationPaletteEntriesCount);
                // The destination must offer at least as many usable entries as the source, or the
                // result is false. When this holds, num5 equals length, so every usable source
                // entry is checked.
                if (length2 >= length)
                {
                    int num5 = MathClamp.min(length, length2);
                    // The finder is built once over the destination palette; the loop stops at the
                    // first source entry it maps to an index other than its own.
                    PaletteColorFinder paletteFinder = new PaletteColorFinder(destinationPalette);
                    for (int i = 0; i < num5; i++)
                    {
                        if (paletteFinder.findIndex(sourcePaletteEntries[i]) != i)
                        {
                            same = false;
                            break;
                        }
                    }
                }
                else
                {
                    same = false;
                }
            }
        }
        return same;
    }

    /**
     * Returns the list for a (from, to) pair, creating and storing an empty one on first use, so
     * repeated registrations for the same pair append to one shared list in call order.
     */
    private static ResizableList<com.belvovio.search.internal.c.a.t.private_.pixelconversion.PixelConverters.ConverterEntry> getBucket(int from, int to)
    {
        // source code in the high 32 bits, destination code in the low bits
        long key = ((long)from << 32) | to;

        ResizableList<ConverterEntry> bucket;
        if (converters.containsKey(key))
        {
            bucket = converters.get_Item(key);
        }
        else
        {
            bucket = new ResizableList<ConverterEntry>();
            converters.set_Item(key, bucket);
        }
        return bucket;
    }

    /**
     * Adds a CodeEntry using code as the destination key; see CodeEntry for why it matches every
     * pair looked up in its bucket.
     */
    private static <T extends ImageRowConverter> void registerDefault(Class<T> c, int from, int code)
    {
        getBucket(from, code).addItem(new CodeEntry<T>(c, code));
    }

    /**
     * Buckets by the explicit from and to codes and matches on destination used channels only.
     */
    private static <T extends ImageRowConverter> void registerByDepth(Class<T> c, int from, int to, int depth)
    {
        getBucket(from, to).addItem(new DepthEntry<T>(c, depth));
    }

    /**
     * The destination key comes from format.getChannelCount(), keeping the bucket aligned with the
     * destination channel count that findConverter uses in its key.
     */
    private static <T extends ImageRowConverter> void registerByFormat(Class<T> c, int from, ColorModel2 format)
    {
        getBucket(from, format.getChannelCount()).addItem(new FormatEntry<T>(c, format));
    }

    /**
     * Uses the same bucket as registerByFormat for the same from and format, so format-only and
     * format-plus-depth entries for one pair share a list and compete by registration order.
     */
    private static <T extends ImageRowConverter> void registerByFormatAndDepth(Class<T> c, int from, int depth, ColorModel2 format)
    {
        getBucket(from, format.getChannelCount()).addItem(new FormatDepthEntry<T>(c, format, depth));
    }

    /**
     * Walks the bucket for the two formats' channel counts in registration order and creates the
     * converter of the first matching entry. Returns null when the pair has no bucket or no entry
     * matches, which convert turns into an EvalException. Example: counts 4 and 3 land in the
     * bucket holding only the Model4ToModel3Converter catch-all.
     */
    private static ImageRowConverter findConverter(ColorModel2 sourcePixelFormat, ColorModel2 destinationPixelFormat)
    {
        ImageRowConverter converter = null;
        // Must use the same shift-and-or layout as getBucket, or registered entries would never be
        // found.
        long key = ((long)sourcePixelFormat.getChannelCount() << 32) | destinationPixelFormat.getChannelCount();
        if (converters.containsKey(key))
        {
            Iterator<ConverterEntry> item = converters.get_Item(key).getEnumerator();
            try
            {
                while (item.hasNext())
                {
                    ConverterEntry entry = item.next();
                    if (entry.matches(sourcePixelFormat, destinationPixelFormat))
                    {
                        converter = entry.create();
                        // Stopping at the first match is what makes registration order
                        // significant.
                        break;
                    }
                }
            }
            finally
            {
                // Runs on the match path, on the no-match path, and when matches or create throws,
                // disposing the iterator whenever it implements Closeable2.
                if (TypeUtil.isInstanceOf(item, Closeable2.class))
                {
                    ((Closeable2) item).dispose();
                }
            }
        }
        return converter;
    }
}
