/*
 * Reduces packed RGB pixels to one gray byte each, computing 0.299 R + 0.587 G + 0.114 B in 16.16
 * fixed point from precomputed per-channel product tables.
 */
package com.belvovio.search.internal.c.a.i.internal.colorconvert;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.jpeg.codec.ColorConverter;
import com.belvovio.search.internal.bundled.libs.imaging.internal.util.TypeUtils;

public class LumaGrayConverter extends ColorConverter {
	public LumaGrayConverter(ColorSpace2 colorSpace) {
		this.colorSpace = colorSpace;
		this.pixelFormat = PixelFormat.GRAY;
	}

	@Override
	protected byte[] toBytes(int[] value) {
		// Process all pixels
		int index = 0;
		byte[] array = new byte[value.length];
		int[] LumaTab = lumaTable;
		for (int pixel : value) {
			// The blue block already carries 32768, half of 65536, so the shift by 16 rounds to
			// nearest. White sums to about 255.5 × 65536 and yields 255.
			array[index++] = (byte) ((LumaTab[0 + ((pixel >> 16) & 0xff)]
									+ LumaTab[256 + ((pixel >> 8) & 0xff)]
									+ LumaTab[512 + (pixel & 0xff)]) >> 16);
		}
		return array;
	}

	private static final int[] lumaTable = new int[2048];
	static {
		for (int i = 0; i <= 255; i++) {
			lumaTable[0 + i] = toFixedPoint(0.299000) * i;
			lumaTable[256 + i] = toFixedPoint(0.587000) * i;
			lumaTable[512 + i] = toFixedPoint(0.114000) * i + 32768;

			lumaTable[768 + i] = -toFixedPoint(0.168740) * i;
			lumaTable[1024 + i] = -toFixedPoint(0.331260) * i;
			lumaTable[1280 + i] = toFixedPoint(0.500000) * i + 8388608 + 32768 - 1;

			lumaTable[1536 + i] = -toFixedPoint(0.418690) * i;
			lumaTable[1792 + i] = -toFixedPoint(0.081310) * i;
		}
	}

	/**
	 * Scales a coefficient by 65536 so that table entries are 16.16 fixed-point products.
	 */
	private static int toFixedPoint(double word0) {
		return TypeUtils.roundToInt(word0 * 65536 + 0.5);
	}
}
