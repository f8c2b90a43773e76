/*
 * Reads and writes a PatternBrushObject record as two unsigned 16-bit words, width then height.
 * Each method narrows the record to PatternBrushObject and throws InvalidArgumentException for
 * other types before any stream access.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.PatternBrushObject;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class PatternBrushObjectHandler extends WmfRecordHandler
{
	@Override
	public void read( WmfRecord record, WmfBinaryReader reader, RecordHeader recordHdr )
	{
		final PatternBrushObject pattern = TypeUtils.castTo( record, PatternBrushObject.class );
		if( pattern == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record).getName() ) );
		}
		// Width must be read before height: the stream holds them in that order, and write emits
		// them in the same order.
		pattern.setWidth( reader.readUInt16() );
		pattern.setHeight( reader.readUInt16() );
	}

	@Override
	public void write( WmfRecord record, WmfWriter writer )
	{
		final PatternBrushObject pattern = TypeUtils.castTo( record, PatternBrushObject.class );
		if( pattern == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record).getName() ) );
		}

		// Write uses the same order as read, each value as an unsigned word, so a 640 by 480
		// pattern goes out as 640 then 480.
		writer.writeWord( pattern.getWidth() );
		writer.writeWord( pattern.getHeight() );
	}
}
