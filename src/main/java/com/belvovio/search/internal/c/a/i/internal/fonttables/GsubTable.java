/*
 * Represents the GSUB font table. Its only own work is readLookupList, an override of a base-class
 * hook, which reads the lookup list into a table whose items are subtable lists.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.imaging.internal.conversion.TypeUtils;

class GsubTable extends OpenTypeTable
{
	private LookupTable<SubtableList> lookups;
	
	public static String getTag()
	{
		return "GSUB";
	}
	
	GsubTable(FontFile fontFile, long offset, long length, long checksum)
	{
		super(fontFile, offset, length, checksum);
	}
	
	@Override
	void readLookupList(int offset, TableReader r)
	{
		// The offset passed in is relative to this table, so it is added to the table's own file
		// offset first. With the table at 1000 and an offset of 10, the lookups are read from
		// 1010.
		lookups = SubtableBase.readWithItemFactory(new LookupTable<SubtableList>(TypeUtils.castToUInt32(TypeUtils.castToInt64(getOffset(), 10) + TypeUtils.castToInt64(offset, 8), 10)), r, new SubtableList());
	}
}
