/*
 * Turns decoded TIFF rows into four-byte CMYK pixels. When the raw settings are absent or plain
 * CMYK, the incoming buffer is used unchanged. For CMYK plus alpha, each five-byte pixel is
 * blended over the background color, which is converted to CMYK once in the constructor.
 * Sample-based writes are not supported.
 */
package com.belvovio.search.internal.c.a.i.internal.colorconversion;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.libs.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.libs.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.ccitt.BaseTiffLoader;
import com.belvovio.search.internal.libs.graphics.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;

public class CmykAlphaRaster extends BaseTiffLoader.RowWriterBase
{
	private final byte[] backgroundColor;

	private final RawDataSettings rawDataSettings;

	public CmykAlphaRaster(TiffOptions tiffOptions, int width, int height, int pixelDataOffset, RawDataSettings rawDataSettings, MemoryScope startScope)
	{
		// Without raw settings the row writer falls back to 4 bits per pixel.
		super(tiffOptions, width, height, pixelDataOffset, rawDataSettings != null ? rawDataSettings.getPixelFormat().getBitsPerPixel() : 4, startScope);
		this.rawDataSettings = rawDataSettings;
		backgroundColor = colorToCmyk(tiffOptions.getBackgroundColor());
	}

	@Override
	protected void writeBytes(byte[] buffer, int count, int skipBits)
	{
		if (this.rawDataSettings == null || PixelFormat.areEqual(this.rawDataSettings.getPixelFormat(), PixelFormat.getCmyk()))
		{
			// Plain CMYK values have no alpha channel.
			this.buffer = buffer;
		}
		else if ( PixelFormat.areEqual(this.rawDataSettings.getPixelFormat(), PixelFormat.getCmykAlpha()))
		{
			// Cmyk + Alpha - apply alpha channel values.
			this.buffer = new byte[buffer.length / 5 * 4];
			// Output has four bytes for every five input bytes, because the alpha byte is dropped
			// after blending.
			blendAlpha(buffer, this.buffer, backgroundColor);
		}

		// Marks the whole converted buffer as written.
		bufferPos = this.buffer.length;
	}

	@Override
	protected void writeSamples(int[] samples, int count, int skipBits)
	{
		// This raster only accepts byte rows.
		throw new NotSupportedException();
	}

	private static void blendAlpha(byte[] src, byte[] dst, byte[] background)
	{
		int index = 0;
		// Input pixels are five bytes wide, laid out as C, M, Y, K, alpha.
		for ( int i = 0; i < src.length; i += 5 )
		{
			byte alpha = src[i + 4];
			byte c = src[i];
			byte m = src[i + 1];
			byte y = src[i + 2];
			byte k = src[i + 3];

			// Alpha is a signed byte, so the case -1 is the stored value 255.
			switch ( alpha )
			{
				// 255 - Completely opaque
				case -1:
				{
					dst[index++] = c;
					dst[index++] = m;
					dst[index++] = y;
					dst[index++] = k;
					break;
				}

				// 0 - Completely transparent
				case 0:
					dst[index++] = background[0];
					dst[index++] = background[1];
					dst[index++] = background[2];
					dst[index++] = background[3];
					break;

				default:
					// a is alpha / 255 and _a is (255 - alpha) / 255, because ~alpha & 0xFF equals
					// 255 - alpha. For alpha 128, a ≈ 0.502 and _a ≈ 0.498, so c = 200 over a
					// background of 0 gives about 100.
					double a = (alpha & 0xFF) / 255.0;
					double _a = (~alpha & 0xFF) / 255.0;

					// Colors from background now are merged with the source.
					dst[index++] = TypeUtils.toByte(((c & 0xFF) * a) + ((background[0] & 0xFF) * _a));
					dst[index++] = TypeUtils.toByte(((m & 0xFF) * a) + ((background[1] & 0xFF) * _a));
					dst[index++] = TypeUtils.toByte(((y & 0xFF) * a) + ((background[2] & 0xFF) * _a));
					dst[index++] = TypeUtils.toByte(((k & 0xFF) * a) + ((background[3] & 0xFF) * _a));
					break;
			}
		}
	}

	private static byte[] colorToCmyk(Color2 color)
	{
		// Inverts RGB into CMY, takes the smallest of the three as K, then rescales the rest
		// against 1 - K. For red (255,0,0): c=0, m=1, y=1 and K=0, which gives bytes 0, 255, 255,
		// 0.
		double c = 1 - (color.getR() & 0xFF) / 255.0;
		double m = 1 - (color.getG() & 0xFF) / 255.0;
		double y = 1 - (color.getB() & 0xFF) / 255.0;

		double minCmy = MathUtil.min(MathUtil.min(c, m), y);

		// For black, 1 - minCmy is zero, so C, M and Y are set to 0 instead of dividing. Black
		// therefore becomes 0, 0, 0, 255.
		if ( MathUtil.abs(minCmy - 1) < 0.001 )
		{
			c = m = y = 0;
		}
		else
		{
			c = (c - minCmy) / (1 - minCmy);
			m = (m - minCmy) / (1 - minCmy);
			y = (y - minCmy) / (1 - minCmy);
		}

		byte[] cmyk = new byte[4];
		// Each channel is scaled to 0..255 and clamped before it is stored as a byte.
		cmyk[0] = TypeUtils.toByte(MathUtil.max(0.0, MathUtil.min(255.0, 255 * c)));
		cmyk[1] = TypeUtils.toByte(MathUtil.max(0.0, MathUtil.min(255.0, 255 * m)));
		cmyk[2] = TypeUtils.toByte(MathUtil.max(0.0, MathUtil.min(255.0, 255 * y)));
		cmyk[3] = TypeUtils.toByte(MathUtil.max(0.0, MathUtil.min(255.0, 255 * minCmy)));
		return cmyk;
	}
}
