/*
 * Reads and writes the device-independent bitmap held inside a WMF record. A codec is built with
 * the record's offset and size and the offsets and sizes of the bitmap header and bits, all
 * counted from the record start. readBitmap uses these to seek to the header, parse a core or info
 * header and the palette, and then seek to and read the bits. For writing, computeSizes derives
 * the offsets, and writeBitmap emits header, palette and bits with zero padding so that each lands
 * at its offset.
 */
package com.belvovio.search.internal.wmf.io;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.api.imaging.internal.arrays.IntHelper;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.MetafileRecords;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfBitmapCoreHeader;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfBitmapInfoHeader;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfRecordBase;
import com.belvovio.search.internal.core.api.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.api.imaging.internal.dib.WmfBitmapIo;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.core.api.imaging.system.io.Stream;

/**
 * Handles Windows metafiles with embedded bitmaps.
 */

public class WmfBitmapCodec
{
	private final long recordOffset;
	private final int recordSize;
	private final int headerOffset;
	private final int dataSize;
	private final int bitsOffset;
	private final int bitsSize;
	private final int alignMode;

	public WmfBitmapCodec(long recordOffset, int recordSize,
	                      int headerOffset, int dataSize, int bitOffset, int bitsSize, int alignMode)
	{
		this.recordOffset = recordOffset;
		this.recordSize = recordSize;
		this.headerOffset = headerOffset;
		this.dataSize = dataSize;
		this.bitsOffset = bitOffset;
		this.bitsSize = bitsSize;
		this.alignMode = alignMode;
	}


	public MetafileRecords readBitmap(BinaryReader reader)
	{
		// Bytes left in the record after the fields already read; a positive value means bitmap
		// data may follow.
		int rest = (int) (recordOffset + recordSize - reader.getStream().getPosition());
		if (rest > 0)
		{
			if (dataSize > 0)
				return readBitmapBody(reader);
			// With no bitmap data declared, the rest of the record is skipped so the stream ends
			// at the record's end.
			reader.getStream().seek(rest, 1);
			return null;
		}
		if (rest < 0)
			throw new com.belvovio.search.internal.core.api.imaging.coreexceptions.imageformats.ImageFormatException("Read more bytes than the object size.");
		// The stream is exactly at the record end, so the record carries no bitmap.
		return null;
	}

	/**
	 * Computes the 4-byte aligned offsets and the sizes of the bitmap header and of the bitmap bits.
	 */
	public static void computeSizes(int dibOffset, MetafileRecords rec,
	                                int[] headerOffset, int[] headerSize, int[] bitsOffset, int[] bitsSize)
	{
		if (rec == null)
		{
			headerOffset[0] = 0;
			headerSize[0] = 0;
			bitsOffset[0] = 0;
			bitsSize[0] = 0;
			return;
		}
		// Bits are regenerated from the record first, so bitsSize reflects the current data.
		if (rec.getImage() == null)
		{
			final Stream stream = WmfBitmapIo.createStream(rec, false);
			try
			{
				WmfBitmapIo.writeBits(rec, stream);
			}
			finally
			{
				stream.dispose();
			}
		}
		else
			WmfBitmapIo.updateBits(rec);

		// Example: if the padding aligns to 4, dibOffset 22 gives header offset 24. A 40-byte
		// header with an 8-byte palette then puts the bits at 72.
		headerOffset[0] = dibOffset + StreamArrayUtils.paddingForSize(dibOffset, 4);
		headerSize[0] = rec.getHeader().getStructSize();
		if (rec.getPalette() != null)
		{
			headerSize[0] += rec.getPalette().length;
		}
		bitsOffset[0] = headerOffset[0] + headerSize[0] + StreamArrayUtils.paddingForSize(headerOffset[0] + headerSize[0], 4);
		bitsSize[0] = rec.getBits().length;
	}	


	public static void writeBitmap(BinaryWriter writer, MetafileRecords rec,
	                               int headerOffset, int bitsOffset)
	{
		if (rec == null) return;
		// Offsets run 8 ahead of the writer's position, so the padding is the gap between
		// headerOffset and position plus 8.
		int pad = headerOffset - (8 + (int) writer.getBaseStream().getPosition());
		StreamArrayUtils.writePadding(writer, pad);

		WmfBitmapInfoHeader info = TypeUtils.as(rec.getHeader(), WmfBitmapInfoHeader.class);
		if (info != null)
		{
			writer.writeInt(info.getStructSize());
			writer.writeInt(info.getWidth());
			writer.writeInt(info.getHeight());
			writer.writeShort(info.getPlanes());
			writer.writeShort(info.getBitCount());
			writer.writeInt(info.getCompression());
			// The image size is written from the bits actually stored, not from the header's own
			// field.
			writer.writeInt(rec.getBits().length);
			writer.writeInt(info.getXPelsPerMeter());
			writer.writeInt(info.getYPelsPerMeter());
			writer.writeInt(info.getColorsUsed());
			writer.writeInt(info.getColorsImportant());
		}
		else
		{
			WmfBitmapCoreHeader core;
			core = TypeUtils.as(rec.getHeader(), WmfBitmapCoreHeader.class);
			// A header that is neither an info header nor a core header throws
			// InvalidArgumentException.
			if (core == null)
				throw new com.belvovio.search.internal.core.api.imaging.internal.Exceptions.InvalidArgumentException("WmfBitmapCoreHeader is null", "dib.Header");
			writer.writeInt(core.getStructSize());
			writer.writeShort(core.getCoreWidth());
			writer.writeShort(core.getCoreHeight());
			writer.writeShort(core.getPlanes());
			writer.writeShort(core.getBitCount());
		}

		if (rec.getPalette() != null)
		{
			writer.writeBytes(rec.getPalette(), 0, rec.getPalette().length);
		}

		pad = bitsOffset - (8 + (int) writer.getBaseStream().getPosition());
		StreamArrayUtils.writePadding(writer, pad);
		if (rec.getBits() != null)
		{
			writer.writeBytes(rec.getBits(), 0, rec.getBits().length);
		}
	}	

	private MetafileRecords readBitmapBody(BinaryReader reader)
	{
		reader.getStream().seek(recordOffset + headerOffset, 0);
		// The first 32-bit value is the header size: 12 selects the short core layout, and any
		// other value selects the info layout.
		int dibHeaderSize = reader.readInt32();

		WmfRecordBase dibHeader;		
		int dataLen;

		if (dibHeaderSize == 12)
		{
			WmfBitmapCoreHeader header = new WmfBitmapCoreHeader();
			header.setStructSize(dibHeaderSize);
			header.setCoreWidth(reader.readInt16());
			header.setCoreHeight(reader.readInt16());
			header.setPlanes(reader.readInt16());
			header.setBitCount(reader.readInt16());
			int nBitPerPixel = header.getCoreWidth() * header.getPlanes();
			// Rows are padded to whole 32-bit words. Width 10 at 24 bits is 240 bits, rounded up
			// to 256, which is 32 bytes; with height -5 the data length is 160.
			long bytesPerRow = (((nBitPerPixel * header.getBitCount()) + 31) & ~31) >> 3;
			dataLen = (int) (bytesPerRow * Math.abs(header.getCoreHeight()));
			dibHeader = header;
		}		
		else
		{
			WmfBitmapInfoHeader header = new WmfBitmapInfoHeader();
			header.setStructSize(dibHeaderSize);
			header.setWidth(reader.readInt32());
			header.setHeight(reader.readInt32());
			header.setPlanes(reader.readInt16());
			header.setBitCount(reader.readInt16());
			header.setCompression(reader.readInt32());
			header.setImageSize(reader.readInt32());
			header.setXPelsPerMeter(reader.readInt32());
			header.setYPelsPerMeter(reader.readInt32());
			header.setColorsUsed(reader.readInt32());
			header.setColorsImportant(reader.readInt32());
			// For compression 0, 3 and 11 the length is computed from the dimensions; for any
			// other value the header's stored image size is used.
			switch (header.getCompression())
			{
			case 0:
			case 3:
			case 11:
				final int nBitPerPixel = header.getWidth() * header.getPlanes();
				final long bytesPerRow = (((nBitPerPixel * header.getBitCount()) + 31) & ~31) >> 3;
				dataLen = (int) (bytesPerRow * Math.abs(header.getHeight()));
				break;
			default:
				dataLen = header.getImageSize();
				break;
			}
			dibHeader = header;
		}

		// The part of dataSize left after the header is treated as palette; 3 bytes or fewer leave
		// paletteData null.
		int palSize = dataSize - (int) ((reader.getStream().getPosition() - (recordOffset + headerOffset)));
		byte[] paletteData = null;
		if (palSize > 3)
		{
			// alignMode 0 rounds the palette down to a multiple of 4 and 1 to a multiple of 2. Any
			// other mode reads zero bytes, giving an empty array.
			switch (alignMode)
			{
			case 0:
				palSize &= ~3;
				break;
			case 1:
				palSize &= ~1;
				break;
			default:
				palSize = 0;
				break;
			}
			paletteData = reader.readBytes(palSize);
		}

		// The bits are reached by an absolute seek, so any bytes between the palette and the bits
		// are skipped.
		reader.getStream().seek(recordOffset + bitsOffset, 0);

		byte[] dataBytes = reader.readBytes(bitsSize);
		// A mismatch between the declared and computed sizes is only traced; the declared bitsSize
		// is what gets read.
		DebugTrace.assertWithMessage(bitsSize == dataLen, StringHelper.concat(new String[]{"cbBits != dataLen: ",
				IntHelper.toString(bitsSize), " != ", IntHelper.toString(dataLen)}));

		MetafileRecords bmi = new MetafileRecords();
		bmi.setHeader(dibHeader);
		bmi.setPalette(paletteData);
		bmi.setBits(dataBytes);

		return bmi;
	}

}
