/*
 * Converts packed RGB pixels to three bytes each in Y, Cb, Cr order, using JPEG-style weights in
 * 16.16 fixed point. buildTable precomputes the per-channel products once. toBytes sums three
 * entries per component, shifts the sum down by 16 and clamps it into 0..255.
 */
package com.belvovio.search.internal.c.a.i.internal.colorconvert;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.jpeg.codec.ColorConverter;
import com.belvovio.search.internal.bundled.libs.imaging.internal.util.TypeUtils;

public class YccToRgbConverter extends ColorConverter {
	public YccToRgbConverter(ColorSpace2 colorSpace) {
		this.colorSpace = colorSpace;
		this.pixelFormat = PixelFormat.ycc();
	}

	@Override
	protected byte[] toBytes(int[] value) {
		byte[] array = new byte[value.length * 3];
		int index = 0;
		int b, g, r;
		int Y, Cb, Cr;
		int[] gippsland = yccTable;
		for (int argb : value) {
			r = (argb >> 16) & 0xff;
			g = (argb >> 8) & 0xff;
			b = argb & 0xff;
			// Y has no rounding offset, so the shift truncates.
			Y = (gippsland[0 + r]
					+ gippsland[256 + g]
					+ gippsland[512 + b]) >> 16;
			// Cb reads blocks 6 to 8 and Cr reads blocks 3 to 5, each with the +128 offset in its
			// last block. Pure blue gives Cb = (127.5 + 128) × 65536 >> 16 = 255.
			Cb = (gippsland[1536 + r]
					+ gippsland[1792 + g]
					+ gippsland[2048 + b]) >> 16;
			Cr = (gippsland[768 + r]
					+ gippsland[1024 + g]
					+ gippsland[1280 + b]) >> 16;

			// Any set bit above the low eight means the value is outside 0..255; negatives become
			// 0 and larger values become 255.
			if ((Y & 0xFFFFFF00) != 0) if (Y < 0) Y = 0; else Y = 255;
			if ((Cb & 0xFFFFFF00) != 0) if (Cb < 0) Cb = 0; else Cb = 255;
			if ((Cr & 0xFFFFFF00) != 0) if (Cr < 0) Cr = 0; else Cr = 255;
			array[index++] = (byte) Y;
			array[index++] = (byte) Cb;
			array[index++] = (byte) Cr;
		}
		return array;
	}

	private static final int[] yccTable = buildTable();


	private static int[] buildTable() {
		// RGB -> YCbCr conversion coefficients.
		double GG = 0.587, BB = 0.114, RR = 0.299;
		double PRIMARY_MIN_X = 0.3312641083521444;
		double PRIMARY_MIN_Z = 0.08131241084165478;
		double PRIMARY_MAX_X = 0.16873589164785552;
		double PRIMARY_MAX_Z = 0.41868758915834514;
		// Nine blocks of 256: blocks 0–2 hold Y weights for R, G and B, blocks 3–5 hold Cr weights
		// and blocks 6–8 hold Cb weights.
		int[] lumaTab = new int[9 * 256];
		for (int i = 0; i < 256; ++i) {
			lumaTab[0 * 256 + i] = toFixedPoint(RR) * i;
			lumaTab[1 * 256 + i] = toFixedPoint(GG) * i;
			lumaTab[2 * 256 + i] = toFixedPoint(BB) * i;

			// Cb
			lumaTab[6 * 256 + i] = -toFixedPoint(PRIMARY_MAX_X) * i;
			lumaTab[7 * 256 + i] = -toFixedPoint(PRIMARY_MIN_X) * i;

			lumaTab[8 * 256 + i] = toFixedPoint(0.5) * i + (128 << 16);
			// Cr
			lumaTab[3 * 256 + i] = toFixedPoint(0.5) * i;
			lumaTab[4 * 256 + i] = -toFixedPoint(PRIMARY_MAX_Z) * i;

			lumaTab[5 * 256 + i] = -toFixedPoint(PRIMARY_MIN_Z) * i + (128 << 16);
		}
		return lumaTab;
	}

	private static int toFixedPoint(double word0) {
		return TypeUtils.roundToInt(word0 * 65536 + 0.5);
	}
}
