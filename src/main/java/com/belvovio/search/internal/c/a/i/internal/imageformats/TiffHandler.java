/*
 * Writes one or more raster frames as a TIFF file. beginExport must run first: it checks the
 * options, copies their EXIF data into the image metadata and writes the file header through a
 * writer bound to a wrapped stream. writeFrame then appends each frame through that writer, and
 * endExport disposes the wrapped stream. Both fields are shared across these calls.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.shaded.lib.imaging.exif.ExifData;
import com.belvovio.search.internal.shaded.lib.imaging.fileformats.tiff.filemanagement.TiffDataWriter;
import com.belvovio.search.internal.shaded.lib.imaging.fileformats.tiff.filemanagement.TiffWriterFactory;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.shaded.lib.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.lib.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.shaded.lib.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.shaded.lib.imaging.system.io.Stream;
import com.belvovio.search.internal.shaded.lib.imaging.xmp.XmpData;
import com.belvovio.search.internal.fileformats.tiff.TiffImage;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.shaded.lib.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;

public class TiffHandler extends RasterExporter
{
	/**
	 * Created in beginExport and disposed in endExport.
	 */
	private WrappedStream stream;
	/**
	 * Null until beginExport; writeFrame depends on it.
	 */
	private TiffDataWriter tiffWriter;

	@Override
	protected String getFormatName()
	{
		return "Tiff";
	}

	@Override
	protected boolean canRender(DisposableItem image, ImageOptionsBase options)
	{
		return false;
	}

	@Override
	protected boolean isSingleFrame()
	{
		return false;
	}

	@Override
	protected void writeSource(DisposableItem image, Stream stream, ImageOptionsBase options, Rectangle2 savedRegion)
	{
		throw new NotSupportedException();
	}

	@Override
	protected void writeFrame(BasePageRenderer renderer, RasterImage image, Stream stream, ImageOptionsBase optionsBase, Rectangle2 frameRectangle)
	{
		// EXIF and XMP are passed on only for TiffImage frames; other frames are saved with null
		// metadata.
		ExifData exifDate = null;
		XmpData xmpData = null;
		if (TypeUtils.isInstanceOf(image, TiffImage.class))
		{
			exifDate = ((TiffImage) image).getExifData();
			xmpData = image.getXmpData();
		}
		// The last-frame flag is true only at the final index, e.g. with 3 frames it is true for
		// index 2. The cast relies on beginExport having accepted TiffOptions.
		TiffImage.saveFrame(image, tiffWriter, renderer.getFrameIndex() == (renderer.getFrameCount() - 1),
				(TiffOptions) optionsBase, exifDate, xmpData, frameRectangle);
	}

	@Override
	protected void beginExport(DisposableItem image, Stream stream, ImageOptionsBase options, BasePageRenderer renderer, Rectangle2 savedRegion, boolean hasAlpha)
	{
		TiffOptions tiffOptions = TypeUtils.asType(options, TiffOptions.class);
		// Non-TIFF options fail here, before anything is written.
		if (tiffOptions == null)
			throw new InvalidArgumentException("Expected TiffOptions.", "optionsBase");

		// EXIF data from the options is copied into the image metadata before any frame is saved.
		tiffOptions.copyExifDataTo(image.getMetadata());

		this.stream = new WrappedStream(stream);

		tiffWriter = TiffWriterFactory.create(this.stream, tiffOptions.getByteOrder());

		// The header is the byte-order value, the TIFF marker 42 and a first-directory offset of
		// 8. That offset is the header's own length (2 + 2 + 4 bytes).
		short[] checkBytes = new short[2];
		checkBytes[0] = (short) tiffOptions.getByteOrder();
		checkBytes[1] = 42;

		tiffWriter.writeSShortArray(checkBytes);
		tiffWriter.writeULong(8L); //firstDirectoryOffset
	}

	@Override
	protected void endExport(boolean disposeSourceSource, BasePageRenderer renderer)
	{
		// Requires beginExport to have set the wrapped stream.
		stream.dispose();
	}
}
