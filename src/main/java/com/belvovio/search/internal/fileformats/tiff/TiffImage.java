/*
 * Represents one TIFF frame as a cached raster whose background colour, alpha flags, bit depth,
 * palette and resolution are read from and written to its TiffOptions, while width and height are
 * kept in their own fields. Saving runs from writeTo into saveFrame: it works on a copy of the
 * options, completes the strip and JPEG tags, and reserves room for the directory at the current
 * stream position. Pixels then go through a PixelWriter into a StripPixelSource, whose StripLayout
 * writes the encoded bytes just after that space and records each strip's offset and byte count.
 * Finally the real strip tags replace their placeholders, and the stream is rewound to write the
 * directory. For old-style JPEG compression, JpegStripStream keeps an in-memory copy of the
 * written bytes, and OldJpegStripLayout parses that copy to shift the first strip past the JPEG
 * start-of-scan offset.
 */
package com.belvovio.search.internal.fileformats.tiff;

import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.vendor.graphics.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.RowSink;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.vendor.graphics.imaging.exif.ExifData;
import com.belvovio.search.internal.imaging.fileformats.jpeg.JpegImage;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.filemanagement.TiffDataWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.filemanagement.TiffDataWriterFactory;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.pathresources.PathResource;
import com.belvovio.search.internal.fileformats.tiff.tifftagtypes.ByteArrayTag;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.tifftagtypes.LongTag;
import com.belvovio.search.internal.vendor.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.BackgroundCompositeSink;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.PixelWriter;
import com.belvovio.search.internal.bytes.RotateFlipOperation;
import com.belvovio.search.internal.bytes.StreamLockManager;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.TransparentColorSink;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.cdr.CdrCharFlags;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.metadata.exif.JpegLoader;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.observers.PageChangeObserver;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.pathresources.PathResourceCollection;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tagfactories.TagFillerFactory;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tagfactories.TagPlanFactory;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tagplanning.TagPlan;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tagwriting.TiffTagWriter;
import com.belvovio.search.internal.tiff.codec.AbstractRawDataRenderer;
import com.belvovio.search.internal.tiff.codec.DecoderFactory;
import com.belvovio.search.internal.tiff.codec.TiffColorConverter;
import com.belvovio.search.internal.tiff.codec.TiffDirectoryWriter;
import com.belvovio.search.internal.tiff.codec.TiffFrame;
import com.belvovio.search.internal.c.a.i.internal.tifftags.TiffTagFillerBase;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.vendor.graphics.imaging.xmp.XmpData;

/**
 * Frame dimensions come from w and h, not from the ImageWidth and ImageLength values in the
 * options; saveFrame sets those from the bounds it is given.
 */
public final class TiffImage extends CachedImage
{
	/**
	 * Live tag and settings object behind most getters; it is set to null when managed resources
	 * are released.
	 */
	private TiffOptions options;
	/**
	 * Pixel size reported by getWidth and getHeight, set by the constructors and by
	 * updateDimensions.
	 */
	private int h;
	private int w;
	private ExifData exifData;

	private final PathResourceCollection pathResources;

	/**
	 * When true, releaseManagedResources also releases the raw data provider if it is a TiffFrame.
	 */
	private boolean releaseOnDispose;

	/**
	 * Runs the private base constructor first, so the path resource collection is built from the
	 * same options before they are stored.
	 */
	public TiffImage(TiffOptions options, int width, int height)
	{
		this(options);

		if (options == null)
		{
			throw new ArgumentNullException("options");
		}

		this.options = options;

		this.w = width;
		this.h = height;
	}

	/**
	 * Used by create; load parameters are applied only when non-null, after the options and size
	 * are stored.
	 */
	private TiffImage(TiffOptions options, int width, int height, ImageLoadParams parameters)
	{
		this(options);

		if (options == null)
		{
			throw new ArgumentNullException("options");
		}

		this.options = options;

		this.w = width;
		this.h = height;

		if (parameters != null)
		{
			applyLoadParams(parameters);
		}
	}

	/**
	 * Does not assign the options field; both calling constructors do that after it returns.
	 */
	private TiffImage(TiffOptions options)
	{
		setUseRawData(false);
		setPageObserver(new PageChangeObserver(this));
		pathResources = new PathResourceCollection(options);
	}

	@Override
	public Color2 getBackgroundColor()
	{
		final TiffOptions options = getOptions();

		return options.getBackgroundColor();
	}

	@Override
	public void setBackgroundColor(Color2 value)
	{
		final TiffOptions options = getOptions();
		options.setBackgroundColor(value);
	}

	@Override
	public boolean hasAlpha()
	{
		final TiffOptions options = getOptions();

		// Alpha needs extra samples plus any nonzero alpha storage, while a transparent colour
		// needs storage exactly 1, so storage 1 makes both methods return true.
		return options.isExtraSamplesPresent() && (options.getAlphaStorage() != 0);
	}

	@Override
	public boolean hasTransparentColor()
	{
		final TiffOptions options = getOptions();

		return options.isExtraSamplesPresent() && (options.getAlphaStorage() == 1);
	}

	@Override
	public XmpData getXmpData()
	{
		return xmpData;
	}

	@Override
	public void setXmpData(XmpData value)
	{
		xmpData = value;
	}

	@Override
	public int getBitsPerPixel()
	{
		verifyNotDisposed();
		final TiffOptions options = getOptions();

		return options.getBitsPerPixel();
	}

	/**
	 * Throws once the image is disposed; the returned object is the live one, so changes to it
	 * affect the next save.
	 */
	public TiffOptions getOptions()
	{
		verifyNotDisposed();
		return options;
	}

	@Override
	public int getHeight()
	{
		return h;
	}

	@Override
	public int getWidth()
	{
		return w;
	}

	public ExifData getExifData()
	{
		return exifData;
	}

	public void setExifData(ExifData value)
	{
		exifData = value;
	}

	@Override
	public double getHorizontalResolution()
	{
		// Reads the field directly, without the disposal check, so once options are released or
		// XResolution is absent it falls back to the base class value.
		LongRational xResolution = null;

		if (options != null)
		{
			xResolution = options.getXResolution();
		}

		if (xResolution != null)
		{
			return xResolution.getValueD();
		}

		return super.getHorizontalResolution();
	}

	@Override
	public void setHorizontalResolution(double value)
	{
		// With options present, the value is stored only as an XResolution rational, not in the
		// base class.
		if (options != null)
		{
			options.setXResolution(LongRational.fromDouble(value));
		}
		else
		{
			super.setHorizontalResolution(value);
		}
	}

	@Override
	public double getVerticalResolution()
	{
		// Same fallback as the horizontal case, using YResolution.
		LongRational yResolution = null;

		if (options != null)
		{
			yResolution = options.getYResolution();
		}

		if (yResolution != null)
		{
			return yResolution.getValueD();
		}

		return super.getVerticalResolution();
	}

	@Override
	public void setVerticalResolution(double value)
	{
		if (options != null)
		{
			options.setYResolution(LongRational.fromDouble(value));
		}
		else
		{
			super.setVerticalResolution(value);
		}
	}


	public ObjectList<PathResource> getPathResources()
	{
		return pathResources.getItems();
	}

	public void setPathResources(ObjectList<PathResource> value)
	{
		pathResources.setItems(value);
	}

	@Override
	public MemoryScope getMemoryManager()
	{
		// A frame inside a parent image shares the parent's memory scope; setMemoryManager refuses
		// to change it for such frames.
		return getParentImage() != null ?
			getParentImage().getMemoryManager() :
			super.getMemoryManager();
	}

	public static TiffImage create(TiffOptions options, int width, int height, ImageLoadParams params)
	{
		return new TiffImage(options, width, height, params);
	}

	/**
	 * Writes one directory and its strip data at the stream's current position; last is passed on
	 * to writeDirectory, and originalOptions itself is never modified.
	 */
	public static void saveFrame(
		RasterImage raster,
		TiffDataWriter stream,
		boolean last,
		TiffOptions originalOptions,
		ExifData exifData,
		XmpData xmpData,
		Rectangle2 bounds)
	{
		TiffOptions options;
		// The copy is taken under the original's lock so it is not built from a half-changed
		// options object.
		synchronized (originalOptions)
		{
			options = new TiffOptions(originalOptions);
		}

		try
		{
			// Check if all options have correct values assigned
			options.validate();

			// Empty bounds mean the whole raster is saved.
			if (bounds.isEmpty())
			{
				bounds = raster.getBounds();
			}

			// Masking widens the int to an unsigned 32-bit long, the form the TIFF long tags
			// store.
			options.setImageWidth(bounds.getWidth() &0xffffffffL);
			options.setImageLength(bounds.getHeight() &0xffffffffL);
			// A RowsPerStrip of 4294967295 (2^32−1) is replaced by the frame height, putting the
			// whole frame in one strip; any other value is kept.
			options.setRowsPerStrip((options.getRowsPerStrip() &0xffffffffL) == 4294967295L ? bounds.getHeight() &0xffffffffL : options.getRowsPerStrip());

			// 7 = JPEG compression
			if (options.getCompression() == 7)
			{
				options.setRowsPerStrip(bounds.getHeight() &0xffffffffL);
				// 6 = YCbCr photometric, 530 = YCbCrSubSampling tag
				if (options.getPhotometric() == 6)
				{
					// Subsampling defaults to 2×2 for YCbCr and 1×1 otherwise, and only when the
					// tag is not already set.
					if (!options.isTagPresent(530))
					{
						options.setYCbCrSubsampling(new int[] { 2, 2 });
					}
				}
				else if (!options.isTagPresent(530))
				{
					options.setYCbCrSubsampling(new int[] { 1, 1 });
				}

				// 284 = PlanarConfiguration tag
				if (!options.isTagPresent(284))
				{
					options.setPlanarConfiguration(1);
				}
			}

			// 6 = old-style JPEG compression
			if (options.getCompression() == 6)
			{
				options.setRowsPerStrip(bounds.getHeight() &0xffffffffL);
				// 513 = JPEGInterchangeFormat tag
				LongTag jpegIfOffsetTag = new LongTag(513);
				// Zero placeholders give the directory its entries now; the real values are
				// patched in after the pixel data is written.
				jpegIfOffsetTag.setValues(new long[] {0L});
				options.addTag(jpegIfOffsetTag);

				// 514 = JPEGInterchangeFormatLength tag
				LongTag jpegByteCountTag = new LongTag(514);
				jpegByteCountTag.setValues(new long[] {0L});
				options.addTag(jpegByteCountTag);
			}

			// Covers YCbCr frames that use other compressions, which the JPEG branch above did not
			// reach.
			if (options.getPhotometric() == 6 && !options.isTagPresent(530))
			{
				options.setYCbCrSubsampling(new int[] { 2, 2 });
			}

			// placeholders until the strips are written
			options.setStripByteCounts(new long[]{0});
			options.setStripOffsets(new long[]{0});

			// 278 = RowsPerStrip tag
			if (!options.isTagPresent(278))
			{
				options.setRowsPerStrip(4294967295L);
			}

			// The plan and filler derive the remaining tags from the options and raster, and the
			// filtered result replaces the option's tag set before the directory is built.
			final TagPlan plan = TagPlanFactory.createPlan(options);
			final TiffTagFillerBase filler = TagFillerFactory.create(options, raster, bounds);
			TiffTagWriter tagger = new TiffTagWriter(filler, plan, true);
			tagger.writeTags(options);
			options.setTags(filler.filterTags(false).toArray(new TiffDataType[]{}));

			TiffDataType[] ifdTags = null;
			TiffDataType[] subIfdTags = null;

			if (exifData != null)
			{
				// EXIF data supplies extra main-directory tags and a separate sub-directory tag
				// set.
				ifdTags = exifData.getTags();
				subIfdTags = exifData.getSubIfdTags();
			}

			TiffDataType[] privateTags = null;
			// XMP metadata stored in the options takes precedence over the xmpData argument.
			if (options.getXmpMetadata() != null)
			{
				xmpData = options.getXmpMetadata();
			}

			if (xmpData != null)
			{
				// 700 = XMP tag
				ByteArrayTag xmpDataTag = new ByteArrayTag(700);
				String xmpString = xmpData.toXml();
				// The XML text is turned into bytes with the default encoding and carried in
				// private tag 700.
				xmpDataTag.setData(Encoding.getDefault().getBytes(xmpString));
				privateTags = new TiffDataType[] { xmpDataTag };
			}

			TiffDirectoryWriter directory = new TiffDirectoryWriter(
				options.getTags(), ifdTags, subIfdTags, privateTags, options.isStrictMode());

			// The directory goes at startPosition, and pixel data starts directorySize bytes
			// later; for example, start 8 and size 200 put the data at 208.
			long startPosition = stream.getPosition();
			long directorySize = directory.getDirectorySize();
			long dataStartPosition = startPosition + directorySize &0xffffffffL;
			final StripPixelSource stripLayout = createPixelSource(options, dataStartPosition, stream,
					bounds.getWidth(), bounds.getHeight(), raster.getMemoryManager());

			try
			{
				// Only the overlap of bounds and raster is read; with no overlap no pixels are
				// read, but finish and the tag updates still run.
				Rectangle2 imageRect = Rectangle2.intersect(bounds, raster.getBounds());
				PixelWriter writer = new PixelWriter(raster, bounds, stripLayout, raster.getColorPalette(), true);

				try
				{
					if (imageRect.getWidth() > 0 && imageRect.getHeight() > 0)
					{
						// Raw path: this is taken only for a separated photometric whose raster
						// offers raw RGB or RGBA data and has raw use enabled.
						if (raster.isRawDataAvailable() &&
							raster.getUseRawData() &&
							options.getPhotometric() == 5 && // separated (CMYK) TIFF
							raster.getPixelFormat() != null &&
							(PixelFormat.isSame(raster.getPixelFormat(), PixelFormat.rgbaFormat()) ||
								PixelFormat.isSame(raster.getPixelFormat(), PixelFormat.rgbFormat())))
						{
							RawDataSettings settings = new RawDataSettings();
							settings.setPixelFormat(PixelFormat.rgbFormat());
							// Line size is channels times raster width, so RGB at width 100 gives
							// 300 bytes per line.
							settings.setLineSize(settings.getPixelFormat().getChannelsCount() * raster.getWidth());

							RawDataLoader loader = new RawDataLoader(stripLayout, settings);
							raster.readRawData(raster.getBounds(), settings, loader);
						}
						else
						{
							// Otherwise ARGB pixels go to the writer, wrapped first in a
							// transparent-colour sink and then, when alpha is not stored, in a
							// sink that composites onto the background.
							PixelSink refSink = writer;
							if (raster.hasTransparentColor())
							{
								refSink = new TransparentColorSink(raster.getTransparentColor().toArgb(), raster.getBackgroundColor().toArgb(), refSink);
							}

							if (raster.hasAlpha() && options.getAlphaStorage() == 0)
							{
								refSink = new BackgroundCompositeSink(options.getBackgroundColor().toArgb(), refSink);
							}

							raster.readPixelsInto(imageRect, refSink, true);
						}
					}

					// Flushes the remaining rows into the strips; it must run before the strip
					// arrays are read below.
					writer.finish();

				}
				finally
				{
					writer.close();
				}

				// Collect supplementary data
				options.setStripByteCounts(stripLayout.getStripByteCounts());
				options.setStripOffsets(stripLayout.getStripOffsets());
				options.setRowsPerStrip(stripLayout.getStripLayout().getRowsPerStrip());

				ObjectList<TiffDataType> tags = new ObjectList<TiffDataType>();
				// 278 = RowsPerStrip, 279 = StripByteCounts, 273 = StripOffsets
				tags.addItem(options.getTag(278));
				tags.addItem(options.getTag(279));
				tags.addItem(options.getTag(273));
				if (options.getCompression() == 6)
				{
					// Tag 513 points at the first byte after the directory, and 514 spans from
					// there to the end of the first strip; with data at 208, a shifted offset of
					// 808 and a count of 4400, it gives 600 + 4400 = 5000.
					long dataPosition = startPosition + directorySize &0xffffffffL;
					// post process old-jpeg-serialized nuances
					LongTag jpegIfOffsetTag = TypeUtils.cast(options.getTag(513), LongTag.class);
					if (jpegIfOffsetTag != null && jpegIfOffsetTag.getValues() != null)
					{
						jpegIfOffsetTag.getValues()[0] = dataPosition;
					}

					LongTag jpegByteCountTag = TypeUtils.cast(options.getTag(514), LongTag.class);
					if (jpegByteCountTag != null && jpegByteCountTag.getValues() != null)
					{
						jpegByteCountTag.getValues()[0] =
								((options.getStripOffsets()[0] &0xffffffffL) - (dataPosition &0xffffffffL) &0xffffffffL) + (options.getStripByteCounts()[0] &0xffffffffL) &0xffffffffL;
					}

					tags.addItem(jpegIfOffsetTag);
					tags.addItem(jpegByteCountTag);
				}

				directory.replaceTags(tags.toArray(new TiffDataType[] {}));

				// End of the strip data, passed to writeDirectory together with last.
				final long endPosition = stripLayout.getStripLayout().getPosition();
				// rewind to the frame start and write the directory there
				synchronized (stream.getSyncRoot())
				{
					stream.setPosition(startPosition);
					directory.writeDirectory(stream, endPosition &0xffffffffL, last);
				}
			}
			finally
			{
				// Disposing the strip source also disposes its encoder, even when writing failed.
				stripLayout.dispose();
			}
		}
		finally
		{
			// Disposes the working copy only; the caller's options stay intact.
			options.dispose();
		}
	}

	@Override
	public void setMemoryManager(MemoryScope value, boolean inheritToSubImages)
	{
		// Frames owned by a parent must keep using the parent's memory scope.
		if (getParentImage() != null)
		{
			throw new NotSupportedException2("Setting a memory manager for an image-related frame is not allowed.");
		}

		super.setMemoryManager(value, inheritToSubImages);
	}

	@Override
	public ColorPalette getPaletteOrNull()
	{
		// The base class palette wins; the palette in the options is used only when the base class
		// has none.
		if (super.getPaletteOrNull() == null && getOptions() != null)
		{
			return getOptions().getColorPalette();
		}

		return super.getPaletteOrNull();
	}

	@Override
	public boolean replacePalette(ColorPalette palette)
	{
		// When the base class cannot replace the palette, the options palette is replaced only if
		// one already exists; otherwise false is returned.
		boolean res = super.replacePalette(palette);

		if (res == false)
		{
			final TiffOptions options = getOptions();
			res = options.getColorPalette() != null;
			if (res)
			{
				options.setColorPalette(palette);
			}
		}

		return res;
	}

	@Override
	protected void releaseManagedResources()
	{
		// After this, the resolution getters and setters fall back to the base class, and
		// getOptions throws through its disposal check.
		options = null;
		if (releaseOnDispose)
		{
			TiffFrame lzwSource = TypeUtils.cast(getRawDataProvider(), TiffFrame.class);
			if (lzwSource != null)
			{
				lzwSource.release();
			}
		}

		super.releaseManagedResources();
	}

	@Override
	protected void writeTo(Stream dest)
	{
		verifyNotDisposed();

		// 0x4949 ("II"), little-endian byte order
		int byteOrder = 18761;

		if (TypeUtils.isInstance(getParentImage(), MultiFrameTiffImage.class))
		{
			byteOrder = TypeUtils.cast(getParentImage(), MultiFrameTiffImage.class).getByteOrder();
		}

		WrappedStream wrapped = new WrappedStream(dest);
		try
		{
			// A standalone save writes one directory, so last is true; saveFrame copies the
			// options field before changing anything.
			saveFrame(this, TiffDataWriterFactory.create(wrapped, byteOrder), true,
					options, exifData, xmpData, getBounds());
		}
		finally
		{
			wrapped.dispose();
		}
	}

	@Override
	public void resize(int width, int height, int flags)
	{
		try
		{
			synchronized (syncRoot)
			{
				try
				{
					// A cached pixel source is resized in place; without one, the uncached resize
					// path runs.
					RotateFlipOperation pixelSource = getPixelSource();
					if (pixelSource != null)
					{
						pixelSource.resize(width, height, flags);
					}
					else
					{
						resizeUncached(width, height, flags);
					}

					setUpdating(true);
				}
				finally
				{
					setUpdating(true);
				}
			}
		}
		finally
		{
			setResizing(true);
		}
	}

	@Override
	protected void updateDimensions(int width, int height)
	{
		// Stores the new size reported after a resize and marks the image as updating.
		this.w = width;
		this.h = height;
		setUpdating(true);
	}

	/**
	 * Compression 6 gets the subclass that shifts the first strip; StripLayout.create makes the
	 * same choice, so that subclass sits on a JpegStripStream.
	 */
	private static StripPixelSource createPixelSource(TiffOptions options, long streamOffset,
		TiffDataWriter stream, int width, int height, MemoryScope memoryManager)
	{
		StripPixelSource pixelSource;

		if (options.getCompression() == 6)
		{
			pixelSource = new OldJpegStripLayout(options, streamOffset, stream, width, height, memoryManager);
		}
		else
		{
			pixelSource = new StripPixelSource(options, streamOffset, stream, width, height, memoryManager);
		}

		return pixelSource;
	}

	/**
	 * Receives raw rows from raster.readRawData and forwards RGB or RGBA data to writeRaw; any
	 * other format raises NotSupportedException2.
	 */
	private static class RawDataLoader implements ColorSpace2
	{
		private final StripPixelSource pixelSource;
		private final RawDataSettings lineBuffer;

		public RawDataLoader(StripPixelSource pixelSource, RawDataSettings lineBuffer)
		{
			this.pixelSource = pixelSource;
			this.lineBuffer = lineBuffer;
		}

		@Override
		public void loadRawData(Rectangle2 area, byte[] buffer, Point2 startPoint,
			Point2 endPoint)
		{
			// Delegates to the overload below with no load options.
			loadRawData(area, buffer, startPoint, endPoint, null);
		}

		@Override
		public void loadRawData(Rectangle2 area, byte[] buffer, Point2 startPoint,
			Point2 endPoint, LoadOptions loadOptions)
		{
			final PixelFormat format = lineBuffer.getPixelFormat();

			if (PixelFormat.isSame(format, PixelFormat.rgbFormat()) ||
				PixelFormat.isSame(format, PixelFormat.rgbaFormat()))
			{
				pixelSource.writeRaw(area, buffer, lineBuffer, startPoint, endPoint);
			}
			else
			{
				throw new NotSupportedException2(StringHelper.format("PixelDataFormat {0} does not support raw data loading.",
						lineBuffer.getPixelFormat()));
			}
		}
	}

	/**
	 * Reports the first strip as starting jpegOffset bytes later and being that much shorter; for
	 * example, offset 208, count 5000 and jpegOffset 600 give 808 and 4400.
	 */
	private static class OldJpegStripLayout extends StripPixelSource
	{
		/**
		 * offsetLoaded turns true only after a start-of-scan offset is found, so a failed lookup
		 * is retried on the next call.
		 */
		private boolean offsetLoaded = false;
		private int jpegOffset = -1;

		public OldJpegStripLayout(TiffOptions options, long offset,
			TiffDataWriter stream, int width, int height, MemoryScope memoryManager)
		{
			super(options, offset, stream, width, height, memoryManager);
		}

		@Override
		public long[] getStripOffsets()
		{
			final StripLayout stripLayout = getStripLayout();

			long[] original = stripLayout.getStripOffsets();

			// Works on copies, so the layout's own arrays keep the unshifted values.
			long[] offsets = new long[original.length];
			System.arraycopy(original, 0, offsets, 0, offsets.length);
			offsets[0] = ((offsets[0] &0xffffffffL) + (loadJpegOffset() &0xffffffffL)) &0xffffffffL;
			return offsets;
		}

		@Override
		public long[] getStripByteCounts()
		{
			final StripLayout stripLayout = getStripLayout();

			long[] original = stripLayout.getStripByteCounts();
			long[] counts = new long[original.length];
			System.arraycopy(original, 0, counts, 0, counts.length);
			counts[0] = ((counts[0] &0xffffffffL) - (loadJpegOffset() &0xffffffffL)) &0xffffffffL;
			return counts;
		}

		/**
		 * Parses the in-memory JPEG copy and takes the first cached start-of-scan offset; any
		 * RuntimeException is wrapped in RasterDataException.
		 */
		private int loadJpegOffset()
		{
			if (!offsetLoaded)
			{
				try
				{
					JpegStripStream jpegStripStream = TypeUtils.cast(getStripLayout(), JpegStripStream.class);
					if (jpegStripStream != null)
					{
						final JpegLoader loader = new JpegLoader();
						// Rewinds the copy, whose position sits at its end after the writes.
						jpegStripStream.getJpegStream().setPosition(0L);

						WrappedStream wrapper = null;
						try
						{
							wrapper = new WrappedStream(jpegStripStream.getJpegStream());
							JpegImage jpegImage = (JpegImage)loader.load(wrapper, null);

							try
							{
								// offsets of the start-of-scan marker (0xDA)
								CdrCharFlags offsets = JpegLoader.getCachedItem((byte) -38, loader.getCache());
								if (offsets != null && offsets.count() != 0)
								{
									jpegOffset = offsets.get(0);
									offsetLoaded = true;
								}
							}
							finally
							{
								jpegImage.dispose();
							}
						}
						finally
						{
							// The wrapper is released even when loading fails.
							StreamLockManager.release(wrapper);
						}
					}
				}
				catch (RuntimeException e)
				{
					throw new RasterDataException("Failed to load JPEG image with old-style compression", e);
				}
			}

			return jpegOffset;
		}

	}

	/**
	 * Pixel sink that hands each row block to the renderer built by DecoderFactory, with the strip
	 * layout as its row sink.
	 */
	private static class StripPixelSource extends DisposableBase implements PixelSink
	{
		private final StripLayout stripLayout;
		private AbstractRawDataRenderer pixelDecoder;

		public StripPixelSource(TiffOptions options, long streamOffset,
			TiffDataWriter writer, int width, int height, MemoryScope memoryManager)
		{
			// The renderer is created first because the layout needs its height and fill order;
			// fill order 2 turns on bit reversal in processBuffer.
			pixelDecoder = DecoderFactory.createDecoder(options, width, height, memoryManager);
			long rowsPerStrip = options.getRowsPerStrip();

			stripLayout = StripLayout.create(options, writer, streamOffset,
				pixelDecoder.getHeight() &0xffffffffL, rowsPerStrip, pixelDecoder.getOptions().getFillOrder() == 2);
		}

		public long[] getStripOffsets()
		{
			return stripLayout.getStripOffsets();
		}

		public long[] getStripByteCounts()
		{
			return stripLayout.getStripByteCounts();
		}

		public StripLayout getStripLayout()
		{
			return stripLayout;
		}

		@Override
		public void writeArgb(Rectangle2 area, int[] buffer, Point2 startPoint, Point2 endPoint)
		{
			try
			{
				pixelDecoder.readIntRows(buffer, area, stripLayout);
			}
			catch (OutOfMemoryError ex)
			{
				throw new RasterDataException("Fatal error", ex);
			}
		}

		public void writeRaw(Rectangle2 area, byte[] buffer, RawDataSettings lineBuffer, Point2 startPoint,
			Point2 endPoint)
		{
			try
			{
				pixelDecoder.readByteRows(buffer, area, stripLayout, lineBuffer);
			}
			catch (OutOfMemoryError ex)
			{
				throw new RasterDataException("Fatal error", ex);
			}
		}

		@Override
		protected void releaseManagedResources()
		{
			// The renderer is set to null after disposal so a repeated release does not dispose it
			// twice.
			if (pixelDecoder != null)
			{
				pixelDecoder.dispose();
				pixelDecoder = null;
			}

			super.releaseManagedResources();
		}
	}

	/**
	 * Every buffer written to the file is also appended to an in-memory stream, so the whole
	 * old-style JPEG can be parsed again later.
	 */
	private static class JpegStripStream extends StripLayout
	{
		private final ByteStream jpegStream;

		public JpegStripStream(TiffOptions options, TiffDataWriter stream,
			long streamOffset, long totalRowCount, long rowsPerStrip, boolean invertByteOrder)
		{
			super(options, stream, streamOffset, totalRowCount, rowsPerStrip, invertByteOrder);
			jpegStream = new ByteStream();
		}

		public Stream getJpegStream()
		{
			return jpegStream;
		}

		@Override
		public void processBuffer(byte[] buffer, int size)
		{
			// The base call runs first, reversing bits in place when enabled, so the copy holds
			// the same bytes as the file.
			super.processBuffer(buffer, size);
			jpegStream.write(buffer, 0, size);
		}
	}

	/**
	 * Writes encoded bytes in sequence from streamOffset and closes a strip every rowsPerStrip
	 * rows or at the image's last row.
	 */
	private static class StripLayout implements RowSink
	{
		private final TiffDataWriter stream;
		private final long rowsPerStrip;

		private final long[] stripOffsets;
		private final long[] stripByteCounts;
		private final long imageLength;
		private final boolean reverseFillOrder;

		private long position;
		private long rowCount;
		private long stripIndex;
		private long stripByteCount;

		public StripLayout(TiffOptions options, TiffDataWriter stream,
			long streamOffset, long totalRowCount, long rowsPerStrip, boolean invertByteOrder)
		{
			reverseFillOrder = invertByteOrder;
			this.stream = stream;
			this.position = streamOffset;

			// A zero rows-per-strip value makes the whole image one strip.
			rowsPerStrip = (rowsPerStrip &0xffffffffL) != 0 ? rowsPerStrip : (totalRowCount);
			this.rowsPerStrip = rowsPerStrip;

			// Strip count is rounded up; 100 rows at 16 per strip give 6 remainder 4, so 7 strips.
			long size = (totalRowCount &0xffffffffL) / (rowsPerStrip &0xffffffffL);
			if (((totalRowCount &0xffffffffL) % (rowsPerStrip &0xffffffffL)) != 0)
			{
				size++;
			}

			// planar configuration 1 = chunky; separate planes need strips for every sample
			if (options.getPlanarConfiguration() != 1)
			{
				size = (size &0xffffffffL) * (options.getSamplesPerPixel() &0xffff) &0xffffffffL;
			}

			stripOffsets = new long[(int)(size &0xffffffffL)];
			stripByteCounts = new long[(int)(size &0xffffffffL)];
			// Only the first strip's offset is known up front; each later one is filled in as the
			// previous strip closes.
			stripOffsets[0] = streamOffset;
			this.imageLength = totalRowCount;
		}

		public long[] getStripOffsets()
		{
			return stripOffsets;
		}

		public long[] getStripByteCounts()
		{
			return stripByteCounts;
		}

		public long getRowsPerStrip()
		{
			return rowsPerStrip;
		}

		public long getPosition()
		{
			return position;
		}

		public static StripLayout create(TiffOptions options, TiffDataWriter stream,
			long streamOffset, long totalRowCount, long rowsPerStrip, boolean invertByteOrder)
		{
			StripLayout reference = null;
			if (options.getCompression() == 6)
			{
				reference = new JpegStripStream(options, stream, streamOffset, totalRowCount, rowsPerStrip, invertByteOrder);
			}
			else
			{
				reference = new StripLayout(options, stream, streamOffset, totalRowCount, rowsPerStrip, invertByteOrder);
			}

			return reference;
		}

		@Override
		public void processBuffer(byte[] buffer, int size)
		{
			if (reverseFillOrder)
			{
				TiffColorConverter.reverseByteBits(buffer, 0, size);
			}

			// Seeks to the tracked position before every write because saveFrame also moves the
			// shared stream.
			synchronized (stream.getSyncRoot())
			{
				stream.setPosition(position &0xffffffffL);
				stream.write(buffer, 0, size);
			}

			// Both the position and the current strip's byte count grow by size, modulo 2^32.
			position = ((position &0xffffffffL) + ((size &0xffffffffL))) &0xffffffffL;
			stripByteCount = ((stripByteCount &0xffffffffL) + ((size &0xffffffffL))) &0xffffffffL;
		}

		@Override
		public void finishRow()
		{
			rowCount++;

			// With 100 rows and 16 per strip, strips close at rows 16, 32 and so on up to 96, and
			// the modulo-imageLength test closes the 4-row last strip at row 100.
			if ((((rowCount &0xffffffffL) % (rowsPerStrip &0xffffffffL)) == 0) || (((rowCount &0xffffffffL)) % (imageLength &0xffffffffL)) == 0)
			{
				// strip complete: record its byte count and the next strip's offset
				stripByteCounts[(int)stripIndex++] = stripByteCount;
				// No next offset is recorded after the final strip.
				if ((stripIndex &0xffffffffL) < stripOffsets.length)
				{
					stripOffsets[(int)stripIndex] = position;
				}

				stripByteCount = 0L;
			}
		}

		@Override
		public void finishRows(int rowNumber)
		{
			// A batch is checked only once, after it is added, so it closes at most one strip and
			// only if the new total lands exactly on a boundary.
			rowCount = ((rowCount &0xffffffffL) + ((rowNumber &0xffffffffL))) &0xffffffffL;
			if ((((rowCount &0xffffffffL) % (rowsPerStrip &0xffffffffL)) == 0) || (((rowCount &0xffffffffL)) % (imageLength &0xffffffffL)) == 0)
			{
				// strip complete: record its byte count and the next strip's offset
				stripByteCounts[(int)stripIndex++] = stripByteCount;
				if ((stripIndex &0xffffffffL) < stripOffsets.length)
				{
					stripOffsets[(int)stripIndex] = position;
				}

				stripByteCount = 0L;
			}
		}
	}
}
