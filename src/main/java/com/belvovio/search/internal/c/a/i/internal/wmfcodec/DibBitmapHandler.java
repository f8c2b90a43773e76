/*
 * Reads and writes a device-independent bitmap record held as DibBitmapRecord. The base codec and
 * DibBitmapCodec handle the leading part and the DIB header into the payload, and then a fixed
 * 18-byte reserved block and the pixel bits follow. The payload's width, bit count and height
 * decide how many bit bytes are read, and writing replays the same three parts in the same order.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.DibBitmapRecord;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PolyPayload;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class DibBitmapHandler extends ExtendedRecordCodec {


	@Override
	public void readRecord( WmfRecord record, WmfBinaryReader reader, RecordHeader header )
	{
		final DibBitmapRecord rec = TypeUtils.tryCast( record, DibBitmapRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record ).getName() } ) );
		super.readRecord( record, reader, header );
		PolyPayload ms = rec.getPayload();
		DibBitmapCodec.readDib(ms, reader, true);
		
		// This is the row length in bytes, rounded up to a 16-bit boundary, with the bit count
		// taken as an unsigned byte. For width 100 and 24 bits: (2400 + 15) >> 4 = 150, then << 1
		// = 300 bytes.
		long scanLineLength = (((long) ms.getWidth() * (ms.getBitCount() & 0xFF) + 15) >> 4) << 1;
        long dataSizeValue = scanLineLength * ms.getHeight();
        // A negative height makes the product negative and is rejected here, as is any size too
        // large to be an int array length.
        if (dataSizeValue < 0 || dataSizeValue > Integer.MAX_VALUE)
			throw new InvalidArgumentException( "wmfDeviceIndependentBitmap size error!" );
        int dataSize = (int) dataSizeValue;
		
		// 18 reserved bytes before the bits
		rec.setReserved(reader.readBytes(18));
		rec.setBits(reader.readBytes(dataSize));
	}

	@Override
	public void writeRecord( WmfRecord record, WmfWriter writer )
	{
		final DibBitmapRecord rec = TypeUtils.tryCast( record, DibBitmapRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record ).getName() } ) );
		DibBitmapCodec.writeDib(rec.getPayload(), writer);
		// The stored reserved bytes are copied only when exactly 18 are present. Otherwise 18 zero
		// bytes keep the layout that the reader expects.
		if (rec.getReserved() != null && rec.getReserved().length == 18)
			writer.writeBytes(rec.getReserved());
		else
			writer.writeBytes(new byte[18]);
		writer.writeBytes(rec.getBits());
	}

}
