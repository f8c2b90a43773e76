/*
 * Reads, validates, edits and writes the headers of a bitmap file: a 14-byte file header held in a
 * RasterState and an info header whose concrete class depends on its declared size. load rewinds
 * the stream and runs readBitmap. readBitmap may skip a leading block, parses the file header,
 * peeks the info header size to pick a parser, then checks both headers with validateHeaders and
 * returns them in a Snapshot. isBitmapStream uses the same path in a mode that reports failure
 * instead of throwing. Width, height, bit count and pixel offset setters mark the object dirty, so
 * getRawDataSize and save recompute the size fields before they are read or written.
 */
package com.belvovio.search.internal.bmp.pixels;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.shaded.libs.imaging.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.imaging.fileformats.bmp.BitmapInfoHeader;
import com.belvovio.search.internal.imaging.fileformats.bmp.BitmapOs2Header;
import com.belvovio.search.internal.imaging.fileformats.bmp.BitmapV4Header;
import com.belvovio.search.internal.imaging.fileformats.bmp.BitmapV5Header;
import com.belvovio.search.internal.shaded.libs.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.libs.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.CharUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.libs.imaging.internal.compression.CompressionUtil;
import com.belvovio.search.internal.shaded.libs.imaging.internal.encoding.RowSink;
import com.belvovio.search.internal.shaded.libs.imaging.internal.io.StreamWriter;
import com.belvovio.search.internal.shaded.libs.imaging.internal.lang.TypeUtils;

public class BitmapFile
{
	// Constructors

	public BitmapFile( BitmapInfoHeader header )
	{
		// Header sizes are compared as unsigned 32-bit values. A 108-byte header gives a V4 header
		// and 124 gives a V5 header; a null header or any other size gives the default info header.
		if( header != null && ( ( header.getHeaderSize() & 0xffffffffL ) == 108 || ( header.getHeaderSize() & 0xffffffffL ) == 124 ) )
		{
			if( ( header.getHeaderSize() & 0xffffffffL ) == 108 )
				infoHeader = BitmapV4Header.createForBitCount( header.getBitsPerPixel() & 0xffff );

			if( ( header.getHeaderSize() & 0xffffffffL ) == 124 )
				infoHeader = new BitmapV5Header();
		}
		else
			infoHeader = BitmapInfoHeader.createDefault();
	}

	/**
	 * With a 108- or 124-byte header this behaves like the one-argument constructor, except the V4
	 * header is built for bitsPerColor rather than the header's own bit count. Otherwise it uses
	 * the compression rule of the two-argument constructor below, for example a null header with
	 * compression 3 and 16 bits gives a V4 header for 16 bits.
	 */
	public BitmapFile( BitmapInfoHeader header, long compressionType, int bitsPerColor )
	{
		if( header != null && ( ( header.getHeaderSize() & 0xffffffffL ) == 108 || ( header.getHeaderSize() & 0xffffffffL ) == 124 ) )
		{
			if( ( header.getHeaderSize() & 0xffffffffL ) == 108 )
				infoHeader = BitmapV4Header.createForBitCount( bitsPerColor );

			if( ( header.getHeaderSize() & 0xffffffffL ) == 124 )
				infoHeader = new BitmapV5Header();
		}
		else
		{
			if( ( compressionType == 3 || compressionType == 6 ) && ( bitsPerColor == 16 || bitsPerColor == 32 ) )
				infoHeader = BitmapV4Header.createForBitCount( bitsPerColor );
			else
				infoHeader = BitmapInfoHeader.createDefault();
		}
	}

	public BitmapFile()
	{
		infoHeader = BitmapInfoHeader.createDefault();
	}

	/**
	 * Only compression 3 or 6 combined with 16 or 32 bits per color selects a V4 header; any other
	 * combination, such as compression 3 with 24 bits, gets the default info header.
	 */
	public BitmapFile( long compressionType, int bitsPerColor )
	{
		if( ( compressionType == 3 || compressionType == 6 ) && ( bitsPerColor == 16 || bitsPerColor == 32 ) )
			infoHeader = BitmapV4Header.createForBitCount( bitsPerColor );
		else
			infoHeader = BitmapInfoHeader.createDefault();
	}

	public BitmapFile( BitmapFile other )
	{
		fileHeader.unsignedValue = other.fileHeader.unsignedValue;
		fileHeader.dataSize = other.fileHeader.dataSize;
		fileHeader.bitOffset = other.fileHeader.bitOffset;
		fileHeader.paddingBits = other.fileHeader.paddingBits;
		fileHeader.planeOffset = other.fileHeader.planeOffset;

		// The info header is taken by reference, so this instance and other share one header
		// object, and later edits through either are seen by both; the setters below write other's
		// values into that object.
		infoHeader = other.infoHeader;
		if( infoHeader == null )
			infoHeader = BitmapInfoHeader.createDefault();

		infoHeader.setColorsImportant( other.infoHeader.getColorsImportant() );
		infoHeader.setColorsUsed( other.infoHeader.getColorsUsed() );
		infoHeader.setCompression( other.infoHeader.getCompression() );
		infoHeader.setHeight( other.infoHeader.getHeight() );
		infoHeader.setImageSize( other.infoHeader.getImageSize() );
		infoHeader.setPlanes( other.infoHeader.getPlanes() );
		infoHeader.setWidth( other.infoHeader.getWidth() );
		infoHeader.setXPelsPerMeter( other.infoHeader.getXPelsPerMeter() );
		infoHeader.setYPelsPerMeter( other.infoHeader.getYPelsPerMeter() );
		infoHeader.setBitsPerPixel( other.infoHeader.getBitsPerPixel() );
		infoHeader.setHeaderSize( other.infoHeader.getHeaderSize() );

		// Copying the flag carries a pending size recalculation over to the copy.
		dirty = other.dirty;
	}

	/**
	 * The stream is rewound first but not restored afterwards, so it is left just past whatever
	 * header bytes were read.
	 */
	public static boolean isBitmapStream( WrappedStream stream )
	{
		stream.seekBegin();
		Snapshot rawSnapshot = readBitmap( stream, true );
		return rawSnapshot != null;
	}

	/**
	 * checkHeaderOnly turns every failure from an ImageFormatException into a null result, which
	 * is how isBitmapStream probes without throwing.
	 */
	private static Snapshot readBitmap( WrappedStream stream, boolean checkHeaderOnly )
	{
		Snapshot result = null;
		boolean fileHeaderIsLoaded = true;
		boolean infoHeaderIsLoaded = true;
		RasterState fileHeader = new RasterState();

		{
			byte[] fileHeaderBytes = new byte[2];
			int readCount = stream.read( fileHeaderBytes );
			if( readCount != 2 )
			{
				if( checkHeaderOnly )
					return result;

				String errorMsg = StringHelper.format(
						"Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes",
						new Object[] { 14, readCount } );
				throw new ImageFormatException( errorMsg );
			}

			// 16706 is listed as "Bitmap Array" in the type check of validateHeaders. After it, 12
			// more bytes are skipped and 14 is recorded in the RasterState, which validateHeaders
			// adds to the minimum pixel offset. For any other value the stream steps back 2 bytes,
			// so the 14-byte read below starts at the type field.
			if( ( BitConverter.readUInt16( fileHeaderBytes, 0 ) & 0xffff ) == 16706 )
			{
				skipFileHeaderPadding( stream );
				fileHeader.setBitsPerPixel( 14 );
			}
			else
				stream.setPosition( stream.getPosition() - 2 );
		}

		byte[] fileHeaderBytes = new byte[14];
		{
			int readCount = stream.read( fileHeaderBytes );
			// In header-only mode a short read only clears the flag, so no snapshot is built and
			// null is returned.
			if( readCount != 14 )
			{
				if( checkHeaderOnly )
					fileHeaderIsLoaded = false;
				else
				{
					String errorMsg = StringHelper.format(
							"Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes",
							new Object[] { 14, readCount } );
					throw new ImageFormatException( errorMsg );
				}
			}
		}
		if( fileHeaderIsLoaded )
		{
			// The type goes into planeOffset (the value setType writes and validateHeaders
			// checks), and the 32-bit value at byte 10 goes into unsignedValue, which
			// getPixelOffset reports.
			fileHeader.planeOffset = BitConverter.readUInt16( fileHeaderBytes, 0 );
			fileHeader.dataSize = BitConverter.readUInt32( fileHeaderBytes, 2 );
			fileHeader.bitOffset = BitConverter.readUInt16( fileHeaderBytes, 6 );
			fileHeader.paddingBits = BitConverter.readUInt16( fileHeaderBytes, 8 );
			fileHeader.unsignedValue = BitConverter.readUInt32( fileHeaderBytes, 10 );

			// peek the info header size without moving the stream
			long infoHeaderPos = stream.getPosition();
			int infoHeaderSize;
			{
				byte[] infoHeaderSizeBytes = new byte[4];
				stream.read( infoHeaderSizeBytes );
				infoHeaderSize = (int) BitConverter.readUInt32( infoHeaderSizeBytes, 0 );
				stream.setPosition( infoHeaderPos );
			}

			byte[] infoHeaderBytes;
			// The buffer length follows the declared size, and any size not listed here gets a
			// 40-byte buffer.
			switch( infoHeaderSize )
			{
			case 12: // BMPCOREHEADER
				infoHeaderBytes = new byte[12];
				break;
			case 16: // BMPCOREHEADER2
				infoHeaderBytes = new byte[16];
				break;
			case 64: // BMPCOREHEADER2
				infoHeaderBytes = new byte[64];
				break;
			case 108: // BITMAPV4HEADER
				infoHeaderBytes = new byte[108];
				break;
			case 124: // BITMAPV5HEADER
				infoHeaderBytes = new byte[124];
				break;
			default: // BITMAPINFOHEADER
				infoHeaderBytes = new byte[40];
				break;
			}

			int readCount = stream.read( infoHeaderBytes );
			if( readCount != ( infoHeaderSize & 0xffffffffL ) )
			{
				if( checkHeaderOnly )
					infoHeaderIsLoaded = false;
				else
				{
					String errorMsg = StringHelper.format(
							"Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes",
							new Object[] { 40, readCount } );
					throw new ImageFormatException( errorMsg );
				}
			}

			if( infoHeaderIsLoaded )
			{
				BitmapInfoHeader infoHeader;

				// Sizes 12 and 40 share the same parser, 16 and 64 share the OS/2 parser, and only
				// the default path also reads the bit masks.
				switch( infoHeaderSize )
				{
				case 12: // BMPCOREHEADER
					infoHeader = BitmapInfoHeader.fromBytes( infoHeaderBytes );
					break;
				case 16: // BMPCOREHEADER2
				case 64: // BMPCOREHEADER2
					infoHeader = BitmapOs2Header.fromBytes3( infoHeaderBytes );
					break;
				case 108: // BITMAPV4HEADER
					infoHeader = BitmapV4Header.fromBytes2( infoHeaderBytes );
					break;
				case 124: // BITMAPV5HEADER
					infoHeader = new BitmapV5Header( infoHeaderBytes );
					break;
				default: // BITMAPINFOHEADER
					infoHeader = BitmapInfoHeader.fromBytes( infoHeaderBytes );
					{
						// The one-element array lets readBitMasks replace the RasterState; the
						// element is read back in case it now holds a different object.
						RasterState[] _fileHeader = new RasterState[1];
						_fileHeader[0] = fileHeader;
						BitmapInfoHeader.readBitMasks( infoHeader, _fileHeader, stream );
						fileHeader = _fileHeader[0];
					}
					break;
				}

				// In full mode validateHeaders throws rather than returning false, so load either
				// gets a snapshot or an exception.
				if( validateHeaders( fileHeader, infoHeader, checkHeaderOnly ) )
				{
					result = new Snapshot();
					result.copyFileHeaderTo( fileHeader );
					result.setInfoHeader( infoHeader );
				}
			}
		}
		return result;
	}

	///// Validates the specified headers.
	private static boolean validateHeaders( RasterState fileHeader, BitmapInfoHeader infoHeader, boolean checkHeaderOnly )
	{
		// For a 40-byte header with compression 3 and exactly these three masks, compression is
		// rewritten to 0 in place, so validation can change the header it checks.
		if( infoHeader.getCompression() == 3L &&
				infoHeader.getHeaderSize() == 40L )
		{
			int[] bitMasks = infoHeader.getBitMasks();
			if( bitMasks[0] == -65536 && bitMasks[1] == -16711936 && bitMasks[2] == -16776961 )
				infoHeader.setCompression( 0L );
		}

		boolean bResult = true;

		// Only width is checked for sign; a negative height is accepted, and the size checks use
		// its absolute value.
		if( infoHeader.getWidth() < 0 )
		{
			if( !checkHeaderOnly )
				throw new ImageFormatException( "The width must be positive." );
			bResult = false;
		}

		if( bResult )
		{
			{
				long headerSize = infoHeader.getHeaderSize();
				// The minimum offset is 14 plus the recorded prefix value plus the header size,
				// and the excess must be a non-negative multiple of 4. Example: header 40, prefix
				// 0, offset 54 gives 0 and passes; offset 118 gives 64 and passes; offset 50 gives
				// -4 and fails.
				int bitsOffsetDiff = (int) ( fileHeader.unsignedValue & 0xffffffffL ) -
						(int) ( 14 + fileHeader.getBitsPerPixel() + ( headerSize & 0xffffffffL ) );
				if( bitsOffsetDiff % 4 != 0 || bitsOffsetDiff < 0 )
				{
					if( !checkHeaderOnly )
					{
						String errorMsg = StringHelper.format(
								"The bitmap bits offset value is invalid. The difference is {0} bytes. Bit offset must also be divisible by 4",
								new Object[] { ( ( ( fileHeader.unsignedValue & 0xffffffffL ) - 14 ) & 0xffffffffL ) + 40 } );
						throw new ImageFormatException( errorMsg );
					}
					bResult = false;
				}
			}

			if( bResult )
			{
				// The type must be one of the six values named in the error message built below.
				if( ( fileHeader.planeOffset & 0xffff ) != 19778 && ( fileHeader.planeOffset & 0xffff ) != 16706 &&
						( fileHeader.planeOffset & 0xffff ) != 18755 && ( fileHeader.planeOffset & 0xffff ) != 20547 &&
						( fileHeader.planeOffset & 0xffff ) != 17225 && ( fileHeader.planeOffset & 0xffff ) != 21584 )
				{
					if( !checkHeaderOnly )
					{
						RowSink errorBuilder = new RowSink();
						errorBuilder.appendString( StringHelper.format(
								"The bitmap type is invalid. The read value is {0}. The supported values are: ",
								new Object[] { fileHeader.planeOffset } ) );
						errorBuilder.appendString( StringHelper.format(
								"Bitmap = {0} in decimal or 0x{0:X} in hex,", new Object[] { 19778 } ) );
						errorBuilder.appendString( StringHelper.format(
								"Bitmap Array = {0} in decimal or 0x{0:X} in hex,", new Object[] { 16706 } ) );
						errorBuilder.appendString( StringHelper.format(
								"Color Icon = {0} in decimal or 0x{0:X} in hex,", new Object[] { 18755 } ) );
						errorBuilder.appendString( StringHelper.format(
								"Color Pointer = {0} in decimal or 0x{0:X} in hex,", new Object[] { 20547 } ) );
						errorBuilder.appendString( StringHelper.format(
								"Icon = {0} in decimal or 0x{0:X} in hex,", new Object[] { 17225 } ) );
						errorBuilder.appendString( StringHelper.format(
								"Pointer = {0} in decimal or 0x{0:X} in hex.", new Object[] { 21584 } ) );

						throw new ImageFormatException( errorBuilder.toString() );
					}
					bResult = false;
				}

				if( bResult )
				{
					// && binds tighter than ||, so this is true only for compression 2 with 4 bits
					// or compression 1 with 8 bits. These images skip the size check, and
					// isPalettized uses the same test.
					boolean bIsIndexedCompressedImage = ( infoHeader.getCompression() & 0xffffffffL ) == 2L &&
							( infoHeader.getBitsPerPixel() & 0xffff ) == 4 ||
							( infoHeader.getCompression() & 0xffffffffL ) == 1L &&
							( infoHeader.getBitsPerPixel() & 0xffff ) == 8;

					if( !bIsIndexedCompressedImage )
					{
						// Example: width 3 at 24 bits gives a 12-byte stride, and height -2 gives
						// 24. A stored size of 0 or 24 passes. 26 passes because rounding it down
						// to a multiple of 4 gives 24. 30 fails because rounding gives 28. A
						// differing multiple of 4 such as 28 is accepted, because the inner test
						// needs the remainder to be non-zero.
						int estimatedSize = getRowStride( infoHeader ) * MathUtil.abs( infoHeader.getHeight() );
						long readValue = infoHeader.getImageSize() & 0xffffffffL;

						if( readValue > 0 && estimatedSize != readValue )
						{
							if( readValue % 4 != 0 &&
									estimatedSize != ( readValue - ( readValue % 4 ) & 0xffffffffL ) )
							{

								if( !checkHeaderOnly )
								{
									String errorMsg = StringHelper.format(
											"The estimated and read bitmap raw data size are different. The estimated value is {0} bytes, the read value is {1} bytes.",
											new Object[] { estimatedSize, infoHeader.getImageSize() } );

									throw new ImageFormatException( errorMsg );
								}
								bResult = false;
							}
						}
					}

					if( bResult )
					{
						// Unlisted sizes were parsed as 40-byte headers earlier, but are still
						// rejected here by their declared value.
						if( ( infoHeader.getHeaderSize() & 0xffffffffL ) != 40L &&
								( infoHeader.getHeaderSize() & 0xffffffffL ) != 108L &&
								( infoHeader.getHeaderSize() & 0xffffffffL ) != 124L &&
								( infoHeader.getHeaderSize() & 0xffffffffL ) != 12L &&
								( infoHeader.getHeaderSize() & 0xffffffffL ) != 64L &&
								( infoHeader.getHeaderSize() & 0xffffffffL ) != 16L )
						{
							if( !checkHeaderOnly )
							{
								String errorMsg = StringHelper.format(
										"The bitmap header size is invalid. Expected value equal to {0} bytes but read value equal to {1} bytes.",
										new Object[] { 40, infoHeader.getHeaderSize() } );
								throw new ImageFormatException( errorMsg );
							}
							bResult = false;
						}
					}
				}
			}
		}
		return bResult;
	}

	///// Gets the size of the row stride.
	/////
	///// <param name="infoHeader">The info header.</param>
	///// <returns>The row stride size.</returns>
	private static int getRowStride( BitmapInfoHeader infoHeader )
	{
		// The bits per row are rounded up to a multiple of 32 and converted to bytes. Example:
		// width 5 at 4 bits is 20 bits, (20 + 31) / 32 = 1, so the stride is 4 bytes.
		return 4 * ( ( infoHeader.getWidth() * ( infoHeader.getBitsPerPixel() & 0xffff ) + 31 ) / 32 );
	}

	//// Skips the file header padding.
	////
	//// <param name="stream">The stream.</param>
	private static void skipFileHeaderPadding( WrappedStream stream )
	{
		// a BA header is followed by 12 bytes that are skipped
		stream.setPosition( stream.getPosition() + 12 );
	}

	/**
	 * The live RasterState is returned, so changes made through it bypass the dirty flag.
	 */
	public RasterState getFileHeader() { return fileHeader; }
	private final RasterState fileHeader = new RasterState();

	public com.belvovio.search.internal.imaging.fileformats.bmp.BitmapInfoHeader getInfoHeader()
	{
		return infoHeader;
	}
	private com.belvovio.search.internal.imaging.fileformats.bmp.BitmapInfoHeader infoHeader;

	/**
	 * The type field does not enter the size calculation, so no dirty mark is needed.
	 */
	public void setType( int value ) { fileHeader.planeOffset = value; }

	/**
	 * The size is recomputed lazily, only when a setter has marked the object dirty since the last
	 * update.
	 */
	public long getRawDataSize()
	{
		if( dirty )
		{
			updateRawDataSize();
		}
		return fileHeader.dataSize;
	}

	public long getPixelOffset() { return fileHeader.unsignedValue; }

	/**
	 * The total file size stored in dataSize includes the pixel offset, so changing it requires a
	 * recalculation.
	 */
	public void setPixelOffset( long value )
	{
		fileHeader.unsignedValue = value;
		dirty = true;
	}

	public int getWidth() { return infoHeader.getWidth(); }

	public void setWidth( int value )
	{
		if( infoHeader.getWidth() != value )
		{
			infoHeader.setWidth( value );
			dirty = true;
		}
	}

	public int getHeight() { return infoHeader.getHeight(); }

	public void setHeight( int value )
	{
		if( infoHeader.getHeight() != value )
		{
			infoHeader.setHeight( value );
			dirty = true;
		}
	}

	public int getBitsPerPixel() { return infoHeader.getBitsPerPixel(); }

	public void setBitsPerPixel( int value )
	{
		// Only the low 16 bits are compared, so a value that differs only above bit 15 is treated
		// as unchanged.
		if( ( infoHeader.getBitsPerPixel() & 0xffff ) != ( value & 0xffff ) )
		{
			infoHeader.setBitsPerPixel( value );
			dirty = true;
		}
	}

	public long getCompression()
	{
		return infoHeader.getCompression() & 0xffffffffL;
	}

	/**
	 * No dirty mark is set here; updateRawDataSize uses only row size and height, and compression
	 * does not enter either.
	 */
	public void setCompression( long value )
	{
		infoHeader.setCompression( value );
	}

	public int getXPixelsPerMeter()
	{
		return infoHeader.getXPelsPerMeter();
	}

	public void setXPixelsPerMeter( int value )
	{
		infoHeader.setXPelsPerMeter( value );
	}

	public int getYPixelsPerMeter()
	{
		return infoHeader.getYPelsPerMeter();
	}

	public void setYPixelsPerMeter( int value )
	{
		infoHeader.setYPelsPerMeter( value );
	}

	public long getColorsUsed()
	{
		return infoHeader.getColorsUsed();
	}

	public void setColorsUsed( long value )
	{
		infoHeader.setColorsUsed( value );
	}

	public void setImportantColors( long value )
	{
		infoHeader.setColorsImportant( value );
	}

	public int getRowSize() { return getRowStride( this.infoHeader ); }

	/**
	 * 16-bit images are split by their color masks through isRgb565; any bit count not listed here
	 * throws.
	 */
	public PixelFormat getPixelFormat()
	{
		PixelFormat format;
		switch( getBitsPerPixel() )
		{
		case 24:
			format = PixelFormat.format24bppRgb();
			break;
		case 32:
			format = PixelFormat.format32bppArgb();
			break;
		case 8:
			format = PixelFormat.format8bppIndexed();
			break;
		case 4:
			format = PixelFormat.format4bppIndexed();
			break;
		case 1:
			format = PixelFormat.format1bppIndexed();
			break;
		case 2:
			format = PixelFormat.format2bppIndexed();
			break;
		case 16:
			format = this.isRgb565() ? PixelFormat.format16bppRgb565() : PixelFormat.format16bppRgb555();
			break;
		default:
			throw new NotSupportedException2( StringHelper.concat( new String[] { "The ", CharUtil.charToString( getBitsPerPixel() ), " is not supported." } ) );
		}
		return format;
	}

	public boolean isPalettized()
	{
		return getCompression() == 2L && ( getBitsPerPixel() & 0xffff ) == 4 ||
				getCompression() == 1L && ( getBitsPerPixel() & 0xffff ) == 8;
	}

	public final boolean isCompressed()
	{
		return CompressionUtil.isCompressionType( getCompression() );
	}

	/**
	 * The pixel offset is set from the current header size before any other field, e.g. 14 + 40 =
	 * 54 for the default header. Resolution is then set twice: first 0, then 3779.527559055118
	 * rounded to 3780. With width and height 0, the final update gives an image size of 0 and a
	 * data size equal to the offset.
	 */
	public void initDefaults()
	{
		if( infoHeader == null )
			infoHeader = BitmapInfoHeader.createDefault();

		setType( 19778 );

		fileHeader.unsignedValue = 14 + infoHeader.getHeaderSize() & 0xffffffffL;
		infoHeader.setWidth( 0 );
		infoHeader.setHeight( 0 );
		infoHeader.setBitsPerPixel( 32 );
		setCompression( 0L );
		infoHeader.setXPelsPerMeter( 0 );
		infoHeader.setYPelsPerMeter( 0 );
		infoHeader.setColorsImportant( 0 );
		infoHeader.setColorsUsed( 0 );
		infoHeader.setPlanes( 1 );
		infoHeader.setXPelsPerMeter( TypeUtils.toInt( MathUtil.round( 3779.527559055118 ) ) );
		infoHeader.setYPelsPerMeter( TypeUtils.toInt( MathUtil.round( 3779.527559055118 ) ) );

		updateRawDataSize();
	}

	///// Loads bitmap image from specified <strong>stream</strong>.
	///// <param name="stream">The stream to read from.</param>
	///// <exception cref="ImageFormatException">Thrown when image format is invalid or cannot be loaded.</exception>
	public void load( WrappedStream stream )
	{
		if( stream == null )
			throw new ArgumentNullException( "stream" );
		// Headers are always parsed from offset 0, whatever the stream's current position. The
		// dirty flag is left as it was.
		stream.setPosition( 0 );

		Snapshot snapshot = readBitmap( stream, false );

		if( snapshot != null )
		{
			snapshot.getFileHeader().copyInto( this.fileHeader );
			this.infoHeader = snapshot.getInfoHeader();
		}

	}

	public void save( WrappedStream stream )
	{
		if( stream == null )
			throw new ArgumentNullException( "stream" );

		// Sizes are brought up to date before validation, and validation runs in throwing mode, so
		// its boolean result is not needed.
		if( dirty )
			updateRawDataSize();
		validateHeaders( fileHeader, infoHeader, false );

		// Locking on the stream's sync root keeps the position reset and the header writes from
		// interleaving with other users of the same stream.
		synchronized( stream.getSyncRoot() )
		{
			stream.setPosition( 0 );
			StreamWriter writer = new StreamWriter( stream );
			// Fields are written in the same order readBitmap parses them, and the info header
			// follows directly after them.
			writer.write( fileHeader.planeOffset );
			writer.write( fileHeader.dataSize );
			writer.write( fileHeader.bitOffset );
			writer.write( fileHeader.paddingBits );
			writer.write( fileHeader.unsignedValue );
			infoHeader.writeTo( stream );
		}
	}

	public boolean isRgb565()
	{
		BitmapInfoHeader info = this.infoHeader;
		// Only compression 3 or 6 can report 565. A V4 header supplies its mask getters; otherwise
		// a three-entry mask array is used, and with neither the masks stay 0 and the test fails.
		if( (int) info.getCompression() == 3 || (int) info.getCompression() == 6 )
		{
			int rMask = 0, gMask = 0, bMask = 0;

			BitmapV4Header info2 = TypeUtils.tryCast( info, BitmapV4Header.class );
			if( info2 != null )
			{
				rMask = info2.getRedMask();
				gMask = info2.getGreenMask();
				bMask = info2.getBlueMask();
			}
			else
			{
				int[] bitMasks = info.getBitMasks();
				if( bitMasks != null && bitMasks.length == 3 )
				{
					rMask = bitMasks[0];
					gMask = bitMasks[1];
					bMask = bitMasks[2];
				}
			}
			return rMask == 63488 && gMask == 2016 && bMask == 31;
		}
		return false;
	}

	/**
	 * Holds the headers that readBitmap produced, until load copies them into the instance.
	 */
	private static class Snapshot
	{
		///// The file header.
		private final RasterState fileHeader = new RasterState();

		public RasterState getFileHeader() { return fileHeader; }

		public void copyFileHeaderTo( RasterState dest )
		{
			dest.copyInto( fileHeader );
		}

		///// The information header.
		private BitmapInfoHeader infoHeader;

		///// Gets the information header.
		public BitmapInfoHeader getInfoHeader() { return infoHeader; }

		///// Sets the information header.
		public void setInfoHeader( BitmapInfoHeader value ) { infoHeader = value; }
	}

	private void updateRawDataSize()
	{
		// Example: width 3 at 24 bits with height -2 gives stride 12 and raw size 24. With pixel
		// offset 54, dataSize becomes 78 and the image size becomes 24. Both values are kept to 32
		// bits, and clearing the flag stops getRawDataSize from recomputing until the next change.
		int rawDataSize = MathUtil.abs( getRowSize() * getHeight() );
		fileHeader.dataSize = ( rawDataSize & 0xffffffffL ) + ( getPixelOffset() & 0xffffffffL ) & 0xffffffffL;
		infoHeader.setImageSize( rawDataSize & 0xffffffffL );
		dirty = false;
	}

	/**
	 * Set by the width, height, bit count and pixel offset setters, and cleared only by
	 * updateRawDataSize.
	 */
	private boolean dirty;
}
