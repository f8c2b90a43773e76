/*
 * Adapts one frame to the Pipeline as a RasterSource. It hands back the shared image buffer as
 * frame data, reports byte lengths for rectangles, and forwards each rectangle to the PixelWriter
 * that does the encoding. The frame data is fixed at construction, and setting it throws
 * NotSupportedException.
 */
package com.belvovio.search.internal.c.a.i.internal.dicom;

import com.belvovio.search.internal.imaging.GifFrame;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.bytes.RasterSource;
import com.belvovio.search.internal.c.a.i.internal.pixels.PixelWriter;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class FrameDataSource implements RasterSource {
	
	private final MemoryScope frameData;
	private final PixelWriter pixelWriter;
        		private final Stream stream;
		private final RasterImage frame;
		private final Rectangle2 bounds;
		private final ColorEncoding colorEncoding;

	public FrameDataSource(Stream stream, RasterImage frame, ColorEncoding colorEncoding, MemoryScope imageData, PixelWriter pixelWriter)
	{
		this.stream = stream;
		this.frame = frame;
		this.colorEncoding = colorEncoding;
		this.frameData = imageData;
		this.pixelWriter = pixelWriter;
		
		Point2 origin = Point2.getOrigin();
		// A GIF frame keeps its own left and top offsets, so its bounds start there instead of at
		// the origin.
		if (frame instanceof GifFrame)
		{
			origin = new Point2(((GifFrame)frame).getFrameLeft(), ((GifFrame)frame).getFrameTop());
		}

		this.bounds = new Rectangle2(origin, this.frame.getBounds());
	}

	@Override
	public final MemoryScope getFrameData()
	{
		return this.frameData;
	}

	@Override
	public final void setFrameData(MemoryScope value)
	{
		throw new NotSupportedException();
	}

	@Override
	public final long getFrameByteLength(Rectangle2 rect)

	{
		// Frame length is rows times row length, and row length is width times getPixelByteLength,
		// so both scale with the per-pixel size.
		return rect.getHeight() * getRowByteLength(rect);
	}

	@Override
	public final long getRowByteLength(Rectangle2 rect)

	{
		return (long)rect.getWidth() * getPixelByteLength();
	}

	@Override
	public final long getPixelByteLength()
	{
		return 4L + (this.colorEncoding.getSamplesPerPixel() & 0xFFFFL);
	}

	@Override
	public final void write(Rectangle2 rect)
	{
		this.pixelWriter.write(rect);
	}
}
