/*
 * Decodes and encodes a BrushObject record: a 16-bit style word, optionally followed by a second
 * word. read decides whether that second word is present from the record header's size. Both
 * methods reject a record that is not a BrushObject before touching the stream, and write emits
 * the style word in the form read takes it.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.BrushObject;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class BrushObjectHandler extends WmfRecordHandler
{
	@Override
	public void read( WmfRecord record, WmfBinaryReader reader, RecordHeader recordHdr )
	{
		final BrushObject brushObject = TypeUtils.castTo( record, BrushObject.class );
		if ( brushObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record).getName() ) );
		}
		brushObject.setStyle( reader.readUInt16() );

		// The extra word is read only when the header size is above 4. At 4 or below its setter is
		// not called, so the object's extra value is left as it was.
		if( recordHdr.getSize() > 4 )
		{
			brushObject.setExtraValue( reader.readUInt16() );
		}
	}

	@Override
	public void write( WmfRecord record, WmfWriter writer )
	{
		final BrushObject brushObject = TypeUtils.castTo( record, BrushObject.class );
		if ( brushObject == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record).getName() ) );
		}

		// writeWord is the counterpart of the unsigned readUInt16 in read, so a style of 0 to
		// 65535 keeps its value.
		writer.writeWord( brushObject.getStyle() );
	}
}
