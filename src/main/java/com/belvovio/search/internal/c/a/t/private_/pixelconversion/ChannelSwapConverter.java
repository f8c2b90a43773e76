/*
 * Swaps the first and third bytes of each four-byte pixel, so blue, green, red, alpha becomes red,
 * green, blue, alpha, while the second and fourth bytes keep their places.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

public class ChannelSwapConverter extends ImageRowConverter
{
	@Override
	protected void convertRows(byte[] source, int srcStart, int srcStride, int width, int height, byte[] destination, int dstStart, int dstStride)
	{
		for (int y = 0; y < height; y++)
		{
			// Source rows use the inherited srcRowStride, and destination rows use the dstStride
			// argument.
			int srcRow = srcStart + (y * srcRowStride);
			int dstRow = dstStart + (y * dstStride);
			int sourceIndex = srcRow;
			int destinationIndex = dstRow;

			for (int x = 0; x < width; x++)
			{
				byte b = source[sourceIndex++];
				byte g = source[sourceIndex++];
				byte r = source[sourceIndex++];
				byte a = source[sourceIndex++];

				destination[destinationIndex++] = r;
				destination[destinationIndex++] = g;
				destination[destinationIndex++] = b;
				destination[destinationIndex++] = a;
			}
		}
	}
}
