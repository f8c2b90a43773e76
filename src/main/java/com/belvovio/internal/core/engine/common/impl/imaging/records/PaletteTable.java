/*
 * Holds a palette table record: a color model, a count and an array of palette entries, compared
 * field by field and hashed to match.
 */
package com.belvovio.internal.core.engine.common.impl.imaging.records;

import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.internal.core.engine.common.impl.imaging.primitives.ColorModel;
import com.belvovio.internal.core.engine.common.impl.imaging.primitives.PaletteEntry;
import com.belvovio.internal.core.engine.common.impl.imaging.util.ArrayEquality;

public class PaletteTable extends PaletteBase {
	private ColorModel colorModel;
	
	/**
	 * Independent of entries; no setter checks that it equals entries.length, and equality tests
	 * both.
	 */
	private long count;
	
	/**
	 * setEntries stores the passed array itself, so changing its elements later changes equals and
	 * hashCode results.
	 */
	private PaletteEntry[] entries;
	
	public PaletteTable(StreamContext streamContext) {
		super(streamContext);
	}
	
	public final ColorModel getColorModel() {
		return colorModel;
	}
	
	public final void setColorModel(ColorModel colorModel) {
		this.colorModel = colorModel;
	}
	
	public final long getCount() {
		return count;
	}
	
	public final void setCount(long count) {
		this.count = count;
	}
	
	public final PaletteEntry[] getEntries() {
		return entries;
	}
	
	public final void setEntries(PaletteEntry[] entries) {
		this.entries = entries;
	}
	
	protected final boolean equalsFields(PaletteTable other) {
		return super.equalsBase(other)
				&& ObjectUtil.areEqual(this.colorModel, other.colorModel)
				&& this.count == other.count
				&& ArrayEquality.equalsArrays(this.entries, other.entries);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (ObjectUtil.referenceEquals(null, obj)) {
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj)) {
			return true;
		}
		// Only an object of exactly this runtime class can be equal, so a PaletteSetting with
		// identical fields is not.
		if (ObjectUtil.getClassOf(obj) != ObjectUtil.getClassOf(this)) {
			return false;
		}
		return this.equalsFields((PaletteTable)obj);
	}
	
	@Override
	public int hashCode() {
		int result;
		// Each field is combined as result * 397 ^ value, with int overflow wrapping. The count is
		// cut to its low 32 bits, and null references add 0.
		result = super.hashCode() * 397;
		result = result ^ (null != this.colorModel ? this.colorModel.hashCode() : 0);
		result = result * 397 ^ (int)this.count;
		result = result * 397 ^ (null != this.entries ? AbstractArray.wrap(this.entries).hashCode() : 0);
		return result;
	}
}
