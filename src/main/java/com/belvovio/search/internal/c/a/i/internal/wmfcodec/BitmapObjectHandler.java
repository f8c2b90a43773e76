/*
 * Reads and writes the single point carried by a BitmapObject record. Each method first narrows
 * the generic record to BitmapObject and rejects any other type. read then fills the point from
 * the stream and write emits it, so the two calls must stay in step for a record to round-trip.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.BitmapObject;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class BitmapObjectHandler extends WmfRecordHandler
{
	@Override
	public void read( WmfRecord record, WmfBinaryReader reader, RecordHeader recordHdr )
	{
		// A null from castTo means the record is not a BitmapObject. The exception names this
		// handler and the record's class, and nothing is read from the stream first.
		final BitmapObject bmpObject = TypeUtils.castTo( record, BitmapObject.class );
		if( bmpObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record).getName() ) );
		}
		bmpObject.setPoint( reader.readSwappedPoint() );
	}

	@Override
	public void write( WmfRecord record, WmfWriter writer )
	{
		final BitmapObject bmpObject = TypeUtils.castTo( record, BitmapObject.class );
		if( bmpObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record).getName() ) );
		}

		// This call must mirror readSwappedPoint in read. Changing only one side changes the byte
		// layout between reading and writing.
		writer.writePointReversed( bmpObject.getPoint() );
	}
}
