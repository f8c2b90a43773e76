/*
 * Chooses and builds the PixelConverter subclass that turns raw pixel rows of one PixelFormat into
 * another. The choice depends on each format's type code and bits per pixel, the conversion mode,
 * and whether transparency info is given. createConverter runs a fixed order of tests: a
 * palette-alpha converter first, then a plain copy when isDirectCopy allows it, then one branch
 * per source format type that narrows on destination type and depth. isDirectCopy and
 * hasSamePalette decide whether data can be copied unchanged, and under convMode 1 they also
 * demand palettes for depths of 8 bits or less. Pairs with no matching converter end in
 * NotSupportedException, and each successful call returns a newly built converter.
 */
package com.belvovio.forms.field.imaging.conversion;

import com.belvovio.forms.field.imaging.formats.ColorModelProvider;
import com.belvovio.forms.field.imaging.formats.PixelFormat;
import com.belvovio.forms.field.imaging.palettes.Palette;
import com.belvovio.forms.field.imaging.palettes.PaletteContext;
import com.belvovio.forms.field.imaging.palettes.TransparencyInfo;
import com.belvovio.forms.field.imaging.runtime.system.ArgumentNullException;
import com.belvovio.forms.field.imaging.runtime.system.ArgumentOutOfRangeException;
import com.belvovio.forms.field.imaging.runtime.system.MathUtils;
import com.belvovio.forms.field.imaging.runtime.system.NotSupportedException;
import com.belvovio.forms.field.imaging.runtime.system.ObjectUtils;
import com.belvovio.forms.field.imaging.runtime.system.StringUtils;

// ----------------------------------------------------------------------------------------------
// <summary>
//     Contains "Pixel converters" factory functions.
// </summary>
// ----------------------------------------------------------------------------------------------
public class PixelConverterFactory {
    // ----------------------------------------------------------------------------------------------
    // <summary>
    //     Creates the pixel converter for the given source and destination formats.
    // </summary>
    // <param name="dimX">Width of the area of the source raw data.</param>
    // <param name="dimY">Height of the area of the source raw data.</param>
    // <param name="sourceStride">Stride of the source raw data.</param>
    // <param name="sourcePalette">The palette of the source raw data.</param>
    // <param name="srcPixelFormat">Pixel format of the source raw data.</param>
    // <param name="sourceColorModel">The color model of the source raw data.</param>
    // <param name="destinationColorPalette">The color palette of the result.</param>
    // <param name="dstPixelFormat">Pixel format of the result data.</param>
    // <param name="destinationStride">Stride of the result data.</param>
    // <param name="convMode">Mode of the conversion operation.</param>
    // <param name="paletteContext">The context of the conversion operation.</param>
    // <param name="transparency">The transparency settings.</param>
    // <param name="fallbackIndex">The fallback color index.</param>
    // <returns>"Pixel converter" instance.</returns>
    // ----------------------------------------------------------------------------------------------
    public static PixelConverter createConverter(int dimX, int dimY, int sourceStride, Palette sourcePalette,
                                                 PixelFormat srcPixelFormat, ColorModelProvider sourceColorModel, Palette destinationColorPalette,
                                                 PixelFormat dstPixelFormat, int destinationStride, int convMode, PaletteContext paletteContext,
                                                 TransparencyInfo transparency, int fallbackIndex) {
        // Both depths are read once here. sourceBitsCount and destinationBitsCount feed the
        // direct-copy test and the depth choices in the format type 1 branch, while the other
        // branches call getBitsPerPixel again.
        int sourceBitsCount = srcPixelFormat.getBitsPerPixel();
        int destinationBitsCount = dstPixelFormat.getBitsPerPixel();
        PixelConverter converter;

        // This test runs before any other, so convMode 2 with a non-null transparency always
        // yields PaletteAlphaConverter whatever the two formats are, and no palette check runs.
        // With convMode 2 and a null transparency the code goes on, but isDirectCopy then always
        // returns false, so no plain copy is ever made in that mode.
        if (convMode == 2 && transparency != null) {
            converter = new PaletteAlphaConverter(dimX, dimY, sourceStride, srcPixelFormat,
                    sourceColorModel.getColorModel(), dstPixelFormat, destinationStride, transparency);
        } else if (srcPixelFormat.getFormatType() == dstPixelFormat.getFormatType()
                && isDirectCopy(sourcePalette, destinationColorPalette, convMode, sourceBitsCount,
                destinationBitsCount)) {
            // The && evaluates isDirectCopy only when both formats share a type code, so its
            // ArgumentNullException for a missing palette under convMode 1 can only arise here in
            // that case. DirectCopyConverter receives just the source format, its color model and
            // the two strides; neither palette is passed on.
            converter = new DirectCopyConverter(dimX, dimY, sourceStride, sourceColorModel.getColorModel(),
                    destinationStride, srcPixelFormat);
        } else if (srcPixelFormat.getFormatType() == 0) {
            // For format type 0 sources the tests run in order and the first match wins. Any
            // format type 4 destination, or a format type 0 destination at 16 bits, is taken
            // before the source depth is looked at. The tests that demand an 8-bit source let
            // 16-bit sources fall through to the nested block.
            if (dstPixelFormat.getFormatType() == 4) {
                // Chosen for every format type 4 destination, from 8-bit and 16-bit sources alike.
                converter = new GrayToGrayAlphaConverter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 0 && dstPixelFormat.getBitsPerPixel() == 16) {
                converter = new Gray16Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 3 && srcPixelFormat.getBitsPerPixel() == 8) {
                converter = new GrayToIndexedConverter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getBitsPerPixel() == 24 && dstPixelFormat.getFormatType() == 1
                    && srcPixelFormat.getBitsPerPixel() == 8) {
                // Format type 1 at 24 or 32 bits and format type 2 at 32 bits are accepted here
                // only from 8-bit sources. A 16-bit source skips these three tests and is handled
                // in the nested block below.
                converter = new GrayToRgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getBitsPerPixel() == 32 && dstPixelFormat.getFormatType() == 1
                    && srcPixelFormat.getBitsPerPixel() == 8) {
                converter = new GrayToRgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 2 && dstPixelFormat.getBitsPerPixel() == 32
                    && srcPixelFormat.getBitsPerPixel() == 8) {
                converter = new GrayToArgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (srcPixelFormat.getBitsPerPixel() == 16) {
                // Only 16-bit sources whose destination is still unmatched get here. For example,
                // 16 bits to format type 3 lands on Gray16ToIndexedConverter, because the earlier
                // format type 3 test required an 8-bit source.
                if (dstPixelFormat.getFormatType() == 3) {
                    converter = new Gray16ToIndexedConverter(dimX, dimY, sourceStride, srcPixelFormat,
                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                } else if (dstPixelFormat.getBitsPerPixel() == 24 && dstPixelFormat.getFormatType() == 1) {
                    converter = new Gray16ToRgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                } else if (dstPixelFormat.getBitsPerPixel() == 32 && dstPixelFormat.getFormatType() == 1) {
                    converter = new Gray16ToRgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                } else if (dstPixelFormat.getBitsPerPixel() == 16 && dstPixelFormat.getFormatType() == 1) {
                    converter = new Gray16ToRgb16Converter(dimX, dimY, sourceStride, srcPixelFormat,
                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                } else if (dstPixelFormat.getFormatType() == 2 && dstPixelFormat.getBitsPerPixel() == 32) {
                    converter = new Gray16ToArgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                } else if (dstPixelFormat.getFormatType() == 2 && dstPixelFormat.getBitsPerPixel() == 24) {
                    converter = new Gray16ToArgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                } else if (dstPixelFormat.getBitsPerPixel() == 8) {
                    // Any remaining 8-bit destination takes this converter and its format type is
                    // not checked. Format type 3 at 8 bits never gets here, since the first nested
                    // test catches it.
                    converter = new Gray16ToGray8Converter(dimX, dimY, sourceStride, srcPixelFormat,
                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                } else {
                    // A 16-bit source reaches this point with a destination pair none of the
                    // nested tests accept, for example format type 2 at 16 bits.
                    throw new NotSupportedException(
                            StringUtils.format("Cannot perform conversion from{0} to {1} format.", srcPixelFormat,
                                    dstPixelFormat));
                }
            } else {
                // Format type 0 sources of any depth other than 8 or 16 end here, unless an
                // earlier test that looks only at the destination matched, such as format type 4
                // or format type 0 at 16 bits.
                throw new NotSupportedException(
                        StringUtils.format("Cannot perform conversion from{0} to {1} format.", srcPixelFormat,
                                dstPixelFormat));
            }
        } else if (srcPixelFormat.getFormatType() == 3) {
            // For format type 3 sources the source depth is never checked; only the destination's
            // type and depth are tested, in order.
            if (dstPixelFormat.getBitsPerPixel() == 24 && dstPixelFormat.getFormatType() == 2) {
                converter = new IndexedToArgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getBitsPerPixel() == 32 && dstPixelFormat.getFormatType() == 2) {
                converter = new IndexedToArgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getBitsPerPixel() == 24 && dstPixelFormat.getFormatType() == 1) {
                converter = new IndexedToRgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getBitsPerPixel() == 16 && dstPixelFormat.getFormatType() == 1) {
                converter = new IndexedToRgb16Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getBitsPerPixel() == 32 && dstPixelFormat.getFormatType() == 1) {
                converter = new IndexedToRgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 4) {
                converter = new IndexedToGrayAlphaConverter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 0 && dstPixelFormat.getBitsPerPixel() == 8) {
                // Format type 0 destinations are matched here only at 8 or 16 bits. Any other
                // depth, for example 4 bits, ends in the error below.
                converter = new IndexedToGray8Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 0 && dstPixelFormat.getBitsPerPixel() == 16) {
                converter = new IndexedToGray16Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getBitsPerPixel() == 8) {
                // Catch-all for 8-bit destinations whose type was not matched above, for example
                // format type 3 at 8 bits. It is the only converter in this branch that receives
                // destinationColorPalette and fallbackIndex.
                converter = new IndexedToPalette8Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride, destinationColorPalette, fallbackIndex);
            } else {
                // Format type 3 destinations at depths other than 8 bits end here, as does any
                // other unmatched pair.
                throw new NotSupportedException(
                        StringUtils.format("Cannot perform conversion from{0} to {1} format.", srcPixelFormat,
                                dstPixelFormat));
            }
        } else if (srcPixelFormat.getFormatType() == 4) {
            // For format type 4 sources, as for format type 3, only the destination's type and
            // depth are tested. Every format type 3 destination goes to CmykToIndexedConverter
            // whatever its depth.
            if (dstPixelFormat.getFormatType() == 1 && dstPixelFormat.getBitsPerPixel() == 24) {
                converter = new CmykToRgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 1 && dstPixelFormat.getBitsPerPixel() == 16) {
                // This converter packs each pixel into 5 bits per channel, two bytes per
                // destination pixel.
                converter = new CmykToRgb16Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 1 && dstPixelFormat.getBitsPerPixel() == 32) {
                converter = new CmykToRgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 2 && dstPixelFormat.getBitsPerPixel() == 32) {
                converter = new CmykToArgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 2 && dstPixelFormat.getBitsPerPixel() == 24) {
                converter = new CmykToArgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 0 && dstPixelFormat.getBitsPerPixel() == 16) {
                converter = new CmykToGray16Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 0 && dstPixelFormat.getBitsPerPixel() == 8) {
                converter = new CmykToGray8Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 3) {
                converter = new CmykToIndexedConverter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else {
                throw new NotSupportedException(
                        StringUtils.format("Cannot perform conversion from{0} to {1} format.", srcPixelFormat,
                                dstPixelFormat));
            }
        } else if (srcPixelFormat.getFormatType() == 0) {
            // Unreachable: format type 0 is handled by an earlier branch.
            if ((dstPixelFormat.getFormatType() == 1 || dstPixelFormat.getFormatType() == 2)
                    && dstPixelFormat.getBitsPerPixel() == 24) {
                converter = new GrayToRgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if ((dstPixelFormat.getFormatType() == 1 || dstPixelFormat.getFormatType() == 2)
                    && dstPixelFormat.getBitsPerPixel() == 32) {
                converter = new GrayToRgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else if (dstPixelFormat.getFormatType() == 3) {
                converter = new GrayToIndexedConverter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else {
                throw new NotSupportedException(
                        StringUtils.format("Cannot perform conversion from{0} to {1} format.", srcPixelFormat,
                                dstPixelFormat));
            }
        } else if (srcPixelFormat.getFormatType() == 5) {
            // Format type 5 sources have a single target, format type 4 at any depth. Every other
            // destination throws.
            if (dstPixelFormat.getFormatType() == 4) {
                converter = new GrayAlphaToCmykConverter(dimX, dimY, sourceStride, srcPixelFormat,
                        sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
            } else {
                throw new NotSupportedException(
                        StringUtils.format("Cannot perform conversion from{0} to {1} format.", srcPixelFormat,
                                dstPixelFormat));
            }
        } else if (srcPixelFormat.getFormatType() == 2) {
            // Format type 2 sources are split first by source depth. Only 32 and 24 bits are
            // supported; any other depth throws at the outer default.
            switch (srcPixelFormat.getBitsPerPixel()) {
                case 32:
                    // For 32-bit sources the destination type picks the family and its depth picks
                    // the class. A format type 2 destination is accepted only at 24 bits. So a
                    // 32-to-32 pair of format type 2 that was not copied earlier, as under
                    // convMode 2 without transparency, throws in that case.
                    switch (dstPixelFormat.getFormatType()) {
                        case 0:
                            switch (dstPixelFormat.getBitsPerPixel()) {
                                case 8:
                                    converter = new Rgb32ToGray8Converter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                    break;
                                case 16:
                                    converter = new Rgb32ToGray16Converter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                    break;
                                default:
                                    throw new NotSupportedException(
                                            StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                    srcPixelFormat, dstPixelFormat));
                            }
                            break;
                        case 1:
                            switch (dstPixelFormat.getBitsPerPixel()) {
                                case 8:
                                    // The 8-bit format type 1 target is the only case in the
                                    // format type 2 branch that hands destinationColorPalette and
                                    // fallbackIndex to its converter.
                                    converter = new Rgb32ToRgb8Converter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride, destinationColorPalette, fallbackIndex);
                                    break;
                                case 16:
                                    converter = new Rgb32ToRgb16Converter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                    break;
                                case 24:
                                    converter = new Rgb32ToRgb24Converter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                    break;
                                case 32:
                                    converter = new Rgb32ToRgb32Converter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                    break;
                                default:
                                    throw new NotSupportedException(
                                            StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                    srcPixelFormat, dstPixelFormat));
                            }
                            break;
                        case 2:
                            if (dstPixelFormat.getBitsPerPixel() == 24) {
                                converter = new Rgb32ToArgb24Converter(dimX, dimY, sourceStride,
                                        srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                            } else {
                                throw new NotSupportedException(
                                        StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                srcPixelFormat, dstPixelFormat));
                            }
                            break;
                        // Format type 3 and format type 4 destinations are accepted at any depth,
                        // because no depth check is made for them.
                        case 3:
                            converter = new Rgb32ToIndexedConverter(dimX, dimY, sourceStride,
                                    srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                            break;
                        case 4:
                            converter = new Rgb32ToGrayAlphaConverter(dimX, dimY, sourceStride,
                                    srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                            break;
                        default:
                            throw new NotSupportedException(
                                    StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                            srcPixelFormat, dstPixelFormat));
                    }
                    break;
                // The 24-bit table mirrors the 32-bit one with two differences: format type 1 has
                // no 8-bit entry, so 8-bit destinations throw, and format type 2 is accepted only
                // at 32 bits.
                case 24:
                    switch (dstPixelFormat.getFormatType()) {
                        case 0:
                            switch (dstPixelFormat.getBitsPerPixel()) {
                                case 8:
                                    converter = new Rgb24ToGray8Converter(dimX, dimY, sourceStride, srcPixelFormat,
                                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                    break;
                                case 16:
                                    converter = new Rgb24ToGray16Converter(dimX, dimY, sourceStride, srcPixelFormat,
                                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                    break;
                                default:
                                    throw new NotSupportedException(
                                            StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                    srcPixelFormat, dstPixelFormat));
                            }
                            break;
                        case 1:
                            switch (dstPixelFormat.getBitsPerPixel()) {
                                case 16:
                                    converter = new Rgb24ToRgb16Converter(dimX, dimY, sourceStride, srcPixelFormat,
                                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                    break;
                                case 24:
                                    // The source and destination type codes differ here, so the
                                    // earlier direct-copy test never applied. A 24-bit to 24-bit
                                    // pixel is therefore always converted, never plainly copied.
                                    converter = new Rgb24ToRgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                    break;
                                case 32:
                                    converter = new Rgb24ToRgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                    break;
                                default:
                                    throw new NotSupportedException(
                                            StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                    srcPixelFormat, dstPixelFormat));
                            }
                            break;
                        case 2:
                            // A 24-bit format type 2 destination shares the source's type code. It
                            // was either copied directly earlier or, when that test failed, for
                            // example under convMode 2 without transparency, it throws here.
                            if (dstPixelFormat.getBitsPerPixel() == 32) {
                                converter = new Rgb24ToArgb32Converter(dimX, dimY, sourceStride,
                                        srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                            } else {
                                throw new NotSupportedException(
                                        StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                srcPixelFormat, dstPixelFormat));
                            }
                            break;
                        case 3:
                            converter = new Rgb24ToIndexedConverter(dimX, dimY, sourceStride, srcPixelFormat,
                                    sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                            break;
                        case 4:
                            converter = new Rgb24ToGrayAlphaConverter(dimX, dimY, sourceStride, srcPixelFormat,
                                    sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                            break;
                        default:
                            throw new NotSupportedException(
                                    StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                            srcPixelFormat, dstPixelFormat));
                    }
                    break;
                default:
                    throw new NotSupportedException(
                            StringUtils.format("Cannot perform conversion from{0} to {1} format.", srcPixelFormat,
                                    dstPixelFormat));
            }
        } else if (srcPixelFormat.getFormatType() == 1) {
            // isDirectCopy is evaluated before the destination type check. So for format type 1
            // sources under convMode 1 it runs, and may throw ArgumentNullException for a missing
            // palette, even when the destination has another type.
            if (isDirectCopy(sourcePalette, destinationColorPalette, convMode, sourceBitsCount,
                    destinationBitsCount)
                    && dstPixelFormat.getFormatType() == 1) {
                converter = new DirectCopyConverter(dimX, dimY, sourceStride, sourceColorModel.getColorModel(),
                        destinationStride, srcPixelFormat);
            } else if (convMode != 2 && destinationBitsCount <= 8
                    && fallbackIndex >= (int) MathUtils.pow(2.0, destinationBitsCount)) {
                // Every remaining format type 1 path passes this check first. Unless convMode is
                // 2, a destination of 8 bits or less has 2^bits index values. For example, 4 bits
                // gives 16, so a fallbackIndex of 16 or more throws while 15 passes. Negative
                // values are not rejected here.
                throw new ArgumentOutOfRangeException(
                        "fallbackIndex",
                        StringUtils.concat(
                                "Cannot use fallback index since the index value is out of range for the ",
                                dstPixelFormat, " format."));
            } else {
                // The source depth picks the family. The 16, 24 and 32-bit blocks test the
                // destination depth before its type. Any other source depth goes to the equal,
                // shrinking or widening paths at the end.
                if (sourceBitsCount == 16) {
                    // Source bits: 16 bits.
                    if (destinationBitsCount <= 8) {
                        // 16-bit sources never check the destination type. 8 bits or less goes to
                        // Rgb16ToIndexedConverter with the palette and fallback index, 24 bits
                        // goes to Rgb16ToRgb24Converter, and every other depth, 16 and 32 alike,
                        // goes to Rgb16ToRgb32Converter.
                        converter = new Rgb16ToIndexedConverter(dimX, dimY, sourceStride,
                                srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride,
                                destinationColorPalette, fallbackIndex);
                    } else if (destinationBitsCount == 24) {
                        converter = new Rgb16ToRgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                                sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                    } else {
                        converter = new Rgb16ToRgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                                sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                    }
                } else if (sourceBitsCount == 24) {
                    // Source bits: 24 bits.
                    if (destinationBitsCount <= 8 && dstPixelFormat.getFormatType() == 1) {
                        // Format type 1 targets of 8 bits or less are the only 24-bit case given
                        // destinationColorPalette and fallbackIndex. Other format type 1 depths
                        // that are not matched next, such as 24 bits when no direct copy was made,
                        // reach the switch below and throw at its default.
                        converter = new Rgb24ToGrayConverter(dimX, dimY, sourceStride, srcPixelFormat,
                                sourceColorModel.getColorModel(), dstPixelFormat, destinationStride,
                                destinationColorPalette, fallbackIndex);
                    } else if (destinationBitsCount == 16 && dstPixelFormat.getFormatType() == 1) {
                        converter = new Rgb24ToRgb16DirectConverter(dimX, dimY, sourceStride,
                                srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                    } else if (destinationBitsCount == 32 && dstPixelFormat.getFormatType() == 1) {
                        converter = new Rgb24ToRgb32DirectConverter(dimX, dimY, sourceStride,
                                srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                    } else {
                        switch (dstPixelFormat.getFormatType()) {
                            case 0:
                                // Every format type 0 destination goes here whatever its depth, 8
                                // and 16 bits included, because the earlier depth tests all
                                // required format type 1.
                                converter = new Rgb24ToGrayAlphaAltConverter(dimX, dimY, sourceStride,
                                        srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                        destinationStride);
                                break;
                            case 2:
                                if (dstPixelFormat.getBitsPerPixel() == 24) {
                                    converter = new Rgb24ToArgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                } else if (dstPixelFormat.getBitsPerPixel() == 32) {
                                    converter = new Rgb24ToArgb32AltConverter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                            destinationStride);
                                } else {
                                    throw new NotSupportedException(
                                            StringUtils.format(
                                                    "Cannot perform conversion from{0} to {1} format.",
                                                    srcPixelFormat, dstPixelFormat));
                                }
                                break;
                            case 3:
                                converter = new Rgb24ToIndexedAltConverter(dimX, dimY, sourceStride,
                                        srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                        destinationStride);
                                break;
                            case 4:
                                // Format type 4 destinations are accepted at any depth, and the
                                // depth is not checked.
                                converter = new Rgb24ToCmykConverter(dimX, dimY, sourceStride,
                                        srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                        destinationStride);
                                break;
                            default:
                                throw new NotSupportedException(
                                        StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                srcPixelFormat, dstPixelFormat));
                        }
                    }
                } else if (sourceBitsCount == 32) {
                    // Source bits: 32 bits.
                    if (destinationBitsCount <= 8 && dstPixelFormat.getFormatType() == 1) {
                        // The 32-bit block has the same shape as the 24-bit one. Format type 1
                        // targets of 8 bits or less, 16 bits and 24 bits are handled first. Format
                        // type 1 at 32 bits without a direct copy falls into the switch and throws
                        // at its default.
                        converter = new Rgb32ToGray8AltConverter(dimX, dimY, sourceStride, srcPixelFormat,
                                sourceColorModel.getColorModel(), dstPixelFormat, destinationStride,
                                destinationColorPalette, fallbackIndex);
                    } else if (destinationBitsCount == 16 && dstPixelFormat.getFormatType() == 1) {
                        converter = new Rgb32ToRgb16AltConverter(dimX, dimY, sourceStride, srcPixelFormat,
                                sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                    } else if (destinationBitsCount == 24 && dstPixelFormat.getFormatType() == 1) {
                        converter = new Rgb32ToRgb24AltConverter(dimX, dimY, sourceStride, srcPixelFormat,
                                sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                    } else {
                        switch (dstPixelFormat.getFormatType()) {
                            case 0:
                                converter = new Rgb32ToGrayAlphaAltConverter(dimX, dimY, sourceStride,
                                        srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                        destinationStride);
                                break;
                            case 2:
                                if (dstPixelFormat.getBitsPerPixel() == 24) {
                                    converter = new Rgb32ToArgb24Converter(dimX, dimY, sourceStride, srcPixelFormat,
                                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                } else if (dstPixelFormat.getBitsPerPixel() == 32) {
                                    // Format type 2 at 32 bits reuses Rgb32ToRgb32Converter, the
                                    // same class the format type 2 source branch picks for format
                                    // type 1 at 32 bits.
                                    converter = new Rgb32ToRgb32Converter(dimX, dimY, sourceStride, srcPixelFormat,
                                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride);
                                } else {
                                    throw new NotSupportedException(
                                            StringUtils.format(
                                                    "Cannot perform conversion from{0} to {1} format.",
                                                    srcPixelFormat, dstPixelFormat));
                                }
                                break;
                            case 3:
                                converter = new Rgb32ToIndexedAltConverter(dimX, dimY, sourceStride,
                                        srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                        destinationStride);
                                break;
                            case 4:
                                converter = new Rgb32ToCmykConverter(dimX, dimY, sourceStride,
                                        srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                        destinationStride);
                                break;
                            default:
                                throw new NotSupportedException(
                                        StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                srcPixelFormat, dstPixelFormat));
                        }
                    }
                } else if (sourceBitsCount == destinationBitsCount) {
                    // Only source depths other than 16, 24 and 32 get here, since those were
                    // handled above. Equal depths that failed the direct-copy test, for example 8
                    // to 8 under convMode 2, go to PixelConverterFactoryCopy. Like the shrinking
                    // and small-depth converters below, it receives both palettes, convMode and
                    // paletteContext.
                    converter = new PixelConverterFactoryCopy(dimX, dimY, sourceStride, sourcePalette,
                            srcPixelFormat, sourceColorModel.getColorModel(), destinationStride, destinationColorPalette,
                            convMode, paletteContext, fallbackIndex);
                } else if (sourceBitsCount > destinationBitsCount) {
                    // A source deeper than the destination, for example 8 bits to 4 or 8 bits to
                    // 1, goes to ShrinkingConverter, and the destination type is not checked.
                    converter = new ShrinkingConverter(dimX, dimY, sourceStride, sourcePalette,
                            srcPixelFormat, sourceColorModel.getColorModel(), destinationStride, destinationColorPalette,
                            dstPixelFormat, convMode, paletteContext, fallbackIndex);
                } else {
                    // What remains widens the pixels. When both depths are 8 bits or less, for
                    // example 1 to 4 or 4 to 8, SmallDepthConverter takes the pair without any
                    // type check.
                    if (sourceBitsCount <= 8 && destinationBitsCount <= 8) {
                        converter = new SmallDepthConverter(dimX, dimY, sourceStride, sourcePalette,
                                srcPixelFormat, sourceColorModel.getColorModel(), destinationStride,
                                destinationColorPalette, dstPixelFormat, convMode, paletteContext, fallbackIndex);
                    } else {
                        // Here the destination is deeper than 8 bits and the source is some depth
                        // other than 16, 24 or 32, such as 8 bits. The class is chosen by
                        // destination depth and then type, and each one receives the source
                        // palette rather than the destination's.
                        if (destinationBitsCount == 16) {
                            switch (dstPixelFormat.getFormatType()) {
                                case 0:
                                    converter = new Gray16ToGray8ExpandConverter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                            destinationStride, sourcePalette);
                                    break;
                                case 1:
                                    converter = new Expand16ToRgbConverter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                            destinationStride, sourcePalette);
                                    break;
                                default:
                                    throw new NotSupportedException(
                                            StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                    srcPixelFormat, dstPixelFormat));
                            }
                        } else if (destinationBitsCount == 24) {
                            switch (dstPixelFormat.getFormatType()) {
                                case 1:
                                    converter = new Expand24ToRgbConverter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                            destinationStride, sourcePalette);
                                    break;
                                case 2:
                                    converter = new Expand24ToArgbConverter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
                                            destinationStride, sourcePalette);
                                    break;
                                default:
                                    throw new NotSupportedException(
                                            StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                    srcPixelFormat, dstPixelFormat));
                            }
                        } else {
                            // Destinations of any other depth, such as 32 bits, are accepted only
                            // for format types 1 and 2.
                            switch (dstPixelFormat.getFormatType()) {
                                case 1:
                                    converter = new ExpandToRgbConverter(dimX, dimY, sourceStride, srcPixelFormat,
                                            sourceColorModel.getColorModel(), dstPixelFormat, destinationStride, sourcePalette);
                                    break;
                                case 2:
                                    converter = new ExpandToArgbConverter(dimX, dimY, sourceStride,
                                            srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat, destinationStride,
                                            sourcePalette);
                                    break;
                                default:
                                    throw new NotSupportedException(
                                            StringUtils.format("Cannot perform conversion from{0} to {1} format.",
                                                    srcPixelFormat, dstPixelFormat));
                            }
                        }
                    }
                }
            }
        } else {
            // Source type codes outside the ones tested above end here, for example a type code of
            // 6.
            throw new NotSupportedException(
                    StringUtils.format("Cannot perform conversion from{0} to {1} format.", srcPixelFormat,
                            dstPixelFormat));
        }

        // Every branch above either assigns converter or throws, so a successful call always
        // returns the converter built during that call.
        return converter;
    }

    /**
     * Tells whether rows can be copied unchanged. Under convMode 1 the answer depends on the
     * palettes, and for a depth of 8 bits or less the matching palette must be non-null. The
     * source palette is checked before the destination palette, and a missing one throws
     * ArgumentNullException.
     */
    private static boolean isDirectCopy(Palette sourcePalette, Palette destinationColorPalette,
                                        int convMode, int srcBitsCount, int dstBitsCount) {
        boolean isDirectCopy;
        if (convMode == 1) {
            if (srcBitsCount <= 8 && sourcePalette == null) {
                throw new ArgumentNullException("sourcePalette",
                        "The source palette must exist for bits count <= 8.");
            }
            if (dstBitsCount <= 8 && destinationColorPalette == null) {
                throw new ArgumentNullException(
                        "destinationColorPalette",
                        "The destination palette must exist for bits count <= 8.");
            }
            // Since hasSamePalette requires equal depths, a convMode 1 pair of different depths is
            // never a direct copy, even when the palettes match.
            isDirectCopy = hasSamePalette(sourcePalette, destinationColorPalette, srcBitsCount,
                    dstBitsCount);
        } else {
            // For example, 8 to 8 bits is a direct copy under convMode 0 but never under convMode
            // 2, and 8 to 4 bits is never a direct copy in either mode.
            isDirectCopy = srcBitsCount == dstBitsCount && convMode != 2;
        }
        return isDirectCopy;
    }

    /**
     * Palettes are compared only when the depths are equal and 8 bits or less. For those depths,
     * palettes equal per ObjectUtils.areEqual are enough; otherwise each source color within the
     * index range must map back to its own index in the destination palette.
     */
    private static boolean hasSamePalette(Palette sourcePalette, Palette dstColorPalette,
                                          int srcBitsCount, int dstBitsCount) {
        boolean hasSamePalette = srcBitsCount == dstBitsCount;
        // Unequal depths return false at once. Equal depths above 8 bits, for example 24 and 24,
        // return true without reading either palette.
        if (hasSamePalette && srcBitsCount <= 8) {
            hasSamePalette = ObjectUtils.areEqual(sourcePalette, dstColorPalette);
            if (!hasSamePalette) {
                // Each source entry must map to the same index in the destination palette.
                hasSamePalette = true;
                // Both palettes are non-null here. The only caller, isDirectCopy, has already
                // thrown ArgumentNullException for a null palette at 8 bits or less.
                int[] srcArgbs = sourcePalette.getArgbEntries();
                int[] dstArgbs = dstColorPalette.getArgbEntries();
                // Both lengths are capped at 2^bits, the number of indexes the depth can address;
                // for example, 4 bits gives 16, and entries beyond that are ignored. Because the
                // depths are equal here, the two caps are the same.
                int srcBitsLength = (int) MathUtils.pow(2.0, srcBitsCount);
                int dstBitsLength = (int) MathUtils.pow(2.0, dstBitsCount);
                int srcPaletteLength = MathUtils.min(srcArgbs.length, srcBitsLength);
                int dstPaletteLength = MathUtils.min(dstArgbs.length, dstBitsLength);
                // A destination with fewer usable entries than the source cannot hold every source
                // index, so the result is false. For example, at 4 bits, 16 source entries against
                // 8 destination entries fails here.
                if (dstPaletteLength >= srcPaletteLength) {
                    // The loop stops at the first mismatch. n equals srcPaletteLength here,
                    // because the destination is at least as long. A source palette that repeats a
                    // color always fails, since getIndex returns one index for both positions; the
                    // same color at 2 and 5 cannot match both.
                    for (int i = 0, n = MathUtils.min(srcPaletteLength, dstPaletteLength); i < n && hasSamePalette; ++i) {
                        hasSamePalette = dstColorPalette.getIndex(srcArgbs[i]) == i;
                    }
                } else {
                    hasSamePalette = false;
                }
            }
        }
        return hasSamePalette;
    }
}
