/*
 * Parses and emits the DIB part shared by pen and stretch records into a MetafileRecords holder: a
 * header, an optional prefix of extra bytes and the pixel bits. Reading picks a core or info
 * header from the leading size field, works out the bit byte count, checks it against what is left
 * of the record and treats any gap before the bits as prefix. Writing replays the header, prefix
 * and bits in that order. If the header is missing, it is first resolved from the holder's source.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.MetafileRecords;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfBitmapCoreHeader;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfBitmapInfoHeader;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfRecordBase;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.bitmaps.WmfBitmapIo;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

final class DibBitmapUtil {

	/**
	 * The recordSize is in 16-bit words counted from the reader's mark, so the record ends at mark
	 * + recordSize * 2 bytes. The alignment value picks how the prefix length is rounded.
	 */
	static void readDibBody( MetafileRecords ms, WmfBinaryReader reader, int alignment, long recordSize )
	{
		// read header and detect header type
		final int localHeaderSize = reader.readInt32();
		int bitmapSize;
		long computedSize;
		// bitmap info header
		if (localHeaderSize != 12)
		{
			// Any header size other than 12 takes this info-header branch with 32-bit dimensions.
			// A size of 12 takes the core-header branch below, with 16-bit dimensions.
			WmfBitmapInfoHeader header = new WmfBitmapInfoHeader();
			ms.setHeader( header );
			header.setSize( localHeaderSize );
			header.setWidth( reader.readInt32() );
			header.setHeight( reader.readInt32() );
			header.setPlanes( reader.readInt16() );
			header.setBitCount((short) reader.readUInt16());
			header.setCompression( reader.readInt32() );
			header.setSizeImage( reader.readInt32() );
			header.setXPelsPerMeter( reader.readInt32() );
			header.setYPelsPerMeter( reader.readInt32() );
			header.setClrUsed( reader.readInt32() );
			header.setClrImportant( reader.readInt32() );
			final WmfBitmapInfoHeader biHeader = TypeUtils.tryCast( ms.getHeader(), WmfBitmapInfoHeader.class );
			switch (biHeader.getCompression())
			{
				case 0:
				case 3:
				case 11: // compute the size from the dimensions
					// Rows are padded to 32 bits. For width 10, 1 plane and 24 bits: (240 + 31) &
					// ~31 = 256 bits, >> 3 = 32 bytes, times |height| 5 = 160 bytes. A negative
					// height counts the same as a positive one.
					computedSize = ((((long) biHeader.getWidth() * biHeader.getPlanes() * biHeader.getBitCount() + 31) & ~31L) >> 3) * Math.abs((long) biHeader.getHeight());
					break;
				default: // use image size
					computedSize = biHeader.getSizeImage();
					break;
			}
			// The compression is changed only after the size was computed, so the change affects
			// what is stored and later written, not how many bytes are read.
			if (header.getBitCount() >= 24)
			{
				if (header.getCompression() == 3)
				{
					biHeader.setCompression( 0 );
				}
			}
		}
		// use core header
		else
		{
			WmfBitmapCoreHeader header = new WmfBitmapCoreHeader();
			ms.setHeader( header );
			header.setSize( localHeaderSize );
			header.setWidth( reader.readInt16());
			header.setHeight( reader.readInt16());
			header.setPlanes( reader.readInt16());
			header.setBitCount((short) reader.readUInt16());
			final WmfBitmapCoreHeader bcHeader = TypeUtils.tryCast( ms.getHeader(), WmfBitmapCoreHeader.class );
			computedSize = ((((long) bcHeader.getWidth() * bcHeader.getPlanes() * bcHeader.getBitCount() + 31) & ~31L) >> 3) * Math.abs((long) bcHeader.getHeight());
		}
		bitmapSize = checkBitmapSize(computedSize, reader.getMark() + recordSize * 2 - reader.getPosition());
		int offsetToBitmapBits = (int)(reader.getMark() + recordSize * 2 - reader.getPosition() - bitmapSize);
	
		// A leftover of 3 bytes or fewer is ignored. With 7 left over, alignment 0 reads 4 prefix
		// bytes and alignment 1 reads 6. The bits are read right after the prefix, so any
		// remainder lies after them.
		if (offsetToBitmapBits > 3)
		{
			int extraDataSize;
			// 0 aligns the extra data to a dword, 1 to a word, anything else skips it
			switch (alignment)
			{
				case 0:
					extraDataSize = offsetToBitmapBits & ~3;
					break;
					
				case 1:
					extraDataSize = offsetToBitmapBits & ~1;
					break;
					
				default:
					extraDataSize = 0;
					break;
			}
			ms.setPrefix( reader.readBytes( extraDataSize));
		}
		// read image bits;
		ms.setBits(reader.readBytes( bitmapSize));
	}

	private static int checkBitmapSize( long size, long available )
	{
		// Sizes that are negative, that go past the record end, or that do not fit an int are all
		// rejected before any bits are read.
		if (size < 0 || size > available || size > Integer.MAX_VALUE)
			throw new InvalidArgumentException( "wmfDeviceIndependentBitmap size error!" );
		return (int) size;
	}

	static void writeDibBody( MetafileRecords ms, WmfWriter writer )
	{
		WmfRecordBase header = ms.getHeader();
		if (header == null && ms.getSource() != null)
		{
			// resolve the header from the source
			WmfBitmapIo.resolve(ms);
			header = ms.getHeader();
		}
		final WmfBitmapInfoHeader biHeader = TypeUtils.tryCast( header, WmfBitmapInfoHeader.class );
		if( biHeader != null )
		{
			writer.writeInt( biHeader.getSize());
			writer.writeInt( biHeader.getWidth());
			writer.writeInt( biHeader.getHeight());
			writer.writeShort( biHeader.getPlanes());
			writer.writeWord( biHeader.getBitCount());
			writer.writeInt( biHeader.getCompression());
			// The image size field comes from the bits array, not the stored header. So the bits
			// must be non-null whenever an info header is written.
			writer.writeInt( ms.getBits().length);
			writer.writeInt( biHeader.getXPelsPerMeter());
			writer.writeInt( biHeader.getYPelsPerMeter());
			writer.writeInt( biHeader.getClrUsed());
			writer.writeInt( biHeader.getClrImportant());
		}
		else
		{
			final WmfBitmapCoreHeader biCoreHeader = TypeUtils.tryCast( header, WmfBitmapCoreHeader.class );
			if( biCoreHeader == null )
			{
				throw new InvalidArgumentException( "wmfDeviceIndependentBitmap header error!" );
			}
			writer.writeInt( biCoreHeader.getSize());
			writer.writeWord(biCoreHeader.getWidth());
			writer.writeWord(biCoreHeader.getHeight());
			writer.writeShort( biCoreHeader.getPlanes());
			writer.writeWord(biCoreHeader.getBitCount());
		}
		// write the extra data before the bits
		if (ms.getPrefix() != null)
			writer.writeBytes( ms.getPrefix() );
		// write pixels
		if (ms.getBits() != null)
			writer.writeBytes( ms.getBits() );
	}
}
