/*
 * Turns packed three-byte pixels into opaque 32-bit ARGB ints and passes them to a TiffLoader.
 * write checks the byte count, repacks each triple with the third byte as red and the first as
 * blue, then hands the ints to writePixels along with copies of the bounds and points.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.private_.tiles.TiffLoader;
import com.belvovio.search.internal.c.a.t.private_.tiles.TileWriter;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;

class ArgbConverter implements TileWriter {
	// #region Private Fields
	private final TiffLoader target;
	// #endregion

	// #region Constructors

	public ArgbConverter(TiffLoader target) {
		this.target = target;
	}
	// #endregion

	// #region Public Methods

	@Override
	public final void write(IntRect bounds, byte[] pixels, DrawParams startPoint, DrawParams endPoint) {
		// Any length that is not a multiple of three is rejected before allocating. An empty array
		// passes and yields an empty int array.
		if (pixels.length % 3 != 0) {
			throw new ArgumentException2("Data must contain 3 bytes for each pixel.");
		}
		int dataCount = pixels.length / 3;
		int[] data = new int[dataCount];
		int i = 0;
		for (int x = 0; x < pixels.length; x += 3) {
			// Bytes arrive in B, G, R order, and the 0xff masks stop sign extension. For example,
			// bytes 0x10, 0x20, 0xF0 pack to 0xFFF02010.
			int r = pixels[x + 2] & 0xff;
			int g = pixels[x + 1] & 0xff;
			int b = pixels[x] & 0xff;
			data[i++] = 0xff << 24 | (r << 16) | (g << 8) | b;
		}

		target.writePixels(bounds.copy(), data, startPoint.toPoint(), endPoint.toPoint());
	}
	// #endregion
}
