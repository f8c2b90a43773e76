/*
 * Computes R, G and B like the weighted fixed-point converter, using its own seven-part table,
 * then scales each channel to 5 bits and stores a 16-bit value low byte first, two bytes per
 * pixel.
 */
package com.belvovio.a.c.a.a.i.c.ycc;

public class YCbCrToRgb555 extends YCbCrTableBase {

	protected double weightRed = 0.299, weightGreen = 0.587, weightBlue = 0.114;

	protected int[] yccLookup;

	public YCbCrToRgb555() {
		initTables();
	}

	private void initTables() {
		final double crToR = 2 - (2 * weightRed);
		final double cbToG = (weightBlue * (2 - 2 * weightBlue)) / weightGreen;
		final double crToG = (weightRed * (2 - 2 * weightRed)) / weightGreen;
		final double cbToB = 2 - (2 * weightBlue);

		yccLookup = new int[256 * 7];

		for (int i = 0; i < 256; i++) {
			yccLookup[i + 0 * 256] = 65536 * i;
			yccLookup[i + 1 * 256] = 65536 * i;
			yccLookup[i + 2 * 256] = 65536 * i;
			// Chroma sections hold the coefficient in 16.16 form times (i - 128), so index 128
			// contributes nothing and lower indices give the opposite sign.
			yccLookup[i + 3 * 256] = toFixed14(crToR) * (i - 128);
			yccLookup[i + 4 * 256] = -(toFixed14(cbToG) * (i - 128));
			yccLookup[i + 5 * 256] = -(toFixed14(crToG) * (i - 128));
			yccLookup[i + 6 * 256] = toFixed14(cbToB) * (i - 128);
		}
	}

	private static int toFixed14(double d) {
		return com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil.toInt32((d * 65536) + 0.5, 14);
	}

	@Override
	protected void convertRow(byte[] input, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset, int outputStride) {
		int globOff, offset, position, r, g, b, y, cb, cr, color;
		final int upper = 255;
		final int lower = 0;

		for (int row = 0; row < height; row++) {
			// Each row starts srcStride bytes further in the input and outputStride bytes further
			// in the output. Within a row, input advances three bytes per pixel and output two.
			globOff = inputOffset + (row * srcStride);
			offset = outputOffset + (row * outputStride);

			for (int col = 0; col < width; col++) {
				position = globOff + (col * 3);

				y = input[position++] & 0xff;
				cb = input[position++] & 0xff;
				cr = input[position++] & 0xff;

				r = (yccLookup[y + 0 * 256] + yccLookup[cr + 3 * 256]) >> 16;
				g = (yccLookup[y + 1 * 256] + yccLookup[cb + 4 * 256] + yccLookup[cr + 5 * 256]) >> 16;
				b = (yccLookup[y + 2 * 256] + yccLookup[cb + 6 * 256]) >> 16;

				// Clamping first keeps the 5-bit scaling input in 0..255, and dividing by 255/31
				// maps that range onto 0..31 before the 0.5 is added and the field is masked.
				r = r < 0 ? lower : r > 255 ? upper : r;
				g = g < 0 ? lower : g > 255 ? upper : g;
				b = b < 0 ? lower : b > 255 ? upper : b;

				// convert RGB888 (24-bit) to RGB555 (16-bit), blue in the low bits
				color = (0x001f & com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil.toInt32((b / (255 / 31d)) + 0.5, 14))
						| ((0x001f & com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil.toInt32((g / (255 / 31d)) + 0.5, 14)) << 5)
						| ((0x001f & com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil.toInt32((r / (255 / 31d)) + 0.5, 14)) << 10);

				// Low byte first: bits 0-4 hold blue, 5-9 green and 10-14 red, and bit 15 stays
				// zero because each field is masked to five bits. A colour with only a blue field
				// of 31 gives 0x001F, written as 0x1F then 0x00.
				output[offset++] = (byte) (color & 0x00ff);
				output[offset++] = (byte) ((color & 0xff00) >> 8);
			}
		}
	}

}
