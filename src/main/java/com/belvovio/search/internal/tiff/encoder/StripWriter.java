/*
 * Collects pixel rows into an ImageEncoder set up with no filter and a color model taken from the
 * TIFF photometric value, and emits the encoded image once the last pixel has arrived. writeRow
 * hands each row to the encoder and subtracts the rectangle's area from a pixel countdown. Only
 * when that count reaches exactly zero does it encode into a temporary ByteStream, copy its bytes
 * to the ByteSink and report all rows at once.
 */
package com.belvovio.search.internal.tiff.encoder;

import com.belvovio.search.internal.shaded.vendor.imaging.internal.common.ColorModels;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.encoder.ImageEncoder;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.encoder.NoFilter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.codec.ByteSink;
import com.belvovio.search.internal.shaded.vendor.imaging.system.io.ByteStream;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.options.EncoderOptions;
import com.belvovio.search.internal.tiff.options.TiffOptions;

public class StripWriter
{
	private final int width;
	private final int height;
	private final ByteSink output;
	private final ImageEncoder encoder;
	private int remainingPixels;

	public StripWriter(int width, int height, ByteSink output, TiffOptions options)
	{
		this.width = width;
		this.height = height;
		this.output = output;
		// Starts at width × height, e.g. a 100 × 20 image counts down from 2000.
		this.remainingPixels = this.height * this.width;

		EncoderOptions encoderOptions = new EncoderOptions();
		encoderOptions.setColorModel(ColorModels.fromPhotometric(options.getPhotometric()));

		this.encoder = new ImageEncoder(encoderOptions, width, height);
		this.encoder.setFilter(new NoFilter());
	}

	public void writeRow(int[] samples, Rectangle2 rect)
	{
		this.encoder.encodeRow(rect.copy(), samples);

		remainingPixels -= rect.getWidth() * rect.getHeight();
		// Once every pixel has arrived, the encoded image is flushed to the output in one go.
		if (remainingPixels == 0)
		{
			ByteStream stream = new ByteStream();
			try
			{
				encoder.encode(stream);
				byte[] buffer = stream.getBuffer();
				output.write(buffer, (int)stream.getLength());
				// The whole image height is reported in one call, since the strip is written as a
				// single block.
				output.writeRows(height);
			}
			finally
			{
				// The stream is disposed even if encoding or writing throws.
				stream.dispose();
			}
		}
	}
}
