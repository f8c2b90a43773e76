/*
 * Converts YCbCr through the same table path as the BGR converter but adds a fourth byte 0xff to
 * each pixel, so output holds B, G, R, A with opaque alpha.
 */
package com.belvovio.a.c.a.a.i.c.ycc;

public class YCbCrToBgra extends YCbCrTableBase {

	@Override
	protected void convertRow(byte[] input, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset, int outputStride) {
		int i, offset, tableOffset;
		byte y, co, cg;
		byte r, g, b;

		offset = 0;
		tableOffset = lookupTable.getOffset();

		// Steps three input bytes per pixel over the entire input array and four output bytes from
		// index 0, so output needs input.length / 3 * 4 bytes; for example, 6 input bytes make 8
		// output bytes.
		for (i = 0; i < input.length; i += 3) {
			y = input[0 + i];
			co = input[1 + i];
			cg = input[2 + i];

			final int theTableOffset = tableOffset + (y & 0xff);

			r = lookupTable.getTable()[theTableOffset + crToRed[cg & 0xff]];
			g = lookupTable.getTable()[theTableOffset + ((cbToGreen[co & 0xff] + crToGreen[cg & 0xff]) >> 16)];
			b = lookupTable.getTable()[theTableOffset + cbToBlue[co & 0xff]];

			output[offset++] = b;
			output[offset++] = g;
			output[offset++] = r;
			output[offset++] = (byte) 0xff;
		}
	}

	@Override
	protected void convertRegion(com.belvovio.internal.lib.core.gfx.imaging.engine.regions.Context context, byte[][] data, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset,
			int outputStride, int srcStride) {
		int globOff, skipStep, offset, position;
		int j, k;
		int tableOffset;
		byte[] table;
		byte y, co, cg;
		byte[] aDat, bDat, cDat;
		byte r, b, g;

		// Region rows begin at column context.getLeft(), and skipStep jumps from the end of a row
		// back to that column on the next source row.
		skipStep = srcStride - context.getWidth();
		globOff = inputOffset + context.getLeft();
		offset = 0;

		aDat = data[0];
		bDat = data[1];
		cDat = data[2];

		position = globOff;
		tableOffset = lookupTable.getOffset();
		table = lookupTable.getTable();

		// The height argument sets the row count and the context sets the columns. The third plane
		// drives the red and green-from-red terms, and the second plane drives blue and
		// green-from-blue.
		for (k = 0; k < height; k++) {
			for (j = context.getLeft(); j < context.getRight(); j++) {

				y = aDat[position];
				co = bDat[position];
				cg = cDat[position];

				final int theTableOffset = tableOffset + (y & 0xff);

				r = table[theTableOffset + crToRed[cg & 0xff]];
				g = table[theTableOffset + ((cbToGreen[co & 0xff] + crToGreen[cg & 0xff]) >> 16)];
				b = table[theTableOffset + cbToBlue[co & 0xff]];

				// Four bytes per pixel are written one after another from index 0 across all rows.
				output[offset++] = b;
				output[offset++] = g;
				output[offset++] = r;
				output[offset++] = (byte) 0xff;

				position++;

			}

			position += skipStep;
		}

	}

}
