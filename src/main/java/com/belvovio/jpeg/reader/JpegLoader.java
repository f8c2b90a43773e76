/*
 * Decodes JPEG byte streams (baseline, progressive, lossless and JPEG-LS) into JpegImage objects.
 * load passes the configured colour mode to loadImage, which calls parseImage to walk the marker
 * segments in stream order while collecting JFIF, Exif, XMP, Adobe, ICC profile and comment data.
 * A start-of-frame marker makes one of the addFrame methods pick a colour type and build a
 * codec-backed frame source using only the metadata already seen, so segments after the frame
 * header cannot affect colour detection. Parsing stops at the first start-of-scan marker, and the
 * per-marker offset table is then published through a static field shared by all loads.
 */
package com.belvovio.jpeg.reader;

import com.belvovio.imaging.CellEntry;
import com.belvovio.imaging.ColorType;
import com.belvovio.imaging.ImageLoader;
import com.belvovio.imaging.ImageStream;
import com.belvovio.imaging.LoadedImage;
import com.belvovio.imaging.Palette;
import com.belvovio.imaging.RasterInfo;
import com.belvovio.imaging.StreamContainer;
import com.belvovio.imaging.color.ColorProfile;
import com.belvovio.imaging.exceptions.FormatException;
import com.belvovio.imaging.exceptions.ImageLoadException;
import com.belvovio.imaging.exceptions.codecs.StreamEndException;
import com.belvovio.imaging.exif.ExifData;
import com.belvovio.imaging.exif.JpegExifData;
import com.belvovio.imaging.fileformats.jpeg.JfifData;
import com.belvovio.imaging.fileformats.jpeg.JpegImage;
import com.belvovio.imaging.fileformats.jpeg.JpegLsParameters;
import com.belvovio.imaging.fileformats.tiff.io.TiffReader;
import com.belvovio.imaging.fileformats.tiff.io.TiffStreamReader;
import com.belvovio.imaging.internal.colormanagement.ColorProfiles;
import com.belvovio.imaging.internal.colormanagement.ProfileSource;
import com.belvovio.imaging.internal.colormode.ColorMode;
import com.belvovio.imaging.internal.colormode.ColorModeSettings;
import com.belvovio.a.c.a.a.h.g.c.l.convert.IntParser;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.imaging.internal.enums.JpegMarker;
import com.belvovio.imaging.internal.errors.ColorTypeDetectionException;
import com.belvovio.imaging.internal.exceptions.IndexConverter;
import com.belvovio.imaging.internal.exceptions.InvalidFormatException;
import com.belvovio.imaging.internal.exceptions.NotSupportedException;
import com.belvovio.imaging.internal.io.StreamTextReader;
import com.belvovio.imaging.internal.jpeg.AdobeSegment;
import com.belvovio.imaging.internal.jpeg.App2Reader;
import com.belvovio.imaging.internal.jpeg.Component;
import com.belvovio.imaging.internal.jpeg.FrameData;
import com.belvovio.imaging.internal.jpeg.FrameHeader;
import com.belvovio.imaging.internal.jpeg.JpegFrameSource;
import com.belvovio.imaging.internal.jpeg.JpegLsScanDecoder;
import com.belvovio.imaging.internal.jpeg.JpegReader;
import com.belvovio.imaging.internal.lang.Operators;
import com.belvovio.imaging.internal.logging.Log;
import com.belvovio.imaging.internal.markers.MarkerInfo;
import com.belvovio.imaging.internal.options.JpegOptions;
import com.belvovio.imaging.internal.text.CommentEncoding;
import com.belvovio.imaging.internal.text.TextEncoding;
import com.belvovio.imaging.internal.xmp.XmpPacketParser;
import com.belvovio.imaging.system.EnumNames;
import com.belvovio.imaging.system.EnumValues;
import com.belvovio.imaging.system.collections.generic.KeyValueList;
import com.belvovio.imaging.system.io.MemoryStream;
import com.belvovio.imaging.system.io.Stream;
import com.belvovio.imaging.xmp.XmpMetadata;
import com.belvovio.jpeg.encoder.JpegCodec;
import com.belvovio.jpeg.encoder.JpegLsCodec;
import com.belvovio.jpeg.encoder.LosslessJpegCodec;

/**
 * Loads JPEG, lossless JPEG and JPEG-LS images.
 */
public class JpegLoader implements ImageLoader, ColorModeSettings {
	/**
	 * Guards the replacement of the shared static component table in loadImage.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Gets component table.
	 *
	 * @return The key value list.
	 */
	public static KeyValueList<Byte, MarkerInfo> getComponentTable() {
		// Holds the marker-offset table of whichever image was loaded most recently by any
		// instance; each loadImage call replaces it as a whole.
		return _componentTable;
	}
	private static KeyValueList<Byte, MarkerInfo> _componentTable = new KeyValueList<Byte, MarkerInfo>();

	private ColorMode _colorMode;
	@Override
	public final ColorMode getColorMode()
	{
		// A null field, either never set or explicitly cleared, reads back as ColorMode.DEFAULT,
		// so load always passes a non-null mode to the parser.
		return _colorMode != null ? _colorMode : ColorMode.DEFAULT;
	}

	@Override
	public final void setColorMode(ColorMode value)
	{
		_colorMode = value;
	}

	/**
	 * Scans forward for the next marker: it skips bytes until an 0xFF, then skips any run of 0xFF
	 * fill bytes, and returns the first non-0xFF byte. The result is (byte) -1 at end of stream or
	 * when that byte is not a defined JpegMarker value.
	 */
	private static byte readMarker(ImageStream stream) {
		byte[] value = { 0 };
		// Find next marker
		byte marker = 0;
		boolean atEof;

		atEof = !readByteOrEof(stream, value);
		marker = value[0];
		if (atEof) {
			// error
			return -1;
		}

		while ((marker & 0xFF) != 255) {
			atEof = !readByteOrEof(stream, value);
			marker = value[0];
			if (atEof) {
				// error
				return -1;
			}
		}

		// Read next marker type byte
		do {
			// The do-while treats repeated 0xFF bytes as padding, so FF FF FF DA yields DA rather
			// than FF.
			atEof = !readByteOrEof(stream, value);
			marker = value[0];
			if (atEof) {
				// error
				return -1;
			}
		} while (marker == (byte) 0xFF);
		if (EnumValues.isDefined(Operators.typeOf(JpegMarker.class), marker))
			return marker;
		return -1;
	}

	/// <summary>
	/// Reads segments with metadata
	/// </summary>
	/// <param name="reader">The reader to read.</param>
	/// <param name="metadata">The metadata.</param>
	/// <param name="xmpMetadata">The XMP metadata.</param>
	private static void readSegmentData(JpegReader reader, JpegExifData[] metadata, XmpMetadata[] xmpMetadata) {
		// The stored length counts its own two bytes, so a value of 18 leaves 16 payload bytes to
		// copy.
		int[] segmentLength = { 0 };
		reader.readUInt16(segmentLength);
		segmentLength[0] -= 2; // length including length tag
		// read raw data
		MemoryStream metaSegmentStream = new MemoryStream();
		// The loop accepts short reads and keeps reading until the whole payload is buffered; each
		// pass allocates a buffer sized to what is still missing.
		while (segmentLength[0] > 0) {
			byte[] buffer = new byte[segmentLength[0]];
			// Stops with a format error instead of looping forever when the stream runs out
			// mid-segment.
			if (!reader.canRead())
				throw new ImageLoadException("Cannot parse file.", new FormatException("Not enough data in stream."));

			int bytesRead = reader.read(buffer, 0, segmentLength[0]);
			segmentLength[0] -= bytesRead;
			// write to the stream
			metaSegmentStream.write(buffer, 0, bytesRead);
		}

		// The Exif or XMP decision is made on the fully buffered payload, never on the live
		// stream.
		parseAppSegment(metaSegmentStream, metadata, xmpMetadata);
	}

	/// <summary>
	/// Determines whether specified stream contains a jpeg data, by looking
	/// for a SOI marker at the beginning of the stream.
	/// </summary>
	/// <param name="stream">The stream.</param>
	/// <returns>
	///   <c>true</c> if stream contains jpeg; otherwise, <c>false</c>.
	/// </returns>
	static boolean isJpeg(ImageStream stream) {
		// Reads from the current position, so callers must seek to the start first; 0xFF 0xD8 is
		// the SOI marker.
		int b1 = stream.readByte();
		int b2 = stream.readByte();
		return b1 == 0xFF && b2 == 0xD8;
	}

	/**
	 * Builds the public image from the parse result, then wires a profile source back to that
	 * image so colour settings see its profiles.
	 */
	private static JpegImage loadImage(ImageStream stream, StreamContainer streamContainer, ColorMode mode) {
		JpegLoaderResult loaderResult = parseImage(stream, streamContainer, mode);

		final JpegImage image = JpegImage.create(loaderResult.getWidth(), loaderResult.getHeight(), loaderResult.getImageSource(), loaderResult.getColorSettings());
		// The source reads the image's profiles lazily, so the setSourceProfile and
		// setDestinationProfile calls further down still take effect through it.
		loaderResult.getColorSettings().setProfileSource(new JpegStreamSource(image));

		synchronized (LOCK) {
			_componentTable = loaderResult.getComponentTable();
		}

		image.setSourceProfile(loaderResult.getSourceProfile());
		image.setDestinationProfile(loaderResult.getDestinationProfile());
		image.setXmpData(loaderResult.getXmpData());
		image.setJfifData(loaderResult.getJfifData());
		image.setExifData(loaderResult.getExifData());
		image.setComment(loaderResult.getComment());

		if (streamContainer != null && streamContainer.getLoadOptions() != null) {
			image.setLoadOptions(streamContainer.getLoadOptions());
		}

		return image;
	}

	/**
	 * Parses the whole header under the stream's sync root, so concurrent users of the same stream
	 * cannot move its position mid-parse. Each SOF builds the frame immediately from metadata seen
	 * so far, and the loop ends at SOS, leaving the reader at the scan data.
	 */
	public static JpegLoaderResult parseImage(ImageStream stream, StreamContainer streamContainer, ColorMode mode) {
		JpegLoaderResult result = new JpegLoaderResult();

		// Maps each marker byte to the stream offset where it was last read; it becomes the
		// component table once parsing finishes.
		KeyValueList<Byte, MarkerInfo> colorCodeTable = new KeyValueList<Byte, MarkerInfo>();

		App2Reader adobeReader = new App2Reader();
		synchronized (stream.getSyncRoot()) {
			stream.seek(0, 0);
			if (!isJpeg(stream)) {
				throw new ImageLoadException("Cannot parse file.", new FormatException("Not a jpeg data."));
			}

			JpegReader reader = new JpegReader(stream);
			FrameData currentFrameData = new FrameData(reader);
			currentFrameData.setOptions(Operators.as(streamContainer, JpegOptions.class));

			// APP2 segments read later append to this same profile stream, so the frame data sees
			// the ICC bytes that come before the SOF.
			currentFrameData.setProfileStream(adobeReader.getStream());
			XmpMetadata xmpData = null;
			JpegExifData metaData = null;
			JfifData jfifData = null;
			AdobeSegment adobeData = null;

			boolean eof = false;
			byte[] comment = null;
			do {
				// The position is taken before readMarker, so the recorded offset points at the
				// marker's 0xFF byte.
				int[] position = { reader.getPosition() };
				int[] count = { 0 };

				byte segmentMarker = reader.readMarker();
				recordComponentSize(colorCodeTable, segmentMarker, position[0]);

				switch (segmentMarker) {
				case (byte) 0xC0: // SOF0 == Start of Frame
				case (byte) 0xC1: // SOF1
				{
					// SOF1 shares the SOF0 path and is read with marker value 0xC0, so both are
					// handled as baseline frames.
					currentFrameData.setFrameHeader(FrameHeader.read(reader, (byte) 0xC0));
					addFrame(result, streamContainer, currentFrameData, adobeData, jfifData, metaData, xmpData, mode);
					break;
				}
				case (byte) 0xC2: // SOF2 (Progressive)
				{
					currentFrameData.setFrameHeader(FrameHeader.read(reader, (byte) 0xC2));
					addFrame(result, streamContainer, currentFrameData, adobeData, jfifData, metaData, xmpData, mode);
					break;
				}
				case (byte) 0xC3: // SOF3 (Lossless)
				{
					currentFrameData.setFrameHeader(FrameHeader.read(reader, (byte) 0xC3));
					addLosslessFrame(result, streamContainer, currentFrameData, adobeData, jfifData, metaData, xmpData, mode);
					break;
				}
				case (byte) 0xC5: // SOF5 (Differential Sequential Huffman)
				case (byte) 0xC6: // SOF6 (Differential Progressive Huffman)
				case (byte) 0xC7: // SOF7 (Differential Lossless Huffman)
				case (byte) 0xC9: // SOF9 (Extended Sequential Arithmetic)
				case (byte) 0xCA: // SOF10 (Progressive Arithmetic)
				case (byte) 0xCB: // SOF11 (Lossless Arithmetic)
				case (byte) 0xCD: // SOF13 (Differential Sequential Arithmetic)
				case (byte) 0xCE: // SOF14 (Differential Progressive Arithmetic)
				case (byte) 0xCF: // SOF15 (Differential Lossless Arithmetic)
				{
					throw new ImageLoadException(StringUtil.format("Format {0} is not supported", EnumNames.toString(JpegMarker.class, segmentMarker)),
							new NotSupportedException());
				}
				case (byte) 0xD9: // EOI == End Of Image, reached before any scan
				{
					// Reached only when EOI comes before any SOS; the header components are
					// attached to the error, so a frame header must already have been read.
					StreamEndException error = new StreamEndException("Not enough data in stream.", 1);
					error.setComponents(currentFrameData.getFrameHeader().getComponents());
					throw new ImageLoadException("Cannot parse file.", error);
				}
				case (byte) 0xDA: // SOS == Start of Scan
				{
					// Only JPEG-LS scans are decoded here; for other frame types the scan is left
					// in the stream for the codec to read later.
					if (currentFrameData.getFrameHeader().getMarker() == (byte) 0xF7) {
						// JPEG-LS frame
						currentFrameData.setScanData(JpegLsScanDecoder.decode(reader, currentFrameData.getFrameHeader()));
					}
					eof = true;
					break;
				}
				case (byte) 0xFE: // Comment 
				{
					// Only the last COM segment is kept, because each one replaces the comment
					// array.
					count[0] = 0;
					reader.readUInt16(count);
					// The length includes its own two bytes; a stored value below 2 would give a
					// negative size and is rejected.
					count[0] -= 2;
					if (count[0] < 0)
						throw new ImageLoadException("Cannot parse file.", new FormatException("Invalid comment segment length."));
					comment = new byte[count[0]];
					for (int i = 0; i < count[0]; i++) {
						int[] value = { 0 };
						reader.readByte(value);
						comment[i] = (byte) value[0];
					}

					break;
				}
				case (byte) 0xE0: // APP0 - JFIF
				{
					// Only the first JFIF segment is parsed; later APP0 segments, such as JFXX
					// extensions, are skipped.
					if (jfifData == null) {
						jfifData = JfifData.read(reader);
					} else {
						skipSegment(reader);
					}
					break;
				}
				case (byte) 0xE1: // APP1 - EXIF or XMP metadata
				{
					try {
						// Once both Exif and XMP are present, further APP1 segments are skipped;
						// until then a later Exif segment replaces the earlier value with whatever
						// the new parse returns.
						if (metaData != null && xmpData != null) {
							skipSegment(reader);
							break;
						}
						// One-element arrays act as in/out parameters so readSegmentData can
						// replace either value.
						JpegExifData[] metaDataArr = new JpegExifData[1];
						metaDataArr[0] = metaData;
						XmpMetadata[] xmpMetaDataArr = new XmpMetadata[1];
						xmpMetaDataArr[0] = xmpData;
						readSegmentData(reader, metaDataArr, xmpMetaDataArr);
						metaData = metaDataArr[0];
						xmpData = xmpMetaDataArr[0];
					} catch (RuntimeException ex) {
						Log.error("Error!");
						Log.exception(ex);
					}
					break;
				}
				case (byte) 0xE2: // APP2
				{
					adobeReader.readSegment(reader);
					break;
				}
				case (byte) 0xEE: // APP14 - Adobe
				{
					// The last APP14 segment wins; its transform flag drives detectColorType.
					adobeData = AdobeSegment.read(reader);
					break;
				}
				case (byte) 0xF7: // JPEG-LS
				{
					currentFrameData.setFrameHeader(FrameHeader.read(reader, (byte) 0xF7));
					addJpegLsFrame(result, streamContainer, currentFrameData, adobeData, jfifData, metaData, xmpData, mode);
					break;
				}
				case (byte) 0xF8: // LSE (JPEG-LS extension)
				{
					// Skips the LSE length field without checking it; the parameter layout that
					// follows is fixed.
					reader.skip(2); // skip length
					int[] lseId = new int[1];
					reader.readByte(lseId);
					switch (lseId[0]) {
					case 0x01:
						// The first item corresponds to a JPEG-LS Preset
						// Coding Parameters marker segment.
						currentFrameData.setLsParameters(readExtensionParams(reader));
						break;
					default:
						// Any LSE id other than 1 aborts the load, since its payload size cannot
						// be skipped safely here.
						throw new ImageLoadException(StringUtil.concat("Unknown/unsupported LSE type ", IntParser.format(lseId[0]),
								" encountered. Only X'01' is supported."));
					}

					break;
				}
				default: {
					// other markers are skipped
					skipSegment(reader);
					break;
				}
				}
			} while (!eof);

			result.setComponentTable(colorCodeTable);
			result.setJfifData(jfifData);
			result.setExifData(metaData);
			result.setXmpData(xmpData);
			if (comment != null)
				result.setComment(CommentEncoding.getInstance().getString(comment));
		}
		return result;
	}

	private static void addFrame(JpegLoaderResult result, StreamContainer streamContainer, FrameData currentFrameData, AdobeSegment adobeData,
			JfifData jfifData, ExifData metaData, XmpMetadata xmpData, ColorMode mode) {
		// The 0xFFFF mask reads the 16-bit dimension as unsigned; a stored short of -25536 becomes
		// 40000.
		result.setWidth(currentFrameData.getFrameHeader().getWidth() & 0x0000ffff);
		result.setHeight(currentFrameData.getFrameHeader().getHeight() & 0x0000ffff);
		int colorFormat;
		JpegOptions jpegParams = Operators.as(streamContainer, JpegOptions.class);
		// Options given through the stream container override detection entirely, so a wrong
		// option colour type is used as is.
		if (jpegParams != null) {
			colorFormat = mapColorType(jpegParams.getColorType());
		} else {
			colorFormat = detectColorType(currentFrameData.getFrameHeader(), adobeData, jfifData, currentFrameData.getProfileStream(), metaData, xmpData);
		}

		CellEntry cellEntry;
		// Sample precision from the frame header; it is masked with 0xff because a byte is signed
		// in Java.
		byte bounds = currentFrameData.getFrameHeader().getBitsPerSample();
		switch (colorFormat) {
		case 0:
			cellEntry = CellEntry.createGrayscale(bounds & 0xff);
			break;
		case 1:
		case 2:
			// Code 2, the RGB result of detection, is folded into 1 so the codec only ever sees
			// one RGB value.
			colorFormat = 1;
			cellEntry = CellEntry.createRgb(bounds & 0xff);
			break;
		case 3:
			cellEntry = CellEntry.createYCbCr(bounds & 0xff);
			break;
		case 4:
			cellEntry = CellEntry.createCmyk(bounds & 0xff);
			break;
		case 5:
			cellEntry = CellEntry.createYcck(bounds & 0xff);
			break;
		default:
			throw new IndexConverter();
		}

		JpegCodec encoder = new JpegCodec();
		encoder.setFrameData(currentFrameData);
		encoder.setColorType(colorFormat);
		encoder.setRasterInfo(new RasterInfo());
		encoder.getRasterInfo().setData(null);
		encoder.getRasterInfo().setOffset(0);
		encoder.getRasterInfo().setPalette((Palette)null);
		// Bytes per row rounded up: 8 bits, 3 components and width 100 give (2400 + 7) / 8 = 300.
		encoder.getRasterInfo()
				.setStride((((bounds & 0xff) * currentFrameData.getFrameHeader().getComponents().length * (currentFrameData.getFrameHeader().getWidth() & 0xFFFF)
						+ 7) / 8));
		encoder.getRasterInfo().setCellEntry(cellEntry);

		result.setImageSource(new JpegFrameSource(encoder, jpegParams));
		result.getColorSettings().setColorMode(mode);
		result.setColorType(colorFormat);

		// A non-empty profile stream means APP2 data was collected; it is rewound before parsing,
		// and the default profile is set as the output.
		if (currentFrameData.getProfileStream().getLength() > 0) {
			currentFrameData.getProfileStream().seek(0, 0);
			result.setSourceProfile(new ColorProfile(currentFrameData.getProfileStream()));
			result.setDestinationProfile(ColorProfiles.getDefault());
		}
	}

	/**
	 * Same flow as addFrame, but with LosslessJpegCodec, which also gets the colour mode, and a
	 * detailed message for an unsupported colour format.
	 */
	private static void addLosslessFrame(JpegLoaderResult result, StreamContainer streamContainer, FrameData currentFrameData, AdobeSegment adobeData,
			JfifData jfifData, ExifData metaData, XmpMetadata xmpData, ColorMode mode) {
		result.setWidth(currentFrameData.getFrameHeader().getWidth() & 0x0000ffff);
		result.setHeight(currentFrameData.getFrameHeader().getHeight() & 0x0000ffff);
		int colorFormat;

		JpegOptions jpegParams = Operators.as(streamContainer, JpegOptions.class);
		if (jpegParams != null) {
			colorFormat = mapColorType(jpegParams.getColorType());
		} else {
			colorFormat = detectColorType(currentFrameData.getFrameHeader(), adobeData, jfifData, currentFrameData.getProfileStream(), metaData, xmpData);
		}

		int bounds = currentFrameData.getFrameHeader().getBitsPerSample();
		CellEntry cellEntry;
		switch (colorFormat) {
		case 0:
			cellEntry = CellEntry.createGrayscale(bounds & 0xff);
			break;
		case 1:
		case 2:
			colorFormat = 1;
			cellEntry = CellEntry.createRgb(bounds & 0xff);
			break;
		case 3:
			cellEntry = CellEntry.createYCbCr(bounds & 0xff);
			break;
		case 4:
			cellEntry = CellEntry.createCmyk(bounds & 0xff);
			break;
		case 5:
			cellEntry = CellEntry.createYcck(bounds & 0xff);
			break;
		default:
			throw new IndexConverter(StringUtil.concat(EnumNames.toString(ColorType.class, colorFormat), " color format is not supported yet."));
		}
		LosslessJpegCodec encoder = new LosslessJpegCodec();
		encoder.setColorMode(mode);
		encoder.setFrameData(currentFrameData);
		encoder.setColorType(colorFormat);
		encoder.setRasterInfo(new RasterInfo());
		encoder.getRasterInfo().setData(null);
		encoder.getRasterInfo().setOffset(0);
		encoder.getRasterInfo().setPalette((Palette)null);
		// The stride is the plain product with no division by eight: 8 bits, 3 components and
		// width 100 give 2400.
		encoder.getRasterInfo().setStride((currentFrameData.getFrameHeader().getBitsPerSample() & 0xff) * currentFrameData.getFrameHeader().getComponents().length
				* (currentFrameData.getFrameHeader().getWidth() & 0xFFFF));
		encoder.getRasterInfo().setCellEntry(cellEntry);

		result.setImageSource(new JpegFrameSource(encoder, jpegParams));
		result.getColorSettings().setColorMode(mode);
		result.setColorType(colorFormat);
		if (currentFrameData.getProfileStream().getLength() > 0) {
			currentFrameData.getProfileStream().seek(0, 0);
			result.setSourceProfile(new ColorProfile(currentFrameData.getProfileStream()));
			result.setDestinationProfile(ColorProfiles.getDefault());
		}
	}

	/**
	 * Same flow as addFrame, but for JPEG-LS frames, built on JpegLsCodec with the colour mode
	 * passed through.
	 */
	private static void addJpegLsFrame(JpegLoaderResult result, StreamContainer streamContainer, FrameData currentFrameData, AdobeSegment adobeData,
			JfifData jfifData, ExifData metaData, XmpMetadata xmpData, ColorMode mode) {
		result.setWidth(currentFrameData.getFrameHeader().getWidth() & 0x0000ffff);
		result.setHeight(currentFrameData.getFrameHeader().getHeight() & 0x0000ffff);

		int colorFormat;

		JpegOptions jpegParams = Operators.as(streamContainer, JpegOptions.class);
		if (jpegParams != null) {
			colorFormat = mapColorType(jpegParams.getColorType());
		} else {
			colorFormat = detectColorType(currentFrameData.getFrameHeader(), adobeData, jfifData, currentFrameData.getProfileStream(), metaData, xmpData);
		}

		CellEntry cellEntry;

		byte bounds = currentFrameData.getFrameHeader().getBitsPerSample();
		switch (colorFormat) {
		case 0:
			cellEntry = CellEntry.createGrayscale(bounds & 0xff);
			break;
		case 1:
		case 2:
			colorFormat = 1;
			cellEntry = CellEntry.createRgb(bounds & 0xff);
			break;
		case 3:
			cellEntry = CellEntry.createYCbCr(bounds & 0xff);
			break;
		case 4:
			cellEntry = CellEntry.createCmyk(bounds & 0xff);
			break;
		case 5:
			cellEntry = CellEntry.createYcck(bounds & 0xff);
			break;
		default:
			throw new IndexConverter();
		}

		JpegLsCodec encoder = new JpegLsCodec();
		encoder.setColorMode(mode);
		encoder.setFrameData(currentFrameData);
		encoder.setColorType(colorFormat);
		encoder.setRasterInfo(new RasterInfo());
		encoder.getRasterInfo().setData(null);
		encoder.getRasterInfo().setOffset(0);
		encoder.getRasterInfo().setPalette((Palette)null);
		// As in addLosslessFrame, the stride is the product of bits, component count and width,
		// with no rounding.
		encoder.getRasterInfo().setStride(((bounds & 0xff) * currentFrameData.getFrameHeader().getComponents().length * (currentFrameData.getFrameHeader().getWidth() & 0xFFFF)));
		encoder.getRasterInfo().setCellEntry(cellEntry);

		result.setImageSource(new JpegFrameSource(encoder, jpegParams));
		result.getColorSettings().setColorMode(mode);
		result.setColorType(colorFormat);
		if (currentFrameData.getProfileStream().getLength() > 0) {
			currentFrameData.getProfileStream().seek(0, 0);
			result.setSourceProfile(new ColorProfile(currentFrameData.getProfileStream()));
			result.setDestinationProfile(ColorProfiles.getDefault());
		}
	}

	/**
	 * Reads five consecutive big-endian 16-bit values in fixed order: maximum value, the three
	 * thresholds and then the reset value.
	 */
	private static JpegLsParameters readExtensionParams(JpegReader reader) {
		JpegLsParameters result = new JpegLsParameters();
		int[] value = { 0 };

		reader.readUInt16(value);
		result.setMaxValue(value[0]);

		reader.readUInt16(value);
		result.setThreshold1(value[0]);

		reader.readUInt16(value);
		result.setThreshold2(value[0]);

		reader.readUInt16(value);
		result.setThreshold3(value[0]);

		reader.readUInt16(value);
		result.setResetValue(value[0]);

		return result;
	}

	/**
	 * Translates the option colour type into the internal codes used by the switches above: 0 to
	 * 0, 1 to 3, 2 to 4, 3 to 5 and 4 to 2; any other value, including negatives, gives 1, which
	 * is RGB.
	 */
	private static int mapColorType(int param) {
		switch (param) {
		case 0:
			return 0;
		case 1:
			return 3;
		case 2:
			return 4;
		case 3:
			return 5;
		case 4:
			return 2;
		default:
			return 1;
		}
	}

	private static void parseAppSegment(MemoryStream stream, JpegExifData[] metaData, XmpMetadata[] xmpData) {
		stream.seek(0, 0);
		// The Exif header is the 4 letters plus two padding bytes, 6 bytes in total.
		int headerSize = "Exif".length() + 2;
		// The XMP namespace string is 28 characters; one more byte covers its terminating zero,
		// giving 29.
		int headerSize2 = "http://ns.adobe.com/xap/1.0/".length() + 1;
		// Segments of 29 bytes or less only get the 6-byte header read, so they can never match as
		// XMP.
		byte[] header = new byte[((int) stream.getLength() > headerSize2 ? headerSize2 : headerSize)];
		stream.read(header, 0, header.length);

		String headerString = TextEncoding.getInstance().getString(header, 0, header.length);
		if (StringUtil.startsWith(headerString, "Exif")) {
			try {
				// The TIFF structure is parsed from the full payload starting after the 6-byte
				// Exif header.
				TiffStreamReader metaDataDoc = RowSink.createReader(stream.toArray(), headerSize);
				if ((metaData[0] = RowSink.readExifData(metaDataDoc)) != null) {
					metaData[0].setTiffReader(Operators.cast(metaDataDoc, TiffReader.class));
				}
			} catch (RuntimeException ex) {
				Log.message(StringUtil.concat("Exception on JpegLoader.GetMetadata: ", ex.toString()));
			}
		} else if (StringUtil.startsWith(headerString, "http://ns.adobe.com/xap/1.0/") == true) {
			// parse XMP
			StreamTextReader reader = new StreamTextReader(TextEncoding.getInstance());
			// Skips the namespace and its terminator, then decodes all remaining bytes as the XMP
			// packet text.
			stream.seek(headerSize2, 0);
			String content = reader.readString(stream, (int) stream.getLength() - headerSize2);
			xmpData[0] = new XmpPacketParser(content).getMetadata();
		}

	}

	/**
	 * The length field counts itself, so two fewer bytes are skipped after reading it; a value of
	 * 16 skips 14.
	 */
	private static void skipSegment(JpegReader reader) {
		int[] count = { 0 };
		reader.readUInt16(count);
		reader.skip(count[0] - 2);
	}

	/// <summary>
	/// Seeks the stream past the next SOS marker.
	/// </summary>
	/// <param name="stream">The stream.</param>
	/// <returns><c>true</c> if a SOS marker was found.</returns>
	static boolean seekToEoi(ImageStream stream) {
		// read markers and skip to the next
		boolean result = false;
		// Walks marker segments from the current position and returns true on reaching SOS,
		// leaving the stream just after that marker byte.
		while (stream.getPosition() < stream.getLength()) {
			byte marker = readMarker(stream);
			if (marker == (byte) 0xDA) {
				result = true;
				break;
			}

			if (stream.getPosition() < stream.getLength()) {
				// Big-endian segment length: bytes 0x00 0x10 give 16, so the relative seek (origin
				// 1) moves 14 bytes past the length field.
				int length = (stream.readByte() << 8) | stream.readByte();
				stream.seek(length - 2, 1);
			} else {
				// Reached when a marker is the last thing in the stream, including when readMarker
				// hit end of stream and returned -1.
				throw new InvalidFormatException("Incorrect file format");
			}
		}

		return result;
	}

	/**
	 * Turns readByte's -1 end signal into a false return and stores 0, so callers never read -1 as
	 * data.
	 */
	private static boolean readByteOrEof(ImageStream stream, byte[] values) {
		int curr;
		curr = stream.readByte();
		if (curr == -1) {
			values[0] = 0;
			return false;
		} else {
			values[0] = (byte) curr;
			return true;
		}
	}

	/**
	 * Picks the internal colour code in a fixed order of precedence: JFIF presence first, then the
	 * Adobe transform flag, then component ids, then subsampling. Here jfifSegment is the frame
	 * header and thumbnailSegment is the profile stream; any case left undecided throws.
	 */
	private static int detectColorType(FrameHeader jfifSegment, AdobeSegment adobeSegment, JfifData segment, Stream thumbnailSegment,
			ExifData exifSegment, XmpMetadata xmpSegment) {
		Component[] dq = jfifSegment.getComponents();
		int dqLen = jfifSegment.getComponents().length;

		// With JFIF, 1 component means grayscale and 3 mean YCbCr; other counts fall through to
		// the Adobe or heuristic checks.
		if (segment != null) {
			if (dqLen == 1)
				return 0;
			else if (dqLen == 3)
				return 3;
		}

		// With an Adobe segment, transform 2 with 4 components gives YCCK, transform 1 with 3
		// gives YCbCr, and transform 0 gives grayscale, RGB or CMYK by count; anything else throws
		// instead of guessing.
		if (adobeSegment != null) {
			if ((adobeSegment.getTransform() & 0xff) == 2 && dqLen == 4)
				return 5;
			if ((adobeSegment.getTransform() & 0xff) == 1 && dqLen == 3)
				return 3;
			if ((adobeSegment.getTransform() & 0xff) == 0) {
				if (dqLen == 1)
					return 0;
				else if (dqLen == 3)
					return 2;
				else if (dqLen == 4)
					return 4;
			}
			throw new ColorTypeDetectionException(jfifSegment, thumbnailSegment, adobeSegment, segment, exifSegment, xmpSegment);
		} else {
			if (dqLen == 1)
				return 0;
			else if (dqLen == 3) {
				// Component ids 1, 2 and 3 give YCbCr; ids 82, 71 and 66 give code 2, which the
				// frame builders treat as RGB.
				if ((dq[0].getId() & 0xff) == 1 && (dq[1].getId() & 0xff) == 2
						&& (dq[2].getId() & 0xff) == 3) {
					return 3; // YCbCr
				} else if ((dq[0].getId() & 0xff) == 82 && (dq[1].getId() & 0xff) == 71
						&& (dq[2].getId() & 0xff) == 66) {
					return 2;
				}
			}

			// Any component sampled above 1 in either direction marks the frame as subsampled: 3
			// components then mean YCbCr and 4 mean YCCK. With no subsampling they mean RGB and
			// CMYK, and other counts such as 2 throw.
			boolean modified = false;
			for (int i = 0; i < dqLen; i++) {
				if ((dq[i].getHorizontalSampling() & 0xff) > 1 || (dq[i].getVerticalSampling() & 0xff) > 1) {
					modified = true;
					break;
				}
			}
			if (modified) {
				if (dqLen == 3)
					return 3;
				else if (dqLen == 4)
					return 5;
			} else {
				if (dqLen == 3)
					return 2;
				else if (dqLen == 4)
					return 4;
			}

			throw new ColorTypeDetectionException(jfifSegment, thumbnailSegment, adobeSegment, segment, exifSegment, xmpSegment);
		}
	}

	/**
	 * Creates the table entry for a marker the first time it is seen; later occurrences of the
	 * same marker overwrite the stored offset, so only the last position is kept.
	 */
	private static void recordComponentSize(KeyValueList<Byte, MarkerInfo> colorCodeTable, byte colorCodeMarker, int size) {

		MarkerInfo[] components = new MarkerInfo[1];
		boolean status = !colorCodeTable.tryGetValue(colorCodeMarker, components);

		MarkerInfo component = components[0];

		if (status) {
			component = new MarkerInfo();
			colorCodeTable.addItem(colorCodeMarker, component);
		}

		component.setOffset(size);
	}

	/**
	 * Loads image data from stream.
	 *
	 * @param stream
	 *            Input stream with image data.
	 * @param streamContainer
	 *            Input streams container.
	 * @return The loaded image.
	 */
	@Override
	public final LoadedImage load(ImageStream stream, StreamContainer streamContainer) {
		// Each call uses the mode current at call time; the parsed table also replaces the static
		// one shared by all loaders.
		return loadImage(stream, streamContainer, getColorMode());
	}

	/**
	 * Exposes the image's live source and destination profiles and its colour-managed flag to the
	 * colour settings.
	 */
	private static class JpegStreamSource implements ProfileSource {
		private JpegImage image;

		JpegStreamSource(JpegImage image) {
			this.image = image;
		}

		@Override
		public final ColorProfile getInputStream() {
			return image.getSourceProfile();
		}

		@Override
		public final boolean isAvailable() {
			return image.isColorManaged();
		}

		@Override
		public final ColorProfile getOutputStream() {
			return image.getDestinationProfile();
		}
	}

	/**
	 * Returns the slot of a holder that starts as null and is filled by tryGetValue.
	 */
	public static MarkerInfo findComponent(byte key, KeyValueList<Byte, MarkerInfo> table) {
		MarkerInfo[] dPtr = new MarkerInfo[] { null };
		table.tryGetValue(key, dPtr);
		return dPtr[0];
	}
}
