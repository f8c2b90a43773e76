/*
 * Holds the fixed-point YCbCr-to-RGB chroma tables shared by every subclass and built once by the
 * static initializer, plus a per-instance range-limit table that prepare() fills. Subclasses add a
 * chroma term to Y, add the range-limit table's offset and read the byte at that index.
 */
package com.belvovio.a.c.a.a.i.c.ycc;

public abstract class YCbCrTableBase extends PixelRowConverter {

	protected com.belvovio.internal.lib.core.gfx.imaging.engine.tables.RangeLimitTable lookupTable = new com.belvovio.internal.lib.core.gfx.imaging.engine.tables.RangeLimitTable();
	
	/*
	 * Precalculated look-up tables for YCbCr to RGB conversion.
	 */
	protected static int[] cbToBlue, cbToGreen, crToGreen, crToRed;

	static {
		initTables();
	}

	@Override
	protected void prepare() {
		com.belvovio.internal.lib.core.gfx.imaging.engine.tables.RangeLimitTableProvider.getInstance().fill(lookupTable);
	}

	private static void initTables() {
		crToRed = new int[256];
		cbToBlue = new int[256];
		crToGreen = new int[256];
		cbToGreen = new int[256];

		for (int i = 0, v = -128; i < 256; i++, v++) {
			// Adding 32768 before the shift rounds the 16.16 product to nearest. v runs from -128
			// at index 0 up to 127, so index 0 gives about -179 for red.
			crToRed[i] = (((toFixed14(1.40200) * v) + 32768) >> 16);
			cbToBlue[i] = (((toFixed14(1.77200) * v) + 32768) >> 16);
			// The green terms stay in 16.16 form, and only cbToGreen holds the rounding half, so
			// callers add both and shift once.
			crToGreen[i] = -(toFixed14(0.71414) * v);
			cbToGreen[i] = (-(toFixed14(0.34414) * v) + 32768);
		}
	}

	private static int toFixed14(double d) {
		return com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil.toInt32((d * 65536) + 0.5, 14);
	}

}
