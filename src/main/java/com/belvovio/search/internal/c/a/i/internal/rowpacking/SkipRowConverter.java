/*
 * Advances the output position past the region's pixels without writing them, while the base class
 * still tracks row, column and pending bits.
 */
package com.belvovio.search.internal.c.a.i.internal.rowpacking;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.buffers.ByteSource;

/**
 * Bytes are skipped but state is maintained.
 */
public class SkipRowConverter extends PackedRowConverter
{
	public SkipRowConverter(int bitsPerPixel, int width, int height, Rectangle2 patch)
	{
		super(bitsPerPixel, width, height, patch.copy());
	}

	@Override
	protected void packSegment(int[] startPos, ByteSource data, int dataOffset, int offsetWithinByte, int pixelsToRead)
	{
		// Only the position moves, and no data is read.
		startPos[0] += pixelsToRead;
	}
}
