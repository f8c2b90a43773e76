/*
 * Converts interleaved 8-bit YCbCr triplets to R, G, B, A bytes with alpha fixed at 0xff, using
 * the shared chroma tables and the range-limit table row by row.
 */
package com.belvovio.a.c.a.a.i.c.ycc;

import com.belvovio.internal.lib.core.gfx.imaging.engine.bits.BitOps;

public class YCbCrToRgba extends YCbCrTableBase {

	@Override
	protected void convertRow(byte[] input, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset, int outputStride) {
		int globOff, offset, position, tableOffset, i, j;
		byte[] table;
		byte y, cb, cr;

		tableOffset = lookupTable.getOffset();
		table = lookupTable.getTable();

		for (j = 0; j < height; j++) {
			// Rows step by the superclass srcStride in the input and by outputStride in the
			// output, and pixel i of a row starts at byte i·3.
			globOff = inputOffset + (j * srcStride);
			offset = outputOffset + (j * outputStride);

			for (i = 0; i < width; i++) {
				position = globOff + (i * 3);

				y = input[position++];
				cb = input[position++];
				cr = input[position++];
				output[offset++] = table[tableOffset + (y & 0xff) + crToRed[cr & 0xff]];
				// Both green terms are summed before BitOps.shiftRight by 16, so the rounding half
				// held in cbToGreen counts once.
				output[offset++] = table[tableOffset + (y & 0xff)
						+ (BitOps.shiftRight(cbToGreen[cb & 0xff] + crToGreen[cr & 0xff], 16))];
				output[offset++] = table[tableOffset + (y & 0xff) + cbToBlue[cb & 0xff]];
				output[offset++] = (byte) 0xff;
			}
		}

	}

}
