/*
 * Reads and writes a stretch-bitmap record as StretchDibRecord. It holds a raster operation, a
 * destination point, a height, a width and a source point, plus either a 16-bit source-size field
 * or a trailing DIB body handled by DibBitmapUtil.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.MetafileRecords;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.StretchDibRecord;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class DibStretchHandler extends WmfRecordHandler {


	@Override
	public void readRecord( WmfRecord record, WmfBinaryReader reader, RecordHeader header )
	{
		final StretchDibRecord rec = TypeUtils.tryCast( record, StretchDibRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record ).getName() } ) );
		// The flag is true when the record size differs from the function word's high byte plus 3;
		// then the source-size field is absent and a DIB body follows. For function word 0x0B41
		// and size 14: 0x0B + 3 = 14, so the flag is false and no body is read.
		final boolean emptyBody = (header.getSize() != (header.getFunctionWord() >> 8) + 3);
		rec.setRasterOp( reader.readInt32());
		rec.setDestPoint(reader.readSwappedPoint());
		if (!emptyBody)
			rec.setSourceSize( reader.readInt16());
		rec.setHeight( reader.readInt16());
		rec.setWidth( reader.readInt16());
		rec.setSrcPoint(reader.readSwappedPoint());
		// work with bitmap
		if (emptyBody)
		{
			rec.setBody( new MetafileRecords() );
			// Alignment 2 makes the prefix empty, so the bits start straight after the header.
			DibBitmapUtil.readDibBody( rec.getBody(), reader, 2, header.getSize());
		}
	}

	
	@Override
	public void writeRecord( WmfRecord record, WmfWriter writer )
	{
		final StretchDibRecord rec = TypeUtils.tryCast( record, StretchDibRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record ).getName() } ) );
		writer.writeInt( rec.getRasterOp());
		writer.writePointReversed( rec.getDestPoint());
		// The writer picks the layout from whether a body is present, not from any size. A record
		// read with a body is therefore written without the source-size field.
		if (rec.getBody() == null)
			writer.writeShort( (short)rec.getSourceSize());
		writer.writeWord(rec.getHeight());
		writer.writeWord(rec.getWidth());
		writer.writePointReversed(rec.getSrcPoint());
		// write bitmap
		if (rec.getBody() != null)
			DibBitmapUtil.writeDibBody(rec.getBody(), writer);
	}

}
