/*
 * Turns rows of one-int-per-pixel color values into packed TIFF strip bytes. createPacker reads
 * bits per sample, photometric value, palette and predictor from TiffOptions and picks one
 * RowBuffer subclass, or throws if the layout has no packer. RowBuffer.pack fills a byte buffer
 * sized for a chunk of rows through the subclass's packSamples, and writes the bytes plus a row
 * count to a ByteSink whenever a chunk completes or the buffer is full. The write position
 * (byteIndex, bitIndex) and samplesLeft are shared between pack and packSamples, so each
 * packSamples must advance the position by exactly the number of pixels it is given.
 */
package com.belvovio.search.internal.tiff.encoder;

import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.common.GrayPalette;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.common.IndexedPalette;
import com.belvovio.search.internal.c.a.i.internal.imaging.OverflowCheck;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.common.PixelWriter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.errors.BufferTooSmallException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.ArrayUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.codec.ByteSink;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.codec.Palette;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.raster.RasterImage;
import com.belvovio.search.internal.tiff.options.TiffOptions;

import java.awt.Color;

abstract public class TiffRasterImage extends RasterImage
{
	protected TiffRasterImage(TiffOptions options, int width, int height)
	{
		super(options, width, height);
	}

	/**
	 * Chooses by sample count: one sample uses a palette, supplied for photometric 3 and built
	 * here otherwise, while three or four-plus samples must all be 8 bits. Predictor 2 switches to
	 * difference packers, which exist only for 8-bit gray, RGB and RGBA; any layout left without a
	 * packer, such as two samples or 12-bit gray, ends in the exception at the bottom.
	 */
	protected static RowBuffer createPacker(TiffOptions options, int width, int height, int rowsPerChunk)
	{
		int predictor = options.getPredictor();
		RowBuffer packer = null;
		int[] bitsPerSample = options.getBitsPerSample();
		// Used as the width of one packed unit by the four-plus sample packers, since each input
		// int is one whole pixel.
		int bitsPerPixel = options.getBitsPerPixel();
		if (bitsPerSample == null)
		{
			throw new InvalidArgumentException("TiffImageException: The bits per sample are not specified");
		}

		int photometric = options.getPhotometric();
		if (bitsPerSample.length == 1)
		{
			Palette palette = options.getPalette();
			// Photometric 3 is the palette case named in the message; it needs a caller palette,
			// which the switch below then leaves untouched.
			if (photometric == (3) && palette == null)
			{
				throw new InvalidArgumentException("TiffImageException: The palette is not defined for palettized tiff image.");
			}
			else if (photometric != (3))
			{
				switch (bitsPerSample[0])
				{
					case 1:
						// Photometric 1 maps index 0 to black; every other value, 0 included, maps
						// index 0 to white.
						if (photometric != 1)
						{
							palette = new IndexedPalette(new int[]{ Color.WHITE.getRGB(), Color.BLACK.getRGB() });
						}
						else
						{
							palette = new IndexedPalette(new int[]{ Color.BLACK.getRGB(), Color.WHITE.getRGB() });
						}

						break;
					case 4:
						palette = GrayPalette.of4Bit(photometric == (0));
						break;
					case 8:
					// 16-bit gray shares the 8-bit gray palette; the 16-bit packers keep only the
					// low 16 bits of its result.
					case 16:
						palette = GrayPalette.of8Bit(photometric == (0));
						break;
				}
			}

			// Only 8-bit gray gets a difference packer; other depths leave packer null and fall
			// through to the exception.
			if (predictor == (2))
			{
				if ((bitsPerSample[0] & 0xFFFF) == 8)
					packer = new GrayDeltaPacker(width, height, palette);
			}
			else
			{
				switch (bitsPerSample[0])
				{
					case 1:
						packer = new Palette1Packer(width, height, rowsPerChunk, palette);
						break;
					case 4:
						packer = new Palette4Packer(width, height, rowsPerChunk, palette);
						break;
					case 8:
						packer = new Palette8Packer(width, height, rowsPerChunk, palette);
						break;
					case 16:
						// Palette images at 16 bits go through BitConverter bytes, gray at 16 bits
						// through PixelWriter.writeShort.
						if (photometric == (3))
							packer = new Palette16Packer(width, height, rowsPerChunk, palette);
						else
							packer = new PaletteWordPacker(width, height, rowsPerChunk, palette);
						break;
				}
			}
		}
		else if (bitsPerSample.length == (3))
		{
			// Only the low 16 bits of each entry are compared, here and in the loop below.
			if (((bitsPerSample[0] & 0xFFFF) == 8) && ((bitsPerSample[1] & 0xFFFF) == 8) && ((bitsPerSample[2] & 0xFFFF) == 8))
			{
				if (predictor == (2))
					packer = new DeltaRgbPacker(width, height);
				else
					packer = new RgbPacker(width, height, rowsPerChunk);
			}
		}
		else if (bitsPerSample.length >= 4)
		{
			boolean allEight = true;
			for (int sbit : bitsPerSample)
			{
				if ((sbit & 0xFFFF) != 8)
				{
					allEight = false;
					break;
				}
			}

			// With, for example, 4 samples and 32 bits per pixel, the 32 becomes the packed unit
			// width and the 4 the byte stride per pixel.
			if (allEight)
			{
				if (predictor == 2)
					packer = new DeltaRgbaPacker(width, height, bitsPerPixel, bitsPerSample.length);
				else
					packer = new RgbaPacker(width, height, rowsPerChunk, bitsPerSample.length, bitsPerPixel);
			}
		}

		// Every entry is listed, separated by ", ", so the message shows the whole rejected
		// layout.
		if (packer == null)
		{
			String message = "TiffImageException: Unsupported bits per sample ";
			for (int i = 0; i < bitsPerSample.length; i++)
			{
				message = StringHelper.appendInt(message, (bitsPerSample[i]));
				if (i < bitsPerSample.length - 1)
					message = StringHelper.concat(message, ", ");
			}

			message = StringHelper.concat(message, " count.");
			throw new FontFormatException(message);
		}

		return packer;
	}

	/**
	 * bitsPerSample is the width of one packed unit, meaning one input int: 1, 4, 8 or 16 for gray
	 * and palette, 24 for RGB, the full pixel width for RGBA. bitIndex counts from 7 down to 0
	 * inside the byte at byteIndex and marks the next free bit; samplesLeft is how many pixels the
	 * current chunk still needs.
	 */
	protected abstract static class RowBuffer
	{
		private final int bitsPerSample;
		protected final int width;

		protected final byte[] buffer;
		protected int byteIndex;
		protected int bitIndex = 7;
		protected int samplesLeft;
		/**
		 * Rows not yet reported to the sink; the last chunk is cut to this many rows.
		 */
		private int remainingRows;
		private int rowsPerChunk;

		protected RowBuffer(int width, int remainingRows, int rowsPerChunk, int bitsPerSample)
		{
			this.bitsPerSample = bitsPerSample;
			this.width = width;
			this.rowsPerChunk = rowsPerChunk;
			this.remainingRows = remainingRows;
			// Rows that do not end on a byte boundary are buffered one at a time.
			boolean rowInsideOneByte = ((width * bitsPerSample) % 8 != 0);
			if (rowInsideOneByte)
				this.rowsPerChunk = 1;
			// Each row is rounded up to whole bytes. E.g. width 10 at 1 bit: 10 % 8 != 0, so one
			// row, (10 + 7) / 8 = 2 bytes and samplesLeft 10; width 16 at 1 bit with 4 rows per
			// chunk gives 2 × 4 = 8 bytes and samplesLeft 64.
			this.samplesLeft = this.rowsPerChunk * width;
			this.buffer = OverflowCheck.newByteArray((width * bitsPerSample + 7) / 8 * this.rowsPerChunk);

			// Rejects a buffer that cannot hold one unit, as with a width of 0, which gives a
			// zero-length buffer.
			if (buffer.length * 8 / bitsPerSample == 0)
				throw new BufferTooSmallException("The buffer allocated is too small. Cannot continue execution.");
		}

		/**
		 * Consumes input in pieces no larger than the free buffer space, the input left and the
		 * chunk's remaining pixels, so one call may span several chunks or only part of one. After
		 * the last row is reported samplesLeft is 0, samplesFitting returns 0 and any further
		 * input is ignored.
		 */
		public void pack(int[] samples, ByteSink output)
		{
			int pos = 0;
			int len = samples.length;
			int bufLen = buffer.length;
			int t;
			for (t = samplesFitting(len - pos); t > 0; t = samplesFitting(len - pos))
			{
				packSamples(samples, pos, t);
				pos += t;
				samplesLeft -= t;

				// Whole units still free after this piece, counted the same way as in
				// samplesFitting.
				int freeSamples = (bufLen - byteIndex) * 8 - (7 - bitIndex);
				freeSamples /= bitsPerSample;

				if ((samplesLeft == 0) || (freeSamples == 0))
				{
					// A finished chunk whose last byte is only partly filled still emits that
					// byte.
					if ((samplesLeft == 0) && (bitIndex != 7))
						byteIndex++;

					output.write(buffer, byteIndex);
					if (samplesLeft == 0)
					{
						// E.g. 10 rows in chunks of 4: reports 4, 4, then 2, and samplesLeft for
						// the last chunk shrinks to width × 2.
						int rows = MathUtil.min(remainingRows, rowsPerChunk);
						output.writeRows(rows);

						this.remainingRows -= rows;
						this.samplesLeft = width * MathUtil.min(remainingRows, rowsPerChunk);

						this.bitIndex = 7;
					}
					else
					{
						// Keep the partly filled byte for the next pass.
						if ((byteIndex > 0) && (byteIndex < bufLen) && (bitIndex < 7))
							buffer[0] = buffer[byteIndex];
					}

					// Bytes before byteIndex have been written, so the buffer is refilled from the
					// start.
					byteIndex = 0;
				}
			}
		}

		protected abstract void packSamples(int[] samples, int offset, int count);

		private int samplesFitting(int requested)
		{
			// Bits already used in the current byte are subtracted: with a 2-byte buffer,
			// byteIndex 0 and bitIndex 4, that is 16 − 3 = 13 one-bit units.
			int samplesPerLine = ((buffer.length - byteIndex) * 8 - (7 - bitIndex)) / (bitsPerSample);
			return MathUtil.min(MathUtil.min(requested, samplesPerLine), samplesLeft);
		}
	}

	private static class Palette1Packer extends RowBuffer
	{
		private final Palette palette;

		public Palette1Packer(int width, int remainingRows, int rowsPerChunk, Palette palette)
		{
			super(width, remainingRows, rowsPerChunk, 1);
			if (palette == null)
				throw new ArgumentNullException("palette");
			this.palette = palette;
		}

		@Override
		protected void packSamples(int[] samples, int offset, int count)
		{
			while (count > 0)
			{
				// Fills the current byte from bit 7 downward: at bitIndex 7 with count 3 it writes
				// bits 7, 6 and 5 and leaves bitIndex at 4.
				int bytes = MathUtil.min(bitIndex + 1, count);

				byte buf = buffer[byteIndex];

				for (int i = 0; i < bytes; i++)
				{
					int index = palette.getColor(samples[offset++]);

					byte c = (byte) (1 << bitIndex);
					// Palette index 1 sets the bit and any other index clears it, so each written
					// bit overwrites what the buffer held.
					if (index == (1))
						buf = (byte) (buf | c);
					else
						buf = (byte) (buf & (byte) ~c);

					bitIndex--;
				}

				buffer[byteIndex] = buf;
				count -= bytes;

				if (bitIndex < 0)
				{
					bitIndex = 7;
					byteIndex++;
				}
			}
		}
	}

	private static class Palette4Packer extends RowBuffer
	{
		private final Palette palette;

		public Palette4Packer(int width, int remainingRows, int rowsPerChunk, Palette palette)
		{
			super(width, remainingRows, rowsPerChunk, 4);
			if (palette == null)
				throw new ArgumentNullException("palette");
			this.palette = palette;
		}

		@Override
		protected void packSamples(int[] samples, int offset, int count)
		{
			while (count > 0)
			{
				// (bitIndex + 1) / 4 is the nibbles left in the byte: 2 at bitIndex 7, 1 at
				// bitIndex 3. The shift is 4 for the high nibble and 0 for the low one, and the
				// nibble is cleared before the index is OR-ed in.
				int bytes = MathUtil.min((bitIndex + 1) / 4, count);

				byte buf = buffer[byteIndex];

				for (int i = 0; i < bytes; i++)
				{
					int index = palette.getColor(samples[offset++]);

					int shift = bitIndex - 3;
					byte c = (byte) (0xF << shift);
					buf = (byte) (buf & (byte)((byte) ~c & 0xFF));

					c = (byte) (index << shift);
					buf = (byte) (buf | (byte)(c & 0xFF));

					bitIndex -= 4;
				}

				buffer[byteIndex] = buf;
				count -= bytes;

				if (bitIndex < 0)
				{
					bitIndex = 7;
					byteIndex++;
				}
			}
		}
	}

	private static class Palette8Packer extends RowBuffer
	{
		private final Palette palette;

		public Palette8Packer(int width, int remainingRows, int rowsPerChunk, Palette palette)
		{
			super(width, remainingRows, rowsPerChunk, 8);
			if (palette == null)
				throw new ArgumentNullException("palette");
			this.palette = palette;
		}

		@Override
		protected void packSamples(int[] samples, int offset, int count)
		{
			for (int i = 0; i < count; i++)
			{
				// Only the low 8 bits of the palette result are stored.
				int color = palette.getColor(samples[offset++]);
				byte red = (byte) color;
				buffer[byteIndex++] = red;
			}
		}
	}

	private static class Palette16Packer extends RowBuffer
	{
		private final Palette palette;

		public Palette16Packer(int width, int remainingRows, int rowsPerChunk, Palette palette)
		{
			super(width, remainingRows, rowsPerChunk, 16);
			if (palette == null)
				throw new ArgumentNullException("palette");
			this.palette = palette;
		}

		@Override
		protected void packSamples(int[] samples, int offset, int count)
		{
			for (int i = 0; i < count; i++)
			{
				int color = palette.getColor(samples[offset++]);
				// The first two bytes of BitConverter's encoding are copied, so their order
				// follows BitConverter.
				ArrayUtils.copyBytes(BitConverter.getBytes(color & 0xFFFF), 0, buffer, byteIndex, 2);
				byteIndex += 2;
			}
		}
	}

	private static class PaletteWordPacker extends RowBuffer
	{
		private final Palette palette;

		public PaletteWordPacker(int width, int remainingRows, int rowsPerChunk, Palette palette)
		{
			super(width, remainingRows, rowsPerChunk, 16);
			if (palette == null)
				throw new ArgumentNullException("palette");
			this.palette = palette;
		}

		@Override
		protected void packSamples(int[] samples, int offset, int count)
		{
			for (int i = 0; i < count; i++)
			{
				int color = palette.getColor(samples[offset++]);
				// Same low 16 bits as Palette16Packer, written through PixelWriter.writeShort
				// instead of BitConverter.
				PixelWriter.writeShort(color & 0xFFFF, buffer, byteIndex);
				byteIndex += 2;
			}
		}
	}

	private static class GrayDeltaPacker extends RowBuffer
	{
		private byte previous;
		private final Palette palette;

		public GrayDeltaPacker(int width, int remainingRows, Palette palette)
		{
			// One row per chunk, so the end of a chunk is the end of a row and previous can be
			// reset there.
			super(width, remainingRows, 1, 8);
			if (palette == null)
				throw new ArgumentNullException("palette");
			this.palette = palette;
		}

		@Override
		protected void packSamples(int[] samples, int offset, int count)
		{
			for (int i = 0; i < count; i++)
			{
				byte color = (byte) palette.getColor(samples[offset++]);
				// The difference wraps modulo 256: previous 200 and value 10 give −190, stored as
				// 66. The first pixel of a row is stored unchanged because previous is 0.
				byte delta = (byte)((color & 0xFF) - (previous & 0xFF));
				buffer[byteIndex++] = delta;
				previous = color;
			}

			// The difference starts over at the beginning of each row.
			if (samplesLeft - count == 0)
				previous = 0;
		}
	}

	private static class RgbPacker extends RowBuffer
	{
		public RgbPacker(int width, int remainingRows, int rowsPerChunk)
		{
			super(width, remainingRows, rowsPerChunk, 24);
		}

		@Override
		protected void packSamples(int[] samples, int offset, int count)
		{
			for (int i = 0; i < count; i++)
			{
				// Alpha in bits 24–31 is dropped; bytes go out as red, green, blue.
				int color = samples[offset++];
				byte red = (byte) ((color >> 16) & 0xFF);
				byte green = (byte) ((color >> 8) & 0xFF);
				byte blue = (byte) (color & 0xFF);
				buffer[byteIndex++] = red;
				buffer[byteIndex++] = green;
				buffer[byteIndex++] = blue;
			}
		}
	}

	private static class RgbaPacker extends RowBuffer
	{
		private final int samplesPerPixel;

		public RgbaPacker(int width, int remainingRows, int rowsPerChunk, int samplesPerPixel, int bitsPerSample)
		{
			super(width, remainingRows, rowsPerChunk, bitsPerSample);
			this.samplesPerPixel = samplesPerPixel;
		}

		@Override
		protected void packSamples(int[] samples, int offset, int count)
		{
			for (int i = 0; i < count; i++)
			{
				int color = samples[offset++];
				byte alpha = (byte) (color >> 24);
				byte red = (byte) ((color >> 16) & 0xFF);
				byte green = (byte) ((color >> 8) & 0xFF);
				byte blue = (byte) (color & 0xFF);

				// Alpha moves from the top byte to the fourth byte. byteIndex then advances by
				// samplesPerPixel, so with more than four samples the extra bytes of each pixel
				// keep whatever the buffer held.
				buffer[byteIndex + 0] = red;
				buffer[byteIndex + 1] = green;
				buffer[byteIndex + 2] = blue;
				buffer[byteIndex + 3] = alpha;

				byteIndex += samplesPerPixel;
			}
		}
	}

	// Writes each channel as the difference from the previous pixel in the row.
	private static abstract class DeltaPacker extends RowBuffer
	{
		protected byte prevRed;
		protected byte prevGreen;
		protected byte prevBlue;
		protected byte prevAlpha;

		protected DeltaPacker(int width, int remainingRows, int bitsPerSample)
		{
			// Rows per chunk is fixed at 1 so that a chunk end marks the row end where the
			// previous values reset.
			super(width, remainingRows, 1, bitsPerSample);
			samplesLeft = width;
		}

		/**
		 * Runs at the end of packSamples, before pack subtracts count from samplesLeft, so
		 * samplesLeft − count == 0 means this piece closed the row and the next row starts from
		 * zero.
		 */
		protected void resetPrevious(int count)
		{
			if (samplesLeft - count == 0)
			{
				this.prevAlpha = 0;
				this.prevRed = 0;
				this.prevGreen = 0;
				this.prevBlue = 0;
			}
		}
	}

	private static class DeltaRgbPacker extends DeltaPacker
	{
		public DeltaRgbPacker(int width, int remainingRows)
		{
			super(width, remainingRows, 24);
		}

		@Override
		protected void packSamples(int[] samples, int offset, int count)
		{
			for (int i = 0; i < count; i++)
			{
				int color = samples[offset++];
				byte red = (byte) ((color >> 16) & 0xFF);
				byte green = (byte) ((color >> 8) & 0xFF);
				byte blue = (byte) (color & 0xFF);
				// Each channel wraps modulo 256, e.g. previous red 250 and red 5 give 11.
				byte deltaRed = (byte)((red & 0xFF) - (prevRed & 0xFF));
				byte deltaGreen = (byte)((green & 0xFF) - (prevGreen & 0xFF));
				byte deltaBlue = (byte)((blue & 0xFF) - (prevBlue & 0xFF));
				buffer[byteIndex + 0] = deltaRed;
				buffer[byteIndex + 1] = deltaGreen;
				buffer[byteIndex + 2] = deltaBlue;
				byteIndex += 3;

				prevRed = red;
				prevGreen = green;
				prevBlue = blue;
			}

			resetPrevious(count);
		}
	}

	private static class DeltaRgbaPacker extends DeltaPacker
	{
		private final int samplesPerPixel;

		public DeltaRgbaPacker(int width, int remainingRows, int bitsPerSample, int samplesPerPixel)
		{
			super(width, remainingRows, bitsPerSample);
			this.samplesPerPixel = samplesPerPixel;
		}

		@Override
		protected void packSamples(int[] samples, int offset, int count)
		{
			for (int i = 0; i < count; i++)
			{
				int color = samples[offset++];
				byte alpha = (byte) ((color >> 24) & 0xFF);
				byte red = (byte) ((color >> 16) & 0xFF);
				byte green = (byte) ((color >> 8) & 0xFF);
				byte blue = (byte) (color & 0xFF);

				byte deltaRed = (byte)((red & 0xFF) - (prevRed & 0xFF));
				byte deltaGreen = (byte)((green & 0xFF) - (prevGreen & 0xFF));
				byte deltaBlue = (byte)((blue & 0xFF) - (prevBlue & 0xFF));
				byte deltaAlpha = (byte)((alpha & 0xFF) - (prevAlpha & 0xFF));
				buffer[byteIndex + 0] = deltaRed;
				buffer[byteIndex + 1] = deltaGreen;
				buffer[byteIndex + 2] = deltaBlue;
				buffer[byteIndex + 3] = deltaAlpha;

				// Same stride rule as RgbaPacker: only four difference bytes are written per
				// pixel.
				byteIndex += samplesPerPixel;

				prevAlpha = alpha;
				prevRed = red;
				prevGreen = green;
				prevBlue = blue;
			}

			resetPrevious(count);
		}
	}
}
