/*
 * Rasterises a RasterImage page into an encoded image held in memory, and re-encodes a stream
 * image over a solid background as BMP. renderPageWith creates a Bitmap, has RenderContext load
 * the page's pixels into it through a RenderSink, picks an output format from the page's file
 * format when none is given, sizes the stream and saves; the bitmap is disposed in every case.
 */
package com.belvovio.search.internal.c.a.i.internal.geometry;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.imaging.internal.format.ImageFormat;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.bytes.RenderContext;
import com.belvovio.search.internal.imaging.system.io.ByteStream;
import com.belvovio.search.internal.imaging.system.io.Stream;
import java.util.Arrays;

public final class PageRenderer {
	private static class RenderSink implements PixelSink {
		private final Bitmap bitmap;
		public RenderSink(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		
		@Override
		public void drawPixels(Rectangle rect, int[] buf, Point minColorIndex, Point maxColorIndex) {
			setPixels(bitmap, buf, rect);
		}
		
		private static void setPixels(Bitmap bitmap, int[] buf, Rectangle rect)
		{
			int w = rect.getWidth();
			// The buffer is read as rows of the rectangle's width, so it must hold at least
			// width*height values.
			bitmap.getNativeImage().setRGB(0, 0, w, rect.getHeight(), buf, 0, w);
		}
	}

	public static ByteStream renderPage(RasterImage page)
	{
		// Renders the page's full bounds and lets the page's file format choose the encoding.
		return renderPageWith(page, page.getBounds(), null);
	}

	public static ByteStream renderPageWith(RasterImage page, Rectangle boundingBox, ImageFormat format)
	{
		ByteStream stream = new ByteStream();
		// 2498570 is the pixel format code of the target bitmap
		Bitmap bitmap = new Bitmap(boundingBox.getWidth(), boundingBox.getHeight(), 2498570);
		try
		{
			double hRes = page.getHorizontalResolution();
			double vRes = page.getVerticalResolution();
			// The resolution is copied only when both axes exceed 1; otherwise the bitmap keeps
			// its own default.
			if (hRes > 1 && vRes > 1)
			{
				bitmap.setResolution((float)hRes, (float)vRes);
			}
			RenderSink sink = new RenderSink(bitmap);
			RenderContext renderContext = RenderContext.getInstance();
			// The page is bound to the context before loadPixels, keyed by the XOR of both hash
			// codes.
			renderContext.bind(page, renderContext.hashCode() ^ page.hashCode());
			renderContext.loadPixels(page, boundingBox, sink);
			if (format == null)
			{
				format = detectFormat(page);
			}
			// The capacity is only a starting size: a 100x50 box reserves 20250 bytes for BMP and
			// 10000 bytes for other formats.
			if (format == ImageFormat.getBmp())
			{
				stream.setCapacity(boundingBox.getWidth() * boundingBox.getHeight() * 4 + 250);
			}
			else
			{
				stream.setCapacity(boundingBox.getWidth() * boundingBox.getHeight() * 2);
			}
			bitmap.save(stream, format);
		}
		finally
		{
			bitmap.dispose();
		}
		return stream;
	}

	public static void convertStreamImage(Stream source, Stream target, int background)
	{
		ImageBase sourceImage = ImageBase.fromStream(source);
		try
		{
			Bitmap bitmap = new Bitmap(sourceImage.getWidth(), sourceImage.getHeight(), 2498570);
			int[] fill = new int[sourceImage.getWidth() * sourceImage.getHeight()];
			// Every pixel is first set to the background colour, so wherever the drawn source
			// leaves pixels uncovered or blended, this colour remains.
			Arrays.fill(fill, background);
			bitmap.getNativeImage().setRGB(0, 0, sourceImage.getWidth(), sourceImage.getHeight(), fill, 0, sourceImage.getWidth());
			{
				Canvas canvas = Canvas.fromImage(bitmap);
				try
				{
					canvas.drawImage(sourceImage, new Bounds(0,0, sourceImage.getWidth(), sourceImage.getHeight()));
				}
				finally
				{
					canvas.dispose();
				}
			}
			// The output is BMP whatever the source format was, and the canvas is already disposed
			// at this point.
			bitmap.save(target, ImageFormat.getBmp());
		}
		finally
		{
			sourceImage.dispose();
		}
	}

	private static ImageFormat detectFormat(RasterImage page)
	{
		// 32 maps to TIFF, 1 and 16 to PNG, 8 to JPEG, and any other value to BMP.
		long format = page.getFileFormat();
		if (format == 32L)
		{
			return ImageFormat.getTiff();
		}
		if (format == 1L)
		{
			return ImageFormat.getPng();
		}
		if (format == 16L)
		{
			return ImageFormat.getPng();
		}
		if (format == 8L)
		{
			return ImageFormat.getJpeg();
		}
		return ImageFormat.getBmp();
	}
}
