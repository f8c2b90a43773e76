/*
 * Reads and writes the single point of a PathObject record. Each method narrows the record to
 * PathObject and rejects any other type with InvalidArgumentException before touching the stream.
 * The read and write point calls form a pair that must change together.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.PathObject;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class PathObjectHandler extends WmfRecordHandler
{
	@Override
	public void read( WmfRecord record, WmfBinaryReader reader, RecordHeader recordHdr )
	{
		// castTo returns null when the record is not a PathObject. The exception names both this
		// handler and the record's class.
		final PathObject pathObject = TypeUtils.castTo( record, PathObject.class );
		if ( pathObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record).getName() ) );
		}
		pathObject.setPoint( reader.readSwappedPoint() );
	}

	@Override
	public void write( WmfRecord record, WmfWriter writer )
	{
		final PathObject pathObject = TypeUtils.castTo( record, PathObject.class );
		if ( pathObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record).getName() ) );
		}

		// This call mirrors readSwappedPoint in read, so a point read and then written keeps its
		// byte layout.
		writer.writePointReversed( pathObject.getPoint() );
	}
}
