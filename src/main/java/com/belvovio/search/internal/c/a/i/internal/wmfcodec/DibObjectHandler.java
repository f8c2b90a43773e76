/*
 * Reads and writes the single point of a DibObject record. Each method narrows the record to
 * DibObject and rejects other types with InvalidArgumentException before any stream access. read
 * fills the point via readSwappedPoint and write emits it via writePointReversed, and the two must
 * change together.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.DibObject;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class DibObjectHandler extends WmfRecordHandler
{
	@Override
	public void read( WmfRecord record, WmfBinaryReader reader, RecordHeader recordHdr )
	{
		// castTo yields null for a record that is not a DibObject. That null is what triggers the
		// exception below.
		final DibObject dibObject = TypeUtils.castTo( record, DibObject.class );
		if( dibObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record).getName() ) );
		}
		dibObject.setPoint( reader.readSwappedPoint() );
	}

	@Override
	public void write( WmfRecord record, WmfWriter writer )
	{
		final DibObject dibObject = TypeUtils.castTo( record, DibObject.class );
		if( dibObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record).getName() ) );
		}

		writer.writePointReversed( dibObject.getPoint() );
	}
}
