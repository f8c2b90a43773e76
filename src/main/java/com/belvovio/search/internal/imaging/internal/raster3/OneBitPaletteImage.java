/*
 * Decodes a packed one-bit-per-pixel image into 32-bit colors. The constructor reduces the alpha
 * and the optional palette to two distinct colors. It expands them into a 256-by-8 table that
 * gives the eight colors for every possible byte value. That lets decodeRegion copy up to eight
 * pixels per input byte with one arraycopy. Rows are read as exactly the bounds width in bits,
 * with no byte padding, and the lowest bit of each byte is its first pixel.
 */
package com.belvovio.search.internal.imaging.internal.raster3;

import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.bytes.DefaultColors;

public class OneBitPaletteImage
{
	/**
	 * Masks for bits 0 to 7. The last one is negative as a byte, but ANDed with a value from 0 to
	 * 255 it still selects only bit 7.
	 */
	private static final byte[] bitMasks = new byte[] {
			0x01,
			0x02,
			0x04,
			0x08,
			0x10,
			0x20,
			0x40,
			(byte) 0x80
	};

	/**
	 * lookupTable[b][j] is the color of pixel j in an input byte whose value is b.
	 */
	private final int[][] lookupTable;
	private final byte[] pixelData;
	/**
	 * Row length in pixels, which is also the row length in bits because rows are packed without
	 * padding.
	 */
	private final int stride;

	public OneBitPaletteImage(byte alpha, byte[] bw1BppIndexedImage, Rectangle bounds, ColorPalette palette)
	{
		// An empty array is rejected in the same way as null.
		if (bw1BppIndexedImage == null || bw1BppIndexedImage.length == 0)
		{
			throw new ArgumentNullException("bw1BppIndexedImage");
		}

		this.lookupTable = buildLookupTable(buildPalette(alpha, palette));
		this.pixelData = bw1BppIndexedImage;
		this.stride = bounds.getWidth();
	}

	/**
	 * Starts from black and white carrying the given alpha. With a non-empty palette, each color
	 * is replaced by its nearest palette entry. If both map to the same entry, the first and last
	 * entries are used instead. A single-entry palette therefore still yields equal colors and
	 * throws.
	 */
	private static int[] buildPalette(byte alpha, ColorPalette palette)
	{
		int color0 = (alpha & 0xFF) << 24 | DefaultColors.getBlackArgb() & 0xffffff;
		int color1 = (alpha & 0xFF) << 24 | DefaultColors.getWhiteArgb() & 0xffffff;

		if (palette == null || palette.getEntriesCount() == 0)
		{
			// use default colors for black and white
		}
		else
		{
			color0 = palette.getArgb32Color(palette.getNearestColorIndex(color0));
			color1 = palette.getArgb32Color(palette.getNearestColorIndex(color1));
			if (color1 == color0)
			{
				color0 = palette.getArgb32Color(0);
				color1 = palette.getArgb32Color(palette.getEntriesCount() - 1);
			}
		}

		if (color0 == color1)
		{
			throw new InvalidArgumentException("Palette does not have enough color entries", "palette");
		}

		return new int[] { color0, color1 };
	}

	private static int[][] buildLookupTable(int[] palette)
	{
		int[][] table = new int[256][];
		for (int i = 0; i < 256; i++)
		{
			table[i] = new int[8];
			for (int j = 0; j < 8; j++)
			{
				// Example: byte 0x05 gives color1 for pixels 0 and 2 and color0 for the other six.
				table[i][j] = palette[(i & bitMasks[j]) >> j];
			}
		}
		return table;
	}

	/**
	 * The region must lie inside the image. The result holds w*h colors, row by row.
	 */
	public int[] decodeRegion(Rectangle region)
	{
		int w = region.getWidth();
		int h = region.getHeight();

		int pixelsCount = w * h;
		int[] bgra32Image = new int[pixelsCount];
		int outIndex = 0;
		int inByteIndex = 0;
		int inBitIndex = 0;
		int pos; // initial position within first byte (8 bits) in a line
		int chunkLen; // the number of pixels that can be copied from a byte in lookup table
		int remPixels; // number of pixels remaining to be copied

		// Bit index of the region's first pixel. For example, with stride 10, left 3 and top 1
		// this gives 13, which is byte 1, bit 5.
		int pos0 = region.getLeft() + region.getTop() * this.stride;

		for (int i = 0; i < h; i++)
		{
			pos = pos0 % 8;
			// Here inBitIndex holds a byte index into pixelData, while inByteIndex holds that
			// byte's value.
			inBitIndex = pos0 / 8;
			remPixels = w;
			// The first chunk runs only to the end of the current byte, later chunks take whole
			// bytes, and the last one takes what is left. For example, with w 6 and pos 5 the
			// chunks are 3 and then 3.
			chunkLen = MathUtil.min(8 - pos, remPixels);

			while (chunkLen > 0)
			{
				inByteIndex = this.pixelData[inBitIndex] & 0xFF;
				System.arraycopy(this.lookupTable[inByteIndex], pos, bgra32Image, outIndex, chunkLen);
				outIndex += chunkLen;
				remPixels -= chunkLen;
				pos = 0;
				inBitIndex += 1;
				chunkLen = MathUtil.min(8, remPixels);
			}

			pos0 += this.stride;
		}

		return bgra32Image;
	}
}
