/*
 * Decodes and encodes a record whose body is a single 16-bit object handle, mapped onto
 * DeleteObjectRecord. Reading stores the handle on the record and then tells the reader to release
 * it; writing emits only the handle word.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.DeleteObjectRecord;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ByteArrayRecordHandler extends WmfRecordHandler {

	
	@Override
	public void readRecord( WmfRecord record, WmfBinaryReader reader, RecordHeader header )
	{
		// A null cast result means the record is some other type, and the exception text joins
		// this handler's class name with the record's class name.
		final DeleteObjectRecord rec = TypeUtils.tryCast( record, DeleteObjectRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record ).getName() } ) );
		rec.setHandle( reader.readUInt16());
        // The release must come after setHandle because it takes the value back from the record;
        // the write path never releases anything.
        reader.releaseHandle( rec.getHandle() );
	}

	@Override
	public void writeRecord( WmfRecord record, WmfWriter writer )
	{
		final DeleteObjectRecord rec = TypeUtils.tryCast( record, DeleteObjectRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record ).getName() } ) );

		writer.writeWord( rec.getHandle() );
	}

}
