package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.imaging.private_.runtime.TypeUtil;

/**
 * Represents a color model.
 */
public class ColorModel2 {
    /**
     * Shared instances. Equality depends on names such as "Rgb24Bpp, used channels: 8,8,8".
     */
    private static final ColorModel2 RGB32_BPP = new ColorModel2(new int[] {8, 8, 8, 8}, 1, "Rgb32Bpp");
    private static final ColorModel2 CMYK_32_BPP = new ColorModel2(new int[] {8, 8, 8, 8}, 4, "CMYK");
    private static final ColorModel2 RGB24_BPP = new ColorModel2(new int[] {8, 8, 8}, 1, "Rgb24Bpp");
    /**
     * The extra 1-bit channel brings the total to 16 bits.
     */
    private static final ColorModel2 RGB16_BPP555 = new ColorModel2(new int[] {5, 5, 5, 1}, 1, "Rgb16Bpp555");
    private static final ColorModel2 RGB16_BPP565 = new ColorModel2(new int[] {5, 6, 5}, 1, "Rgb16Bpp565");
    private static final ColorModel2 INDEXED8_BPP = new ColorModel2(new int[] {8}, 1, "RgbIndexed8Bpp");
    private static final ColorModel2 INDEXED4_BPP = new ColorModel2(new int[] {4}, 1, "RgbIndexed4Bpp");
    private static final ColorModel2 INDEXED2_BPP = new ColorModel2(new int[] {2}, 1, "RgbIndexed2Bpp");
    private static final ColorModel2 INDEXED1_BPP = new ColorModel2(new int[] {1}, 1, "RgbIndexed1Bpp");
    /**
     * The second argument is a colour space code, not a count: 0 grayscale, 1 the Bpp and indexed
     * models, 2 RGB/RGBA, 3 YCbCr, 4 CMYK, 5 YCCK.
     */
    private static final ColorModel2 YCBCR = new ColorModel2(new int[] {8, 8, 8}, 3, "YCbCr");
    private static final ColorModel2 GRAYSCALE = new ColorModel2(new int[] {8}, 0, "Grayscale");
    private static final ColorModel2 YCCK = new ColorModel2(new int[] {8, 8, 8, 8}, 5, "YCCK");
    private static final ColorModel2 RGBA_32_BPP = new ColorModel2(new int[] {8, 8, 8, 8}, 2, "RGBA32Bpp");
    /**
     * Same bits as RGB24_BPP but a different name, so the two are not equal.
     */
    private static final ColorModel2 RGB_24_BPP = new ColorModel2(new int[] {8, 8, 8}, 2, "RGB24Bpp");
    private static final ColorModel2 GRAYSCALE_ALPHA_16_BPP =new ColorModel2(new int[] {8, 8}, 0, "GrayscaleAlpha16Bpp");

    /**
     * Sum of channel bits, not a channel count; for example, RGB16_BPP565 holds 16.
     */
    private int usedChannels;
    private final int channelCount;
    private final String baseName;
    private final int[] channelBits;
    private String name;

    /**
     * Initializes a new instance of the ColorModel class.
     *
     * @param channelBits    Channel sizes in bits.
     * @param channelCount   Colour space code of the model.
     * @param colorSpaceName Base name of the model.
     */
    public ColorModel2(int[] channelBits, int channelCount, String colorSpaceName) {
        // The array is kept as given, so callers must not change it afterwards; a null array fails
        // at length.
        this.channelBits = channelBits;
        this.channelCount = channelCount;
        this.baseName = colorSpaceName;

        usedChannels = 0;
        // Example: {5, 6, 5} with "Rgb16Bpp565" yields "Rgb16Bpp565, used channels: 5,6,5".
        // Equality and hashing use only this string.
        this.name = StringMethods.concatStrings(new String[]{colorSpaceName, ", used channels: "});
        for (int i = 0; i < channelBits.length; i++) {
            usedChannels += channelBits[i];
            this.name = StringMethods.concatInt(name, channelBits[i]);
            if (i < channelBits.length - 1)
                this.name = StringMethods.concatChar(name, ',');
        }
    }

    /**
     * Gets a predefined 32-bit RGBA model.
     *
     * @return Predefined 32-bit RGBA model.
     */
    public static ColorModel2 getRgb32() {
        return RGB32_BPP;
    }

    /**
     * Gets a predefined 32-bit CMYK model.
     *
     * @return Predefined 32-bit CMYK model.
     */
    public static ColorModel2 getCmyk32() {
        return CMYK_32_BPP;
    }

    /**
     * Gets a new 40-bit CMYK model with five 8-bit channels.
     *
     * @return New 40-bit CMYK model.
     */
    public static ColorModel2 getCmyk40() {
        // A new instance each call, but it equals any other CMYK model with five 8-bit channels.
        return new ColorModel2(new int[] {8, 8, 8, 8, 8}, 4, "CMYK");
    }

    /**
     * Gets a predefined 24-bit RGB model.
     *
     * @return Predefined 24-bit RGB model.
     */
    public static ColorModel2 getRgb24() {
        return RGB24_BPP;
    }

    /**
     * Gets a predefined 16-bit RGB555 model.
     *
     * @return Predefined 16-bit RGB555 model.
     */
    public static ColorModel2 getRgb16555() {
        return RGB16_BPP555;
    }

    /**
     * Gets a predefined 16-bit RGB565 model.
     *
     * @return Predefined 16-bit RGB565 model.
     */
    public static ColorModel2 getRgb16565() {
        return RGB16_BPP565;
    }

    /**
     * Gets a predefined 8-bit indexed model.
     *
     * @return Predefined 8-bit indexed model.
     */
    public static ColorModel2 getIndexed8() {
        return INDEXED8_BPP;
    }

    /**
     * Gets a predefined 4-bit indexed model.
     *
     * @return Predefined 4-bit indexed model.
     */
    public static ColorModel2 getIndexed4() {
        return INDEXED4_BPP;
    }

    /**
     * Gets a predefined 2-bit indexed model.
     *
     * @return Predefined 2-bit indexed model.
     */
    public static ColorModel2 getIndexed2() {
        return INDEXED2_BPP;
    }

    /**
     * Gets a predefined 1-bit indexed model.
     *
     * @return Predefined 1-bit indexed model.
     */
    public static ColorModel2 getIndexed1() {
        return INDEXED1_BPP;
    }

    /**
     * Gets a predefined YCbCr 24-bit model.
     *
     * @return Predefined YCbCr 24-bit model.
     */
    public static ColorModel2 getYCbCr() {
        return YCBCR;
    }

    /**
     * Gets a predefined 8-bit Grayscale model.
     *
     * @return Predefined 8-bit Grayscale model.
     */
    public static ColorModel2 getGrayscale() {
        return GRAYSCALE;
    }

    /**
     * Gets a predefined multichannel YCCK color model.
     *
     * @return Predefined multichannel YCCK color model.
     */
    public static ColorModel2 getYcck() {
        return YCCK;
    }

    /**
     * Gets a predefined 32-bit RGBA model.
     *
     * @return Predefined 32-bit RGBA model.
     */
    public static ColorModel2 getRgba32() {
        return RGBA_32_BPP;
    }

    /**
     * Gets a predefined 24-bit RGB model.
     *
     * @return Predefined 24-bit RGB model.
     */
    public static ColorModel2 getRgb24Alt() {
        return RGB_24_BPP;
    }

    /**
     * Gets a predefined 16-bit grayscale model with two 8-bit channels.
     *
     * @return Predefined 16-bit grayscale-alpha model.
     */
    public static ColorModel2 getGrayscaleAlpha16() {
        return GRAYSCALE_ALPHA_16_BPP;
    }

    /**
     * Gets the colour space code.
     *
     * @return Colour space code.
     */
    public final int getChannelCount() {
        // Returns the colour space code passed as the second constructor argument.
        return this.channelCount;
    }

    /**
     * Gets the sum of the channel bit sizes.
     *
     * @return Total bits per pixel.
     */
    public final int getUsedChannels() {
          // Total bits per pixel, for example 24 for RGB24.
          return this.usedChannels;
    }

    /**
     * Gets a ChannelBits array length.
     *
     * @return Channel length.
     */
    public final int getChannelLength() {
          // Number of channels, for example 3 for RGB24.
          return this.channelBits.length;
    }

    /**
     * Gets a copy of the channel sizes in bits.
     *
     * @return Array of channel bit values.
     */
    public final int[] getChannelBits() {
        // Copying keeps shared predefined models from being changed through the result.
        int[] channelsBitsAlt = new int[channelBits.length];
        System.arraycopy(channelBits, 0, channelsBitsAlt, 0, channelBits.length);
        return channelsBitsAlt;
    }

    /**
     * Gets the base name of the model.
     *
     * @return ColorModel name.
     */
    public final String getBaseName() {
        return this.baseName;
    }

    /**
     * Creates grayscale model using the given number of bits per component.
     *
     * @param bitsPerComponent Component bit depth
     * @return Grayscale model of the specified bit depth; the predefined one for 8 bits.
     */
    public static ColorModel2 grayscaleOf(int bitsPerComponent) {
        // Depth 8 returns the shared instance. Other depths build a new one that still equals any
        // model with the same name; 16 yields "Grayscale, used channels: 16".
        if (bitsPerComponent == 8)
            return GRAYSCALE;
        else
            return new ColorModel2(new int[] {bitsPerComponent}, 0, "Grayscale");
    }

    /**
     * Creates rgb model using the given number of bits per component.
     *
     * @param bitsPerComponent Component bit depth
     * @return RGB model of the specified bit depth; the predefined one for 8 bits.
     */
    public static ColorModel2 rgbOf(int bitsPerComponent) {
        // Depth 8 returns RGB_24_BPP, named "RGB24Bpp", while other depths use the base name
        // "RGB". So rgbOf(8) never equals a hand-built 8-bit "RGB" model.
        if (bitsPerComponent == 8)
            return RGB_24_BPP;
        else
            return new ColorModel2(new int[] {bitsPerComponent, bitsPerComponent, bitsPerComponent}, 2, "RGB");
    }

    /**
     * Creates YCbCr model using the given number of bits per component.
     *
     * @param bitsPerComponent Component bit depth.
     * @return YCbCr model of the specified bit depth; the predefined one for 8 bits.
     */
    public static ColorModel2 yCbCrOf(int bitsPerComponent) {
        if (bitsPerComponent == 8)
            return YCBCR;
        else
            return new ColorModel2(new int[] {bitsPerComponent, bitsPerComponent, bitsPerComponent}, 3, "YCbCr");
    }

    /**
     * Creates CMYK model using the given number of bits per component.
     *
     * @param bitsPerComponent Component bit depth
     * @return CMYK model of the specified bit depth; the predefined one for 8 bits.
     */
    public static ColorModel2 cmykOf(int bitsPerComponent) {
        if (bitsPerComponent == 8)
            return CMYK_32_BPP;
        else
            return new ColorModel2(new int[] {bitsPerComponent, bitsPerComponent, bitsPerComponent, bitsPerComponent}, 4, "CMYK");
    }

    /**
     * Creates YCCK model using the given number of bits per component.
     *
     * @param bitsPerComponent Component bit depth
     * @return YCCK model of the specified bit depth; the predefined one for 8 bits.
     */
    public static ColorModel2 ycckOf(int bitsPerComponent) {
        if (bitsPerComponent == 8)
            return YCCK;
        else
            return new ColorModel2(new int[] {bitsPerComponent, bitsPerComponent, bitsPerComponent, bitsPerComponent}, 5, "YCCK");
    }

    /**
     * Checks whether two color models have the same name.
     *
     * @param obj1 First color model.
     * @param obj2 Second color model.
     * @return True when both models are not null references and their names are the same or both objects are null references.
     */
    public static boolean isEquivalent(ColorModel2 obj1, ColorModel2 obj2) {
        boolean result = false;

        // Both null counts as equivalent; exactly one null does not.
        if (!ObjectUtil.referenceEquals(obj1, null) && !ObjectUtil.referenceEquals(obj2, null)) {
            result = StringMethods.equalsOrdinal(obj1.name, obj2.name);
        } else if (ObjectUtil.referenceEquals(obj1, null) && ObjectUtil.referenceEquals(obj2, null)) {
            result = true;
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Only the name is compared; the colour space code is ignored.
        if (TypeUtil.isInstance(obj, ColorModel2.class)) {
            result = StringMethods.equalsOrdinal(((ColorModel2) obj).name, this.name);
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, keeping the two consistent.
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
