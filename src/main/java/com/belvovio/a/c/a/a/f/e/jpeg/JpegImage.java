/*
 * Represents a JPEG raster image whose encoder settings and metadata (EXIF, JFIF, XMP, comment)
 * live in one JpegOptions object, which is read and changed under syncRoot. Saving runs saveTo,
 * which stamps the EXIF date and then calls encodeImage. encodeImage writes the start marker, the
 * metadata segments in a fixed order, an optional colour profile and Adobe marker, the scan data
 * from one of three encoders chosen by compression type, and the end marker. Each encoder reads
 * the image either as raw rows, when the raw format matches the target model, or as converted
 * pixels through optional transparency and alpha wrappers. Images built from a raster source copy
 * sampling, compression and metadata from that source in initFrom.
 */
package com.belvovio.a.c.a.a.f.e.jpeg;

import com.belvovio.internal.core.common.lib.imaging.Color;
import com.belvovio.internal.core.common.lib.imaging.ColorModel;
import com.belvovio.internal.core.common.lib.imaging.PageBase;
import com.belvovio.internal.core.common.lib.imaging.PixelsProcessor;
import com.belvovio.internal.core.common.lib.imaging.Point;
import com.belvovio.internal.core.common.lib.imaging.RasterImage;
import com.belvovio.internal.core.common.lib.imaging.RasterImageBase;
import com.belvovio.internal.core.common.lib.imaging.RasterSink;
import com.belvovio.internal.core.common.lib.imaging.RasterSource;
import com.belvovio.internal.core.common.lib.imaging.RawDataSettings;
import com.belvovio.internal.core.common.lib.imaging.ResolutionUnit;
import com.belvovio.internal.core.common.lib.imaging.StreamSource;
import com.belvovio.internal.core.common.lib.imaging.exceptions.imageformats.ImageSaveException;
import com.belvovio.internal.core.common.lib.imaging.exif.ExifData;
import com.belvovio.internal.core.common.lib.imaging.fileformats.tiff.RationalNumber;
import com.belvovio.internal.core.common.lib.imaging.fileformats.tiff.io.BinaryStreamWriter;
import com.belvovio.internal.core.common.lib.imaging.imageoptions.JpegOptions;
import com.belvovio.internal.core.common.lib.imaging.impl.arrays.DateTime;
import com.belvovio.internal.core.common.lib.imaging.impl.arrays.StringExtensions;
import com.belvovio.internal.core.common.lib.imaging.impl.codec.AdobeMarker;
import com.belvovio.internal.core.common.lib.imaging.impl.codec.AppMarker;
import com.belvovio.internal.core.common.lib.imaging.impl.codec.ColorProfileWriter;
import com.belvovio.internal.core.common.lib.imaging.impl.codec.JpegDataSource;
import com.belvovio.internal.core.common.lib.imaging.impl.codec.JpegLsEncoder;
import com.belvovio.internal.core.common.lib.imaging.impl.codec.JpegLsParameters;
import com.belvovio.internal.core.common.lib.imaging.impl.codec.JpegWriter;
import com.belvovio.internal.core.common.lib.imaging.impl.codec.LosslessScanWriter;
import com.belvovio.internal.core.common.lib.imaging.impl.codec.PixelConverter;
import com.belvovio.internal.core.common.lib.imaging.impl.diagnostics.Trace;
import com.belvovio.internal.imaging.lib.core.image.engine.jpegencoder.JpegEncoder;
import com.belvovio.internal.core.common.lib.imaging.impl.encoders.JpegLosslessEncoder;
import com.belvovio.internal.core.common.lib.imaging.impl.exceptions.ArgumentNullException;
import com.belvovio.internal.core.common.lib.imaging.impl.exceptions.ImageException;
import com.belvovio.internal.core.common.lib.imaging.impl.exceptions.IndexConverter;
import com.belvovio.internal.core.common.lib.imaging.impl.exceptions.NotSupportedException;
import com.belvovio.internal.core.common.lib.imaging.impl.huffman.HuffmanTables;
import com.belvovio.internal.core.common.lib.imaging.impl.pixels.AlphaBlender;
import com.belvovio.internal.core.common.lib.imaging.impl.pixels.DefaultColorProfiles;
import com.belvovio.internal.core.common.lib.imaging.impl.pixels.RasterImageSource;
import com.belvovio.internal.core.common.lib.imaging.impl.pixels.StreamContainer;
import com.belvovio.internal.core.common.lib.imaging.impl.pixels.StreamContainerPool;
import com.belvovio.internal.core.common.lib.imaging.impl.pixels.TiledPixelsLoader;
import com.belvovio.internal.core.common.lib.imaging.impl.pixels.TiledRawDataLoader;
import com.belvovio.internal.core.common.lib.imaging.impl.pixels.TransparentColorReplacer;
import com.belvovio.internal.core.common.lib.imaging.impl.runtime.Operators;
import com.belvovio.internal.core.common.lib.imaging.impl.text.Encoding;
import com.belvovio.internal.core.common.lib.imaging.sources.DataStreamSource;
import com.belvovio.internal.core.common.lib.imaging.system.EnumHelper;
import com.belvovio.internal.core.common.lib.imaging.system.RecordHelper;
import com.belvovio.internal.core.common.lib.imaging.system.collections.generic.ObjectList;
import com.belvovio.internal.core.common.lib.imaging.system.io.MemoryStream;
import com.belvovio.internal.core.common.lib.imaging.system.io.Stream;
import com.belvovio.internal.core.common.lib.imaging.xmp.XmpPacket;

import java.util.Iterator;

/**
 * JPEG image. Holds the encoder options together with the metadata (EXIF, JFIF, XMP, comment) and writes them when
 * the image is saved.
 */
public final class JpegImage extends RasterImageBase {
	public JpegImage(int width, int height) {
		// Delegates with a new default JpegOptions, so every later metadata call works on that
		// object.
		this(new JpegOptions(), width, height);
	}

	public JpegImage(JpegOptions imageInfo, int width, int height) {
		// The given options object itself is stored, so changes made through this image also show
		// up in it. That includes changes encodeImage makes to its colour profiles.
		this.imageInfo = imageInfo;
		this.width = width;
		this.height = height;
	}

	private JpegImage(int width, int height, int pixelFormat, RasterSource rasterSource) {
		// initFrom must run first because it creates imageInfo. The switch below then writes the
		// colour type into that new object.
		initFrom(rasterSource, width, height);
		// Pixel formats map to colour types as 0→0 (grayscale), 3→1 (YCbCr), 4→2 (CMYK), 5→3
		// (YCCK) and 1→4 (RGB), using the names from selectColorModel. Any other format throws.
		switch (pixelFormat) {
			case 0:
				imageInfo.setColorType(0);
				break;
			case 4:
				imageInfo.setColorType(2);
				break;
			case 5:
				imageInfo.setColorType(3);
				break;
			case 3:
				imageInfo.setColorType(1);
				break;
			case 1:
				imageInfo.setColorType(4);
				break;
			default:
				throw new IndexConverter("pixelFormat");
		}
	}

	/**
	 * Gets bits per sample.
	 *
	 * @return bits per sample.
	 */
	@Override
	public long getBitsPerSample() {
		return 8;
	}

	/**
	 * Gets bits per pixel.
	 *
	 * @return bits per pixel.
	 */
	@Override
	public int getBitsPerPixel() {
		// Derived from the colour model, so it throws just as getColorModel does when bits per
		// channel is not 8 or 12. RGB gives 8 × 3 = 24 and CMYK gives 8 × 4 = 32.
		return 8 * getColorModel().getComponentCount();
	}

	/**
	 * Gets the contents of the COM segment.
	 *
	 * @return textual comment if any.
	 * @see #setComment(String)
	 */
	public String getComment() {
		synchronized (syncRoot) {
			return imageInfo.getComment();
		}
	}

	/**
	 * Sets a Comment.
	 *
	 * @param value Comment to set.
	 * @see #getComment()
	 */
	public void setComment(String value) {
		synchronized (syncRoot) {
			imageInfo.setComment(value);
		}
	}

	/**
	 * Gets the EXIF data of the image.
	 *
	 * @return EXIF data of the image.
	 * @see #setExifData(ExifData)
	 */
	public ExifData getExifData() {
		synchronized (syncRoot) {
			return imageInfo.getExifData();
		}
	}

	/**
	 * Sets the Exif Data. The thumbnail of the replaced data is kept for disposal.
	 *
	 * @param value Exif Data to set.
	 * @see #getExifData()
	 */
	public void setExifData(ExifData value) {
		synchronized (syncRoot) {
			// The thumbnail of the data being replaced is not disposed here but queued in
			// disposables, which disposeItems releases later. The new value is passed on even when
			// it is null.
			if (imageInfo != null && imageInfo.getExifData() != null && imageInfo.getExifData().getThumbnail() != null)
				disposables.addItem(imageInfo.getExifData().getThumbnail());

			if (imageInfo != null)
				imageInfo.setExifData(value);
		}
	}

	/**
	 * Gets the XMP data of the image.
	 *
	 * @return XMP data of the image.
	 * @see #setXmpData(XmpPacket)
	 */
	@Override
	public XmpPacket getXmpData() {
		synchronized (syncRoot) {
			return imageInfo.getXmpData();
		}
	}

	/**
	 * Sets a Xmp Data.
	 *
	 * @param value Xmp Data to set.
	 * @see #getXmpData()
	 */
	@Override
	public void setXmpData(XmpPacket value) {
		synchronized (syncRoot) {
			imageInfo.setXmpData(value);
		}
	}

	/**
	 * Gets the image height in pixels.
	 *
	 * @return the image height in pixels.
	 */
	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * Gets the horizontal resolution, in pixels per inch, of the image.
	 *
	 * @return the horizontal resolution, in pixels per inch, of the image.
	 */
	@Override
	public double getHorizontalResolution() {
		synchronized (syncRoot) {
			// EXIF wins only when both its X and Y resolutions are present. Otherwise the JFIF X
			// density is used, and with no JFIF data the result is 72. For example, EXIF holding
			// only an X resolution of 300 still falls through to JFIF.
			if (getExifData() != null && getExifData().getXResolution() != null && getExifData().getYResolution() != null)
				return getExifData().getXResolution().toDouble();

			return getJfifData() != null ? getJfifData().getXDensity() : 72d;
		}
	}

	/**
	 * Sets horizontal resolution in pixels per inch.
	 */
	@Override
	public void setHorizontalResolution(double value) {
		synchronized (syncRoot) {
			// Creates EXIF and JFIF data when missing so that both carry the value. By those
			// standards, EXIF unit 2 and JFIF density unit 1 both mean per inch, and the value is
			// converted to integer types through Operators.
			if (getExifData() == null)
				setExifData(new ExifData());

			getExifData().setResolutionUnit(2);
			getExifData().setXResolution(new RationalNumber(Operators.castToLong(value)));

			if (getJfifData() == null)
				setJfifData(new JfifData());

			getJfifData().setDensityUnits((byte) 1);
			getJfifData().setXDensity(Operators.castToInt(value));
		}
	}

	/**
	 * Gets the JFIF information of the image, if present.
	 *
	 * @return the JFIF information, if present.
	 * @see #setJfifData(JfifData)
	 */
	public JfifData getJfifData() {
		synchronized (syncRoot) {
			return imageInfo.getJfifData();
		}
	}

	/**
	 * Sets Jfif Data. The thumbnail of the replaced data is kept for disposal.
	 *
	 * @param value Jfif Data to set.
	 * @see #getJfifData()
	 */
	public void setJfifData(JfifData value) {
		synchronized (syncRoot) {
			if (imageInfo != null && imageInfo.getJfifData() != null && imageInfo.getJfifData().getThumbnail() != null)
				disposables.addItem(imageInfo.getJfifData().getThumbnail());

			if (imageInfo != null)
				imageInfo.setJfifData(value);
		}
	}

	/**
	 * Gets color model of image raster source.
	 *
	 * @return color model of image raster source.
	 * @see ColorModel
	 */
	@Override
	public ColorModel getColorModel() {
		synchronized (syncRoot) {
			// Uses the DCT rules whatever the compression type. Bits per channel is masked to
			// unsigned and must be 8 or 12, so a lossless setting of, say, 4 makes this getter
			// throw.
			return selectColorModel(imageInfo.getColorType(), imageInfo.getBitsPerChannel() & 0xFF);
		}
	}

	/**
	 * Gets the vertical resolution, in pixels per inch, of the image.
	 *
	 * @return the vertical resolution, in pixels per inch, of the image.
	 */
	@Override
	public double getVerticalResolution() {
		synchronized (syncRoot) {
			// Mirrors getHorizontalResolution, including the check that both EXIF values exist
			// before the Y one is used.
			if (getExifData() != null && getExifData().getXResolution() != null && getExifData().getYResolution() != null)
				return getExifData().getYResolution().toDouble();

			return getJfifData() != null ? getJfifData().getYDensity() : 72d;
		}
	}

	/**
	 * Sets vertical resolution in pixels per inch.
	 */
	@Override
	public void setVerticalResolution(double value) {
		synchronized (syncRoot) {
			// Works like setHorizontalResolution but for Y. It sets the EXIF unit to 2 and the
			// JFIF density unit to 1 again, whichever setter ran first.
			if (getExifData() == null)
				setExifData(new ExifData());

			getExifData().setResolutionUnit(2);
			getExifData().setYResolution(new RationalNumber(Operators.castToLong(value)));

			if (getJfifData() == null)
				setJfifData(new JfifData());

			getJfifData().setDensityUnits((byte) 1);

			getJfifData().setYDensity(Operators.castToInt(value));
		}
	}

	/**
	 * Gets the image width in pixels.
	 *
	 * @return the image width in pixels.
	 */
	@Override
	public int getWidth() {
		return width;
	}

	/**
	 * Gets the thumbnail image source.
	 *
	 * @return thumbnail image source.
	 * @see #setThumbnailImage(DataStreamSource)
	 */
	public DataStreamSource getThumbnailImage() {
		synchronized (syncRoot) {
			return thumbnailImage;
		}
	}

	/**
	 * Sets a Thumbnail Image.
	 *
	 * @param value Thumbnail Image to set.
	 * @see #getThumbnailImage()
	 */
	public void setThumbnailImage(DataStreamSource value) {
		synchronized (syncRoot) {
			thumbnailImage = value;
		}
	}

	/**
	 * Gets the alternate thumbnail source.
	 *
	 * @return alternate thumbnail source.
	 * @see #setAlternateThumbnail(DataStreamSource)
	 */
	public DataStreamSource getAlternateThumbnail() {
		synchronized (syncRoot) {
			return alternateThumbnail;
		}
	}

	/**
	 * Sets a Alternative Thumbnail.
	 *
	 * @param value Alternative Thumbnail to set.
	 * @see #getAlternateThumbnail()
	 */
	public void setAlternateThumbnail(DataStreamSource value) {
		synchronized (syncRoot) {
			alternateThumbnail = value;
		}
	}

	/**
	 * Gets whether alpha is enabled.
	 *
	 * @return value.
	 * @see #hasAlpha()
	 */
	public boolean isAlphaEnabled() {
		return alphaEnabled;
	}

	private boolean alphaEnabled;

	/**
	 * Single store for encoder settings and metadata. initFrom replaces it when the image is built
	 * from a raster source, and saveTo hands it to encodeImage.
	 */
	private JpegOptions imageInfo;

	/**
	 * Extra bytes written as an app marker right after the comment segment; null means no such
	 * segment is written.
	 */
	private byte[] appData;

	/**
	 * Sets the application data that is written as an app marker segment.
	 *
	 * @param value application data byte array.
	 */
	public final void setAppData(byte[] value) {
		// The array is stored as given, so changes made to it before saving reach the output.
		appData = value;
	}

	/**
	 * Width and height are held here rather than read from the raster source; setSize and initFrom
	 * overwrite them.
	 */
	private int width;

	private int height;

	/**
	 * Holds thumbnails of replaced or still-attached EXIF and JFIF data, all disposed together in
	 * disposeItems.
	 */
	private final ObjectList<PageBase> disposables = new ObjectList<PageBase>();

	private DataStreamSource thumbnailImage;

	/**
	 * Besides being returned by its getter, it is read by encodeImage as the profile stream for
	 * colour type 3 when the options have no CMYK profile.
	 */
	private DataStreamSource alternateThumbnail;

	/**
	 * Sets horizontal and vertical resolution. Values are in pixels per inch.
	 */
	@Override
	public void setResolution(double horizontalResolution, double verticalResolution) {
		// Each setter updates both the EXIF and the JFIF data, creating them if absent.
		setHorizontalResolution(horizontalResolution);
		setVerticalResolution(verticalResolution);
	}

	@Override
	protected boolean isRenderable(int engineId) {
		// Engine ids 1 and 2 are always reported renderable here; other ids defer to the base
		// class.
		if (engineId == 2 || engineId == 1)
			return true;

		return super.isRenderable(engineId);
	}

	/**
	 * This method is called when object is disposed.
	 */
	@Override
	protected void disposeItems() {
		// Thumbnails still attached are moved into disposables and detached. They are then
		// disposed once in the loop below, along with those queued by the setters.
		if (getExifData() != null && getExifData().getThumbnail() != null) {
			disposables.addItem(getExifData().getThumbnail());
			getExifData().setThumbnail((RasterImage)null);
		}

		if (getJfifData() != null && getJfifData().getThumbnail() != null) {
			disposables.addItem(getJfifData().getThumbnail());
			getJfifData().setThumbnail((RasterImage)null);
		}

		Iterator<PageBase> iter = disposables.getIterator();
		try {
			while (iter.hasNext()) {
				// Only entries that are RecordHelper instances are disposed; any other entries are
				// skipped.
				RecordHelper disposable = Operators.tryCast(iter.next(), RecordHelper.class);
				if (disposable != null)
					disposable.dispose();
			}
		}
		finally {
			// The finally block also disposes the iterator when it is a RecordHelper, even if one
			// item's dispose throws.
			if (Operators.isInstanceOf(iter, RecordHelper.class))
				((RecordHelper)iter).dispose();
		}

		// The base class cleanup runs only after this class's own items are released.
		super.disposeItems();
	}

	@Override
	protected void updateDateTime() {
		// Only when stamping is enabled, builds the EXIF date string from the current time and
		// stores it back through setExifData, creating EXIF data if missing.
		if (isDateTimeUpdateEnabled()) {
			try {
				ExifData exifData = getExifData();
				if (exifData == null)
					exifData = new ExifData();

				DateTime dateTime = DateTime.getNow();
				// The year is padded to four digits and every other part to two, with the date
				// parts joined by colons, then a space, then the time. For example, 9 seconds is
				// written as 09.
				exifData.setDateTime(StringExtensions.format("{0:D4}:{1:D2}:{2:D2} {3:D2}:{4:D2}:{5:D2}",
						new Object[]{dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(),
								dateTime.getMinute(), dateTime.getSecond()}));
				setExifData(exifData);
			}
			catch (RuntimeException ex) {
				// A runtime failure here is only traced, and super.updateDateTime still runs
				// afterwards.
				Trace.writeLine(StringExtensions.concat(new String[]{"Exception on WaveletMap.Duplicate: ", ex.toString()}));
			}
		}

		super.updateDateTime();
	}

	/**
	 * Creates new byte array of APP1 section with Exif data.
	 *
	 * @param exifData Exif data for image.
	 * @return APP1 byte array.
	 * @throws ImageSaveException if the serialized EXIF data is larger than 65528 bytes.
	 */
	public static byte[] buildExifSegment(ExifData exifData) {
		byte[] exifDataBytes = exifData.serialize();
		// Payloads larger than 65528 bytes are rejected before anything is written.
		if (exifDataBytes.length > 65535 - 7)
			throw new ImageSaveException("Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.serializeExifData() method for result data size estimation.");

		// The segment is built in a memory stream that is disposed in finally, and the result is
		// returned as an array.
		StreamSource ms = new StreamSource(new MemoryStream(), true);
		try {
			BinaryStreamWriter sw = new BinaryStreamWriter(ms);

			// APP1 marker
			sw.write(new byte[]{(byte)0xff, (byte)0xe1});
			// The length field counts its own two bytes, the six-byte Exif identifier and the
			// payload, but not the marker. So 100 bytes of EXIF give 108.
			sw.writeUInt16(exifDataBytes.length + 8 & 0xffff);
			// The Exif identifier is followed by two zero bytes.
			sw.write(new byte[]{(byte)'E', (byte)'x', (byte)'i', (byte)'f', (byte)0, (byte)0});
			sw.write(exifDataBytes);
			return ms.toArray();
		}
		finally {
			ms.dispose();
		}
	}

	/**
	 * Creates new byte array of APP1 section with XMP data.
	 *
	 * @param xmpData XMP data for image.
	 * @return APP1 byte array.
	 */
	public static byte[] buildXmpSegment(XmpPacket xmpData) {
		if (xmpData == null)
			throw new ArgumentNullException("xmpData");

		String xmpDataString = xmpData.serialize();
		// The serialized packet is encoded as UTF-8, so multibyte characters count as several
		// bytes toward the limit.
		byte[] xmpDataBytes = Encoding.getUtf8().getBytes(xmpDataString);

		// namespace header plus its terminating zero
		int headerLength = "http://ns.adobe.com/xap/1.0/".length() + 1;

		int maxSafeXmpLength = 65535 - 2 - headerLength;
		int xmpSegmentSize = xmpDataBytes.length + 2 + headerLength;
		// Segment size counts the length field, the header and the payload, so 1000 bytes of XMP
		// give 1031. It is checked against 65535 − 2 − 29 = 65504, so payloads up to 65473 bytes
		// pass.
		if (xmpSegmentSize > maxSafeXmpLength)
			throw new ImageSaveException(StringExtensions.format("XMP could not be grater than {0} bytes",
					new Object[]{maxSafeXmpLength}));

		int length = xmpSegmentSize & 0xffff;

		// "http://ns.adobe.com/xap/1.0/" followed by a zero character
		String s = StringExtensions.concat(new Object[]{"http://ns.adobe.com/xap/1.0/", (char)0});
		// The header is ASCII plus one zero character, so its UTF-8 form is 29 bytes, matching
		// headerLength.
		byte[] sNameBytes = Encoding.getUtf8().getBytes(s);

		StreamSource ms = new StreamSource(new MemoryStream(), true);
		try {
			BinaryStreamWriter sw = new BinaryStreamWriter(ms);

			// APP1 marker
			sw.write(new byte[]{(byte)0xff, (byte)0xe1});
			sw.writeUInt16(length & 0xffff);
			sw.write(sNameBytes);
			sw.write(xmpDataBytes);
			return ms.toArray();
		}
		finally {
			ms.dispose();
		}
	}

	/**
	 * Encodes the image together with its metadata to the output stream.
	 *
	 * @param image             image to encode.
	 * @param output            where to write image data.
	 * @param jfifData          JFIF information, if any.
	 * @param exifData          exif information, if any.
	 * @param xmpData           xmp data, if any.
	 * @param appData           byte array containing some valid app data, if any.
	 * @param imageInfo         jpeg image info.
	 * @param renderedRectangle area of the image to encode.
	 */
	public static void encodeImage(final RasterImage image, Stream output, JfifData jfifData, ExifData exifData, XmpPacket xmpData, byte[] appData, JpegOptions imageInfo, RasterSink renderedRectangle) {
		final JpegWriter jw = new JpegWriter(output);
		try {
			// Segments follow in this order: start marker, JFIF, EXIF, XMP, comment, app marker,
			// colour profile or Adobe marker, scan data, end marker. jw is closed in finally even
			// when a step throws.
			writeStartOfImage(jw);
			// Resolution settings in the options override any EXIF resolution, as whole-number
			// rationals n/1. When no EXIF data was passed in, a new local one is made, which
			// reaches the file but is not stored on the image.
			if (imageInfo.getResolutionSettings() != null) {
				if (exifData == null)
					exifData = new ExifData();

				exifData.setXResolution(new RationalNumber(Operators.castToLong(imageInfo.getResolutionSettings().getHorizontalResolution()), 1L));
				exifData.setYResolution(new RationalNumber(Operators.castToLong(imageInfo.getResolutionSettings().getVerticalResolution()), 1L));
				int resolutionUnit = imageInfo.getResolutionUnit();
				// Option units 0, 1 and 2 map to EXIF units 1, 2 and 3. Any other unit throws
				// after the start marker is already written.
				switch (resolutionUnit) {
					case 0:
						exifData.setResolutionUnit(1);
						break;
					case 1:
						exifData.setResolutionUnit(2);
						break;
					case 2:
						exifData.setResolutionUnit(3);
						break;
					default:
						throw new ImageException(StringExtensions.concat(new String[]{"Unsupported resolution unit ",
								EnumHelper.toString(ResolutionUnit.class, imageInfo.getResolutionUnit())}));
				}
			}

			if (jfifData != null)
				JfifData.write(jfifData, jw);

			// Both helpers return without writing anything when their data is null.
			writeExif(jw, exifData);
			writeXmp(jw, xmpData);
			// The comment comes from the options rather than from a parameter.
			if (!StringExtensions.isNullOrEmpty(imageInfo.getComment()))
				writeComment(jw, imageInfo.getComment());

			if (appData != null) {
				// This marker is written to output directly, not through jw like the segments
				// before it.
				AppMarker appMarker = new AppMarker();
				appMarker.setData(appData);
				appMarker.write(output);
			}

			// Colour type 3 (YCCK in selectColorModel) gets a colour profile followed by an Adobe
			// marker with transform 2. Colour type 4 (RGB) gets only an Adobe marker with
			// transform 0.
			if (imageInfo.getColorType() == 3) {
				Stream containerStream = imageInfo.getCmykColorProfile() != null ? imageInfo.getCmykColorProfile().getStream()
						: DefaultColorProfiles.getCmykProfile().getStream();
				// The profile stream's container comes from a shared pool, and writing happens
				// under its sync root. The finally block returns the container to the pool even on
				// failure.
				final StreamContainer profileContainer = StreamContainerPool.getInstance().acquire(containerStream);
				try {
					synchronized (profileContainer.getSyncRoot()) {
						Stream profileStream;
						// Profile source precedence: the options' CMYK profile first, then this
						// image's alternate thumbnail when the image is a JpegImage, then the
						// default CMYK profile.
						if (imageInfo.getCmykColorProfile() != null) {
							profileStream = imageInfo.getCmykColorProfile().getStream();
						}
						else {
							JpegImage jpegImage = Operators.tryCast(image, JpegImage.class);
							profileStream = jpegImage != null && jpegImage.getAlternateThumbnail() != null
									? jpegImage.getAlternateThumbnail().getStream()
									: DefaultColorProfiles.getCmykProfile().getStream();
						}

						ColorProfileWriter.write(profileStream, output);

						AdobeMarker am = new AdobeMarker();
						am.setVersion(100);
						am.setFlags0(0);
						am.setFlags1(0);
						am.setColorTransform((byte)2);
						AdobeMarker.write(output, am);

						// Saving changes the options: the written profile becomes their CMYK
						// profile, and a default RGB profile is filled in when none is set.
						imageInfo.setCmykColorProfile(new DataStreamSource(profileStream));
						if (imageInfo.getRgbColorProfile() == null)
							imageInfo.setRgbColorProfile(DefaultColorProfiles.getRgbProfile());
					}
				}
				finally {
					StreamContainerPool.getInstance().release(profileContainer);
				}
			}
			else if (imageInfo.getColorType() == 4) {
				AdobeMarker am = new AdobeMarker();
				am.setVersion(100);
				am.setFlags0(0);
				am.setFlags1(0);
				am.setColorTransform((byte)0);
				AdobeMarker.write(output, am);
			}

			// Compression types 0 and 1 share the sequential encoder, 2 is lossless and 3 is
			// JPEG-LS. Any other type throws after the header segments have already been written.
			switch (imageInfo.getCompressionType()) {
				case 0:
				case 1:
					encodeSequential(image, imageInfo, jw, renderedRectangle);
					break;
				case 2:
					encodeLossless(image, imageInfo, jw, renderedRectangle);
					break;
				case 3:
					encodeJpegLs(image, imageInfo, jw, renderedRectangle);
					break;
				default:
					throw new NotSupportedException();
			}

			writeEndOfImage(jw);
		}
		finally {
			jw.close();
		}
	}

	/**
	 * Reads the whole image once per pass, repeating until the scan writer reports the final pass.
	 */
	private static void encodeSequential(final RasterImage image, JpegOptions imageInfo, JpegWriter jw, RasterSink renderedRectangle) {
		RawDataSettings currentColorModelInfo = new RawDataSettings();
		final ColorModel colorModel = selectColorModel(imageInfo.getColorType(), imageInfo.getBitsPerChannel() & 0xFF);
		// Encoder coordinates start at the origin with the requested rectangle's size, while
		// pixels come from where that rectangle overlaps the image.
		final RasterSink renderedRectangleIn = new RasterSink(0, 0, renderedRectangle.getWidth(), renderedRectangle.getHeight());

		ObjectList dnl_ = null;
		HuffmanTables huffman = null;

		// passes: 2 builds the Huffman tables, 0 gathers the DNL data, 1 is the last one
		int encodingPass = 2;
		// This flag stays true until a pass reports 1. Without the extra pass the sequence is 2
		// then 1, two reads of the image; when needsDnlPass is true it is 2, 0, 1, three reads.
		boolean firstPass = true;

		JpegEncoder encoder = null;
		JpegScanWriter scanWriter = null;

		while (firstPass) {
			// A new encoder is built for every pass, given the current pass number and the DNL
			// data gathered so far, and the finally block disposes it at the end of that pass.
			encoder = new JpegEncoder(renderedRectangleIn, imageInfo, jw, colorModel, encodingPass, dnl_, image.getInterruptMonitor());

			try {
				// Huffman tables from pass 2 are handed to the later scan writers; on the first
				// pass huffman is still null.
				scanWriter = new JpegScanWriter(jw, imageInfo, renderedRectangleIn, colorModel, encoder, encodingPass, huffman);
				currentColorModelInfo.setColorModel(colorModel);
				final RasterSink tile = RasterSink.intersect(image.getBounds(), renderedRectangle);
				// An empty overlap loads nothing, but finish below still runs so the pass sequence
				// advances.
				if (tile.getWidth() > 0 && tile.getHeight() > 0) {
					// Raw rows are used only when raw data is available, its bits per pixel match
					// the target model, and the colour type is not 3. Otherwise pixels are
					// converted.
					if (image.isRawDataAvailable() && currentColorModelInfo.getColorModel()
							.getBitsPerPixel() == image.getColorModel()
							.getBitsPerPixel() && imageInfo.getColorType() != 3) {
						currentColorModelInfo.setPalette(null);
						currentColorModelInfo.setPixelDataFormat(image.getRawDataFormat());
						currentColorModelInfo.setFallbackIndex(image.getRawFallbackIndex());
						currentColorModelInfo.setCustomColorConverter(image.getRawCustomColorConverter());
						// Line size is the rectangle width times the component count, so 100
						// pixels of RGB give 300.
						currentColorModelInfo.setLineSize(renderedRectangle.getWidth() * currentColorModelInfo.getColorModel().getComponentCount());

						TiledRawDataLoader tiledDataProvider = new TiledRawDataLoader(image, currentColorModelInfo, renderedRectangle, scanWriter);
						try {
							image.loadRawData(tile, tile, currentColorModelInfo, tiledDataProvider);
						}
						finally {
							tiledDataProvider.dispose();
						}
					}
					else {
						PixelConverter mergedConverter = PixelConverter.create(scanWriter, imageInfo);
						TiledPixelsLoader tiledPixels = new TiledPixelsLoader(image, renderedRectangle, mergedConverter, image.getLoadOptions());
						try {
							PixelsProcessor rsProcessor = tiledPixels;
							// Transparent-colour replacement wraps the loader. White alpha
							// blending, enabled by the options for an image with alpha, wraps that
							// in turn, so the blender is the outermost processor.
							if (image.hasTransparentColor()) {
								rsProcessor = new TransparentColorReplacer(image.getTransparentColor().toArgb(), image.getBackgroundColor()
										.toArgb(), rsProcessor);
							}

							if (image.hasAlpha() && imageInfo.isPreblendAlpha()) {
								rsProcessor = new AlphaBlender(Color.getWhite().toArgb(), rsProcessor);
							}

							image.loadPixels(tile, rsProcessor);
						}
						finally {
							tiledPixels.dispose();
						}
					}
				}

				scanWriter.finish(true);
				// The next pass is read back from the scan writer after finish rather than taken
				// from the local variable.
				encodingPass = scanWriter.getEncodingPass();
				// Pass 2 hands over the Huffman tables and chooses 0 or 1 next. Pass 0 takes the
				// encoder's DNL data before the encoder is disposed. Pass 1 ends the loop.
				if (encodingPass == 2) {
					huffman = scanWriter.getHuffmanTables();
					encodingPass = JpegEncoder.needsDnlPass(imageInfo) ? 0 : 1;
				}
				else if (encodingPass == 0) {
					dnl_ = encoder.getDnlData();
					encodingPass = 1;
				}
				else if (encodingPass == 1) {
					firstPass = false;
				}
			}
			finally {
				encoder.dispose();
			}
		}
	}

	/**
	 * Single-pass lossless encoding of the overlap between the image bounds and the rectangle.
	 * Encoder coordinates start at the origin with the overlap's size.
	 */
	private static void encodeLossless(final RasterImage image, JpegOptions imageInfo, JpegWriter jw, RasterSink renderedRectangle) {
		RawDataSettings currentColorModelInfo = new RawDataSettings();
		// Bits per channel must be between 2 and 8 here, or the model selection throws.
		final ColorModel colorModel = selectLosslessColorModel(imageInfo.getColorType(), imageInfo.getBitsPerChannel());
		final RasterSink renderedRectangleIn = RasterSink.intersect(image.getBounds(), renderedRectangle);
		JpegLosslessEncoder encoder = new JpegLosslessEncoder(new RasterSink(Point.getEmpty(), renderedRectangleIn.getSize()), imageInfo, jw, image.getInterruptMonitor());
		try {
			LosslessScanWriter scanWriter = new LosslessScanWriter(jw, colorModel, encoder);
			currentColorModelInfo.setColorModel(colorModel);
			// Nothing is loaded for an empty overlap, though the encoder is still disposed in
			// finally.
			if (renderedRectangleIn.getWidth() > 0 && renderedRectangleIn.getHeight() > 0) {
				if (image.isRawDataAvailable() && currentColorModelInfo.getColorModel()
						.getBitsPerPixel() == image.getColorModel()
						.getBitsPerPixel() && imageInfo.getColorType() != 3) {
					currentColorModelInfo.setPalette(null);
					currentColorModelInfo.setPixelDataFormat(image.getRawDataFormat());
					currentColorModelInfo.setFallbackIndex(image.getRawFallbackIndex());
					currentColorModelInfo.setCustomColorConverter(image.getRawCustomColorConverter());
					// Line size uses the full requested rectangle width, not the overlap width.
					currentColorModelInfo.setLineSize(renderedRectangle.getWidth() * currentColorModelInfo.getColorModel().getComponentCount());

					TiledRawDataLoader tiledDataProvider = new TiledRawDataLoader(image, currentColorModelInfo, renderedRectangle, scanWriter);
					try {
						image.loadRawData(renderedRectangleIn, renderedRectangleIn, currentColorModelInfo, tiledDataProvider);
					}
					finally {
						tiledDataProvider.dispose();
					}
				}
				else {
					PixelConverter mergedConverter = PixelConverter.create(scanWriter, imageInfo);
					TiledPixelsLoader tiledPixels = new TiledPixelsLoader(image, renderedRectangle, mergedConverter, image.getLoadOptions());
					try {
						PixelsProcessor rsProcessor = tiledPixels;
						// Unlike the sequential path, the replacer is added only when a background
						// colour is also set.
						if (image.hasTransparentColor() && image.hasBackgroundColor()) {
							rsProcessor = new TransparentColorReplacer(image.getTransparentColor().toArgb(), image.getBackgroundColor()
									.toArgb(), rsProcessor);
						}

						if (image.hasAlpha() && imageInfo.isPreblendAlpha()) {
							rsProcessor = new AlphaBlender(Color.getWhite().toArgb(), rsProcessor);
						}

						image.loadPixels(renderedRectangleIn, rsProcessor);
					}
					finally {
						tiledPixels.dispose();
					}
				}
			}
		}
		finally {
			encoder.dispose();
		}
	}

	/**
	 * Copies the JPEG-LS settings from the options into the parameters, then encodes once. The
	 * encoder itself receives the raw rows or converted pixels.
	 */
	private static void encodeJpegLs(final RasterImage image, JpegOptions imageInfo, JpegWriter jw, RasterSink renderedRectangle) {
		final ColorModel colorModel = selectJpegLsColorModel(imageInfo.getColorType(), imageInfo.getBitsPerChannel());

		final RasterSink renderedRectangleIn = RasterSink.intersect(image.getBounds(), renderedRectangle);
		JpegLsParameters jpegLsParameters = new JpegLsParameters();
		jpegLsParameters.setWidth(renderedRectangleIn.getWidth());
		jpegLsParameters.setHeight(renderedRectangleIn.getHeight());
		jpegLsParameters.setAllowedLossyError(imageInfo.getJpegLsAllowedLossyError());
		jpegLsParameters.setInterleaveMode(imageInfo.getJpegLsInterleaveMode());
		jpegLsParameters.setPreset(imageInfo.getJpegLsPreset());
		// Bits per channel is a byte, so it is masked to 0–255 before use.
		jpegLsParameters.setBitsPerSample(imageInfo.getBitsPerChannel() & 0xFF);
		jpegLsParameters.setComponentCount(colorModel.getComponentCount());

		// sampling factors default to 1 when not given
		byte[] tde = imageInfo.getHorizontalSampling();
		byte[] tte = imageInfo.getVerticalSampling();
		byte[] tdr = new byte[jpegLsParameters.getComponentCount()];
		byte[] ttr = new byte[jpegLsParameters.getComponentCount()];

		// A given sampling array must have at least componentCount entries, or indexing throws.
		// With no array every component gets 1, for example three 1s for YCbCr.
		for (int i = 0; i < jpegLsParameters.getComponentCount(); i++) {
			tdr[i] = tde == null ? 1 : tde[i];
			ttr[i] = tte == null ? 1 : tte[i];
		}

		jpegLsParameters.setHorizontalSampling(tdr);
		jpegLsParameters.setVerticalSampling(ttr);
		// initialize runs after every field is set and before the encoder is built from these
		// parameters.
		jpegLsParameters.initialize();

		JpegLsEncoder encoder =
				new JpegLsEncoder(jw, jpegLsParameters, new RasterSink(Point.getEmpty().copy(), renderedRectangleIn.getSize()
						.copy()), image.getInterruptMonitor());

		try {
			RawDataSettings currentColorModelInfo = new RawDataSettings();
			currentColorModelInfo.setColorModel(colorModel);
			if (renderedRectangleIn.getWidth() > 0 && renderedRectangleIn.getHeight() > 0) {
				if (image.isRawDataAvailable() && currentColorModelInfo.getColorModel()
						.getBitsPerPixel() == image.getColorModel()
						.getBitsPerPixel() && imageInfo.getColorType() != 3) {
					currentColorModelInfo.setPalette(null);
					currentColorModelInfo.setPixelDataFormat(image.getRawDataFormat());
					currentColorModelInfo.setFallbackIndex(image.getRawFallbackIndex());
					currentColorModelInfo.setCustomColorConverter(image.getRawCustomColorConverter());
					currentColorModelInfo.setLineSize(renderedRectangle.getWidth() * currentColorModelInfo.getColorModel().getComponentCount());

					// Raw rows go straight to the encoder, with no scan writer in between.
					TiledRawDataLoader tiledDataProvider = new TiledRawDataLoader(image, currentColorModelInfo, renderedRectangle, encoder);
					try {
						image.loadRawData(renderedRectangleIn, renderedRectangleIn, currentColorModelInfo, tiledDataProvider);
					}
					finally {
						tiledDataProvider.dispose();
					}
				}
				else {
					PixelConverter mergedConverter = PixelConverter.create(encoder, imageInfo);
					TiledPixelsLoader tiledPixels = new TiledPixelsLoader(image, renderedRectangle, mergedConverter, image.getLoadOptions());
					try {
						PixelsProcessor rsProcessor = tiledPixels;
						if (image.hasTransparentColor() && image.hasBackgroundColor()) {
							rsProcessor = new TransparentColorReplacer(image.getTransparentColor().toArgb(), image.getBackgroundColor()
									.toArgb(), rsProcessor);
						}

						if (image.hasAlpha() && imageInfo.isPreblendAlpha()) {
							rsProcessor = new AlphaBlender(Color.getWhite().toArgb(), rsProcessor);
						}

						image.loadPixels(renderedRectangleIn, rsProcessor);
					}
					finally {
						tiledPixels.dispose();
					}
				}
			}
		}
		finally {
			encoder.dispose();
		}
	}

	/**
	 * Maps colour types 0 to 4 to grayscale, YCbCr, CMYK, YCCK and RGB models. Bits other than 8
	 * or 12 are rejected before the type is checked, and any other colour type throws.
	 */
	private static ColorModel selectColorModel(int colorType, int bitsPerSample) {
		if (bitsPerSample != 8 && bitsPerSample != 12)
			throw new ImageException("Jpeg DCT supports only 8 or 12 bits per channel.");

		ColorModel colorModel;
		switch (colorType) {
			case 0:
				colorModel = ColorModel.createGrayscale(bitsPerSample);
				break;
			case 1:
				colorModel = ColorModel.createYCbCr(bitsPerSample);
				break;
			case 2:
				colorModel = ColorModel.createCmyk(bitsPerSample);
				break;
			case 3:
				colorModel = ColorModel.createYcck(bitsPerSample);
				break;
			case 4:
				colorModel = ColorModel.createRgb(bitsPerSample);
				break;
			default:
				throw new IndexConverter("colorType");
		}

		return colorModel;
	}

	/**
	 * Uses the same mapping. The 2–16 check runs first and anything above 8 is then rejected, so
	 * only 2 to 8 succeed. Masking with 0xFF makes a byte of -1 read as 255, which is rejected.
	 */
	private static ColorModel selectLosslessColorModel(int colorType, byte bitsPerSample) {
		if ((bitsPerSample & 0xFF) < 2 || (bitsPerSample & 0xFF) > 16)
			throw new ImageException("Lossless JPEG supports only 2 - 16 bits per channel");

		if ((bitsPerSample & 0xFF) > 8)
			throw new ImageException("More than 8 bits per channel is not supported yet.");

		ColorModel colorModel;
		switch (colorType) {
			case 0:
				colorModel = ColorModel.createGrayscale(bitsPerSample & 0xFF);
				break;
			case 1:
				colorModel = ColorModel.createYCbCr(bitsPerSample & 0xFF);
				break;
			case 2:
				colorModel = ColorModel.createCmyk(bitsPerSample & 0xFF);
				break;
			case 3:
				colorModel = ColorModel.createYcck(bitsPerSample & 0xFF);
				break;
			case 4:
				colorModel = ColorModel.createRgb(bitsPerSample & 0xFF);
				break;
			default:
				throw new IndexConverter("colorType");
		}

		return colorModel;
	}

	/**
	 * Same rules and mapping as selectLosslessColorModel, with JPEG-LS messages.
	 */
	private static ColorModel selectJpegLsColorModel(int colorType, byte bitsPerSample) {
		if ((bitsPerSample & 0xFF) < 2 || (bitsPerSample & 0xFF) > 16)
			throw new ImageException("JPEG-LS supports only 2-16 bits per channel");

		if ((bitsPerSample & 0xFF) > 8)
			throw new ImageException("Only 2-8 bits per channel is supported in JPEG-LS at the moment.");

		ColorModel colorModel;
		switch (colorType) {
			case 0:
				colorModel = ColorModel.createGrayscale(bitsPerSample & 0xFF);
				break;
			case 1:
				colorModel = ColorModel.createYCbCr(bitsPerSample & 0xFF);
				break;
			case 2:
				colorModel = ColorModel.createCmyk(bitsPerSample & 0xFF);
				break;
			case 3:
				colorModel = ColorModel.createYcck(bitsPerSample & 0xFF);
				break;
			case 4:
				colorModel = ColorModel.createRgb(bitsPerSample & 0xFF);
				break;
			default:
				throw new IndexConverter("colorType");
		}

		return colorModel;
	}

	@Override
	protected void saveTo(Stream output) {
		// Date stamping runs before the metadata is read, so the new EXIF date is part of this
		// save. The full image bounds are then encoded.
		updateDateTime();
		encodeImage(this, output, getJfifData(), getExifData(), getXmpData(), appData, imageInfo,
				getBounds());
	}

	@Override
	protected void setSize(int width, int height) {
		// Only the stored dimensions change here; no pixel data is touched.
		this.width = width;
		this.height = height;
	}

	private static void writeExif(StreamSource output, ExifData exifData) {
		// Null EXIF writes nothing. Otherwise the whole segment is built first, so an oversized
		// payload throws before any of its bytes reach output.
		if (exifData == null)
			return;

		byte[] exifDataBytes = buildExifSegment(exifData);
		output.write(exifDataBytes, 0, exifDataBytes.length);
	}

	private static void writeXmp(StreamSource output, XmpPacket xmpData) {
		if (xmpData == null)
			return;

		byte[] xmpDataBytes = buildXmpSegment(xmpData);
		output.write(xmpDataBytes, 0, xmpDataBytes.length);
	}

	private static void writeStartOfImage(StreamSource output) {
		// The start-of-image marker FF D8 must come first in the stream.
		output.writeByte((byte)0xFF);
		output.writeByte((byte)0xD8);
	}

	private static void writeEndOfImage(JpegWriter output) {
		// The end-of-image marker FF D9 closes the stream after the scan data.
		output.writeByte((byte)0xFF);
		output.writeByte((byte)0xD9);
	}

	private static void writeComment(StreamSource output, String comment) {
		// A null or empty comment writes nothing. The length field counts itself plus the UTF-8
		// bytes, so a 5-byte comment gives 7, and the value is masked to 16 bits.
		if (StringExtensions.isNullOrEmpty(comment))
			return;

		byte[] commentBytes = Encoding.getUtf8().getBytes(comment);
		long commentSize = commentBytes.length;

		StreamSource ms = new StreamSource(new MemoryStream(), true);
		byte[] commentSegment;
		try {
			BinaryStreamWriter sw = new BinaryStreamWriter(ms);
			// COM marker bytes.
			sw.write(new byte[]{(byte)0xFF, (byte)0xFE});
			sw.writeUInt16((int)(commentSize + 2 & 0xffff));
			sw.write(commentBytes);
			commentSegment = ms.toArray();
		}
		finally {
			ms.dispose();
		}

		output.write(commentSegment, 0, commentSegment.length);
	}

	private void initFrom(RasterSource source, int width, int height) {
		// Fresh options replace any existing ones and are then filled from the source. A JPEG data
		// source supplies compression type, per-component sampling factors and, for type 3,
		// JPEG-LS settings. A source wrapping a JpegImage supplies its EXIF, comment, JFIF and
		// XMP.
		setRasterSource(source);

		this.width = width;
		this.height = height;

		imageInfo = new JpegOptions();
		JpegDataSource colorInfo = Operators.tryCast(source, JpegDataSource.class);
		if (colorInfo != null) {
			// Only compression type 3 carries JPEG-LS parameters; the allowed lossy error is
			// masked to unsigned.
			if (colorInfo.getCompressionType() == 3) {
				imageInfo.setJpegLsAllowedLossyError(colorInfo.getImageData().getJpegLsParameters().allowedLossyError & 0xff);
				imageInfo.setJpegLsInterleaveMode(colorInfo.getImageData().getJpegLsParameters().interleaveMode);
				imageInfo.setJpegLsPreset(colorInfo.getImageData().getJpegLsPreset());
			}

			// Both sampling arrays get one entry per frame component, in component order.
			byte[] t = new byte[colorInfo.getImageData().getFrame().getComponents().length];
			byte[] qt = new byte[colorInfo.getImageData().getFrame().getComponents().length];
			for (int i = 0; i < colorInfo.getImageData().getFrame().getComponents().length; i++) {
				t[i] = colorInfo.getImageData().getFrame().getComponents()[i].getHorizontalSampling();
				qt[i] = colorInfo.getImageData().getFrame().getComponents()[i].getVerticalSampling();
			}

			imageInfo.setHorizontalSampling(t);
			imageInfo.setVerticalSampling(qt);
			imageInfo.setCompressionType(colorInfo.getCompressionType());
		}

		RasterImageSource frame = Operators.tryCast(source, RasterImageSource.class);
		if (frame != null && frame.getImage() != null) {
			JpegImage tempJpeg = Operators.tryCast(frame.getImage(), JpegImage.class);
			if (tempJpeg != null) {
				imageInfo.setExifData(tempJpeg.getExifData());
				imageInfo.setComment(tempJpeg.getComment());
				imageInfo.setJfifData(tempJpeg.getJfifData());
				imageInfo.setXmpData(tempJpeg.getXmpData());
			}
		}
	}

	/**
	 * Creates a JpegImage from a raster source.
	 *
	 * @param width       image width in pixels.
	 * @param height      image height in pixels.
	 * @param pixelFormat format of pixels.
	 * @param canvas      raster source.
	 * @return Initialized JpegImage
	 */
	public static JpegImage create(int width, int height, int pixelFormat, RasterSource canvas) {
		// Factory over the private constructor. pixelFormat must be 0, 1, 3, 4 or 5, or the
		// constructor throws.
		return new JpegImage(width, height, pixelFormat, canvas);
	}
}
