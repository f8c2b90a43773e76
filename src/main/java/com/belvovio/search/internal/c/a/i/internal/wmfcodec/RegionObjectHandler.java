/*
 * Reads and writes a RegionObject record as a data value paired with a one-byte flag. read gets
 * both from a single reader call that returns the data and hands the flag back through a
 * one-element array. write passes both values to a single writer call. Both methods reject records
 * that are not a RegionObject.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RegionObject;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class RegionObjectHandler extends WmfRecordHandler
{
	@Override
	public void read( WmfRecord record, WmfBinaryReader reader, RecordHeader recordHdr )
	{
		// A null here means the record is some other type. The exception is raised before any
		// bytes are consumed.
		final RegionObject regionObject = TypeUtils.castTo( record, RegionObject.class );
		if( regionObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record).getName() ) );
		}

		int i = 0;
		// The one-element array serves as an out parameter. readColorWithAlpha returns the data
		// and fills element 0, which is copied to the object right after the call.
		final byte[] flag = new byte[1];
		regionObject.setData( reader.readColorWithAlpha( flag ) );
		regionObject.setFlag( flag[0] );
	}

	@Override
	public void write( WmfRecord record, WmfWriter writer )
	{
		// This is the same type check as in read, so nothing is written for a record of another
		// type.
		final RegionObject regionObject = TypeUtils.castTo( record, RegionObject.class );
		if( regionObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record).getName() ) );
		}

		// Data and flag go out in a single call, pairing the two values the way the read pairs
		// data and flag.
		writer.writeInt24WithByte( regionObject.getData(), regionObject.getFlag() );
	}
}
