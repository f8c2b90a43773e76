/*
 * Reads BMP pixel bytes for a requested rectangle and delivers them either as bytes in a chosen
 * pixel format to a ColorSpace2 target, or as one int per pixel to a PixelSink. BmpPixelLoader
 * builds on ScanlineMapper's header, stream container and palette, and shares them with two nested
 * loaders through their owner field. readRawData and readPixelsInto each build a loader and hand
 * it to Pipeline.run with the load options. Both loaders use BasePixelLoader.readPixelData, which
 * picks 8-bit RLE, 4-bit RLE, a single block read or row-by-row reads from the header's
 * compression. setCachedImage must be called before either read method, because both dereference
 * the cached image.
 */
package com.belvovio.search.internal.bmp.pixels;

import com.belvovio.search.internal.imaging.internal.bytes.MemoryLimits;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.bytes.RasterSource;
import com.belvovio.search.internal.imaging.ColorModel;
import com.belvovio.search.internal.imaging.ColorSpaceInfo;
import com.belvovio.search.internal.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.arrays.IntegerHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.colors.ColorCorrector;
import com.belvovio.search.internal.imaging.internal.embedded.EmbeddedImageDecoder;
import com.belvovio.search.internal.components.ported.imaging.internal.streams.SyncOffsetStream;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory2;
import com.belvovio.search.internal.imaging.internal.memory.LoaderBase;
import com.belvovio.search.internal.c.a.i.internal.pixeldecoders.Rgb16Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverter;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverterRegistry;
import com.belvovio.search.internal.imaging.internal.objects.TypeUtils;
import com.belvovio.search.internal.imaging.fileformats.bmp.BmpImage;
import com.belvovio.search.internal.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;

import java.lang.ref.WeakReference;

public abstract class BmpPixelLoader extends ScanlineMapper implements ImageLoadParams
{
	/**
	 * Load options passed to Pipeline.run; may be null, in which case createPixelConverter gives
	 * the converter no cancellation token.
	 */
	private final LoadOptions cancelToken;
    /**
     * Held weakly, so getCachedImage returns null once the image is no longer reachable; the read
     * methods and post-processing steps use it directly, so it must be set and the image still
     * reachable while they run.
     */
    private WeakReference<BmpImage> cachedImage;

	public BmpImage getCachedImage() {
		return cachedImage.get();
	}

	public void setCachedImage(BmpImage value) {
		this.cachedImage = new WeakReference<BmpImage>(value);
	}

	protected BmpPixelLoader(BitmapFile header, WrappedStream streamContainer, ColorPalette stream, LoadOptions cancelToken)
	{
		super(header, streamContainer, stream);
		this.cancelToken = cancelToken;
	}

	/**
	 * Subclass hook for uncompressed data: inputBuffer holds the rectangle's rows back to back,
	 * topmost first, bytesPerRow apart, and outputBuffer has one entry per rectangle pixel.
	 */
	public abstract void decodeRows(int[] outputBuffer, byte[] inputBuffer, Rectangle2 rectangle, int bytesPerRow);

	/**
	 * Hook that BytePixelLoader.process calls on the freshly read bytes before conversion; it does
	 * nothing here, and IntPixelLoader never calls it.
	 */
	public void preprocessPixelData(byte[] pixelData)
	{
	}

	@Override
	public RawDataSettings createRawDataSettings()
	{
		// Describes the data as stored: the palette, the header row size as line size, and a pixel
		// format matched to the bit depth.
		RawDataSettings rawDataSettings = new RawDataSettings();
		BitmapFile header = getHeader();
		rawDataSettings.setPalette(getStream());
		rawDataSettings.setLineSize(header.getRowSize());
		// The bit count is read as an unsigned 16-bit value, so any value other than 32, 24, 16,
		// 8, 4, 2 or 1 falls to the default and throws NotSupportedException.
		int bitsPerPixel = header.getBitsPerPixel() & 0xFFFF;
		switch (bitsPerPixel)
		{
			case 32:
				rawDataSettings.setPixelFormat(PixelFormat.format32Bpp());
				break;
			case 24:
				rawDataSettings.setPixelFormat(PixelFormat.format24Bpp());
				break;
			case 16:
				// At 16 bits the loader must be an Rgb16Decoder; its bitfield mode chooses between
				// the bitfield and the plain 16-bit format.
				rawDataSettings.setPixelFormat(TypeUtils.castTo(this, Rgb16Decoder.class).getBitfieldMode()
						? PixelFormat.format16BppBitfields() : PixelFormat.format16Bpp());
				break;
			case 8:
				rawDataSettings.setPixelFormat(PixelFormat.format8Bpp());
				break;
			case 4:
				rawDataSettings.setPixelFormat(PixelFormat.format4Bpp());
				break;
			case 2:
				rawDataSettings.setPixelFormat(PixelFormat.format2Bpp());
				break;
			case 1:
				rawDataSettings.setPixelFormat(PixelFormat.format1Bpp());
				break;
			default:
				throw new NotSupportedException(StringHelper.concat(new String[]
				{
					"The ",
					IntegerHelper.toString(bitsPerPixel),
					" bits count is not supported."
				}));
		}
		return rawDataSettings;
	}

	@Override
	public boolean isRawDataAvailable()
	{
		// Raw data is reported available only when the header says the data is not compressed.
		return !getHeader().isCompressed();
	}

	@Override
	public void readRawData(Rectangle2 desiredRect, RawDataSettings settings, ColorSpace2 colorSpace)
	{
		BmpImage cachedImage = this.cachedImage.get();
		// The full image width lets getRowByteCount recognise a rectangle that spans whole rows
		// and reuse the settings line size.
		BytePixelLoader pixelLoader = new BytePixelLoader(this, settings, colorSpace, cachedImage.getWidth());
        pixelLoader.setLoaderOptions(cachedImage.getLoaderOptions());
		// The loader is a RasterSource, supplying both the per-rectangle process step and the
		// memory estimates.
		Pipeline.run(desiredRect, pixelLoader, cancelToken);
	}

	@Override
	public void readPixelsInto(Rectangle2 desiredRect, PixelSink sink)
	{
        IntPixelLoader pixelLoader = new IntPixelLoader(this, sink);
        pixelLoader.setLoaderOptions(this.cachedImage.get().getLoaderOptions());
		Pipeline.run(desiredRect, pixelLoader, cancelToken);
	}

	/**
	 * Shared reading logic for both loaders: fetches the bytes behind a rectangle according to the
	 * header's compression code.
	 */
	private static class BasePixelLoader extends LoaderBase
	{
		protected final BmpPixelLoader owner;

		protected BasePixelLoader(BmpPixelLoader owner)
		{
			this.owner = owner;
		}

		protected byte[] readPixelData(Rectangle2 desiredRect)
		{
			byte[] buffer;
			BitmapFile header = owner.getHeader();
			// Code 1 is 8-bit run-length data, as the message below states; the buffer holds one
			// byte per rectangle pixel, row-major from the rectangle's top.
			if (header.getCompression() == 1)
			{
				if ((header.getBitsPerPixel() & 0xFFFF) != 8)
				{
					throw new NotSupportedException(StringHelper.format("BMP RLE 8-bit compression implies 8 bits per pixel. The actual number of bits {0} is not valid. Perhaps the file header is broken.", new Object[]
					{
						Integer.valueOf(header.getBitsPerPixel())
					}));
				}
				buffer = new byte[desiredRect.getWidth() * desiredRect.getHeight()];
				// The SyncOffsetStream is positioned at the base stream's current position, so
				// decoding starts wherever that stream was left; it is disposed in finally even
				// when decoding throws.
				SyncOffsetStream pos = new SyncOffsetStream(owner.getStreamContainer().getBaseStream());
				try
				{
                    pos.setPosition(pos.getBaseStream().getPosition());
					int initialY = 0;
					int direction = 1;
					// Bottom-up bitmaps start at the last row and move upwards.
					if (header.getHeight() >= 0)
					{
						initialY = header.getHeight() - 1;
						direction = -1;
					}
					decodeRle8(pos, buffer, desiredRect, header.getWidth(), initialY, direction);
				}
				finally
				{
					pos.dispose();
				}
			}
			else
			{
				// Code 2 is 4-bit run-length data with two pixels per output byte, so a rectangle
				// 4 wide and 3 high gets a 6-byte buffer.
				if (header.getCompression() == 2)
				{
					if ((header.getBitsPerPixel() & 0xFFFF) != 4)
					{
						throw new NotSupportedException(StringHelper.format("BMP RLE 4-bit compression implies 4 bits per pixel. The actual number of bits {0} is not valid. Perhaps the file header is broken.", new Object[]
						{
							Integer.valueOf(header.getBitsPerPixel())
						}));
					}
					buffer = new byte[desiredRect.getWidth() * desiredRect.getHeight() / 2];
					SyncOffsetStream pos = new SyncOffsetStream(owner.getStreamContainer().getBaseStream());
					try
					{
                        pos.setPosition(pos.getBaseStream().getPosition());
						int initialY = 0;
						int direction = 1;
						if (header.getHeight() >= 0)
						{
							initialY = header.getHeight() - 1;
							direction = -1;
						}
						decodeRle4(pos, buffer, desiredRect.copy(), header.getWidth(), initialY, direction);
					}
					finally
					{
                        pos.dispose();
					}
				}
				else if (header.isCompressed())
				{
					// Any other compression code is read as one contiguous block from the current
					// stream position, sized by EmbeddedImageDecoder.getBufferSize; IntPixelLoader
					// later passes that block to EmbeddedImageDecoder.decode.
					buffer = readUncompressed(desiredRect);
				}
				else
				{
					// computeRowLayout supplies the first row's file offset, the bytes taken per
					// row (width) and the signed stride between stored rows (length); the buffer
					// holds height such slices back to back.
					BitmapSettings rowLayout = owner.computeRowLayout(desiredRect);
					buffer = new byte[rowLayout.width * desiredRect.getHeight()];
					readRows(buffer, rowLayout.width, rowLayout.offset, rowLayout.length, desiredRect.getHeight());
				}
			}
			return buffer;
		}

		// Decodes 8-bit run-length encoded data, keeping only the pixels inside the requested rectangle.
		private static void decodeRle8(Stream stream, byte[] result, Rectangle2 desiredRect, int widthInPixels, int initialY, int direction)
		{
			int x = 0;
			int y = initialY;
			// Decoding goes on until the row index passes the rectangle's top when moving up, or
			// its bottom when moving down; the end-of-bitmap escape stops it earlier.
			while (((direction >= 0) || (y >= desiredRect.getTop())) && 
				(direction <= 0 || y <= desiredRect.getBottom()))
			{
				int firstByte = stream.readByte();
				int secondByte = stream.readByte();
				// A non-zero first byte is an encoded run: the second byte is repeated firstByte
				// times, clipped at the image width, so bytes 03 05 write 5 at x, x+1 and x+2.
				if (firstByte != 0)
				{
					int count = firstByte & 0xFF;
					for (int i = 0; (i < count) && (x != widthInPixels); i++, x++)
					{
						// Pixels outside the rectangle are consumed but dropped, which keeps x and
						// y in step with the stream.
						if (desiredRect.contains(x, y))
						{
							result[(y - desiredRect.getTop()) * desiredRect.getWidth() + (x - desiredRect.getLeft())] = (byte)secondByte;
						}
					}
				}
				else if (secondByte == 0)
				{
					// Escape 00 00 ends the line: back to column 0 and one row along the travel
					// direction.
					x = 0;
					y += direction;
				}
				else if (secondByte == 1)
				{
					// Escape 00 01 ends the bitmap.
					break;
				}
				else if (secondByte == 2)
				{
					// Escape 00 02 is a delta: the next two unsigned bytes move right by that many
					// pixels and that many rows along the travel direction; landing at or past the
					// width throws.
					int offsetX = stream.readByte();
					int offsetY = stream.readByte();
					x += offsetX & 0xFF;
					y += (offsetY & 0xFF) * direction;
					if (x >= widthInPixels)
					{
						throw new IndexOutOfRangeException("X coordinate is out of bounds");
					}
				}
				else
				{
					// Any other escape 00 n is an absolute run of n literal pixel bytes.
					int count = secondByte & 0xFF;
					// Absolute runs are padded to a 16-bit boundary.
					int absoluteRunLength = ((count * 8 + 15) / 16) * 2;
					// For count 3 this reads (24+15)/16*2 = 4 bytes, of which only the first 3 are
					// used.
					byte[] absoluteRun = new byte[absoluteRunLength];
					stream.read(absoluteRun, 0, absoluteRunLength);
					for (int i = 0; (i < count) && (x != widthInPixels); i++, x++)
					{
						if (desiredRect.contains(x, y))
						{
							result[(y - desiredRect.getTop()) * desiredRect.getWidth() + (x - desiredRect.getLeft())] = absoluteRun[i];
						}
					}
				}
			}
		}

		// Decodes 4-bit run-length encoded data into packed nibbles for the requested rectangle.
		private static void decodeRle4(Stream stream, byte[] result, Rectangle2 desiredRect, int widthInPixels, int initialY, int direction)
		{
			int x = 0;
			int y = initialY;
			// bitOffset tracks the nibble position in the current output byte: a multiple of 8
			// selects the high nibble, anything else the low one; it resets at each end of line.
			int bitOffset = 0;
			while (((direction >= 0) || (y >= desiredRect.getTop())) && 
				(direction <= 0 || y <= desiredRect.getBottom()))
			{
				int firstByte = stream.readByte();
				int secondByte = stream.readByte();
				if (firstByte != 0)
				{
					// x and bitOffset travel in one-element arrays so the helper can advance them
					// in place; the values are copied back afterwards.
					int[] temp = new int[]
					{
						x
					};
					int[] temp0 = new int[]
					{
						bitOffset
					};
					decodeRle4Run(result, desiredRect, widthInPixels, firstByte, secondByte, temp, y, temp0);
					x = temp[0];
					bitOffset = temp0[0];
				}
				else if (secondByte == 0)
				{
					x = 0;
					bitOffset = 0;
					y += direction;
				}
				else if (secondByte == 1)
				{
					break;
				}
				else if (secondByte == 2)
				{
					int offsetX = stream.readByte();
					int offsetY = stream.readByte();
					x += offsetX & 0xFF;
					y += (offsetY & 0xFF) * direction;
					// A delta also advances bitOffset by 4 bits per skipped pixel, keeping the
					// nibble position in step with x.
					bitOffset += (offsetX & 0xFF) * 4;
					if (x >= widthInPixels)
					{
						throw new IndexOutOfRangeException("X coordinate is out of bounds");
					}
				}
				else
				{
					int[] temp1 = new int[]
					{
						x
					};
					int[] temp2 = new int[]
					{
						bitOffset
					};
					decodeRle4Absolute(stream, result, desiredRect, widthInPixels, secondByte, temp1, y, temp2);
					x = temp1[0];
					bitOffset = temp2[0];
				}
			}
		}

		/**
		 * Reads an absolute run of count 4-bit literals, padded to 16 bits, and unpacks each byte
		 * high nibble first; for count 5 it reads (20+15)/16*2 = 4 bytes, three of which hold the
		 * 5 nibbles.
		 */
		private static void decodeRle4Absolute(Stream stream, byte[] result, Rectangle2 desiredRect, int widthInPixels, int secondByte, int[] x, int y, int[] bitOffset)
		{
			int count = secondByte & 0xFF;
			int bytesAbsolute2 = count * 4;
			int absoluteRunLength = ((bytesAbsolute2 + 15) / 16) * 2;
			byte[] run = new byte[absoluteRunLength];
			stream.read(run, 0, run.length);
			int absoluteX = 0;
			for (int j = 0; (j < absoluteRunLength) && (x[0] != widthInPixels); j++)
			{
				byte value;
				value = (byte)((run[j] & 0xFF) >> 4);
				if (desiredRect.contains(x[0], y))
				{
					// Two pixels share one output byte, so the row stride is half the rectangle
					// width and the column is (x-left)/2; width 8, top 0, left 0, y 1, x 5 gives
					// index 4+2 = 6.
					int index = (y - desiredRect.getTop()) * (desiredRect.getWidth() / 2) + (x[0] - desiredRect.getLeft()) / 2;
					// Nibbles are ORed in, so each byte is expected to start at zero and receive
					// each nibble once.
					if ((bitOffset[0] % 8 == 0))
					{
						result[index] = (byte)(((value & 0xFF) << 4) | (result[index] & 0xFF));
					}
					else
					{
						result[index] = (byte)((result[index] & 0xFF) | (value & 0xFF));
					}
				}
				bitOffset[0] += 4;
				x[0]++;
				absoluteX++;
				// Stopping after count nibbles means an odd count leaves the low nibble of the
				// last input byte unread.
				if (absoluteX >= count)
				{
					break;
				}
				value = (byte)(run[j] & 0xFF & 0xF);
				if (desiredRect.contains(x[0], y))
				{
					int index = (y - desiredRect.getTop()) * (desiredRect.getWidth() / 2) + (x[0] - desiredRect.getLeft()) / 2;
					if ((bitOffset[0] % 8 == 0))
					{
						result[index] = (byte)(((value & 0xFF) << 4) | (result[index] & 0xFF));
					}
					else
					{
						result[index] = (byte)((result[index] & 0xFF) | (value & 0xFF));
					}
				}
				bitOffset[0] += 4;
				x[0]++;
				absoluteX++;
				if (absoluteX >= count)
				{
					break;
				}
			}
		}

		// Writes an encoded run whose pixels alternate between the high and the low nibble of the value byte.
		private static void decodeRle4Run(byte[] result, Rectangle2 desiredRect, int widthInPixels, int firstByte, int secondByte, int[] x, int y, int[] bitOffset)
		{
			int count = firstByte & 0xFF;
			byte valueEven = (byte)(secondByte >> 4);
			byte valueOdd = (byte)(secondByte & 0xF);
			for (int j = 0; (j < count) && (x[0] != widthInPixels); j++)
			{
				if (desiredRect.contains(x[0], y))
				{
					int index = (y - desiredRect.getTop()) * (desiredRect.getWidth() / 2) + (x[0] - desiredRect.getLeft()) / 2;
					byte value;
					// The parity of j, not of x, picks the nibble, so every run starts with the
					// high nibble of secondByte whatever column it starts at.
					if (j % 2 == 0)
					{
						value = valueEven;
					}
					else
					{
						value = valueOdd;
					}
					if ((bitOffset[0] % 8 == 0))
					{
						result[index] = (byte)(((value & 0xFF) << 4) | (result[index] & 0xFF));
					}
					else
					{
						result[index] = (byte)((result[index] & 0xFF) | (value & 0xFF));
					}
				}
				bitOffset[0] += 4;
				x[0]++;
			}
		}

		private byte[] readUncompressed(Rectangle2 desiredRect)
		{
			byte[] result = new byte[EmbeddedImageDecoder.getBufferSize(desiredRect.getWidth(), desiredRect.getHeight())];
            SyncOffsetStream pos = new SyncOffsetStream(owner.getStreamContainer().getBaseStream());
			try
			{
                // Reading starts at the base stream's current position, like the run-length paths.
                pos.setPosition(pos.getBaseStream().getPosition());
				pos.read(result, 0, result.length);
			}
			finally
			{
				pos.close();
			}
			return result;
		}

		/**
		 * Reads rowCount slices of count bytes, seeking to offset before each and then adding
		 * length, which is negative for bottom-up files so the rectangle's top row still lands
		 * first in data.
		 */
		private void readRows(byte[] data, int count, long offset, long length, int rowCount)
		{
            SyncOffsetStream pos = new SyncOffsetStream(owner.getStreamContainer().getBaseStream());
			try
			{
				for (int log2 = 0; log2 < rowCount; log2++)
				{
                    pos.setPosition(offset);
					pos.read(data, log2 * count, count);
					offset += length;
				}
			}
			finally
			{
				pos.close();
			}
		}
	}

	/**
	 * Produces bytes in the pixel format requested by the RawDataSettings and passes them, with
	 * the rectangle's corners, to a ColorSpace2 target.
	 */
	private static class BytePixelLoader extends BasePixelLoader implements RasterSource
	{
		private final ColorSpace2 target;
		private final int width;
		private final PixelFormat pixelFormat;
		private final ColorPalette streamSource;
		private final int ditheringMethod;
		private final ColorModel palette;
		private final ColorSpaceInfo colorMap;
		private final int fallbackIndex;
		private final int lineSize;

		public BytePixelLoader(BmpPixelLoader owner, RawDataSettings settings, ColorSpace2 target, int width)
		{
			super(owner);
			this.target = target;
			this.width = width;
			pixelFormat = settings.getPixelFormat();
			streamSource = settings.getPalette();
			ditheringMethod = settings.getDitheringMethod();
			palette = settings.getColorModel();
			colorMap = settings.getColorSpace();
			fallbackIndex = settings.getFallbackIndex();
			lineSize = settings.getLineSize();
		}

		@Override
		public final void process(Rectangle2 desiredRect)
		{
			// Steps run in order: read, subclass preprocessing, conversion to the target format,
			// colour correction, delivery.
			byte[] pixelData = readPixelData(desiredRect);
			owner.preprocessPixelData(pixelData);
			BitmapFile bitmapFileHeader = owner.getHeader();
			BitmapFile header = new BitmapFile();
            header.initDefaults();
			header.setWidth(bitmapFileHeader.getWidth());
			header.setBitsPerPixel(pixelFormat.getBitsPerPixel() & 0xFFFF);
			// Output rows are getRowByteCount bytes apart, the same stride passed to the
			// converter.
			byte[] data = new byte[getRowByteCount(desiredRect) * desiredRect.getHeight()];
			createPixelConverter(bitmapFileHeader, desiredRect).convertPixels(desiredRect, pixelData, 0, data, 0);
			applyPostProcessing(data, desiredRect);
			target.processRawData(desiredRect, data, desiredRect.getLocation(), new Point2(desiredRect.getRight(), desiredRect.getBottom()));
		}

		@Override
		public long getRequiredMemory(Rectangle2 desiredRect)
		{
			// Adds the source slice size from computeRowLayout to the target size; a scratch
			// header carrying only the image width and target bit depth gives the target row size.
			BitmapSettings rowLayout = owner.computeRowLayout(desiredRect);
			long pixelDataSize = ArrayFactory2.getSize(byte.class, rowLayout.width * desiredRect.getHeight());
			BitmapFile bitmapFileHeader = new BitmapFile();
            bitmapFileHeader.initDefaults();
			bitmapFileHeader.setWidth(owner.getHeader().getWidth());
			bitmapFileHeader.setBitsPerPixel(pixelFormat.getBitsPerPixel() & 0xFFFF);
            long pixelConverterSize = ArrayFactory2.getSize(byte.class, bitmapFileHeader.getRowSize() * desiredRect.getHeight());
			return pixelDataSize + pixelConverterSize;
		}

		@Override
		public long getRequiredRowMemory(Rectangle2 desiredRect)
		{
			// The same two terms as getRequiredMemory, taken for one row.
			BitmapSettings rowLayout = owner.computeRowLayout(desiredRect);
			long tempBase = ArrayFactory2.getSize(byte.class, rowLayout.width);
			BitmapFile bitmapFileHeader = new BitmapFile();
            bitmapFileHeader.initDefaults();
			bitmapFileHeader.setWidth(owner.getHeader().getWidth());
			bitmapFileHeader.setBitsPerPixel(pixelFormat.getBitsPerPixel() & 0xFFFF);
            long converterMemory = ArrayFactory2.getSize(byte.class, bitmapFileHeader.getRowSize());
			return tempBase + converterMemory;
		}

		@Override
		public long getMemoryPerPixel()
		{
			return 32L + 24L + 2L;
		}

		private PixelConverter createPixelConverter(BitmapFile header, Rectangle2 desiredRect)
		{
			Object shouldCancel = null;
			// The cancellation token is passed only when load options exist; otherwise the
			// converter receives null.
			if (owner.cancelToken != null)
			{
				shouldCancel = owner.cancelToken.getCancellationToken();
			}
			BitmapSettings rowLayout = owner.computeRowLayout(desiredRect);
			// The source stride is the layout's row width and the target stride is
			// getRowByteCount, so both buffers are walked row by row in step.
			return PixelConverterRegistry.convert(desiredRect.getWidth(), desiredRect.getHeight(), rowLayout.width, owner.getStream(), header.getPixelFormat(), desiredRect, streamSource, pixelFormat, getRowByteCount(desiredRect), ditheringMethod, palette, colorMap, fallbackIndex, shouldCancel);
		}

		private int getRowByteCount(Rectangle2 desiredRect)
		{
			int desLeft = desiredRect.getLeft();
			int desRight = desiredRect.getRight();
			// A rectangle spanning the full image width reuses the settings line size, padding
			// included.
			if (desLeft == 0 && desRight == width)
			{
				return lineSize;
			}
			int l = pixelFormat.getBitsPerPixel();
			// Otherwise the span runs from the byte holding the left pixel to the byte holding the
			// last one: 4 bpp, left 3, right 10 gives 12/8 = 1 and 47/8 = 5, so 4 bytes.
			int leftBoundOfAlignedRow = l * desLeft / 8;
			int rightBoundOfAlignedRow = (l * desRight + 7) / 8;
			return rightBoundOfAlignedRow - leftBoundOfAlignedRow;
		}

		private void applyPostProcessing(byte[] data, Rectangle2 desiredRect)
		{
			BmpImage image = owner.getCachedImage();
			ColorCorrector imagePalette = image.getColorCorrector();
			PixelFormat imagePixelFormat = pixelFormat;
			// Byte data is corrected only when the image has an applicable ColorCorrector and the
			// target is 32 bits with pixel format code 1 or 2.
			boolean isGif = imagePalette != null && imagePalette.isApplicable(image);
			isGif &= imagePixelFormat.getBitsPerPixel() == 32 && 
			(imagePixelFormat.getPixelFormat() == 2 || imagePixelFormat.getPixelFormat() == 1);
			if (isGif)
			{
				imagePalette.applyToBytes(data, desiredRect);
			}
		}
	}

	/**
	 * Decodes the rectangle to one int per pixel and passes them, with the rectangle's corners, to
	 * a PixelSink.
	 */
	private static class IntPixelLoader extends BasePixelLoader implements RasterSource
	{
		private final PixelSink target;

		public IntPixelLoader(BmpPixelLoader owner, PixelSink target)
		{
			super(owner);
			this.target = target;
		}

		@Override
		public final void process(Rectangle2 desiredRect)
		{
			int realLength = desiredRect.getWidth() * desiredRect.getHeight();
			// A positive MemoryLimits maximum caps the pixel count, exceeding it throws
			// OutOfMemoryError before any allocation; zero or less disables the check.
			int palette = MemoryLimits.getMaxArrayLength();
			if ((palette > 0) && (realLength > palette))
			{
				throw new OutOfMemoryError();
			}
			int[] result = new int[realLength];
			byte[] pixelData = readPixelData(desiredRect);
			// Bytes per row are recovered from the buffer length, so 60 bytes over 3 rows gives
			// 20.
			int bytesPerRow = pixelData.length / desiredRect.getHeight();
			fillPixels(result, pixelData, desiredRect, bytesPerRow);
			applyColorCorrection(result, desiredRect);
			target.processPixels(desiredRect, result, desiredRect.getLocation(), new Point2(desiredRect.getRight(), desiredRect.getBottom()));
		}

		@Override
		public long getRequiredMemory(Rectangle2 desiredRect)
		{
			// Output ints for every pixel plus the source slices described by computeRowLayout.
			long resultSize = ArrayFactory2.getSize(int.class, desiredRect.getWidth() * desiredRect.getHeight());
			BitmapSettings rowLayout = owner.computeRowLayout(desiredRect);
			long intermediate = ArrayFactory2.getSize(byte.class, rowLayout.width * desiredRect.getHeight());
			return resultSize + intermediate;
		}

		@Override
		public long getRequiredRowMemory(Rectangle2 desiredRect)
		{
			long decoderBuffer2 = ArrayFactory2.getSize(int.class, desiredRect.getWidth());
			BitmapSettings rowLayout = owner.computeRowLayout(desiredRect);
			long rowBuffer = ArrayFactory2.getSize(byte.class, rowLayout.width);
			return decoderBuffer2 + rowBuffer;
		}

		@Override
		public long getMemoryPerPixel()
		{
			// Per-pixel cost is one int of output and one byte of intermediate data, as
			// ArrayFactory2 sizes them.
			long decoderBuffer = ArrayFactory2.getSize(int.class, 1);
			long rowBuffer = ArrayFactory2.getSize(byte.class, 1);
			return decoderBuffer + rowBuffer;
		}

		private void fillPixels(int[] result, byte[] pixelData, Rectangle2 desiredRect, int bytesPerRow)
		{
			BitmapFile header = owner.getHeader();
			// Compressed data, including the run-length buffers built by readPixelData, goes to
			// EmbeddedImageDecoder keyed by compression code; uncompressed rows go to the
			// subclass's decodeRows.
			if (header.isCompressed())
			{
				EmbeddedImageDecoder.decode(header.getCompression(), result, pixelData, desiredRect.copy());
			}
			else
			{
				owner.decodeRows(result, pixelData, desiredRect, bytesPerRow);
			}
		}

		private void applyColorCorrection(int[] result, Rectangle2 desiredRect)
		{
			BmpImage image = owner.getCachedImage();
			ColorCorrector palette = image.getColorCorrector();
			// Correction runs only when the image has a ColorCorrector that reports itself
			// applicable to that image.
			if (palette != null && palette.isApplicable(image))
			{
				palette.applyToPixels(result, desiredRect);
			}
		}
	}
}
