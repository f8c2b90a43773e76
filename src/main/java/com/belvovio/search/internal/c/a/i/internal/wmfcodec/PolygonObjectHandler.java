/*
 * Reads and writes a PolygonObject record: a count, two signed coordinates, a point, two signed
 * sizes and a second point. The record ends with either one extra signed word or a trailing DIB
 * payload. read picks the variant from the header, while write picks it from whether the object
 * carries a payload. Both then handle the fields in the same fixed order so the layouts agree.
 * DibBitmapCodec decodes and encodes the DIB itself.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.PolygonObject;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class PolygonObjectHandler extends WmfRecordHandler
{
	@Override
	public void read( WmfRecord record, WmfBinaryReader reader, RecordHeader recordHdr )
	{
		final PolygonObject polygon = TypeUtils.castTo( record, PolygonObject.class );
		if ( polygon == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record).getName() ) );
		}

		// a record size other than the fixed size taken from the function's high byte means a DIB follows
		final boolean hasPayload = recordHdr.getSize() != ( recordHdr.getFunction() >> 8 ) + 3;

		// Example: with a function whose high byte is 10, the fixed size is 13. A header size of
		// 13 leaves hasPayload false and the extra word is read. Any other size, larger or
		// smaller, takes the DIB path.
		polygon.setCount( reader.readUInt16() );
		polygon.setLeft( reader.readInt16() );
		polygon.setTop( reader.readInt16() );
		polygon.setPoint1( reader.readSwappedPoint() );

		// The extra word sits between point1 and the sizes only in the variant without a DIB.
		// Reading it in the other case would shift every later field by two bytes.
		if ( !hasPayload )
		{
			polygon.setExtra( reader.readInt16() );
		}

		polygon.setSize1( reader.readInt16() );
		polygon.setSize2( reader.readInt16() );
		polygon.setPoint2( reader.readSwappedPoint() );

		if ( hasPayload )
		{
			// A new payload object is attached before decoding so that readDib has an object to
			// fill.
			polygon.setPayload( new com.belvovio.search.internal.lib.graphics.imaging.fileformats.wmf.objects.PolyPayload() );
			DibBitmapCodec.readDib( polygon.getPayload(), reader, false );
		}
	}

	@Override
	public void write( WmfRecord record, WmfWriter writer )
	{
		final PolygonObject polygon = TypeUtils.castTo( record, PolygonObject.class );
		if ( polygon == null )
		{
			throw new InvalidArgumentException( StringHelper.concat( TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record).getName() ) );
		}
	 
		writer.writeWord( polygon.getCount() );
		writer.writeShort( polygon.getLeft() );
		writer.writeShort( polygon.getTop() );
		writer.writePointReversed( polygon.getPoint1() );

		// Here the presence of a payload, not the header size, selects the layout. An object whose
		// payload was set or cleared after reading is written in the other variant, so the header
		// must agree for the output to read back the same way.
		if ( polygon.getPayload() == null )
		{
			writer.writeShort( polygon.getExtra() );
		}

		writer.writeShort( polygon.getSize1() );
		writer.writeShort( polygon.getSize2() );
		writer.writePointReversed( polygon.getPoint2() );

		if ( polygon.getPayload() != null )
		{
			DibBitmapCodec.writeDib( polygon.getPayload(), writer );
		}
	}
}
