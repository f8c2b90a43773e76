/*
 * Reads and writes the entry count of a PaletteObject record as one unsigned 16-bit word, after
 * checking that the record really is a PaletteObject. read and write use matching unsigned word
 * calls, so a count from 0 to 65535 survives a round trip.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.PaletteObject;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class PaletteObjectHandler extends WmfRecordHandler
{
	@Override
	public void read( WmfRecord record, WmfBinaryReader reader, RecordHeader recordHdr )
	{
		// A null from castTo marks a record of another type. Nothing is read from the stream
		// before the exception.
		final PaletteObject paletteObject = TypeUtils.castTo( record, PaletteObject.class );
		if( paletteObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record).getName() ) );
		}
		// The read is unsigned: stored bits of all ones yield 65535 rather than -1.
		paletteObject.setEntryCount( reader.readUInt16() );
	}

	@Override
	public void write( WmfRecord record, WmfWriter writer )
	{
		final PaletteObject paletteObject = TypeUtils.castTo( record, PaletteObject.class );
		if( paletteObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record).getName() ) );
		}

		writer.writeWord( paletteObject.getEntryCount() );
	}
}
