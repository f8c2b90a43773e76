/*
 * Converts four-byte CMYK-style source pixels into two-byte 5-5-5 RGB pixels.
 * PixelConverterFactory builds this class for format type 4 sources with format type 1, 16-bit
 * destinations. The constructor only unwraps the color model and hands everything to
 * PixelConverter, and convertRows does the per-pixel work row by row.
 */
package com.belvovio.forms.field.imaging.conversion;

import com.belvovio.forms.field.imaging.formats.ColorModelProvider;
import com.belvovio.forms.field.imaging.formats.PixelFormat;
import com.belvovio.forms.field.imaging.runtime.system.MathUtils;

public class CmykToRgb16Converter extends PixelConverter {
	public CmykToRgb16Converter(int dimX, int dimY, int sourceStride, PixelFormat srcPixelFormat,
	                            ColorModelProvider sourceColorModel, PixelFormat dstPixelFormat, int destinationStride) {
		super(dimX, dimY, sourceStride, srcPixelFormat, sourceColorModel.getColorModel(), dstPixelFormat,
				destinationStride);
	}

	@Override
	protected void convertRows(byte[] src, int sourceOffset, int sourceAdd, int width, int height,
	                           byte[] dst, int destinationOffset, int destinationAdd) {
		for (int i = 0; i < height; i++) {
			int lineSource = sourceOffset + adjH * i;
			int lineDestination = i * destinationAdd + destinationOffset;
			for (int j = 0; j < width; j++) {
				int indexSource = j * 4 + lineSource;

				// Each byte becomes an ink amount as 1 - byte/255, so 255 means no ink. The
				// formulas below undo this, so r works out to 255 * (byte0/255) * (byte3/255).
				double c = 1.0 - (src[indexSource++] & 0xFF) / 255.0;
				double m = 1.0 - (src[indexSource++] & 0xFF) / 255.0;
				double y = 1.0 - (src[indexSource++] & 0xFF) / 255.0;
				double k = 1.0 - (src[indexSource] & 0xFF) / 255.0;

				byte r = (byte) (int) MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - c) * (1.0 - k)));
				byte g = (byte) (int) MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - m) * (1.0 - k)));
				byte b = (byte) (int) MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - y) * (1.0 - k)));

				// 5 bits per channel: dividing by 255 / 31 maps 0..255 to 0..31.
				int conv16 = 0x1f & (int) ((b & 0xFF) / 8.225806451612904 + 0.5)
						| (0x1f & (int) ((g & 0xFF) / 8.225806451612904 + 0.5)) << 5
						| (0x1f & (int) ((r & 0xFF) / 8.225806451612904 + 0.5)) << 10;

				// Low byte first, and bit 15 is always zero. A pixel of four 255 bytes gives 31
				// per channel and conv16 = 0x7FFF, written as 0xFF then 0x7F.
				dst[lineDestination++] = (byte) (conv16 & 0x00FF);
				dst[lineDestination++] = (byte) ((conv16 & 0xFF00) >> 8);
			}
		}
	}
}
