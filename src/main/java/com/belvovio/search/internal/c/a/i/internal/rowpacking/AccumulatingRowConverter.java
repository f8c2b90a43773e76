/*
 * Reverses byte-wise horizontal differencing in place: each byte of a pixel is added, modulo 256,
 * to the same byte of the previous pixel in the row. The running sums are reset at each row start.
 * beginSegment sums pixels outside the region without writing them, so that the first written
 * pixel still gets a correct total.
 */
package com.belvovio.search.internal.c.a.i.internal.rowpacking;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.buffers.ByteSource;

import java.util.Arrays;

public class AccumulatingRowConverter extends PackedRowConverter
{
	private final int accumulatorLength;
	private final byte[] accumulator;

	public AccumulatingRowConverter(int bitsPerPixel, int width, int height, Rectangle2 patch)
	{
		super(bitsPerPixel, width, height, patch.copy());
		// Only whole bytes are accumulated, so 24 bits per pixel gives three running sums.
		accumulatorLength = bitsPerPixel / 8;
		accumulator = new byte[accumulatorLength];
	}

	@Override
	protected void packSegment(int[] startPos, ByteSource data, int dataOffset, int offsetWithinByte,
							   int pixelsToRead)
	{
		int[] ac = new int[accumulatorLength];
		for ( int i = 0; i < accumulatorLength; i++ )
		{
			ac[i] = accumulator[i] & 0xff;
		}

		for ( int p = 0; p < pixelsToRead; p++ )
		{
			for ( int i = 0; i < accumulatorLength; i++ )
			{
				// The sum wraps modulo 256: a previous 250 plus a stored 10 gives 4.
				ac[i] = (byte)((data.getByte(dataOffset + i) & 255) + ac[i]) & 255;

				data.setByte(dataOffset + i, (byte)ac[i]);
			}
			dataOffset += accumulatorLength;
		}

		// Output position advances by pixel count, while dataOffset advances by bytes.
		startPos[0] += pixelsToRead;

		for ( int i = 0; i < accumulatorLength; i++ )
		{
			accumulator[i] = (byte)ac[i];
		}
	}

	@Override
	protected void onRowStart()
	{
		// Reset the accumulator at the beginning of each line to zero
		Arrays.fill(accumulator, (byte)0);
	}

	@Override
	protected void beginSegment(ByteSource data, int dataOffset, int startBitOffset, int pixelsToRead)
	{
		// Same sums as packSegment, but the source is left unchanged.
		int[] ac = new int[accumulatorLength];
		for ( int i = 0; i < accumulatorLength; i++ )
		{
			ac[i] = accumulator[i] & 0xff;
		}

		for ( int p = 0; p < pixelsToRead; p++ )
		{
			for ( int i = 0; i < accumulatorLength; i++ )
			{
				ac[i] = (byte)((data.getByte(dataOffset + i) & 255) + ac[i]) & 255;
			}
			dataOffset += accumulatorLength;
		}

		for ( int i = 0; i < accumulatorLength; i++ )
		{
			accumulator[i] = (byte)ac[i];
		}
	}
}
