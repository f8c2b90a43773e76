/*
 * Reads a named table's format and its list of 16-bit offsets, starting at the offset given at
 * construction.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

class OffsetListTable extends NamedTable
{
	private int format;
	private ObjectList<Integer> offsets;
	
	OffsetListTable(long offset, String tag)
	{
		super(offset, tag);
        offsets = new ObjectList<Integer>();
	}
	
	@Override
	void read(TableReader r)
	{
		r.setPosition(TypeUtils.castToUInt32(offset, 10));
		// The first 16-bit value is skipped. The format and count follow, then that many offsets.
		r.readUInt16();
		format = r.readUInt16();
		int offsetCount = r.readUInt16();
		// Capacity is set up front. Offsets are appended, so a second read adds to the earlier
		// list.
		offsets.setCapacity(TypeUtils.castToInt32(offsetCount, 8));
		for (int i = 0; i < TypeUtils.castToUInt16(offsetCount, 8); i++)
		{
			offsets.addItem(r.readUInt16());				
		}
	}
}
