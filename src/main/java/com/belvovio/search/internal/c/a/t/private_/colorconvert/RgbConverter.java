package com.belvovio.search.internal.c.a.t.private_.colorconvert;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EntropyEncoder;
import com.belvovio.search.internal.bundled.imaging.core.private_.sink.DataSink;

/**
 * 将 ARGB 数据转换为 RGB 字节数据
 */
public class RgbConverter extends EntropyEncoder
{
	public RgbConverter(DataSink dest)
	{
		destination = dest;

		colorModel = ColorModel2.getRgb24Alt();
	}

	/**
	 * Convert <em>rgb</em> array of integers to byte array, but with removing the top byte.
	 *
	 * rgb data with each sample containing RGB colors in 24 bit format.
	 *
	 * byte array with removed top bytes
	 */
	@Override
	protected byte[] convert(int[] rgb)
	{
		// Three bytes per sample in the order R, G, B. Bits 24-31 are dropped, and masking keeps
		// each channel in 0..255.
		byte[] data = new byte[rgb.length * 3];
		int position = 0;
		for (int i = 0; i < rgb.length; i++)
		{
			int sample = rgb[i];
			data[position++] = (byte)((sample >> 16) & 0xFF); //r
			data[position++] = (byte)((sample >> 8) & 0xFF);  //g
			data[position++] = (byte)(sample & 0xFF);         //b
		}
		return data;
	}
}
