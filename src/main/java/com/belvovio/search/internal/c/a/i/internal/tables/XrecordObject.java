/*
 * A typed object with type code 85. It holds a short type tag (code 280 under "AcDbXrecord"), two
 * binary tags with group codes 310 and 311 that start with empty byte arrays, and an empty list of
 * DXF records.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.c.a.i.internal.dxfwriter.DxfRecord;
import com.belvovio.search.internal.lib.cad.core.internal.tags.BinaryTag;
import com.belvovio.search.internal.lib.cad.core.internal.tags.Column;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.ObjectList;

public class XrecordObject extends TypedObject
{
	
	private final Column typeCode2;
	private ObjectList<DxfRecord> records;
	
	public final ObjectList<DxfRecord> getRecords()
	{
		return records;
	}
	
	
	public final short getTypeCode2 ()
	{
		// Unboxes the tag's 16-bit value; if getNullableInt16 yields null, this throws
		// NullPointerException.
		return typeCode2.getNullableInt16().shortValue();
	
		
	}
	
	private BinaryTag data1;

	public final BinaryTag getData1()
	{
		return data1;
	}
	
	private BinaryTag data2;

	public final BinaryTag getData2()
	{
		return data2;
	}

	public XrecordObject()
	{
		setTypeCode(85);
		this.typeCode2 =  (Column) TagFactory.createTag(280, this, "AcDbXrecord");
		// The binary tags are built directly rather than through TagFactory, and each one is given
		// a zero-length byte array before the constructor ends.
		this.data1 = new BinaryTag(310, 1);
		data1.setBytes( new byte[0]);
		this.data2 = new BinaryTag(311, 1);
		data2.setBytes( new byte[0]);

			this.records = new ObjectList<DxfRecord>();
	}
}
