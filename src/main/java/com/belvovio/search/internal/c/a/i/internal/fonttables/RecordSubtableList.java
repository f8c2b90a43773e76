/*
 * Reads a list of record subtables from an offset list at the stored position. Each subtable is
 * addressed relative to this list's own offset.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

class RecordSubtableList extends SubtableBase
{
	private ObjectList<RecordSubtable> subtables = new ObjectList<RecordSubtable>();
	
	RecordSubtableList(long offset, long baseOffset)
	{
		super(offset, baseOffset);
	}

	@Override
	void read(TableReader r)
	{
		r.setPosition(TypeUtils.castToUInt32(offset, 10));
		ObjectList<Integer> offsets = readOffsets(r);
		// Subtables are appended in offset-list order and the list is never cleared, so calling
		// read twice duplicates the entries.
		for (int i = 0; i < offsets.size(); i++)
		{
			subtables.addItem(SubtableBase.readSubtable(new RecordSubtable(TypeUtils.castToUInt32(offset, 10), TypeUtils.castToUInt32(offsets.get_Item(i), 8)), r));
		}
	}
}
