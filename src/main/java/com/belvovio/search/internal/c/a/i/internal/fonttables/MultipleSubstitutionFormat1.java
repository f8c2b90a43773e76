/*
 * Reads a multiple substitution subtable: a coverage table, then one sequence entry per offset,
 * kept in offset-list order.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import java.util.Iterator;
import com.belvovio.search.internal.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

class MultipleSubstitutionFormat1 extends FontSubtable
{
	private CoverageTable coverage;
	private ObjectList<SequenceEntry> sequences;
	
	public MultipleSubstitutionFormat1(long offset, int baseOffset)
	{
		super(offset, baseOffset);
	}
	
    @Override
	public String getName()
	{
		return "Multiple substitution Format1";
	}

    @Override
	public void read(TableReader r)
	{
		// skip the format field
		if (r.getPosition() != TypeUtils.castToInt64(TypeUtils.castToInt64(offset, 10) + 2L, 10))
		{
			// Seeks only when the reader is not already 2 bytes past the subtable start, just
			// after the format field.
			r.setPosition(TypeUtils.castToUInt32(TypeUtils.castToInt64(offset, 10) + 2L, 10));
		}
		
		// This 16-bit value becomes the CoverageTable's second argument; the subtable's own offset
		// is its first.
		int entryCount = TypeUtils.castToInt32(r.readUInt16(), 8);
		ObjectList<Integer> sequenceOffsets = readOffsets(r);
		coverage = SubtableBase.readSubtable(new CoverageTable(TypeUtils.castToUInt32(offset, 10), entryCount), r);
		sequences = new ObjectList<SequenceEntry>();
		// Each sequence is read with the subtable offset as its base plus its own relative offset,
		// and this subtable is passed along as well.
		Iterator iterator = sequenceOffsets.getIterator();
		while (iterator.hasNext())
		{
			int sequenceOffset = (Integer) iterator.next();
			sequences.addItem(SubtableBase.readSubtable(new SequenceEntry(TypeUtils.castToUInt32(offset, 10), TypeUtils.castToUInt32(sequenceOffset, 8), this), r));
		}
	}
}
