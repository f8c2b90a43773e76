/*
 * Selects and builds the PixelConverter that turns pixels of one PixelFormat into another,
 * choosing by each format's color type and bits per pixel. createConverter checks, in order, an
 * explicit ColorConverter in operation mode 2, a direct-copy shortcut for matching color types,
 * and then a tree of branches keyed first on the source color type and depth and then on the
 * destination's; the first match wins and unmatched pairs throw NotSupportedException.
 * canCopyWithPalettes and hasMatchingPalettes decide the shortcut, and in mode 1 they demand
 * palettes for depths of 8 bits or less. No state is kept between calls.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.codec.adapters.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.codec.adapters.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.codec.adapters.imaging.internal.colors.ColorConverter;
import com.belvovio.search.internal.codec.adapters.imaging.internal.colors.ColorMapping;
import com.belvovio.search.internal.codec.adapters.imaging.internal.colors.Palette;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

/**
 * Has no fields; all work happens in static methods.
 */
public class ConverterFactory {

	/**
	 * Returns a new converter for the format pair and never null; dimensions, strides and pixel
	 * formats go to whichever converter is picked, and each one is given sourceRectangle.copy()
	 * rather than the caller's rectangle. Palettes, operationMode, colorMapping and fallbackIndex
	 * reach only the converters that take them. Throws NotSupportedException for unmatched pairs,
	 * ArgumentNullException from the mode-1 palette checks, and ArgumentException2 for an
	 * out-of-range fallbackIndex with a color type 1 source.
	 */
	public static PixelConverter createConverter(int width, int height, int stride, Palette
			sourceColorPalette, PixelFormat sourcePixelFormat, Rectangle2 sourceRectangle, Palette
			destinationColorPalette, PixelFormat destinationPixelFormat, int destinationStride, int
			operationMode, ColorMapping colorMapping, ColorConverter colorTransformationProvider, int fallbackIndex) {
		// Depths are read once and reused by the palette checks and by the 16, 24 and 32-bit
		// branches for color type 1 sources.
		int sourceBpp = sourcePixelFormat.getBitsPerPixel();
		int destinationBpp = destinationPixelFormat.getBitsPerPixel();
		PixelConverter converter;
		// Mode 2 with a provider overrides all format checks, even for identical formats. With a
		// null provider, mode 2 falls through and canCopyWithPalettes refuses the copy shortcut.
		// canCopyWithPalettes runs only when source and destination color types match, since &&
		// stops at the first false test, so its mode-1 palette checks cannot throw here for
		// mismatched types.
		if (operationMode == 2 && colorTransformationProvider != null) {
			converter = new ColorTransformConverter(width, height, stride, sourcePixelFormat,
					sourceRectangle.copy(), destinationPixelFormat, destinationStride,
					colorTransformationProvider);
		} else if (sourcePixelFormat.getColorType() == destinationPixelFormat.getColorType()
				&& canCopyWithPalettes(sourceColorPalette, destinationColorPalette,
				operationMode, sourceBpp, destinationBpp)) {
			// no need to do palette reindexing or colorspace conversions
			converter = new DirectCopyConverter(width, height, stride, sourceRectangle.copy(),
					destinationStride, sourcePixelFormat);
		} else if (sourcePixelFormat.getColorType() == 0) { // Gray (8 or 16 bits per pixel)
			// Gray source (type 0). Tests run top to bottom and the first match wins; most also
			// pin the source to 8 bits, leaving 16-bit gray sources for the nested block below. A
			// type 4 destination matches at any depth from either gray depth.
			if (destinationPixelFormat.getColorType() == 4) { // ToCmyk
				converter = new CmykToRgbaConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 0 && destinationPixelFormat
					.getBitsPerPixel() == 16) { // Gray to GrayA
				// Matches a type 0, 16-bit destination from any gray source depth. A 16-bit gray
				// source lands here only when the copy shortcut was refused, which for equal
				// depths happens in mode 2 without a provider.
				converter = new GrayToGrayAlphaConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 3 && sourcePixelFormat
					.getBitsPerPixel() == 8) { // ToYcc
				// Only 8-bit gray is matched here; 16-bit gray to type 3 is handled in the 16-bit
				// block below.
				converter = new NeutralChromaConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getBitsPerPixel() == 24
					&& (destinationPixelFormat.getColorType() == 1 || destinationPixelFormat
					.getColorType() == 2) && sourcePixelFormat
					.getBitsPerPixel() == 8) { // Gray to Rgb()
				// Example: 8-bit gray to a 24-bit type 2 destination fails the three earlier tests
				// and lands here, as does a 24-bit type 1 destination.
				converter = new RgbCopyConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getBitsPerPixel() == 32
					&& destinationPixelFormat.getColorType() == 1 && sourcePixelFormat
					.getBitsPerPixel() == 8) { // Gray to Rgb()
				converter = new Rgb24ToRgbaConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 2 && destinationPixelFormat
					.getBitsPerPixel() == 32 && sourcePixelFormat.getBitsPerPixel() == 8) {
				// 8-bit gray to a 32-bit type 2 destination; the type 1 case at 32 bits was taken
				// just above.
				converter = new GrayToRgbaConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (sourcePixelFormat.getBitsPerPixel() == 16) {
				if (destinationPixelFormat.getColorType() == 3) {
					converter = new GrayToRgbPaddedConverter(width, height, stride, sourcePixelFormat,
							sourceRectangle.copy(), destinationPixelFormat, destinationStride);
				} else if (destinationPixelFormat.getBitsPerPixel() == 24 && destinationPixelFormat
						.getColorType() == 1) {
					converter = new GrayToRgbConverter(width, height, stride, sourcePixelFormat,
							sourceRectangle.copy(), destinationPixelFormat, destinationStride);
				} else if (destinationPixelFormat.getBitsPerPixel() == 32 && destinationPixelFormat
						.getColorType() == 1) {
					converter = new Gray16ToRgbaConverter(width, height, stride, sourcePixelFormat,
							sourceRectangle.copy(), destinationPixelFormat, destinationStride);
				} else if (destinationPixelFormat.getBitsPerPixel() == 16 && destinationPixelFormat
						.getColorType() == 1) {
					converter = new Gray16ToRgb555Converter(width, height, stride, sourcePixelFormat,
							sourceRectangle.copy(), destinationPixelFormat, destinationStride);
				} else if (destinationPixelFormat.getColorType() == 2 && destinationPixelFormat
						.getBitsPerPixel() == 32) {
					converter = new GrayToRgbaConverter2(width, height, stride, sourcePixelFormat,
							sourceRectangle.copy(), destinationPixelFormat, destinationStride);
				} else if (destinationPixelFormat.getColorType() == 2 && destinationPixelFormat
						.getBitsPerPixel() == 24) {
					converter = new Rgb16ToRgbConverter(width, height, stride, sourcePixelFormat,
							sourceRectangle.copy(), destinationPixelFormat, destinationStride);
				} else if (destinationPixelFormat.getBitsPerPixel() == 8) {
					// Any 8-bit destination not caught earlier, whatever its color type; for
					// example 16-bit gray to 8-bit gray fails every earlier test and ends here.
					converter = new Gray16ToGray8Converter(width, height, stride, sourcePixelFormat,
							sourceRectangle.copy(),
							destinationPixelFormat,
							destinationStride);
				} else {
					throw new NotSupportedException(StringHelper.format(
							"Cannot perform conversion from{0} to {1} format.", new Object[]{sourcePixelFormat, destinationPixelFormat}));
				}
			} else {
				throw new NotSupportedException(StringHelper.format(
						"Cannot perform conversion from{0} to {1} format.", new Object[]{sourcePixelFormat, destinationPixelFormat}));
			}
		} else if (sourcePixelFormat.getColorType() == 3) { // Source Ycc format
			// Source color type 3, with no check on source depth. Each test pairs a destination
			// type with a depth, so type 2 at 24 bits and type 2 at 32 bits get different
			// converters, while type 4 destinations are accepted at any depth.
			if (destinationPixelFormat.getBitsPerPixel() == 24 && destinationPixelFormat
					.getColorType() == 2) {
				converter = new Indexed8ToRgb24Converter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getBitsPerPixel() == 32 && destinationPixelFormat
					.getColorType() == 2) {
				converter = new Indexed8ToRgb32Converter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getBitsPerPixel() == 24 && destinationPixelFormat
					.getColorType() == 1) {
				converter = new Gray8ToRgb24Converter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getBitsPerPixel() == 16 && destinationPixelFormat
					.getColorType() == 1) {
				converter = new YccToRgb555(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getBitsPerPixel() == 32 && destinationPixelFormat
					.getColorType() == 1) {
				converter = new Gray8ToRgb32Converter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 4) { // ToCmyk
				converter = new Gray8ToIndexedConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 0 && destinationPixelFormat
					.getBitsPerPixel() == 8) { // ToGray
				converter = new Rgb24ToGray8(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 0 && destinationPixelFormat
					.getBitsPerPixel() == 16) { // ToGray/Alpha
				converter = new Rgb24ToGrayAlpha(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getBitsPerPixel() == 8) { // ToIndexed
				// Any remaining 8-bit destination, such as type 1 or 2 at 8 bits, is packed
				// against the destination palette with fallbackIndex.
				converter = new PaletteBitPacker(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride,
						destinationColorPalette, fallbackIndex);
			} else {
				throw new NotSupportedException(StringHelper.format(
						"Cannot perform conversion from{0} to {1} format.", new Object[]{sourcePixelFormat, destinationPixelFormat}));
			}
		} else if (sourcePixelFormat.getColorType() == 4) { // Source Cmyk format
			// Source color type 4, with no check on source depth. Type 1 destinations split by 24,
			// 16 or 32 bits, type 2 by 32 or 24, type 0 by 16 or 8, and type 3 is accepted at any
			// depth.
			if (destinationPixelFormat.getColorType() == 1 && destinationPixelFormat
					.getBitsPerPixel() == 24) {
				converter = new CmykToBgr24Converter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 1 && destinationPixelFormat
					.getBitsPerPixel() == 16) { // ToRgb555
				converter = new CmykToRgb555Converter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 1 && destinationPixelFormat
					.getBitsPerPixel() == 32) { // ToBgra32
				converter = new CmykToBgra32Converter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 2 && destinationPixelFormat
					.getBitsPerPixel() == 32) {
				converter = new IndexedCmykToBgra32Converter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 2 && destinationPixelFormat
					.getBitsPerPixel() == 24) {
				converter = new PreparedCmykToBgr24Converter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 0 && destinationPixelFormat
					.getBitsPerPixel() == 16) { // ToGray/Alpha
				converter = new CmykToRgbConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 0 && destinationPixelFormat
					.getBitsPerPixel() == 8) {
				converter = new CmykToGrayscaleConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 3) {
				converter = new CmykToYcc(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else {
				throw new NotSupportedException(StringHelper.format(
						"Cannot perform conversion from{0} to {1} format.", new Object[]{sourcePixelFormat, destinationPixelFormat}));
			}
		} else if (sourcePixelFormat.getColorType() == 0) { // Source Gray format
			if ((destinationPixelFormat.getColorType() == 1 || destinationPixelFormat.getColorType() == 2)
					&& destinationPixelFormat.getBitsPerPixel() == 24) {
				converter = new RgbCopyConverter(width, height, stride, sourcePixelFormat, // ToRgb()
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if ((destinationPixelFormat.getColorType() == 1 || destinationPixelFormat
					.getColorType() == 2) && destinationPixelFormat.getBitsPerPixel() == 32) {
				converter = new Rgb24ToRgbaConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else if (destinationPixelFormat.getColorType() == 3) { // ToYcc
				converter = new NeutralChromaConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else {
				throw new NotSupportedException(StringHelper.format(
						"Cannot perform conversion from{0} to {1} format.", new Object[]{sourcePixelFormat, destinationPixelFormat}));
			}
		} else if (sourcePixelFormat.getColorType() == 5) { // Source Ycck colorspace
			if (destinationPixelFormat.getColorType() == 4) {
				// Color type 5 converts only to color type 4, at any destination depth.
				converter = new YcckToCmykConverter(width, height, stride, sourcePixelFormat,
						sourceRectangle.copy(), destinationPixelFormat, destinationStride);
			} else {
				throw new NotSupportedException(StringHelper.format(
						"Cannot perform conversion from{0} to {1} format.", new Object[]{sourcePixelFormat, destinationPixelFormat}));
			}
		} else if (sourcePixelFormat.getColorType() == 2) { // Source Bgr pixel format
			// Color type 2 sources branch on source depth first, 32 or 24 bits, and other depths
			// throw; within each, the destination's color type and then its depth choose the
			// converter. Example: 24-bit type 2 to 32-bit type 1 gives Bgr24ToRgba32Converter.
			switch (sourceBpp) {
				case 32: // Bgra
				{
					switch (destinationPixelFormat.getColorType()) {
						case 0: // Gray
						{
							switch (destinationPixelFormat.getBitsPerPixel()) {
								case 8: // Gray
								{
									converter = new Bgra32ToGray(width, height, stride,
											sourcePixelFormat, sourceRectangle.copy(),
											destinationPixelFormat, destinationStride);
									break;
								}
								case 16: // Alpha+16-bit Gray
								{
									converter = new LumaAlphaConverter(width, height, stride,
											sourcePixelFormat, sourceRectangle.copy(),
											destinationPixelFormat, destinationStride);
									break;
								}
								default:
									throw new NotSupportedException(StringHelper.format(
											"Cannot perform conversion from{0} to {1} format.",
											new Object[]{sourcePixelFormat, destinationPixelFormat}));
							}
							// Leaves the outer switch on color type; without it control would fall
							// into case 1 and replace the converter already built, or throw.
							break;
						}
						case 1: // Rgb()
						{
							switch (destinationPixelFormat.getBitsPerPixel()) {
								case 8: // Indexed
								{
									// The only destination in this switch that takes the
									// destination palette and fallbackIndex.
									converter = new IndexedPackingConverter(width, height, stride,
											sourcePixelFormat, sourceRectangle.copy(),
											destinationPixelFormat, destinationStride, destinationColorPalette, fallbackIndex);
									break;
								}
								case 16: // 16-bit Rgb
								{
									converter = new Rgb555Converter(width, height, stride,
											sourcePixelFormat, sourceRectangle.copy(),
											destinationPixelFormat, destinationStride);
									break;
								}
								case 24: // ToBgr24
								{
									converter = new BgrSwapConverter(width, height, stride,
											sourcePixelFormat, sourceRectangle.copy(),
											destinationPixelFormat, destinationStride);
									break;
								}
								case 32: // ToBgra32
								{
									converter = new RgbaToBgra(width, height, stride, sourcePixelFormat,
											sourceRectangle.copy(), destinationPixelFormat, destinationStride);
									break;
								}
								default:
									throw new NotSupportedException(StringHelper.format(
											"Cannot perform conversion from{0} to {1} format.",
											new Object[]{sourcePixelFormat, destinationPixelFormat}));
							}
							break;
						}
						case 2: // Bgr
						{
							// 32-bit type 2 to 32-bit type 2 normally leaves through the copy
							// shortcut, since depths and types match; it reaches this test only in
							// mode 2 without a provider, and then throws because only 24 bits is
							// handled.
							if (destinationPixelFormat.getBitsPerPixel() == 24) {
								converter = new Bgra32ToBgr24Converter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride);
							} else {
								throw new NotSupportedException(StringHelper.format(
										"Cannot perform conversion from{0} to {1} format.",
										new Object[]{sourcePixelFormat, destinationPixelFormat}));
							}
							break;
						}
						case 3: // Ycc
						{
							// Color types 3 and 4 are accepted at any destination depth.
							converter = new RgbaToYcc(width, height, stride, sourcePixelFormat,
									sourceRectangle.copy(), destinationPixelFormat, destinationStride);
							break;
						}
						case 4: // ToCmyk
						{
							converter = new CmykConverter(width, height, stride, sourcePixelFormat,
									sourceRectangle.copy(), destinationPixelFormat, destinationStride);
							break;
						}
						default:
							throw new NotSupportedException(StringHelper.format(
									"Cannot perform conversion from{0} to {1} format.",
									new Object[]{sourcePixelFormat, destinationPixelFormat}));
					}
					// Exits the source-depth switch; without it case 24 would run next and choose
					// again as if the source were 24 bits.
					break;
				}
				case 24: // Bgr
				{
					switch (destinationPixelFormat.getColorType()) {
						case 0: // Gray
						{
							switch (destinationPixelFormat.getBitsPerPixel()) {
								case 8: // Gray
								{
									converter = new Bgr24ToGray8Converter(width, height, stride,
											sourcePixelFormat, sourceRectangle.copy(),
											destinationPixelFormat, destinationStride);
									break;
								}
								case 16: // Alpha+16-bit Gray
								{
									converter = new Bgr24ToGrayAlphaConverter(width, height, stride,
											sourcePixelFormat, sourceRectangle.copy(),
											destinationPixelFormat, destinationStride);
									break;
								}
								default:
									throw new NotSupportedException(StringHelper.format(
											"Cannot perform conversion from{0} to {1} format.",
											new Object[]{sourcePixelFormat, destinationPixelFormat}));
							}
							break;
						}
						case 1: // Rgb()
						{
							switch (destinationPixelFormat.getBitsPerPixel()) {
								case 16: // 16-bit Rgb
								{
									converter = new Bgr24ToRgb555Converter(width, height, stride, sourcePixelFormat,
											sourceRectangle.copy(), destinationPixelFormat, destinationStride);
									break;
								}
								case 24:
								{
									converter = new Bgr24ToRgb24Converter(width, height, stride, sourcePixelFormat,
											sourceRectangle.copy(), destinationPixelFormat, destinationStride);
									break;
								}
								case 32:
								{
									converter = new Bgr24ToRgba32Converter(width, height, stride, sourcePixelFormat,
											sourceRectangle.copy(), destinationPixelFormat, destinationStride);
									break;
								}
								default:
									throw new NotSupportedException(StringHelper.format(
											"Cannot perform conversion from{0} to {1} format.",
											new Object[]{sourcePixelFormat, destinationPixelFormat}));
							}
							break;
						}
						case 2: // Bgr
						{
							// 24 bits to 24 bits of the same type normally takes the copy
							// shortcut, so only 32 bits is handled.
							if (destinationPixelFormat.getBitsPerPixel() == 32) {
								converter = new Bgr24ToBgra32Converter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride);
							} else {
								throw new NotSupportedException(StringHelper.format(
										"Cannot perform conversion from{0} to {1} format.",
										new Object[]{sourcePixelFormat, destinationPixelFormat}));
							}
							break;
						}
						case 3: // Ycc
						{
							converter = new Bgr24ToYccConverter(width, height, stride, sourcePixelFormat,
									sourceRectangle.copy(), destinationPixelFormat, destinationStride);
							break;
						}
						case 4: // ToCmyk
						{
							converter = new Bgr24ToCmykConverter(width, height, stride, sourcePixelFormat,
									sourceRectangle.copy(), destinationPixelFormat, destinationStride);
							break;
						}
						default:
							throw new NotSupportedException(StringHelper.format(
									"Cannot perform conversion from{0} to {1} format.",
									new Object[]{sourcePixelFormat, destinationPixelFormat}));
					}
					break;
				}
				default:
					throw new NotSupportedException(StringHelper.format(
							"Cannot perform conversion from{0} to {1} format.", new Object[]{sourcePixelFormat, destinationPixelFormat}));
			}
		} else if (sourcePixelFormat.getColorType() == 1) // Rgb and indexed formats
		{
			if (canCopyWithPalettes(sourceColorPalette, destinationColorPalette, operationMode,
					sourceBpp, destinationBpp) && destinationPixelFormat.getColorType() == 1) {
				// no need to do palette reindexing
				converter = new DirectCopyConverter(width, height, stride, sourceRectangle.copy(),
						destinationStride, sourcePixelFormat);
			} else
			{
				// Runs before any converter is chosen and for every destination type in this
				// branch, unless the mode is 2 or the destination is deeper than 8 bits. The bound
				// is MathUtil.pow(2.0, destinationBpp) cast to int: for a 4-bit destination it is
				// 16, so fallbackIndex 15 passes and 16 throws ArgumentException2 naming the
				// destination format.
				if (operationMode != 2 && destinationBpp <= 8 && fallbackIndex >= (int)
						MathUtil.pow(2.0, destinationBpp)) {
					throw new ArgumentException2("fallbackIndex",
							StringHelper.concat(new Object[]{"Cannot use fallback index since the index value is out of range " +
									"for the ", destinationPixelFormat, " format."}));
				}

				// Sources of 16, 24 and 32 bits each get their own block. Any other source depth,
				// such as 4 or 8 bits, drops to the depth comparisons further down: equal depths
				// build IndexedPackedConverter, a deeper source builds IndexedConverter, and a
				// shallower one goes to the widening branch.
				if (sourceBpp == 16) {
					// A 16-bit source looks only at destination depth, not color type: 8 bits or
					// fewer gets the destination palette and fallbackIndex, exactly 24 bits gets
					// BitPackLookupConverter, and every other depth, 16 or 32 among them, gets
					// Rgb555ToBgraConverter.
					if (destinationBpp <= 8) {
						converter = new ByteLookupConverter(width, height, stride, sourcePixelFormat,
								sourceRectangle.copy(), destinationPixelFormat, destinationStride,
								destinationColorPalette, fallbackIndex);
					} else if (destinationBpp == 24) {
						converter = new BitPackLookupConverter(width, height, stride, sourcePixelFormat,
								sourceRectangle.copy(), destinationPixelFormat, destinationStride);
					} else {
						converter = new Rgb555ToBgraConverter(width, height, stride, sourcePixelFormat,
								sourceRectangle.copy(), destinationPixelFormat, destinationStride);
					}
				} else if (sourceBpp == 24) {
					// 24-bit sources: type 1 destinations are chosen by depth (8 bits or fewer,
					// 16, 32), everything else by color type. Example: type 2 at 32 bits fails the
					// first three tests and reaches Rgb24ToBgra32.
					if (destinationBpp <= 8 && destinationPixelFormat.getColorType() == 1) {
						converter = new RgbToPaletteConverter(width, height, stride, sourcePixelFormat,
								sourceRectangle.copy(), destinationPixelFormat, destinationStride,
								destinationColorPalette, fallbackIndex);
					} else if (destinationBpp == 16 && destinationPixelFormat.getColorType() == 1) {
						converter = new RgbToRgb555Converter(width, height, stride, sourcePixelFormat,
								sourceRectangle.copy(), destinationPixelFormat, destinationStride);
					} else if (destinationBpp == 32 && destinationPixelFormat.getColorType() == 1) {
						converter = new RgbToBgra(width, height, stride, sourcePixelFormat,
								sourceRectangle.copy(), destinationPixelFormat, destinationStride);
					} else {
						switch (destinationPixelFormat.getColorType()) {
							case 0: // Gray
							{
								// Gray destinations are accepted at any depth.
								converter = new RgbToGrayConverter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride);
								break;
							}
							case 2: // Bgr
							{
								if (destinationPixelFormat.getBitsPerPixel() == 24) {
									converter = new RgbToBgr(width, height, stride, sourcePixelFormat,
											sourceRectangle.copy(), destinationPixelFormat, destinationStride);
								} else if (destinationPixelFormat.getBitsPerPixel() == 32) {
									converter = new Rgb24ToBgra32(width, height, stride, sourcePixelFormat,
											sourceRectangle.copy(), destinationPixelFormat, destinationStride);
								} else {
									throw new NotSupportedException(StringHelper.format(
											"Cannot perform conversion from{0} to {1} format.",
											new Object[]{sourcePixelFormat, destinationPixelFormat}));
								}
								break;
							}
							case 3: // Ycc
							{
								converter = new RgbToYuv(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride);
								break;
							}
							case 4: // ToCmyk
							{
								converter = new RgbToCmyk(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride);
								break;
							}
							default:
								throw new NotSupportedException(StringHelper.format(
										"Cannot perform conversion from{0} to {1} format.",
										new Object[]{sourcePixelFormat, destinationPixelFormat}));
						}
					}
				} else if (sourceBpp == 32) {
					// 32-bit sources follow the same pattern as 24-bit ones, with type 1 at 24
					// bits going to DropAlphaConverter.
					if (destinationBpp <= 8 && destinationPixelFormat.getColorType() == 1) {
						converter = new Argb32ToPacked1Reversed(width, height, stride, sourcePixelFormat,
								sourceRectangle.copy(), destinationPixelFormat, destinationStride,
								destinationColorPalette, fallbackIndex);
					} else if (destinationBpp == 16 && destinationPixelFormat.getColorType() == 1) {
						converter = new Bgra32ToRgb555(width, height, stride, sourcePixelFormat,
								sourceRectangle.copy(), destinationPixelFormat, destinationStride);
					} else if (destinationBpp == 24 && destinationPixelFormat.getColorType() == 1) {
						converter = new DropAlphaConverter(width, height, stride, sourcePixelFormat,
								sourceRectangle.copy(), destinationPixelFormat, destinationStride);
					} else {
						switch (destinationPixelFormat.getColorType()) {
							case 0: // Gray
							{
								converter = new RgbaToGrayConverter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride);
								break;
							}
							case 2: // Bgr
							{
								if (destinationPixelFormat.getBitsPerPixel() == 24) {
									converter = new BgrSwapConverter(width, height, stride, sourcePixelFormat,
											sourceRectangle.copy(), destinationPixelFormat, destinationStride);
								} else if (destinationPixelFormat.getBitsPerPixel() == 32) {
									converter = new RgbaToBgra(width, height, stride, sourcePixelFormat,
											sourceRectangle.copy(), destinationPixelFormat, destinationStride);
								} else {
									throw new NotSupportedException(StringHelper.format(
											"Cannot perform conversion from{0} to {1} format.",
											new Object[]{sourcePixelFormat, destinationPixelFormat}));
								}
								break;
							}
							case 3: // Ycc
							{
								converter = new YCbCrConverter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride);
								break;
							}
							case 4: // ToCmyk
							{
								converter = new Argb32ToCmykConverter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride);
								break;
							}
							default:
								throw new NotSupportedException(StringHelper.format(
										"Cannot perform conversion from{0} to {1} format.",
										new Object[]{sourcePixelFormat, destinationPixelFormat}));
						}
					}
				} else if (sourceBpp == destinationBpp) {
					/*
					 * Conversion between indexed formats with same bit depth
					 */

					converter = new IndexedPackedConverter(width, height, stride, sourceColorPalette,
							sourcePixelFormat, sourceRectangle.copy(), destinationStride,
							destinationColorPalette, operationMode, colorMapping, fallbackIndex);
				} else if (sourceBpp > destinationBpp) {
					/*
					 * Conversion between indexed formats with source bit depth above
					 * destination bit depth.
					 */

					converter = new IndexedConverter(width, height, stride, sourceColorPalette,
							sourcePixelFormat, sourceRectangle.copy(), destinationStride,
							destinationColorPalette, destinationPixelFormat, operationMode, colorMapping, fallbackIndex);
				} else {
					/*
					 * Conversion between indexed formats with source bit depth below
					 * destination bit depth
					 */

					if (sourceBpp <= 8 && destinationBpp <= 8) {
						// Reached when the source is shallower than the destination and its depth
						// is not 16, 24 or 32. If both fit in 8 bits, for example 4-bit to 8-bit,
						// both palettes, the mode, the mapping and fallbackIndex are passed on;
						// otherwise the converters below receive only the source palette, keyed on
						// destination depth and color type.
						converter = new IndexedWideningConverter(width, height, stride, sourceColorPalette,
								sourcePixelFormat, sourceRectangle.copy(), destinationStride,
								destinationColorPalette, destinationPixelFormat, operationMode, colorMapping, fallbackIndex);
					} else if (destinationBpp == 16) {
						// 16-bit destinations accept color type 0 or 1; for example an 8-bit
						// source to a 16-bit type 2 destination throws.
						switch (destinationPixelFormat.getColorType()) {
							case 0: // Gray
							{
								converter = new GrayscalePaletteBuilder(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride,
										sourceColorPalette);
								break;
							}
							case 1: // Rgb()
							{
								converter = new PaletteRgb555Converter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride,
										sourceColorPalette);
								break;
							}
							default:
								throw new NotSupportedException(StringHelper.format(
										"Cannot perform conversion from{0} to {1} format.",
										new Object[]{sourcePixelFormat, destinationPixelFormat}));
						}
					} else if (destinationBpp == 24) {
						// 24-bit destinations accept color type 1 or 2; type 0 at 24 bits throws.
						switch (destinationPixelFormat.getColorType()) {
							case 1: // Rgb()
							{
								converter = new PaletteBgrConverter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride,
										sourceColorPalette);
								break;
							}
							case 2: // Bgr
							{
								converter = new PaletteRgbConverter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride,
										sourceColorPalette);
								break;
							}
							default:
								throw new NotSupportedException(StringHelper.format(
										"Cannot perform conversion from{0} to {1} format.",
										new Object[]{sourcePixelFormat, destinationPixelFormat}));
						}
					} else {
						// Any destination depth other than 16 or 24, 32 bits for instance, lands
						// here; only color types 1 and 2 are accepted.
						switch (destinationPixelFormat.getColorType()) {
							case 1: // Rgb()
							{
								converter = new PaletteBgraConverter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride,
										sourceColorPalette);
								break;
							}
							case 2: // Bgr
							{
								converter = new PaletteRgbaConverter(width, height, stride, sourcePixelFormat,
										sourceRectangle.copy(), destinationPixelFormat, destinationStride,
										sourceColorPalette);
								break;
							}
							default:
								throw new NotSupportedException(StringHelper.format(
										"Cannot perform conversion from{0} to {1} format.",
										new Object[]{sourcePixelFormat, destinationPixelFormat}));
						}
					}
				}
			}
		} else {
			// Source color types outside 0 to 5 end here.
			throw new NotSupportedException(StringHelper.format(
					"Cannot perform conversion from{0} to {1} format.", new Object[]{sourcePixelFormat, destinationPixelFormat}));
		}

		// Java's definite-assignment rule means every branch above either assigns converter or
		// throws, so the result is never null.
		return converter;
	}

	/**
	 * Decides whether pixels can be copied byte for byte. In mode 1 it first requires palettes for
	 * any side of 8 bits or fewer, then compares them through hasMatchingPalettes. In every other
	 * mode it looks only at depth: equal depths qualify unless the mode is 2. For example, mode 0
	 * with two 8-bit formats returns true even when their palettes differ, while mode 1 would
	 * compare the entries.
	 */
	private static boolean canCopyWithPalettes(Palette sourceColorPalette,
	                                           Palette
			destinationColorPalette, int operationMode, int sourceBpp, int destinationBpp) {
		boolean result;
		// The source palette is checked first, so when both are missing at 8 bits or fewer the
		// exception names the source. A depth above 8 needs no palette even in mode 1.
		if (operationMode == 1) {
			if (sourceBpp <= 8 && sourceColorPalette == null) {
				throw new ArgumentNullException("sourcePalette",
						"The source palette must exist for bits count <= 8.");
			} else if (destinationBpp <= 8 && destinationColorPalette == null) {
				throw new ArgumentNullException("destinationColorPalette",
						"The destination palette must exist for bits count <= 8.");
			}

			// Both palettes are non-null at this point whenever their depth is 8 bits or fewer.
			result = hasMatchingPalettes(sourceColorPalette, destinationColorPalette, sourceBpp, destinationBpp);
		} else
			result = sourceBpp == destinationBpp && operationMode != 2;
		return result;
	}


	/**
	 * Determines whether the two palettes are equal or, when they are not, whether every
	 * source palette entry has the same index in the destination palette.
	 */
	private static boolean hasMatchingPalettes(Palette sourceColorPalette,
	                                           Palette
			                                           destinationColorPalette, int sourceBpp, int destinationBpp) {
		// Unequal depths never match. Above 8 bits the palettes are ignored and equal depths
		// match, so two 16-bit formats in mode 1 still take the copy shortcut.
		boolean matches = sourceBpp == destinationBpp;
		if (matches && sourceBpp <= 8) {
			// Both palettes are non-null here because canCopyWithPalettes throws for a missing
			// palette at 8 bits or fewer. If areEqual reports them equal, the entry-by-entry
			// comparison is skipped.
			matches = TypeHelper.areEqual(sourceColorPalette, destinationColorPalette);
			if (!matches) {
				matches = true;
				int[] srcEntries = sourceColorPalette.getEntries();
				int[] dstEntries = destinationColorPalette.getEntries();
				// Only indexes a pixel of this depth can hold are compared, so both lengths are
				// clamped to MathUtil.pow(2.0, bpp); the depths are equal here, so both caps are
				// the same. A 4-bit palette holding 256 entries counts as 16, and one holding 10
				// stays 10.
				int srcMaxEntries = (int) MathUtil.pow(2.0, sourceBpp);
				int dstMaxEntries = (int) MathUtil.pow(2.0, destinationBpp);
				int srcLength = MathUtil.min(srcEntries.length, srcMaxEntries);
				int dstLength = MathUtil.min(dstEntries.length, dstMaxEntries);
				// A destination with fewer usable entries than the source cannot map every source
				// index: 16 source entries against 10 destination entries yields false.
				if (dstLength >= srcLength) {
					// Since dstLength is at least srcLength here, count equals srcLength; only
					// source entries are walked, and extra destination entries are ignored.
					int count = MathUtil.min(srcLength, dstLength);
					for (int i = 0; i < count; i++) {
						// Each source color must sit at the same index in the destination; with
						// source [A, B] and destination [B, A], A is not found at 0 and the method
						// returns false at once.
						if (destinationColorPalette.indexOf(srcEntries[i]) != i) {
							return false;
						}
					}
				} else
					matches = false;
			}
		}

		return matches;
	}
}
