/*
 * Reads the kern table into a KerningPairTable keyed by glyph index; getKerning triggers the read
 * through load(). Only format 0 subtables contribute pairs. copyFrom replaces this table's pairs
 * with those of another kern table.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2;

class KernTable extends FontTable
{
	private KerningPairTable kerning;
	
	public static String getTag()
	{
		return "kern";
	}
	
	public KerningPairTable getKerning()
	{
        load();
		return kerning;
	}
	
	KernTable(FontFile fontFile, long offset, long length, long checksum)
	{
		super(fontFile, offset, length, checksum);
	}

	@Override
	void readTable(TableReader r)
	{
		super.readTable(r);
	}
		
	@Override
	void readData(TableReader r)
	{
		super.readData(r);
        // A fresh pair table is created on each readData, so pairs from an earlier read are not
        // kept.
        kerning = new KerningPairTable(getFontFile().getGlyphs());
		r.setPosition(getOffset() & 0xFFFFFFFFL);
		r.readUInt16(); // version
		int count = r.readUInt16();
		// Subtables begin after the 4-byte header that holds the version and the count. next holds
		// the start of the following subtable.
		long next = (getOffset() & 0xFFFFFFFFL) + 4;
		for (int i = 0; i < (count & 0xFFFF); i++)
		{
			// Each subtable starts with a seek to next, and next is advanced by the stated length.
			// This way a subtable of another format is skipped whole, without its body being
			// parsed.
			r.setPosition(next);
			r.readUInt16(); // version
			next += r.readUInt16() & 0xFFFF; // length
            int m = r.readUInt16() & 0xFFFF;
            // The format is the high byte of the coverage word. A coverage of 0x0001 gives 0 and
            // is parsed; 0x0201 gives 2 and is skipped.
            int co = (m & 0xFF00) >> 8;
			if (co == 0)
			{
				int np = r.readUInt16();
				// Three 16-bit header fields are read and ignored. The pairs follow, each as a
				// left glyph, a right glyph and a signed value.
				r.readUInt16();
				r.readUInt16();
				r.readUInt16();

				for (int l = 0; l < (np & 0xFFFF); l++)
				{
					int left = r.readUInt16();
					int right = r.readUInt16();
					short c = r.readFWord();
                    kerning.addPair(new GlyphIndex(left & 0xFFFF), new GlyphIndex(right & 0xFFFF), c);
                }
			}
		}
	}

	@Override
	void copyFrom(FontTable fontTable)
	{
		if (fontTable == null)
		{
			return;
		}

		KernTable imp = TypeUtils.as(fontTable, KernTable.class);
		if (imp == null)
		{
			throw new FontException("Incorrect table  passed to copy in 'kern table");
		}

		// Reads this table's kerning field directly, so readData must already have created it; the
		// source is reached through getKerning, which loads it. Existing pairs are cleared, then
		// each inner map is copied entry by entry into a new dictionary.
		PairMap target = kerning.pairs;
        PairMap src = imp.getKerning().pairs;
        target.clear();
		for (int key : src.getKeys())
		{
            Dictionary2<Integer, Integer> value = src.getMap(key);
            Dictionary2<Integer, Integer> newValue = new Dictionary2<Integer, Integer>();
            for (int val: value.getKeys())
            {
                Integer item = value.get_Item(val);
                newValue.addItem(val, item);
            }

            target.addItem(key, newValue);
		}
	}
}
