/*
 * Packs pixel data held one sample per byte into rows of sub-byte samples and hands the packed
 * bytes to a row filter writer. `process` calls `packRegion` and forwards the result with the clip
 * width replaced by the packed row byte count. Each sample is rescaled by `quantize`, except
 * palette indices, and appended through `writeBits` into a bit accumulator. `flushBits` ends every
 * row so that each packed row starts on a byte boundary.
 */
package com.belvovio.search.internal.imagecodec.png;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.imaging.core.internal.Exceptions.ArgumentException3;
import com.belvovio.search.internal.vendor.imaging.core.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.vendor.imaging.core.internal.pngformat.PixelFormat;
import com.belvovio.search.internal.vendor.imaging.core.internal.pngfilter.RowFilterWriter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.vendor.imaging.core.system.Disposable;
import com.belvovio.search.internal.vendor.imaging.core.system.io.ByteStream;

public class BitPackingWriter implements ColorSpace2
{
	/**
	 * Collects finished output bytes, plus the pending bits that `writeBits` and `flushBits` read
	 * and update directly through its fields.
	 */
	private static class BitBuffer implements Disposable
	{
		private final ByteStream buffer = new ByteStream();
		/**
		 * Pending bits sit left-aligned from bit 23 downward, and bits 16 to 23 form the next byte
		 * to emit.
		 */
		private int bitAccumulator;
		/**
		 * Number of pending bits; it is below 8 after each `writeBits` call.
		 */
		private int bitCount;

		public BitBuffer()
		{
		}

		public final void writeByte(byte value)
		{
			buffer.writeByte(value);
		}

		public final byte[] toByteArray()
		{
			return buffer.toArray();
		}

		@Override
		public final void dispose()
		{
			buffer.dispose();
		}
	}

	/**
	 * Upper bound of the incoming sample range, used as the divisor in `quantize`.
	 */
	private final int maxIndex;
	/**
	 * Largest value that fits the bit depth; the depth is masked so it is read as unsigned.
	 */
	private final double scale;
	private final RowFilterWriter encoder;
	private final PixelFormat parameters;

	public BitPackingWriter(PixelFormat parameters, RowFilterWriter encoder)
	{
		this.parameters = parameters;
		this.encoder = encoder;
		// For example, bit depth 4 gives 16 − 1 = 15.
		scale = (1 << (parameters.getBitDepth() & 0xFF)) - 1;

		// color type 3 takes its sample range from the palette
		if (this.parameters.getColorType() == 3)
		{
			maxIndex = this.parameters.getPalette().getEntriesCount() - 1;
		}
		else
		{
			maxIndex = 255;
		}
	}

	@Override
	public void process(Rectangle2 clip, byte[] data, Point2 offset, Point2 imageSize)
	{
		// The encoder receives the row width in bytes rather than pixels, because packing changes
		// the byte count per row.
		encoder.process(new Rectangle2(clip.getX(), clip.getY(), parameters.getRowByteCount(clip.getWidth()), clip.getHeight()), packRegion(clip, data), offset, imageSize);
	}

	@Override
	public void processWithOptions(Rectangle2 clip, byte[] data, Point2 offset, Point2 imageSize, LoadOptions options)
	{
		throw new NotSupportedException();
	}

	/**
	 * Reads width × height bytes from index 0 in row-major order, whatever the clip's x and y are,
	 * and returns the rows padded to whole bytes.
	 */
	public final byte[] packRegion(Rectangle2 clip, byte[] data)
	{
		BitBuffer bitBuffer = new BitBuffer();

		try
		{
			int height = clip.getHeight();
			int width = clip.getWidth();

			int n0 = parameters.getBitDepth() & 0xFF;

			for (int y = 0; y < height; y++)
			{
				int m = y * width;

				for (int x = 0; x < width; x++)
				{
					int index = m + x;
					// With bit depth 2 and width 5, a row holds 10 bits, and the flush makes it 2
					// bytes.
					writeBits(quantize(data[index] & 0xFF), n0, bitBuffer);
				}

				// Padding every row keeps the next row byte-aligned, as the row filter needs.
				flushBits(bitBuffer);
			}

			return bitBuffer.toByteArray();
		}
		finally
		{
			// Runs on success and on exception, so the buffer is always released.
			bitBuffer.dispose();
		}
	}

	private int quantize(int indexSample)
	{
		// Palette indices are kept as they are.
		if (parameters.getColorType() == 3)
		{
			return indexSample;
		}

		// Rescales 0..maxIndex to 0..scale with rounding. At depth 4, sample 128 with maxIndex 255
		// gives floor(7.53 + 0.5) = 8.
		return (int)MathUtil.floor((indexSample * scale / maxIndex) + 0.5);
	}

	// Appends the low bitCount bits of value, most significant first, emitting each completed byte.
	private static void writeBits(int value, int bitCount, BitBuffer bitBuffer)
	{
		// `flushBits` passes 7 and `packRegion` passes the bit depth, so a depth of 0 fails here.
		if (bitCount == 0)
		{
			throw new ArgumentException3("Attempt to write 0 bits");
		}

		// Bits above the width are dropped; for example, 9 at width 2 becomes 1.
		value = value & ((1 << bitCount) - 1);

		int n = bitBuffer.bitCount + bitCount;

		// Subtraction binds tighter than the shift, so this shifts by 24 − n and places the new
		// bits just below the pending ones. For example, with 3 pending bits and 2 new bits, n = 5
		// and the new bits land at bits 19 and 20.
		value = value << 24 - n;
		value = value | bitBuffer.bitAccumulator;

		while (n >= 8)
		{
			// Takes the top complete byte from bits 16 to 23.
			bitBuffer.writeByte((byte)((value >> 16) & 0xFF));
			// Moves the remaining bits up into the top position for the next byte.
			value = value << 8;
			n -= 8;
		}

		bitBuffer.bitAccumulator = value;
		bitBuffer.bitCount = n;
	}

	// Pads the pending bits to a byte boundary and resets the accumulator.
	private static void flushBits(BitBuffer bitBuffer)
	{
		// Appending 7 zero bits completes a partial byte; for example, 3 pending bits give n = 10,
		// so one byte is emitted and 2 bits are left. With 0 pending bits nothing is emitted.
		writeBits(0, 7, bitBuffer);
		// Clearing here discards the leftover padding bits, so they never reach the next row.
		bitBuffer.bitAccumulator = 0;
		bitBuffer.bitCount = 0;
	}
}
