/*
 * Decodes and encodes a FontObject record whose first field is a signed 16-bit height, optionally
 * followed by one more word when the header's size exceeds 4. Each method narrows the record to
 * FontObject and throws InvalidArgumentException for any other type.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.FontObject;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class FontObjectHandler extends WmfRecordHandler
{
	@Override
	public void read( WmfRecord record, WmfBinaryReader reader, RecordHeader recordHdr )
	{
		final FontObject font = TypeUtils.castTo( record, FontObject.class );
		if( font == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record).getName() ) );
		}
		// Height is read signed, so after reading it lies between -32768 and 32767.
		font.setHeight( reader.readInt16() );

		// A size above 4 means the extra word is present. Otherwise the extra value is not set at
		// all.
		if( recordHdr.getSize() > 4 )
		{
			font.setExtraValue( reader.readUInt16() );
		}
	}

	@Override
	public void write( WmfRecord record, WmfWriter writer )
	{
		final FontObject font = TypeUtils.castTo( record, FontObject.class );
		if( font == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record).getName() ) );
		}

		// The cast keeps only the low 16 bits. A height read from the stream fits and round-trips,
		// but a height of 40000 set elsewhere would be written as -25536.
		writer.writeShort( ( short )font.getHeight() );
	}
}
