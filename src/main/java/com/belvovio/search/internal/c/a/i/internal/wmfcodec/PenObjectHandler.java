/*
 * Decodes and encodes a PenObject record: a 16-bit style word, plus one further word when the
 * header's size exceeds 4. Both methods narrow the record to PenObject and throw
 * InvalidArgumentException for any other type before reading or writing.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.PenObject;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class PenObjectHandler extends WmfRecordHandler
{
	@Override
	public void read( WmfRecord record, WmfBinaryReader reader, RecordHeader recordHdr )
	{
		final PenObject penObject = TypeUtils.castTo( record, PenObject.class );
		if( penObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record).getName() ) );
		}
		penObject.setStyle( reader.readUInt16() );

		// Only a header size above 4 triggers the second read. At 4 or below the extra value is
		// never set by this method.
		if( recordHdr.getSize() > 4 )
		{
			penObject.setExtraValue( reader.readUInt16() );
		}
	}

	@Override
	public void write( WmfRecord record, WmfWriter writer )
	{
		final PenObject penObject = TypeUtils.castTo( record, PenObject.class );
		if( penObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record).getName() ) );
		}

		// writeWord matches the unsigned readUInt16 in read, so styles from 0 to 65535 keep their
		// value.
		writer.writeWord( penObject.getStyle() );
	}
}
