/*
 * Produces four bytes per pixel from YCbCr by first getting RGB, then finding black K = min(1, 1 -
 * R/255, 1 - G/255, 1 - B/255) and cyan, magenta and yellow normalised by 1 - K. convertRow
 * computes RGB in floating point from the standard coefficients over interleaved triplets.
 * convertRegion reads planes and takes already-limited RGB from the shared tables. Both store
 * 255·(1 - channel)·(1 - K) for each colour and 255·(1 - K) last, clamped to 0..255.
 */
package com.belvovio.a.c.a.a.i.c.ycc;

import com.belvovio.arrays2.MathHelper;

public class YCbCrToCmyk extends YCbCrTableBase {

	@Override
	protected void convertRow(byte[] input, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset, int outputStride) {
		int offset, i;
		float cyan, magenta, yellow, black;
		float invCyan, invMagenta, invYellow;
		float r, g, b;
		short y, cb, cr;

		offset = 0;

		// The whole input array is walked three bytes per pixel, and output is written from index
		// 0, four bytes per pixel.
		for (i = 0; i < input.length; i += 3) {
			y = (short) (input[i + 0] & 0xff);
			cb = (short) (input[i + 1] & 0xff);
			cr = (short) (input[i + 2] & 0xff);

			// Convert to RGB
			r = (float) (y + 1.40200 * (cr - 128));
			g = (float) (y - 0.34414 * (cb - 128) - 0.71414 * (cr - 128));
			b = (float) (y + 1.77200 * (cb - 128));

			// Convert to inverted CMY
			invCyan = 1 - (r / 255);
			// Here r, g and b are not limited and can leave 0..255, so these values can go
			// negative or above 1. The min with 1 caps black, and the output clamp keeps each byte
			// in 0..255.
			invMagenta = 1 - (g / 255);
			invYellow = 1 - (b / 255);

			// find the K
			black = MathHelper.min(MathHelper.min(MathHelper.min(1, invCyan), invMagenta), invYellow);
			// When black is within 0.001 of 1, the divisor 1 - black is near zero, so the colour
			// components are set to 0 and only black carries the value.
			if (MathHelper.abs(black - 1) < 0.001) {
				// Check for Black only; if it's there, keep the other values
				// zero and store the Black value
				cyan = magenta = yellow = 0;
			} else {
				// Calculate the uninverted CYM, dividing with Black
				cyan = (invCyan - black) / (1 - black);
				magenta = (invMagenta - black) / (1 - black);
				yellow = (invYellow - black) / (1 - black);
			}
			// convert the float data to byte
			output[offset++] = com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil
					.toByte(MathHelper.max(0, MathHelper.min(255, 255f * (1 - cyan) * (1 - black))), 13);
			output[offset++] = com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil
					.toByte(MathHelper.max(0, MathHelper.min(255, 255f * (1 - magenta) * (1 - black))), 13);
			output[offset++] = com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil
					.toByte(MathHelper.max(0, MathHelper.min(255, 255f * (1 - yellow) * (1 - black))), 13);
			output[offset++] = com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil
					.toByte(MathHelper.max(0, MathHelper.min(255, 255f * (1 - black))), 13);
		}
	}

	@Override
	protected void convertRegion(com.belvovio.internal.lib.core.gfx.imaging.engine.regions.Context context, byte[][] data, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset,
			int outputStride, int srcStride) {
		int offset, position, i, j, tableOffset, rowOffset;
		float cyan, magenta, yellow, black;
		float invCyan, invMagenta, invYellow;
		byte y, cb, cr;
		byte[] aDat, bDat, cDat;
		byte red, green, blue;
		byte[] table;

		// rowOffset takes position from the end of a region row to its left column on the next
		// row.
		rowOffset = srcStride - context.getWidth();

		offset = 0;

		aDat = data[0];
		bDat = data[1];
		cDat = data[2];

		position = inputOffset + context.getLeft();

		tableOffset = lookupTable.getOffset();
		table = lookupTable.getTable();

		for (i = 0; i < context.getHeight(); i++) {
			for (j = context.getLeft(); j < context.getRight(); j++) {

				y = aDat[position];
				cb = bDat[position];
				cr = cDat[position];

				final int theTableOffset = (y & 0xff) + tableOffset;

				red = table[theTableOffset + crToRed[cr & 0xff]];
				green = table[theTableOffset + ((cbToGreen[cb & 0xff] + crToGreen[cr & 0xff]) >> 16)];
				blue = table[theTableOffset + cbToBlue[cb & 0xff]];

				// The table lookups give RGB already limited to bytes, so these inverses stay in
				// 0..1; masking reads the signed bytes as 0..255.
				invCyan = 1 - ((red & 0xff) / 255f);
				invMagenta = 1 - ((green & 0xff) / 255f);
				invYellow = 1 - ((blue & 0xff) / 255f);

				black = MathHelper.min(MathHelper.min(MathHelper.min(1, invCyan), invMagenta), invYellow);
				// This is the same near-pure-black rule as convertRow, which keeps the divisor
				// away from zero.
				if (MathHelper.abs(black - 1) < 0.001) {
					cyan = magenta = yellow = 0;
				} else {
					cyan = (invCyan - black) / (1 - black);
					magenta = (invMagenta - black) / (1 - black);
					yellow = (invYellow - black) / (1 - black);
				}
				output[offset++] = com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil
						.toByte(MathHelper.max(0, MathHelper.min(255, 255f * (1 - cyan) * (1 - black))), 13);
				output[offset++] = com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil
						.toByte(MathHelper.max(0, MathHelper.min(255, 255f * (1 - magenta) * (1 - black))), 13);
				output[offset++] = com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil
						.toByte(MathHelper.max(0, MathHelper.min(255, 255f * (1 - yellow) * (1 - black))), 13);
				output[offset++] = com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil
						.toByte(MathHelper.max(0, MathHelper.min(255, 255f * (1 - black))), 13);

				position++;
			}

			position += rowOffset;
		}
	}

}
