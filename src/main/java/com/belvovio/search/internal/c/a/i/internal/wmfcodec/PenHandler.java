/*
 * Reads and writes a bitmap-backed pen record as PenRecord. After the base codec's part come a
 * 16-bit style and a 16-bit alignment, and then a DIB body that DibBitmapUtil parses into a fresh
 * MetafileRecords holder.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.MetafileRecords;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PenRecord;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class PenHandler extends ExtendedRecordCodec {


	@Override
	public void readRecord( WmfRecord record, WmfBinaryReader reader, RecordHeader header )
	{
		final PenRecord rec = TypeUtils.tryCast( record, PenRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record ).getName() } ) );
		super.readRecord( record, reader, header );
		rec.setStyle( reader.readUInt16());
        rec.setAlignment( reader.readUInt16());
        rec.setBody( new MetafileRecords() );
        // The alignment just read also sets the prefix rounding. A value of 0 rounds the prefix
        // down to a multiple of 4, 1 rounds it to a multiple of 2, and any other value drops it.
        DibBitmapUtil.readDibBody(rec.getBody(), reader, rec.getAlignment(), header.getSize());
	}

	
	@Override
	public void writeRecord( WmfRecord record, WmfWriter writer )
	{
		final PenRecord rec = TypeUtils.tryCast( record, PenRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record ).getName() } ) );
		writer.writeWord( rec.getStyle());
        // Style and alignment go out before the bitmap, matching the read order. The body must be
        // non-null, because writeDibBody reads its header at once.
        writer.writeWord(rec.getAlignment());
        //write the bitmap that follows
        DibBitmapUtil.writeDibBody(rec.getBody(), writer);
	}

}
