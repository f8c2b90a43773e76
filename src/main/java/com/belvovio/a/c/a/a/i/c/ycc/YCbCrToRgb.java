/*
 * Converts interleaved 8-bit YCbCr triplets to R, G, B bytes with its own lookup array of seven
 * parts, built per instance from luma weights rather than from the shared static tables. Each
 * channel is Y in 16.16 fixed point plus one or two chroma terms, shifted right by 16 and clamped
 * to 0..255.
 */
package com.belvovio.a.c.a.a.i.c.ycc;

public class YCbCrToRgb extends YCbCrTableBase {

	protected double weightRed = 0.299, weightGreen = 0.587, weightBlue = 0.114;

	protected int[] yccLookup;

	/**
	 * Field initialisers run before this body, so initTables sees the weights already set.
	 */
	public YCbCrToRgb() {
		initTables();
	}

	private void initTables() {
		// With weights 0.299, 0.587 and 0.114 these come to 1.402, about 0.344, about 0.714 and
		// 1.772.
		final double crToR = 2 - (2 * weightRed);
		final double cbToG = (weightBlue * (2 - 2 * weightBlue)) / weightGreen;
		final double crToG = (weightRed * (2 - 2 * weightRed)) / weightGreen;
		final double cbToB = 2 - (2 * weightBlue);

		// There are seven 256-entry sections: three copies of Y·65536, one per channel, then Cr to
		// R, Cb to G, Cr to G and Cb to B, each scaled by the index minus 128 so that index 128
		// adds nothing.
		yccLookup = new int[256 * 7];

		for (int i = 0; i < 256; i++) {
			yccLookup[i + 0 * 256] = 65536 * i;
			yccLookup[i + 1 * 256] = 65536 * i;
			yccLookup[i + 2 * 256] = 65536 * i;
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
		int globOff, offset, position, r, g, b, y, cb, cr;
		final int upper = 255;
		final int lower = 0;

		// Rows step by the superclass srcStride in the input and by outputStride in the output,
		// and pixel col of a row starts at byte col·3.
		for (int row = 0; row < height; row++) {
			globOff = inputOffset + (row * srcStride);
			offset = outputOffset + (row * outputStride);

			for (int col = 0; col < width; col++) {
				position = globOff + (col * 3);

				y = input[position++];
				cb = input[position++];
				cr = input[position++];

				// No rounding half is added, so the arithmetic shift rounds down before the clamp
				// below.
				r = (yccLookup[(y & 0xff) + 0 * 256] + yccLookup[(cr & 0xff) + 3 * 256]) >> 16;
				g = (yccLookup[(y & 0xff) + 1 * 256] + yccLookup[(cb & 0xff) + 4 * 256] + yccLookup[(cr & 0xff) + 5 * 256])
						>> 16;
				b = (yccLookup[(y & 0xff) + 2 * 256] + yccLookup[(cb & 0xff) + 6 * 256]) >> 16;

				r = r < 0 ? lower : r > 255 ? upper : r;
				g = g < 0 ? lower : g > 255 ? upper : g;
				b = b < 0 ? lower : b > 255 ? upper : b;

				output[offset++] = (byte) r;
				output[offset++] = (byte) g;
				output[offset++] = (byte) b;
			}
		}

	}

}
