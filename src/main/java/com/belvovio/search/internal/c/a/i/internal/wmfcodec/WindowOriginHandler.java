/*
 * Reads and writes a record holding flags, a point and a color through WindowOriginRecord's data
 * object. On read, the base codec's part comes first.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WindowOriginRecord;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class WindowOriginHandler extends ExtendedRecordCodec {


	@Override
	public void readRecord( WmfRecord record, WmfBinaryReader reader, RecordHeader header )
	{
		final WindowOriginRecord rec = TypeUtils.tryCast( record, WindowOriginRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record ).getName() } ) );
		super.readRecord( record, reader, header );
		
		// The fields are read as flags, then point, then color, and written in the same order, so
		// a round trip keeps the field sequence.
		rec.getData().setFlags(reader.readUInt16());
        rec.getData().setPoint( reader.readUInt16Point());
        rec.getData().setColor( reader.readColor());
	}

	
	@Override
	public void writeRecord( WmfRecord record, WmfWriter writer )
	{
		final WindowOriginRecord rec = TypeUtils.tryCast( record, WindowOriginRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record ).getName() } ) );
		
		// Writing starts directly with the flags word, and nothing for the base codec's part is
		// emitted here.
		writer.writeWord(rec.getData().getFlags());
		writer.writePoint(rec.getData().getPoint());
		writer.writeInt24(rec.getData().getColor());
	}

}
