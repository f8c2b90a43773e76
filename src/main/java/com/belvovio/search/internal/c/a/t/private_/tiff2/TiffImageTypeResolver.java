/*
 * Chooses the ImageTypeSpecifier that describes how a TIFF frame's samples map onto a Java raster
 * and color model. The constructor takes a snapshot of the frame's sample count, bit depths,
 * sample format, extra-samples value, color map and optional ICC data, and sums the depths.
 * createSpecifier tests a fixed sequence of layout predicates and returns the type built by the
 * first one that matches. It then falls back to uniform-depth component types and then to generic
 * grayscale, packed or interleaved types, and returns null when nothing fits. Helper methods turn
 * bit depths into masks, DataBuffer types, sample models and color models.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff2;

import com.belvovio.search.internal.c.a.t.private_.color.ImageTypeSpecifiers;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.c.a.t.private_.imaging.ImageConverter;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;

import javax.imageio.ImageTypeSpecifier;

public class TiffImageTypeResolver {
    private final int photometric;
    private final int planarConfig;
    private final int samplesPerPixel;
    private final int[] bitsPerSample;
    private final int[] sampleFormat;
    private final int[] extraSamples;
    private final int[] colorMap;
    private final byte[] iccProfile;
    /**
     * Sum of all sample depths, for example 16 for {5,6,5}; it decides between packed and
     * interleaved layouts.
     */
    private int totalBitsPerPixel;

    public TiffImageTypeResolver(TiffOptions options) {
        this.photometric = options.getPhotometricInterpretation();
        this.planarConfig = options.getCompression();
        this.samplesPerPixel = options.getSamplesPerPixel();
        this.bitsPerSample = options.getBitsPerSample();
        this.sampleFormat = options.getSampleFormat();
        // Only element 0 of this one-element array is read anywhere below. Wherever it is read,
        // the value 1 selects premultiplied alpha.
        this.extraSamples = new int[]{options.getExtraSamples()};
        this.colorMap = options.getColorMap();
        // 34675 is the ICC profile tag
        if (options.getTag(34675) != null) {
            this.iccProfile = options.getIccProfileData();
        } else {
            this.iccProfile = null;
        }
        this.totalBitsPerPixel = 0;
        for (int j = 0; j < bitsPerSample.length; j++) {
            totalBitsPerPixel += bitsPerSample[j];
        }
    }

    /**
     * Order matters because the predicates overlap. A one-sample frame with a color map fails
     * isGrayscaleSample and lands in the palette branch, and an 8-bit four-sample frame is taken
     * by isCmyk8 before the 16-bit and packed tests run.
     */
    public ImageTypeSpecifier createSpecifier() {
        if (isGrayscaleSample()) {
            return createGrayscaleType();
        }
        if (isPaletteSample()) {
            return createIndexedType();
        }
        if (isGray8()) {
            return createGray8Type();
        }
        if (isGray16()) {
            return createGray16Type();
        }
        if (isRgb8()) {
            return createBgrType();
        }
        if (isCmyk8()) {
            return createCmykType();
        }
        if (isRgb16()) {
            return createRgb16Type();
        }
        if (isRgba16()) {
            return createRgbaType();
        }
        if (isWholeBytePacked()) {
            return createPackedType();
        }
        // Samples of uniform depth 8, 16 or 32 get a component type. createUniformType returns
        // null for other depths, such as 24, and control falls through to the generic fallback.
        if (isByteAligned()) {
            ImageTypeSpecifier specifier = createUniformType();
            if (specifier != null) {
                return specifier;
            }
        }
        // Generic fallback (unusual sample layouts)
        if (colorMap == null && sampleFormat[0] != 3) {
            int maxBits = 0;
            for (int j = 0; j < bitsPerSample.length; j++) {
                if (bitsPerSample[j] > maxBits) {
                    maxBits = bitsPerSample[j];
                }
            }
            boolean signed = sampleFormat[0] == 2;
            if (samplesPerPixel == 1) {
                return ImageTypeSpecifier.createGrayscale(maxBits, dataTypeFor(maxBits, signed), signed);
            } else if (samplesPerPixel == 2) {
                boolean alpha = false;
                if (extraSamples != null && extraSamples[0] == 1) {
                    alpha = true;
                }
                return ImageTypeSpecifier.createGrayscale(maxBits, dataTypeFor(maxBits, signed), false, alpha);
            } else if (samplesPerPixel == 3 || samplesPerPixel == 4) {
                // Up to 32 unsigned bits fit in one int pixel, so the samples are packed with
                // masks. For example, three 10-bit samples give masks 0x3FF00000, 0xFFC00 and
                // 0x3FF, and dataTypeFor(30) selects an int buffer.
                if (totalBitsPerPixel <= 32 && !signed) {
                    int mask0 = bitMask(bitsPerSample, 0);
                    int mask1 = bitMask(bitsPerSample, 1);
                    int mask2 = bitMask(bitsPerSample, 2);
                    int alphaMask = 0;
                    if (samplesPerPixel == 4) {
                        alphaMask = bitMask(bitsPerSample, 3);
                    }
                    int dataType = dataTypeFor(totalBitsPerPixel, false);
                    boolean alpha = false;
                    if (extraSamples != null && extraSamples[0] == 1) {
                        alpha = true;
                    }
                    return ImageTypeSpecifier.createPacked(ColorSpace.getInstance(1000), mask0, mask1, mask2, alphaMask, dataType, alpha);
                } else if (samplesPerPixel == 3) {
                    int[] bands = new int[]{0, 1, 2};
                    int dataType = dataTypeFor(maxBits, signed);
                    return ImageTypeSpecifier.createInterleaved(ColorSpace.getInstance(1000), bands, dataType, false, false);
                } else if (samplesPerPixel == 4) {
                    int[] bands = new int[]{0, 1, 2, 3};
                    int dataType = dataTypeFor(maxBits, signed);
                    boolean alpha = false;
                    if (extraSamples != null && extraSamples[0] == 1) {
                        alpha = true;
                    }
                    return ImageTypeSpecifier.createInterleaved(ColorSpace.getInstance(1000), bands, dataType, true, alpha);
                }
            } else {
                // Five or more samples use a generic component color space with one band per
                // sample and no alpha.
                int dataType = dataTypeFor(maxBits, signed);
                SampleModel sampleModel = createSampleModel(dataType, samplesPerPixel);
                ColorModel colorModel = createColorModel(new ComponentColorSpace(samplesPerPixel), samplesPerPixel, dataType, false, false);
                return new ImageTypeSpecifier(colorModel, sampleModel);
            }
        }
        return null;
    }

    private boolean isGrayscaleSample() {
        return samplesPerPixel == 1 &&
                (bitsPerSample[0] == 1 || bitsPerSample[0] == 2 || bitsPerSample[0] == 4 || bitsPerSample[0] == 8 || bitsPerSample[0] == 16) &&
                colorMap == null;
    }

    /**
     * Palette frames also accept 7-bit samples, which createIndexedType widens to an 8-bit table.
     */
    private boolean isPaletteSample() {
        return samplesPerPixel == 1 &&
                (bitsPerSample[0] == 1 || bitsPerSample[0] == 2 || bitsPerSample[0] == 4 || bitsPerSample[0] == 7 || bitsPerSample[0] == 8 || bitsPerSample[0] == 16) &&
                colorMap != null;
    }

    private boolean isGray8() {
        return samplesPerPixel == 2 && bitsPerSample[0] == 8 && bitsPerSample[1] == 8;
    }

    private boolean isGray16() {
        return samplesPerPixel == 2 && bitsPerSample[0] == 16 && bitsPerSample[1] == 16;
    }

    private boolean isRgb8() {
        return samplesPerPixel == 3 && bitsPerSample[0] == 8 && bitsPerSample[1] == 8 && bitsPerSample[2] == 8;
    }

    /**
     * Because && binds tighter than ||, the first clause alone accepts any four-sample frame with
     * photometric 5 whatever its depths. Otherwise, four samples, or five, need their first four
     * depths to be 8.
     */
    private boolean isCmyk8() {
        return (samplesPerPixel == 4 && photometric == 5) || (samplesPerPixel == 4 || (samplesPerPixel == 5 && extraSamples.length == 1)) &&
                bitsPerSample[0] == 8 && bitsPerSample[1] == 8 && bitsPerSample[2] == 8 && bitsPerSample[3] == 8;
    }

    private boolean isRgb16() {
        return samplesPerPixel == 3 && bitsPerSample[0] == 16 && bitsPerSample[1] == 16 && bitsPerSample[2] == 16;
    }

    private boolean isRgba16() {
        return samplesPerPixel == 4 && bitsPerSample[0] == 16 && bitsPerSample[1] == 16 && bitsPerSample[2] == 16 && bitsPerSample[3] == 16;
    }

    /**
     * Covers three or four small samples that together fill exactly one byte or one short, such as
     * {3,3,2} or {5,6,5}.
     */
    private boolean isWholeBytePacked() {
        return (samplesPerPixel == 3 || samplesPerPixel == 4) && (totalBitsPerPixel == 8 || totalBitsPerPixel == 16);
    }

    /**
     * Tests only the first depth; createUniformType checks the rest.
     */
    private boolean isByteAligned() {
        return bitsPerSample[0] % 8 == 0;
    }

    /**
     * 16-bit gray maps to the standard unsigned-short gray type whatever the sample format. The
     * other accepted depths use a byte buffer, signed when the sample format is 2.
     */
    private ImageTypeSpecifier createGrayscaleType() {
        if (bitsPerSample[0] == 16) {
            return ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_USHORT_GRAY);
        } else {
            boolean signed = sampleFormat[0] == 2;
            int dataType;
            if (bitsPerSample[0] <= 8) {
                dataType = 0;
            } else {
                dataType = sampleFormat[0] == 2 ? 2 : 1;
            }
            int bits = bitsPerSample[0];
            return ImageTypeSpecifier.createGrayscale(bits, dataType, signed);
        }
    }

    /**
     * The color map is read as all reds, then all greens, then all blues, colorCount entries each,
     * and a map shorter than 3 * colorCount throws. If any entry exceeds 255 the map is treated as
     * 16-bit and each high byte is kept, so 0xFF00 becomes 0xFF; otherwise entries are used as
     * 8-bit values. For 7-bit samples colorCount is 128 while the tables are sized for 256,
     * leaving the upper half zero. Depths above 8 index through a ushort buffer.
     */
    private ImageTypeSpecifier createIndexedType() {
        int bits = (bitsPerSample[0] == 7 ? 8 : bitsPerSample[0]);
        int size = 1 << bits;
        byte[] red = new byte[size];
        byte[] green = new byte[size];
        byte[] blue = new byte[size];
        byte[] alpha = null;
        int colorCount = 1 << bitsPerSample[0];
        if (colorMap.length < 3 * colorCount) {
            throw new IllegalArgumentException("colorMap length = " + colorMap.length);
        }
        // Check if colorMap is short range
        boolean needsShort = false;
        for (int j = 0; j < colorMap.length; j++) {
            if ((colorMap[j] & 0xffff) > 255) {
                needsShort = true;
                break;
            }
        }
        for (int j = 0; j < colorCount; j++) {
            if (needsShort) {
                red[j] = (byte) ((colorMap[j] & 0xffff) >> 8 & 0xff);
                green[j] = (byte) ((colorMap[colorCount + j] & 0xffff) >> 8 & 0xff);
                blue[j] = (byte) ((colorMap[2 * colorCount + j] & 0xffff) >> 8 & 0xff);
            } else {
                red[j] = (byte) colorMap[j];
                green[j] = (byte) colorMap[colorCount + j];
                blue[j] = (byte) colorMap[2 * colorCount + j];
            }
        }
        return ImageTypeSpecifier.createIndexed(red, green, blue, alpha, bits, bitsPerSample[0] <= 8 ? 0 : 1);
    }

    /**
     * Two 8-bit samples always give a gray-plus-alpha type; the extra-samples value only decides
     * whether that alpha is premultiplied.
     */
    private ImageTypeSpecifier createGray8Type() {
        int space = 0;
        boolean alpha = false;
        if (extraSamples != null && extraSamples[0] == 1) {
            alpha = true;
        }
        return ImageTypeSpecifier.createGrayscale(8, space, false, alpha);
    }

    /**
     * Same for 16-bit pairs, using a signed short buffer when the sample format is 2 and an
     * unsigned one otherwise.
     */
    private ImageTypeSpecifier createGray16Type() {
        int dataType = sampleFormat[0] == 2 ? 2 : 1;
        boolean alpha = false;
        if (extraSamples != null && extraSamples[0] == 1) {
            alpha = true;
        }
        return ImageTypeSpecifier.createGrayscale(16, dataType, dataType == 2, alpha);
    }

    private ImageTypeSpecifier createRgb16Type() {
        return ImageTypeSpecifiers.createRgb48(1);
    }

    /**
     * Converts to RGB through the two profiles only under the same switch-and-photometric test
     * that TiffImageReader.isCmykSource uses. Otherwise the four bytes are exposed unconverted as
     * a 4-byte ABGR image.
     */
    private ImageTypeSpecifier createCmykType() {
        boolean pbApplyCmykToRgb = ImageConverter.isCmykToRgbEnabled() && (photometric == 5);
        if (pbApplyCmykToRgb) {
            return ImageTypeSpecifiers.createCmykToRgb(ColorProfiles.createRswopProfile().getProfile(), ColorProfiles.createSrgbProfile().getProfile());
        } else {
            return ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_4BYTE_ABGR);
        }
    }

    /**
     * BufferedImage type 5 is TYPE_3BYTE_BGR, three interleaved 8-bit samples.
     */
    private ImageTypeSpecifier createBgrType() {
        return ImageTypeSpecifier.createFromBufferedImageType(5);
    }

    private ImageTypeSpecifier createRgbaType() {
        boolean premultiplied = false;
        if (extraSamples != null && extraSamples[0] == 1) {
            premultiplied = true;
        }
        return premultiplied ? ImageTypeSpecifiers.createPremultipliedRgba64() : ImageTypeSpecifiers.createRgba64();
    }

    /**
     * The first sample gets the highest bits, so {5,6,5} gives 0xF800, 0x07E0 and 0x001F in a
     * ushort buffer. A fourth sample's mask becomes the alpha mask.
     */
    private ImageTypeSpecifier createPackedType() {
        int mask0 = bitMask(bitsPerSample, 0);
        int mask1 = bitMask(bitsPerSample, 1);
        int mask2 = bitMask(bitsPerSample, 2);
        int alphaMask = 0;
        if (samplesPerPixel == 4) {
            alphaMask = bitMask(bitsPerSample, 3);
        }
        int dataType = (totalBitsPerPixel == 8) ? 0 : 1;
        boolean alpha = false;
        if (extraSamples != null && extraSamples[0] == 1) {
            alpha = true;
        }
        return ImageTypeSpecifier.createPacked(ColorSpace.getInstance(1000), mask0, mask1, mask2, alphaMask, dataType, alpha);
    }

    /**
     * Every sample must share one depth. 8 bits map to byte and 16 bits to short or ushort, and
     * both are rejected for floating-point format 3. 32 bits map to float for format 3 and to int
     * otherwise. Int and float data with one to four bands get a gray color space (1-2 bands) or
     * an sRGB one (3-4 bands), with alpha on even band counts; other cases use a generic component
     * color space without alpha. Mixed or other depths return null.
     */
    private ImageTypeSpecifier createUniformType() {
        int dataType = 0;
        boolean pbLegalType = true;
        boolean uniform = true;
        for (int j = 1; j < bitsPerSample.length; j++) {
            if (bitsPerSample[j] != bitsPerSample[j - 1]) {
                uniform = false;
                break;
            }
        }
        if (uniform) {
            switch (bitsPerSample[0]) {
                case 8:
                    if (sampleFormat[0] != 3) {
                        dataType = 0;
                    } else {
                        pbLegalType = false;
                    }
                    break;
                case 16:
                    if (sampleFormat[0] != 3) {
                        dataType = sampleFormat[0] == 2 ? 2 : 1;
                    } else {
                        pbLegalType = false;
                    }
                    break;
                case 32:
                    dataType = sampleFormat[0] == 3 ? 4 : 3;
                    break;
                default:
                    pbLegalType = false;
            }
            if (pbLegalType) {
                SampleModel sampleModel = createSampleModel(dataType, samplesPerPixel);
                ColorModel colorModel;
                if (samplesPerPixel < 1 || samplesPerPixel > 4 || (dataType != 3 && dataType != 4)) {
                    colorModel = createColorModel(new ComponentColorSpace(samplesPerPixel), samplesPerPixel, dataType, false, false);
                } else {
                    ColorSpace colorSpace;
                    if (samplesPerPixel <= 2) {
                        colorSpace = ColorSpace.getInstance(1003);
                    } else {
                        colorSpace = ColorSpace.getInstance(1000);
                    }
                    boolean hasAlpha = samplesPerPixel % 2 == 0;
                    boolean alphaPremultiplied = false;
                    if (hasAlpha && extraSamples != null && extraSamples[0] == 1) {
                        alphaPremultiplied = true;
                    }
                    colorModel = createColorModel(colorSpace, samplesPerPixel, dataType, hasAlpha, alphaPremultiplied);
                }
                return new ImageTypeSpecifier(colorModel, sampleModel);
            }
        }
        return null;
    }

    /**
     * Shifts the sample's mask left past all later samples. For example, for {10,10,10} index 1
     * gives 1023 << 10 = 0xFFC00.
     */
    private int bitMask(int[] bitsArray, int index) {
        int mask = ((1 << bitsArray[index]) - 1);
        for (int j = index + 1; j < bitsArray.length; j++) {
            mask = mask << bitsArray[j];
        }
        return mask;
    }

    /**
     * A pixel-interleaved layout with band offsets 0..numBands-1 and a stride of numBands. The 1x1
     * size only serves as a template from which ImageTypeSpecifier creates rasters of the real
     * size.
     */
    private SampleModel createSampleModel(int dataType, int numBands) {
        int[] bandOffsets = new int[numBands];
        for (int j = 0; j < numBands; j++) {
            bandOffsets[j] = j;
        }
        return new PixelInterleavedSampleModel(dataType, 1, 1, numBands, numBands, bandOffsets);
    }

    /**
     * For float and double buffers, ComponentColorModel derives the sample sizes itself. For
     * integer types every band gets the full element width of 8, 16 or 32 bits, and any other type
     * throws. Alpha makes the model TRANSLUCENT (3); otherwise it is OPAQUE (1).
     */
    private ColorModel createColorModel(ColorSpace space, int numBands, int dataType, boolean hasAlpha, boolean alphaPremultiplied) {
        int transparency = hasAlpha ? 3 : 1;
        if (dataType == 4 || dataType == 5) {
            return new ComponentColorModel(space, hasAlpha, alphaPremultiplied, transparency, dataType);
        } else {
            int[] bits = new int[numBands];
            int bitsPerComponent;
            if (dataType == 0) {
                bitsPerComponent = 8;
            } else if (dataType == 2 || dataType == 1) {
                bitsPerComponent = 16;
            } else if (dataType == 3) {
                bitsPerComponent = 32;
            } else {
                throw new IllegalArgumentException("dataType = " + dataType);
            }
            for (int j = 0; j < numBands; j++) {
                bits[j] = bitsPerComponent;
            }
            return new ComponentColorModel(space, bits, hasAlpha, alphaPremultiplied, transparency, dataType);
        }
    }

    /**
     * Returns the smallest DataBuffer type that holds the given bits: up to 8 is byte, up to 16 is
     * short or ushort depending on sign, and anything wider is int. For example, 12 unsigned bits
     * give ushort.
     */
    private int dataTypeFor(int bits, boolean signed) {
        if (bits <= 8) {
            return 0;
        } else if (bits <= 16) {
            return signed ? 2 : 1;
        } else {
            return 3;
        }
    }
}
