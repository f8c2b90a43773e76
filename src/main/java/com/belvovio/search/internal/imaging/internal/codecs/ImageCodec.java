/*
 * Resolves image readers and writers for a fixed set of formats and wraps one reader or writer,
 * plus its stream, to read frames or write images and frame sequences. Static tables map codec ids
 * to formats, MIME strings, signature byte patterns and descriptors. getDecoderMap and
 * getEncoderMap build and cache per-id Encoder records, first from built-in readers and writers
 * and then from providers registered with ImageIO. A static factory returns an instance holding a
 * reader or a writer; the caller then passes a stream through setInput2 before reading or writing,
 * and calls dispose at the end. Reading walks frames by an internal index; writing either sends a
 * frame list in one call or, in sequence mode, opens a writer sequence that appendFrame extends.
 */
package com.belvovio.search.internal.imaging.internal.codecs;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.IO.ImagingIOException;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.bmp.BmpImageReader;
import com.belvovio.search.internal.imaging.internal.bmp.BmpImageWriter;
import com.belvovio.search.internal.imaging.internal.gif.GifImageReader;
import com.belvovio.search.internal.c.a.i.internal.gif.GifImageWriter;
import com.belvovio.search.internal.imaging.internal.icon.IconImageReader;
import com.belvovio.search.internal.imaging.internal.icon.IconImageWriter;
import com.belvovio.search.internal.jpeg.imageio.JpegImageReader;
import com.belvovio.search.internal.jpeg.codec2.JpegCodecWriter;
import com.belvovio.search.internal.imaging.internal.model.CodecInfo;
import com.belvovio.search.internal.imaging.internal.model.Encoder;
import com.belvovio.search.internal.imaging.internal.model.FrameData;
import com.belvovio.search.internal.imaging.internal.model.FrameList;
import com.belvovio.search.internal.imaging.internal.model.ImageFormat;
import com.belvovio.search.internal.imaging.internal.pngdecoder.PngImageReader;
import com.belvovio.search.internal.imaging.internal.pngencoder.PngImageWriter;
import com.belvovio.search.internal.imaging.internal.refs.Ref2;
import com.belvovio.search.internal.imaging.internal.tiff.TiffImageReader;
import com.belvovio.search.internal.vendor.graphics.core.internal.tiffio.TiffImageWriter;
import com.belvovio.search.internal.imaging.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.imaging.system.Disposable;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageReaderWriterSpi;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageInputStream;

public class ImageCodec implements Disposable
{
	/**
	 * Per-codec names, version, extensions, format names and MIME types read by the static
	 * buildCodecInfo. classNames holds the reader name at index 0 and the writer name at index 1.
	 */
	private static class CodecDescriptor
	{
		String[] classNames;

		int version;

		String[] extensions;

		String[] formatNames;

		String[] mimeTypes;

		private CodecDescriptor(String[] classNames, int version, String[] extensions, String[] formatNames,
				String[] mimeTypes)
		{
			super();
			this.classNames = classNames;
			this.version = version;
			this.extensions = extensions;
			this.formatNames = formatNames;
			this.mimeTypes = mimeTypes;
		}
	}

	/**
	 * Fallback resolution for a format, used by getDefaultResolution when neither the image nor
	 * the stream gives one. The returned dpi is each axis multiplied by scale.
	 */
	private static class DefaultResolution
	{
		public int dpiX;
		public int dpiY;
		public float scale;

		private DefaultResolution(int dpiX, int dpiY, float scale)
		{
			this.dpiX = dpiX;
			this.dpiY = dpiY;
			this.scale = scale;
		}

	}

	/**
	 * Builds Encoder records from ImageIO service providers. Subclasses choose whether readers or
	 * writers are looked up by MIME type, and how a provider is taken from the iterator.
	 */
	abstract static class ProviderEnumerator
	{
		protected abstract Iterator getIterator(String mime);

		/**
		 * Consumes one element of the iterator, so only the first provider found for a MIME type
		 * is described.
		 */
		protected abstract ImageReaderWriterSpi getProvider(Iterator it);

		/**
		 * Fills one record for a codec id from the first matching ImageIO provider. It returns
		 * null when the MIME lookup itself throws. When no provider matches, it returns a record
		 * without a file extension, which buildCodecMap then drops.
		 */
		private Encoder buildCodecInfo(CodecMatcher codecId, CodecMatcher readerId, String mime)
		{
			Encoder info = new Encoder();
			// The ids are copied into the record's own id objects rather than stored by reference.
			codecId.copyTo(info.getClsid());
			readerId.copyTo(info.getFormatId());
			info.setMimeType(mime);
			Iterator it = null;
			try
			{
				it = this.getIterator(mime);
			}
			catch (RuntimeException re)
			{
				return null;
			}
			if (!it.hasNext())
			{
				return info;
			}
			ImageReaderWriterSpi readerSpi = this.getProvider(it);
			info.setCodecName(readerSpi.getDescription(Locale.getDefault()));
			// Suffixes are joined into a pattern list; the suffixes {"jpg", "jpeg"} give
			// "*.jpg;*.jpeg".
			for (String item : readerSpi.getFileSuffixes())
			{
				if (info.getFilenameExtension() != null)
				{
					info.setFilenameExtension(info.getFilenameExtension() + ";*." + item);
				}
				else
				{
					info.setFilenameExtension("*." + item);
				}
			}

			// Base flags are set first, and the decoder and encoder bits are ORed on top, so the
			// base bits are kept.
			info.setFlags(65540);

			// decoder flag
			if (readerSpi instanceof ImageReaderSpi)
			{
				info.setFlags(info.getFlags() | 2);
			}

			// encoder flag
			if (readerSpi instanceof ImageWriterSpi)
			{
				info.setFlags(info.getFlags() | 1);
			}

			// Out-parameters filled by getFormatSignatures. They stay null if the format is null,
			// because that method returns early in that case.
			Ref2<byte[][]> trailer = new Ref2<byte[][]>(null);
			Ref2<byte[][]> signatures = new Ref2<byte[][]>(null);
			ImageCodec.getFormatSignatures(ImageCodec.getFormatFor(codecId), trailer, signatures);
			info.setSignatureMasks(trailer.value);
			info.setSignaturePatterns(signatures.value);
			info.setFormatDescription(StringHelper.join(";", readerSpi.getFormatNames()));
			try
			{
				// The provider's version string is parsed as a number and truncated to an int; a
				// string that fails to parse gives version 1.
				info.setVersion((int) Converter.toDouble(readerSpi.getVersion()));
			}
			catch (RuntimeException e)
			{
				info.setVersion(1);
			}
			return info;
		}

		/**
		 * Visits every MIME entry in mimeToId and keeps only the records that gained a file
		 * extension, each keyed by a copy of its id. Two keys map to the WMF id, so if both
		 * produce records, whichever entry is visited last replaces the other.
		 */
		HashMap buildCodecMap()
		{
			HashMap codecMap = new HashMap(10);
			Iterator it = mimeToId.entryIterator();
			while (it.hasNext())
			{
				DictionaryEntry pair = (DictionaryEntry) it.next();
				CodecMatcher codecId = (CodecMatcher) pair.getValue();
				
				// Every id in mimeToId is one of the eight that getFormatFor recognises, so
				// getGuid is not called on null here.
				Encoder info = this.buildCodecInfo(codecId, ImageCodec.getFormatFor(codecId.copy()).getGuid(), (String) ((pair
						.getKey())));
				if (info != null && info.getFilenameExtension() != null)
				{
					codecMap.put(codecId.copy(), info);
				}
			}
			return codecMap;
		}
	}

	/**
	 * Looks up ImageIO readers by MIME type; the provider used is that of the first reader
	 * returned.
	 */
	private static class ReaderProviders extends ProviderEnumerator
	{
		@Override
		protected Iterator getIterator(String mime)
		{
			return ImageIO.getImageReadersByMIMEType(mime);
		}

		@Override
		protected ImageReaderWriterSpi getProvider(Iterator it)
		{
			return ((ImageReader) (it.next())).getOriginatingProvider();
		}

	}

	/**
	 * Looks up ImageIO writers by MIME type; the provider used is that of the first writer
	 * returned.
	 */
	private static class WriterProviders extends ProviderEnumerator
	{
		@Override
		protected Iterator getIterator(String mime)
		{
			return ImageIO.getImageWritersByMIMEType(mime);
		}

		@Override
		protected ImageReaderWriterSpi getProvider(Iterator it)
		{
			return ((ImageWriter) (it.next())).getOriginatingProvider();
		}

	}

	/**
	 * The reader or writer held by this instance. A factory sets one of them, and setReader and
	 * setWriter also update format.
	 */
	private ImageReader reader = null;
	private ImageWriter writer = null;
	/**
	 * The stream given through setInput2; the read and write paths check it for null before use.
	 */
	private Object input = null;
	private ImageFormat format = null;
	/**
	 * Index of the frame that readFrame reads. It starts at 0 and only readNextFrame advances it.
	 */
	private int frameIndex = 0;
	/**
	 * When true, writeFrames opens a writer sequence and appendFrame adds frames to it.
	 */
	private boolean sequenceMode = false;

	/**
	 * A descriptor for each built-in codec, filled in the static block for six ids. EMF and WMF
	 * have none; buildCodecInfo never looks them up, because it returns earlier when no built-in
	 * reader or writer exists.
	 */
	private static HashMap<CodecMatcher, ImageCodec.CodecDescriptor> codecDescriptors = new HashMap<CodecMatcher, ImageCodec.CodecDescriptor>(
			6);

	/**
	 * Filled on the first call to getDecoderMap and returned unchanged on later calls.
	 */
	private static HashMap decoderInfos = null;

	/**
	 * Filled on the first call to getEncoderMap and returned unchanged on later calls.
	 */
	private static HashMap encoderInfos = null;

	/**
	 * Fixed ids for the eight formats. The lookup methods compare against these or against copies
	 * of them.
	 */
	static CodecMatcher bmpId = new CodecMatcher("557cf400-1a04-11d3-9a73-0000f81ef32e");

	static CodecMatcher jpegId = new CodecMatcher("557cf401-1a04-11d3-9a73-0000f81ef32e");

	static CodecMatcher gifId = new CodecMatcher("557cf402-1a04-11d3-9a73-0000f81ef32e");

	static CodecMatcher emfId = new CodecMatcher("557cf403-1a04-11d3-9a73-0000f81ef32e");

	static CodecMatcher wmfId = new CodecMatcher("557cf404-1a04-11d3-9a73-0000f81ef32e");

	static CodecMatcher tiffId = new CodecMatcher("557cf405-1a04-11d3-9a73-0000f81ef32e");

	static CodecMatcher pngId = new CodecMatcher("557cf406-1a04-11d3-9a73-0000f81ef32e");

	static CodecMatcher iconId = new CodecMatcher("557cf407-1a04-11d3-9a73-0000f81ef32e");

	private static final CodecMatcher[] allIds = {
			ImageCodec.bmpId,
			ImageCodec.jpegId,
			ImageCodec.gifId,
			ImageCodec.emfId,
			ImageCodec.wmfId,
			ImageCodec.tiffId,
			ImageCodec.pngId,
			ImageCodec.iconId };

	/**
	 * The MIME key for each codec id. One key can hold several comma-separated MIME types, and WMF
	 * has two keys. findFormatByMime matches by substring, so "image/x-bmp" finds the combined BMP
	 * key.
	 */
	private static final Dictionary2<String, CodecMatcher> mimeToId = new Dictionary2<String, CodecMatcher>()
	{
		{
			addItem("image/bmp, image/x-bmp, image/x-windows-bmp", ImageCodec.bmpId);
			addItem("image/png", ImageCodec.pngId);
			addItem("image/gif", ImageCodec.gifId);
			addItem("image/jpeg", ImageCodec.jpegId);
			addItem("image/tiff", ImageCodec.tiffId);
			addItem("image/x-emf", ImageCodec.emfId);
			addItem("windows/metafile", ImageCodec.wmfId);
			addItem("image/x-wmf", ImageCodec.wmfId);
			addItem("image/vnd.microsoft.icon, image/x-icon", ImageCodec.iconId);
		}
	};

	/**
	 * Keyed by the format's toString() value. Only these four names have a default; any other
	 * format falls back to 0 dpi in getDefaultResolution.
	 */
	private static final Dictionary2<String, ImageCodec.DefaultResolution> defaultResolutions = new Dictionary2<String, ImageCodec.DefaultResolution>()
	{
		{

				addItem("Bmp",
						new ImageCodec.DefaultResolution(96, 96, 1));
				addItem("Jpeg", new ImageCodec.DefaultResolution(72, 72, 1));
				addItem("Png", new ImageCodec.DefaultResolution(96, 96, 1));
				addItem("Tiff", new ImageCodec.DefaultResolution(96, 96, 1));
		}
	};

	/**
	 * Each signature array is paired, by index, with a trailer array of the same length whose
	 * bytes are all 255. getFormatSignatures hands out the trailer as the mask and the signature
	 * as the pattern.
	 */
	static byte[][] bmpSignature = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(
			new int[] { 66, 77 }, null) };

	static byte[][] bmpTrailer = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
			255,
			255 }, null) };

	static byte[][] jpegSignature = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
			255,
			216 }, null) };

	static byte[][] jpegTrailer = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
			255,
			255 }, null) };

	static byte[][] pngSignature = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
			137,
			80,
			78,
			71,
			13,
			10,
			26,
			10 }, null) };

	static byte[][] pngTrailer = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
			255,
			255,
			255,
			255,
			255,
			255,
			255,
			255 }, null) };

	/**
	 * Two patterns that differ only in the fifth byte; detectCodecId accepts either value there,
	 * 55 or 57.
	 */
	static byte[][] gifSignatures = {
			com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
					71,
					73,
					70,
					56,
					57,
					97 }, null),
			com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
					71,
					73,
					70,
					56,
					55,
					97 }, null) };

	static byte[][] gifTrailer = {
			com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
					255,
					255,
					255,
					255,
					255,
					255 }, null),
			com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
					255,
					255,
					255,
					255,
					255,
					255 }, null) };

	static byte[][] iconSignature = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(
			new int[] { 0, 0, 1, 0 }, null) };

	static byte[][] iconTrailer = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
			255,
			255,
			255,
			255 }, null) };

	/**
	 * Two byte-order variants. detectCodecId also checks the next two bytes, which these two-byte
	 * patterns do not contain.
	 */
	static byte[][] tiffSignatures = {
			com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
					73,
					73 }, null),
			com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
					77,
					77 }, null) };

	static byte[][] tiffTrailers = {
			com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
					255,
					255 }, null),
			com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
					255,
					255 }, null) };

	static byte[][] emfSignature = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(
			new int[] { 215, 205, 198, 154 }, null) };

	static byte[][] emfTrailer = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
			255,
			255,
			255,
			255 }, null) };

	/**
	 * A 44-entry pattern in which only the last four values are non-zero.
	 */
	static byte[][] emfHeader = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			32,
			69,
			77,
			70 }, null) };

	/**
	 * The same length as emfHeader, with zero in the first 40 places and 255 in the last four, so
	 * used as a mask it selects only those four bytes.
	 */
	static byte[][] wmfHeader = { com.belvovio.search.internal.imaging.internal.signatures.SignatureBuilder.of(new int[] {
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			255,
			255,
			255,
			255 }, null) };

	/**
	 * Static initialisers run in textual order, so the id fields above are already set when they
	 * are used as keys here.
	 */
	static
	{
		codecDescriptors.put(ImageCodec.bmpId, new ImageCodec.CodecDescriptor(
				new String[] { "Contoso BMP image reader", "Contoso BMP image writer" },
				1,
				new String[] { "bmp" },
				new String[] { "bmp", "BMP" },
				new String[] { "image/bmp" }));
		codecDescriptors.put(ImageCodec.pngId, new ImageCodec.CodecDescriptor(
				new String[] { "Contoso PNG image reader", "Contoso PNG image writer" },
				1,
				new String[] { "png" },
				new String[] { "png", "PNG" },
				new String[] { "image/png", "image/x-png" }));
		codecDescriptors.put(ImageCodec.jpegId, new ImageCodec.CodecDescriptor(
				new String[] { "Contoso JPEG image reader", "Contoso JPEG image writer" },
				1,
				new String[] { "jpg", "jpeg" },
				new String[] { "JPEG", "jpeg", "JPG", "jpg" },
				new String[] { "image/jpeg", "image/jpg" }));
		codecDescriptors.put(ImageCodec.gifId, new ImageCodec.CodecDescriptor(
				new String[] { "Contoso GIF image reader", "Contoso GIF image writer" },
				1,
				new String[] { "gif" },
				new String[] { "gif", "GIF" },
				new String[] { "image/gif" }));
		codecDescriptors.put(ImageCodec.tiffId, new ImageCodec.CodecDescriptor(
				new String[] { "Contoso TIFF image reader", "Contoso TIFF image writer" },
				1,
				new String[] { "tif", "tiff" },
				new String[] { "tif", "TIF", "tiff", "TIFF" },
				new String[] { "image/tiff" }));
		codecDescriptors.put(ImageCodec.iconId, new ImageCodec.CodecDescriptor(
				new String[] { "Contoso ICON image reader", "Contoso ICON image writer" },
				1,
				new String[] { "ico" },
				new String[] { "ico", "ICO" },
				new String[] { "image/vnd.microsoft.icon, image/x-icon" }));
	}

	/**
	 * Protected, so instances come from the static factories or from subclasses.
	 */
	protected ImageCodec()
	{
	}

	public ImageReader getReader()
	{
		return reader;
	}

	/**
	 * Storing null skips the format update, so dispose leaves format unchanged. A non-null reader
	 * with a provider gets its format from the provider's MIME types through findFormatByMime,
	 * which builds the decoder map on first use.
	 */
	void setReader(ImageReader value)
	{
		reader = value;

		if (reader == null)
		{
			return;
		}
		if (reader.getOriginatingProvider() != null)
		{
			format = ImageCodec.findFormatByMime(reader.getOriginatingProvider().getMIMETypes());
		}
	}

	public ImageWriter getWriter()
	{
		return writer;
	}

	/**
	 * A writer's format is also found through the decoder map, not the encoder map.
	 */
	void setWriter(ImageWriter value)
	{
		writer = value;

		if (writer == null)
		{
			return;
		}
		if (writer.getOriginatingProvider() != null)
		{
			this.format = ImageCodec.findFormatByMime(writer.getOriginatingProvider().getMIMETypes());
		}
	}

	Object getInput()
	{
		return input;
	}

	/**
	 * Passes the same object to the reader as input and to the writer as output. A null value is
	 * stored but not passed on. Call this before reading or writing, since both paths check the
	 * stored value.
	 */
	public void setInput2(Object value)
	{
		input = value;

		if (value == null)
		{
			return;
		}
		if (this.getReader() != null)
		{
			this.getReader().setInput(value);
		}

		if (this.getWriter() != null)
		{
			this.getWriter().setOutput(value);
		}
	}

	/**
	 * Tries the built-in readers by magic bytes first; if none matches, takes the first ImageIO
	 * reader that accepts the stream. The stream is not attached to the returned reader, so
	 * setInput2 must still be called. Returns null when nothing fits.
	 */
	public static ImageCodec createReaderForStream(ImageInputStream stream)
	{
		ImageCodec codec = ImageCodec.detectCodecId(stream);
		if (codec == null)
		{
			codec = ImageCodec.firstReader(ImageIO.getImageReaders(stream));
		}

		return codec;
	}

	// Picks a built-in reader from the magic bytes at the start of the stream.
	private static ImageCodec detectCodecId(ImageInputStream stream)
	{
		ImageCodec decoder = null;
		CodecMatcher id = null;

		try
		{
			// Eight bytes cover the longest check. A stream shorter than that makes readFully
			// throw, and the catch below turns that into null.
			byte[] head = new byte[8];
			// mark and reset return the stream to its start, so the chosen reader sees the whole
			// file.
			stream.mark();
			stream.readFully(head);
			stream.reset();

			// The bytes are signed, so values above 127 are compared in negative form: 137 appears
			// as -119, 255 as -1 and 216 as -40.
			if (head[0] == 66 && head[1] == 77)
			{
				id = ImageCodec.bmpId.copy();
			}
			else if (head[0] == -119 && head[1] == 80 && head[2] == 78 && head[3] == 71 && head[4] == 13 &&
					head[5] == 10 && head[6] == 26 && head[7] == 10)
			{
				id = ImageCodec.pngId.copy();
			}
			else if (head[0] == -1 && head[1] == -40)
			{
				id = ImageCodec.jpegId.copy();
			}
			else if (
					head[0] == 71 && head[1] == 73 && head[2] == 70 && head[3] == 56 &&
					(head[4] == 55 || head[4] == 57) && head[5] == 97)
			{
				id = ImageCodec.gifId.copy();
			}
			else if ((head[0] == 73 && head[1] == 73 && head[2] == 42 && head[3] == 0) ||
					(head[0] == 77 && head[1] == 77 && head[2] == 0 && head[3] == 42))
			{
				id = ImageCodec.tiffId.copy();
			}
			else if (head[0] == 0 && head[1] == 0 && head[3] == 0 && (head[2] == 1 || head[2] == 2))
			{
				// The icon test also needs a fifth byte from 1 to 127; a zero there, or any value
				// read as negative, is rejected.
				if (head[4] > 0)
				{
					id = ImageCodec.iconId.copy();
				}
				else
				{
					return null;
				}
			}
			else
			{
				return null;
			}
		}
		catch (IOException ex)
		{
			return null;
		}

		// An id that has no built-in reader also ends in null here.
		decoder = ImageCodec.createReaderById(id);
		return decoder;
	}

	/**
	 * Maps the format to an id and tries the built-in reader, then the first ImageIO reader for
	 * the MIME type in the codec's decoder record. When neither exists, it throws
	 * NotSupportedException2 instead of returning null.
	 */
	public static ImageCodec createReader(ImageFormat format)
	{
		CodecMatcher id = ImageCodec.idFromFormat(format).copy();
		ImageCodec decoder = ImageCodec.createReaderById(id);
		if (decoder == null)
		{
			decoder = ImageCodec.createReaderByMime(id);
		}

		return decoder;
	}

	private static ImageCodec createReaderById(CodecMatcher id)
	{
		ImageReader reader = ImageCodec.createReaderFor(id);
		if (reader != null)
		{
			ImageCodec codec = new ImageCodec();
			codec.setReader(reader);
			codec.format = ImageCodec.getFormatFor(id);
			return codec;
		}

		return null;
	}

	/**
	 * Any exception from the MIME lookup, including a missing decoder record, is treated as no
	 * decoder found.
	 */
	private static ImageCodec createReaderByMime(CodecMatcher id)
	{
		ImageCodec decoder = null;
		try
		{
			decoder = ImageCodec.firstReader(ImageIO.getImageReadersByMIMEType((ImageCodec.getDecoderInfo(
					id.copy())).getMimeType()));
		}
		catch (Exception e)
		{
		}

		if (decoder == null)
		{
			ImageFormat fmt = ImageCodec.getFormatFor(id.copy());
			String fmtName = fmt != null ? fmt.toString() : id.toString();
			throw new NotSupportedException2(StringHelper.format("The '{0}' format decoder is not installed.", new Object[] { fmtName }));
		}

		return decoder;
	}

	/**
	 * Wraps only the first reader from the iterator; an empty iterator gives null.
	 */
	private static ImageCodec firstReader(Iterator it)
	{
		if (!it.hasNext())
		{
			return null;
		}
		ImageCodec codec = new ImageCodec();
		codec.setReader((ImageReader) it.next());
		return codec;
	}

	/**
	 * Tries a built-in writer first, then the first ImageIO writer for the MIME type of the
	 * encoder record. getEncoderInfo falls back to the PNG record for an unknown id, so that
	 * lookup can return a PNG writer. Throws NotSupportedException2 when no writer results.
	 */
	public static ImageCodec createWriter(CodecMatcher id)
	{
		ImageCodec encoder = ImageCodec.createWriterById(id);
		if (encoder == null)
		{
			try
			{
				encoder = ImageCodec.firstWriter(ImageIO.getImageWritersByMIMEType(ImageCodec.getEncoderInfo(
						id).getMimeType()));
			}
			catch (Exception e)
			{
			}

			if (encoder == null)
			{
				ImageFormat fmt = ImageCodec.getFormatFor(id);
				String fmtName = fmt != null ? fmt.toString() : id.toString();
				throw new NotSupportedException2(StringHelper.format("The '{0}' format encoder is not installed.", new Object[] { fmtName }));
			}
		}

		return encoder;
	}

	/**
	 * The format is set from the id after setWriter, replacing whatever findFormatByMime derived.
	 */
	private static ImageCodec createWriterById(CodecMatcher id)
	{
		ImageWriter writer = ImageCodec.createWriterFor(id);
		if (writer != null)
		{
			ImageCodec codec = new ImageCodec();
			codec.setWriter(writer);
			codec.format = ImageCodec.getFormatFor(id);
			return codec;
		}

		return null;
	}

	private static ImageCodec firstWriter(Iterator it)
	{
		if (!it.hasNext())
		{
			return null;
		}

		ImageCodec codec = new ImageCodec();
		codec.setWriter((ImageWriter) it.next());
		return codec;
	}

	/**
	 * Built on the first call and cached. Built-in readers are entered first; records from ImageIO
	 * readers are added only for ids not yet present, so a built-in reader takes precedence. EMF
	 * and WMF have no built-in reader, so any entry for them comes from ImageIO.
	 */
	public static HashMap getDecoderMap()
	{
		if (ImageCodec.decoderInfos == null)
		{
			HashMap codecMap = new HashMap(10);
			Iterator it = ImageCodec.mimeToId.entryIterator();
			while (it.hasNext())
			{
				DictionaryEntry pair = (DictionaryEntry) it.next();
				CodecMatcher id = (CodecMatcher) pair.getValue();
				Encoder info = ImageCodec.buildCodecInfo(id, (String) pair.getKey(), true);
				if (info != null && info.getFilenameExtension() != null)
				{
					codecMap.put(id.copy(), info);
				}
			}

			HashMap customCodecs = (new ImageCodec.ReaderProviders()).buildCodecMap();
			for (Object item : customCodecs.keySet())
			{
				CodecMatcher id = (CodecMatcher) item;
				if (!codecMap.containsKey(id.clone()))
				{
					codecMap.put(id.clone(), customCodecs.get(item));
				}
			}

			ImageCodec.decoderInfos = codecMap;
		}

		return ImageCodec.decoderInfos;
	}

	/**
	 * Built the same way as the decoder map, but from built-in writers and ImageIO writers.
	 */
	public static HashMap getEncoderMap()
	{
		if (ImageCodec.encoderInfos == null)
		{
			HashMap codecMap = new HashMap(10);
			Iterator it = ImageCodec.mimeToId.entryIterator();
			while (it.hasNext())
			{
				DictionaryEntry pair = (DictionaryEntry) it.next();
				CodecMatcher id = (CodecMatcher) pair.getValue();
				Encoder info = ImageCodec.buildCodecInfo(id, (String) pair.getKey(), false);
				if (info != null && info.getFilenameExtension() != null)
				{
					codecMap.put(id.copy(), info);
				}
			}

			HashMap customCodecs = (new ImageCodec.WriterProviders()).buildCodecMap();
			for (Object item : customCodecs.keySet())
			{
				CodecMatcher id = (CodecMatcher) item;
				if (!codecMap.containsKey(id.clone()))
				{
					codecMap.put(id.copy(), customCodecs.get(item));
				}
			}

			ImageCodec.encoderInfos = codecMap;
		}

		return ImageCodec.encoderInfos;
	}

	/**
	 * Builds a record from the static descriptor, with isReader choosing between the reader and
	 * writer name and between flag bit 2 and flag bit 1. Returns null when the chosen built-in
	 * reader or writer does not exist. Example for a TIFF reader: extensions give "*.tif;*.tiff",
	 * the description is "tif;TIF;tiff;TIFF" and the version is 1.
	 */
	private static Encoder buildCodecInfo(CodecMatcher id, String mime, boolean isReader)
	{
		Encoder info = new Encoder();
		info.setClsid(id.copy());
		info.setFormatId(ImageCodec.getFormatFor(id.copy()).getGuid().copy());
		info.setMimeType(mime);
		ImageReader reader = null;
		ImageWriter writer = null;

		if (isReader)
		{
			// Only one of the two is created, and it is discarded after the null check; it serves
			// only as a test that the codec exists.
			reader = ImageCodec.createReaderFor(id.copy());
		}
		else
		{
			writer = ImageCodec.createWriterFor(id.copy());
		}

		if (reader == null && writer == null)
		{
			return null;
		}

		CodecDescriptor desc = codecDescriptors.get(id.copy());
		info.setCodecName(isReader ? desc.classNames[0] : desc.classNames[1]);

		for (String item : desc.extensions)
		{
			if (info.getFilenameExtension() != null)
			{
				info.setFilenameExtension(info.getFilenameExtension() + ";*." + item);
			}
			else
			{
				info.setFilenameExtension("*." + item);
			}
		}

		info.setFlags(65540);

		// decoder flag for readers, encoder flag for writers
		if (reader != null)
		{
			info.setFlags(info.getFlags() | 2);
		}
		else
		{
			info.setFlags(info.getFlags() | 1);
		}

		Ref2<byte[][]> trailers = new Ref2<byte[][]>(null);
		Ref2<byte[][]> signatures = new Ref2<byte[][]>(null);
		ImageCodec.getFormatSignatures(ImageCodec.getFormatFor(id), trailers, signatures);

		info.setSignatureMasks(trailers.value);
		info.setSignaturePatterns(signatures.value);
		info.setFormatDescription(StringHelper.join(";", desc.formatNames));

		info.setVersion(desc.version);

		return info;
	}

	/**
	 * An unknown or unavailable id falls back to the PNG encoder record.
	 */
	public static Encoder getEncoderInfo(CodecMatcher id)
	{
		Encoder info = (Encoder) ImageCodec.getEncoderMap().get(id);

		if (info == null)
		{
			info = (Encoder) ImageCodec.getEncoderMap().get(ImageCodec.pngId);
		}

		return info;
	}

	/**
	 * Unlike getEncoderInfo, a missing record throws NotSupportedException2 instead of falling
	 * back.
	 */
	static Encoder getDecoderInfo(CodecMatcher id)
	{
		Encoder info = (Encoder) ImageCodec.getDecoderMap().get(id);
		if (info == null)
		{
			ImageFormat fmt = ImageCodec.getFormatFor(id);
			String fmtName = fmt != null ? fmt.toString() : id.toString();
			throw new NotSupportedException2(StringHelper.format("The '{0}' format decoder is not installed.", new Object[] { fmtName }));
		}

		return info;
	}

	/**
	 * Returns the format of the first decoder record whose MIME key contains one of the given
	 * types as a substring. For example, "image/x-icon" matches the key "image/vnd.microsoft.icon,
	 * image/x-icon". Records are visited in HashMap order. Returns null when nothing matches.
	 */
	private static ImageFormat findFormatByMime(String[] mimeTypes)
	{
		for (Encoder info : (Collection<Encoder>) ImageCodec.getDecoderMap().values())
		{
			for (String mime : mimeTypes)
			{
				if (info.getMimeType().contains(mime))
				{
					return ImageCodec.getFormatFor(info.getClsid());
				}
			}
		}

		return null;
	}

	/**
	 * Compares against a copy of each fixed id and returns null for any id outside the eight.
	 */
	public static ImageFormat getFormatFor(CodecMatcher id)
	{
		if (id.equals(ImageCodec.bmpId.copy()))
		{
			return ImageFormat.getBmp();
		}
		else if (id.equals(ImageCodec.jpegId.copy()))
		{
			return ImageFormat.getJpeg();
		}
		else if (id.equals(ImageCodec.gifId.copy()))
		{
			return ImageFormat.getGif();
		}
		else if (id.equals(ImageCodec.emfId.copy()))
		{
			return ImageFormat.getEmf();
		}
		else if (id.equals(ImageCodec.wmfId.copy()))
		{
			return ImageFormat.getWmf();
		}
		else if (id.equals(ImageCodec.tiffId.copy()))
		{
			return ImageFormat.getTiff();
		}
		else if (id.equals(ImageCodec.pngId.copy()))
		{
			return ImageFormat.getPng();
		}
		else if (id.equals(ImageCodec.iconId.copy()))
		{
			return ImageFormat.getIcon();
		}

		return null;
	}

	/**
	 * A null or unmatched format gives CodecMatcher.EMPTY rather than null. A match returns the
	 * shared static id object itself, which createReader copies before passing it on.
	 */
	public static CodecMatcher idFromFormat(ImageFormat format)
	{
		if (format == null)
		{
			return CodecMatcher.EMPTY;
		}

		if (format.getGuid().equals(ImageFormat.getBmp().getGuid()))
		{
			return ImageCodec.bmpId;
		}
		else if (format.getGuid().equals(ImageFormat.getJpeg().getGuid()))
		{
			return ImageCodec.jpegId;
		}
		else if (format.getGuid().equals(ImageFormat.getGif().getGuid()))
		{
			return ImageCodec.gifId;
		}
		else if (format.getGuid().equals(ImageFormat.getEmf().getGuid()))
		{
			return ImageCodec.emfId;
		}
		else if (format.getGuid().equals(ImageFormat.getWmf().getGuid()))
		{
			return ImageCodec.wmfId;
		}
		else if (format.getGuid().equals(ImageFormat.getTiff().getGuid()))
		{
			return ImageCodec.tiffId;
		}
		else if (format.getGuid().equals(ImageFormat.getPng().getGuid()))
		{
			return ImageCodec.pngId;
		}
		else if (format.getGuid().equals(ImageFormat.getIcon().getGuid()))
		{
			return ImageCodec.iconId;
		}

		return CodecMatcher.EMPTY;
	}

	/**
	 * Results are returned through the two Ref2 holders, and the trailer holder receives the mask
	 * array. A null format leaves both holders untouched; an unknown format sets both to empty
	 * arrays.
	 */
	public static void getFormatSignatures(ImageFormat format, Ref2<byte[][]> trailer, Ref2<byte[][]> signatures)
	{
		if (format == null)
		{
			return;
		}
		else if (format.getGuid().equals(ImageFormat.getBmp().getGuid().copy()))
		{
			trailer.value = ImageCodec.bmpTrailer;
			signatures.value = ImageCodec.bmpSignature;
		}
		else if (format.getGuid().equals(ImageFormat.getJpeg().getGuid().copy()))
		{
			trailer.value = ImageCodec.jpegTrailer;
			signatures.value = ImageCodec.jpegSignature;
		}
		else if (format.getGuid().equals(ImageFormat.getGif().getGuid().copy()))
		{
			trailer.value = ImageCodec.gifTrailer;
			signatures.value = ImageCodec.gifSignatures;
		}
		else if (format.getGuid().equals(ImageFormat.getEmf().getGuid().copy()))
		{
			trailer.value = ImageCodec.wmfHeader;
			signatures.value = ImageCodec.emfHeader;
		}
		else if (format.getGuid().equals(ImageFormat.getWmf().getGuid().copy()))
		{
			trailer.value = ImageCodec.emfTrailer;
			signatures.value = ImageCodec.emfSignature;
		}
		else if (format.getGuid().equals(ImageFormat.getTiff().getGuid().copy()))
		{
			trailer.value = ImageCodec.tiffTrailers;
			signatures.value = ImageCodec.tiffSignatures;
		}
		else if (format.getGuid().equals(ImageFormat.getPng().getGuid().copy()))
		{
			trailer.value = ImageCodec.pngTrailer;
			signatures.value = ImageCodec.pngSignature;
		}
		else if (format.getGuid().equals(ImageFormat.getIcon().getGuid().copy()))
		{
			trailer.value = ImageCodec.iconTrailer;
			signatures.value = ImageCodec.iconSignature;
		}
		else
		{
			trailer.value = new byte[0][];
			signatures.value = new byte[0][];
		}
	}

	/**
	 * Chooses the value passed to FrameData: GIF gets CodecInfo.getTime(), icon gets
	 * getResolution(), and every other case, including no format, gets getPage().
	 */
	private CodecInfo getCompression()
	{
		if (getFormat() == null)
		{
			return CodecInfo.getPage();
		}
		else if (getFormat().getGuid().equals(ImageFormat.getBmp().getGuid().copy()))
		{
			return CodecInfo.getPage();
		}
		else if (getFormat().getGuid().equals(ImageFormat.getJpeg().getGuid().copy()))
		{
			return CodecInfo.getPage();
		}
		else if (getFormat().getGuid().equals(ImageFormat.getGif().getGuid().copy()))
		{
			return CodecInfo.getTime();
		}
		else if (getFormat().getGuid().equals(ImageFormat.getEmf().getGuid().copy()))
		{
			return CodecInfo.getPage();
		}
		else if (getFormat().getGuid().equals(ImageFormat.getWmf().getGuid().copy()))
		{
			return CodecInfo.getPage();
		}
		else if (getFormat().getGuid().equals(ImageFormat.getTiff().getGuid().copy()))
		{
			return CodecInfo.getPage();
		}
		else if (getFormat().getGuid().equals(ImageFormat.getPng().getGuid().copy()))
		{
			return CodecInfo.getPage();
		}
		else if (getFormat().getGuid().equals(ImageFormat.getIcon().getGuid().copy()))
		{
			return CodecInfo.getResolution();
		}

		return CodecInfo.getPage();
	}

	/**
	 * Reads the frame at frameIndex and returns null once the index passes the last image. Runtime
	 * errors while reading metadata are ignored, which leaves metadata null. Resolution comes from
	 * the image's dpiX and dpiY properties, otherwise from ResolutionReader on the input,
	 * otherwise from the per-format default.
	 */
	public FrameData readFrame()
	{
		// readImageAt throws if no input has been set.
		Image image = this.readImageAt(this.frameIndex);
		if (image == null)
		{
			return null;
		}
		Image[] thumbnail = null;

		IIOMetadata metadata = null;
		try
		{
			metadata = this.getMetadataAt(this.frameIndex);
		}
		catch (RuntimeException e)
		{
			// ignore
		}
		float dpiX, dpiY;

		// The image is cast to BufferedImage, so this path requires the reader to return that
		// type.
		Object dpiXobj = ((BufferedImage) image).getProperty("dpiX");
		if (!dpiXobj.equals(Image.UndefinedProperty))
		{
			dpiX = (float) ((Float) dpiXobj);
			dpiY = (Float) ((BufferedImage) image).getProperty("dpiY");
		}
		else
		{
			// The input is cast to ImageInputStream here. An empty result means no resolution was
			// found in the stream.
			float[] resolution = ResolutionReader.readResolution((ImageInputStream) getInput());
			if (resolution.length == 0)
			{
				resolution = this.getDefaultResolution();
			}

			dpiX = resolution[0];
			dpiY = resolution[1];
		}

		FrameData frame = new FrameData(image, thumbnail, this.getFormat(), dpiX, dpiY, this.getCompression());
		frame.setMetadata(metadata);
		// Depths above 32 set a pixelFormat property: 48 gives one fixed code, and any other such
		// depth, for example 64, gives the other. Depths of 32 or less add no property.
		Object depthobj = ((BufferedImage) image).getProperty("bitspPixel");
		if (!depthobj.equals(Image.UndefinedProperty))
		{
			int depth = (int) ((Integer) depthobj);
			if (depth > 32)
			{
				frame.setProperty("pixelFormat", Integer.valueOf((depth == 48) ? 2498570 : 3424269));
			}
		}

		return frame;
	}

	/**
	 * tryGetValue writes its result into resOut[0]. With no format, or a format name missing from
	 * the table, the result is {0, 0}.
	 */
	private float[] getDefaultResolution()
	{
		DefaultResolution res = null;
		DefaultResolution[] resOut = new DefaultResolution[1];
		if (this.getFormat() != null)
		{
			ImageCodec.defaultResolutions.tryGetValue(this.getFormat().toString(), resOut);
		}
		res = resOut[0];
		if (res == null)
		{
			return new float[] { 0, 0 };
		}
		// Values are multiplied by scale. Bmp gives 96 * 1 = 96, Jpeg gives 72 * 1 = 72.
		float[] dpi = new float[] { res.dpiX * res.scale, res.dpiY * res.scale };
		return dpi;
	}

	/**
	 * Advances the index before reading, so a first call returns frame 1; call readFrame first to
	 * get frame 0.
	 */
	public FrameData readNextFrame()
	{
		this.frameIndex++;
		return this.readFrame();
	}

	/**
	 * Returns null past the last frame; an IOException from the reader becomes an
	 * ImagingIOException.
	 */
	private Image readImageAt(int frameIndex)
	{
		if (this.getInput() == null)
		{
			throw new RuntimeException("Input stream not specified");
		}

		if (!this.hasImageAt(frameIndex))
		{
			return null;
		}

		try
		{
			return this.getReader().read(frameIndex);
		}
		catch (IOException ex)
		{
			throw new ImagingIOException(ex.getMessage(), ex);
		}
	}

	private boolean hasImageAt(int frameIndex)
	{
		try
		{
			// getNumImages(true) lets the reader scan the stream to count frames, which may read
			// the whole input.
			return frameIndex < this.getReader().getNumImages(true);
		}
		catch (IOException ex)
		{
			throw new ImagingIOException(ex.getMessage(), ex);
		}
	}

	/**
	 * A null or empty list does nothing. In sequence mode only the first frame is written, and the
	 * sequence stays open so appendFrame can add more. If the writer cannot write sequences,
	 * sequence mode is switched off and the first frame is written on its own. Outside sequence
	 * mode, the list goes to writeAllFrames.
	 */
	public void writeFrames(FrameList frames)
	{
		if (frames == null || frames.getCount() == 0)
		{
			return;
		}

		if (this.sequenceMode)
		{
			if (this.getWriter().canWriteSequence())
			{
				try
				{
					this.getWriter().prepareWriteSequence(null);
					IIOImage image = this.toIIOImage(frames.get(0));
					this.getWriter().writeToSequence(image, null);
				}
				catch (IOException ex)
				{
					throw new ImagingIOException(ex.getMessage(), ex);
				}
			}
			else
			{
				this.setSequenceMode(false);
				this.writeFrame(frames.get(0));
			}
		}
		else
		{
			this.writeAllFrames(frames);
		}
	}

	/**
	 * Opens a writer sequence without writing a frame; appendFrame then adds frames to it.
	 */
	public void beginSequence()
	{
		try
		{
			this.getWriter().prepareWriteSequence(null);
		}
		catch (IOException ex)
		{
			throw new ImagingIOException(ex.getMessage(), ex);
		}
	}

	/**
	 * Needs sequenceMode set to true and an open sequence; otherwise it throws
	 * FontFormatException. A null frame throws ArgumentNullException.
	 */
	public void appendFrame(FrameData frame)
	{
		if (frame == null)
		{
			throw new ArgumentNullException("pic");
		}

		if (this.sequenceMode)
		{
			try
			{
				IIOImage image = this.toIIOImage(frame);
				this.getWriter().writeToSequence(image, null);
			}
			catch (IOException ex)
			{
				throw new ImagingIOException(ex.getMessage(), ex);
			}
		}
		else
		{
			throw new FontFormatException("Can't write to sequence");
		}
	}

	/**
	 * When the writer supports sequences, writes every frame and then closes the sequence.
	 * Otherwise only the first frame is written and the rest are dropped.
	 */
	private void writeAllFrames(FrameList frames)
	{
		try
		{
			if (this.getWriter().canWriteSequence())
			{
				this.getWriter().prepareWriteSequence(null);
				int count = frames.getCount();
				for (int i = 0; i < count; i++)
				{
					IIOImage image = this.toIIOImage(frames.get(i));
					this.getWriter().writeToSequence(image, null);
				}

				this.getWriter().endWriteSequence();
			}
			else
			{
				writeFrame(frames.get(0));
			}
		}
		catch (IOException ex)
		{
			throw new ImagingIOException(ex.getMessage(), ex);
		}
	}

	/**
	 * Writes one frame as a complete image with the writer's default parameters.
	 */
	public void writeFrame(FrameData frame)
	{
		try
		{
			this.writeImage(this.toIIOImage(frame), null);
		}
		catch (IOException ex)
		{
			throw new ImagingIOException(ex.getMessage(), ex);
		}
	}

	/**
	 * The null check uses the stored input, which setInput2 also passed to the writer as its
	 * output. With a null param the writer's default write is used; otherwise the image's own
	 * metadata goes with the given param.
	 */
	private void writeImage(IIOImage image, ImageWriteParam param) throws IOException
	{
		if (this.getInput() == null)
		{
			throw new RuntimeException("Output stream not specified");
		}

		if (param == null)
		{
			this.getWriter().write(image);
		}
		else
		{
			this.getWriter().write(image.getMetadata(), image, param);
		}
	}

	/**
	 * When the frame has properties, a new BufferedImage is built on the same raster and color
	 * model, so the properties travel with it and no pixels are copied.
	 */
	private IIOImage toIIOImage(FrameData frame)
	{
		Image[] images = frame.getThumbnails();
		Image image = frame.getImage();
		if (frame.getProperties().size() > 0)
		{
			image = new BufferedImage(
					((BufferedImage) image).getColorModel(),
					((BufferedImage) image).getRaster(),
					((BufferedImage) image).isAlphaPremultiplied(),
					frame.getProperties());
		}
		return this.toIIOImage(image, images, frame.getMetadata());
	}

	/**
	 * Thumbnails are copied into a list, and a null thumbnail array stays null. Only a
	 * BufferedImage is accepted; anything else throws NotSupportedException2.
	 */
	private IIOImage toIIOImage(Image image, Image[] thumbnails, IIOMetadata metadata)
	{
		ArrayList al = null;
		if (thumbnails != null)
		{
			al = new ArrayList(thumbnails.length);
			for (int i = 0; i < thumbnails.length; i++)
			{
				al.add(thumbnails[i]);
			}
		}

		if (image instanceof BufferedImage)
		{
			return new IIOImage((BufferedImage) image, al, metadata);
		}
		else
		{
			throw new NotSupportedException2("Only raster formats are supported");
		}
	}

	/**
	 * Throws if no input is set, and wraps an IOException from the reader in ImagingIOException.
	 */
	private IIOMetadata getMetadataAt(int frameIndex)
	{
		if (this.getInput() == null)
		{
			throw new RuntimeException("Input stream not specified");
		}

		try
		{
			return this.getReader().getImageMetadata(frameIndex);
		}
		catch (IOException ex)
		{
			throw new ImagingIOException(ex.getMessage(), ex);
		}
	}

	public ImageFormat getFormat()
	{
		return format;
	}

	/**
	 * Disposes and clears the reader and the writer; format and input stay set.
	 */
	@Override
	public void dispose()
	{
		if (this.getReader() != null)
		{
			this.getReader().dispose();
			this.setReader(null);
		}

		if (this.getWriter() != null)
		{
			this.getWriter().dispose();
			this.setWriter(null);
		}
	}

	/**
	 * Takes effect on the next call to writeFrames or appendFrame.
	 */
	public void setSequenceMode(boolean value)
	{
		this.sequenceMode = value;
	}

	/**
	 * Creates a new built-in reader on each call for the six ids that have one. EMF, WMF and any
	 * other id give null.
	 */
	private static ImageReader createReaderFor(CodecMatcher id)
	{
		if (ImageCodec.bmpId.equals(id))
		{
			return new BmpImageReader(null);
		}

		if (ImageCodec.pngId.equals(id))
		{
			return new PngImageReader(null);
		}

		if (ImageCodec.jpegId.equals(id))
		{
			return new JpegImageReader(null);
		}

		if (ImageCodec.gifId.equals(id))
		{
			return new GifImageReader(null);
		}

		if (ImageCodec.tiffId.equals(id))
		{
			return new TiffImageReader(null);
		}

		if (ImageCodec.iconId.equals(id))
		{
			return new IconImageReader(null);
		}

		return null;
	}

	/**
	 * Creates a new built-in writer on each call for the same six ids. EMF, WMF and any other id
	 * give null.
	 */
	private static ImageWriter createWriterFor(CodecMatcher id)
	{
		if (ImageCodec.bmpId.equals(id))
		{
			return new BmpImageWriter(null);
		}

		if (ImageCodec.pngId.equals(id))
		{
			return new PngImageWriter(null);
		}

		if (ImageCodec.jpegId.equals(id))
		{
			return new JpegCodecWriter(null);
		}

		if (ImageCodec.gifId.equals(id))
		{
			return new GifImageWriter(null);
		}

		if (ImageCodec.tiffId.equals(id))
		{
			return new TiffImageWriter(null);
		}

		if (ImageCodec.iconId.equals(id))
		{
			return new IconImageWriter(null);
		}

		return null;
	}

}
