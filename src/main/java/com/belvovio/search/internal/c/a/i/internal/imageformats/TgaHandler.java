/*
 * Writes a single TGA frame: writeFrame turns any raster frame into a TgaImage, validates its
 * structure, and lets the image save itself to the stream. Direct rendering and source writing are
 * not offered.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.imaging.fileformats.tga.TgaImage;
import com.belvovio.search.internal.shaded.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.lib.imaging.internal.Exceptions.ImageException;
import com.belvovio.search.internal.shaded.lib.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.shaded.lib.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.shaded.lib.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.shaded.lib.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;

public class TgaHandler extends RasterExporter
{
	@Override
	protected String getFormatName()
	{
		return "Tga";
	}

	/**
	 * Validation runs before save, so a malformed image throws before any bytes reach the stream.
	 */
	public final void writeImage(TgaImage image, Stream stream)
	{
		validateImage(image);
		image.save(stream);
	}

	@Override
	protected boolean canRender(DisposableItem image, ImageOptionsBase options)
	{
		// Reports no direct rendering for any image or options.
		return false;
	}

	@Override
	protected boolean isSingleFrame()
	{
		// Exports are treated as one frame.
		return true;
	}

	@Override
	protected void writeSource(DisposableItem image, Stream stream, ImageOptionsBase options, Rectangle2 savedRegion)
	{
		throw new NotSupportedException2();
	}

	@Override
	protected void writeFrame(BasePageRenderer renderer, RasterImage image, Stream stream, ImageOptionsBase optionsBase, Rectangle2 frameRectangle)
	{
		// An existing TgaImage is saved as it is; any other raster is first wrapped in a new
		// TgaImage.
		if (TypeUtils.isInstanceOf(image, TgaImage.class))
		{
			writeImage((TgaImage) image, stream);
		}
		else
		{
			writeImage(new TgaImage(image), stream);
		}
	}

	/**
	 * A null image throws ArgumentNullException; header and extensions must always be present. The
	 * image specification, pixel data and image data are required only when the image type is not
	 * 0.
	 */
	private static void validateImage(TgaImage tgaImage)
	{
		if (tgaImage == null)
			throw new ArgumentNullException("image");

		if (tgaImage.getHeader() == null)
			throw new ImageException("Header is null.");

		if (tgaImage.getImageType() != 0)
		{
			if (tgaImage.getHeader().getImageSpecification() == null)
				throw new ImageException("ImageSpecification is null.");

			if (tgaImage.getPixelData() == null)
				throw new ImageException("ImageOrColorMapData null.");

			if (tgaImage.getPixelData().getImageData() == null)
				throw new ImageException("ImageData is null.");
		}
		if (tgaImage.getExtensions() == null)
			throw new ImageException("Footer is null.");
	}
}
