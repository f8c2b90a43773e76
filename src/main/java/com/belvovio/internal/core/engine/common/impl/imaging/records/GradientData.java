/*
 * Holds a gradient record: a color model, a count and an array of gradient stops, with
 * field-by-field equality and a matching hash.
 */
package com.belvovio.internal.core.engine.common.impl.imaging.records;

import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.internal.core.engine.common.impl.imaging.primitives.ColorModel;
import com.belvovio.internal.core.engine.common.impl.imaging.primitives.GradientStop;
import com.belvovio.internal.core.engine.common.impl.imaging.util.ArrayEquality;

public class GradientData extends PaletteBase {
	private ColorModel colorModel;
	
	/**
	 * Stored apart from stops; no setter checks it against stops.length, and equals compares the
	 * two separately.
	 */
	private long count;
	
	/**
	 * The setter keeps the caller's array itself, so later changes to its elements show through
	 * getStops and affect equals and hashCode.
	 */
	private GradientStop[] stops;
	
	public GradientData(StreamContext streamContext) {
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
	
	public final GradientStop[] getStops() {
		return stops;
	}
	
	public final void setStops(GradientStop[] stops) {
		this.stops = stops;
	}
	
	protected final boolean equalsFields(GradientData other) {
		return super.equalsBase(other)
				&& ObjectUtil.areEqual(this.colorModel, other.colorModel)
				&& this.count == other.count
				&& ArrayEquality.equalsArrays(this.stops, other.stops);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (ObjectUtil.referenceEquals(null, obj)) {
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj)) {
			return true;
		}
		// The runtime classes must match exactly, so this never equals a GradientSet or any other
		// PaletteBase subclass, even with identical fields.
		if (ObjectUtil.getClassOf(obj) != ObjectUtil.getClassOf(this)) {
			return false;
		}
		return this.equalsFields((GradientData)obj);
	}
	
	@Override
	public int hashCode() {
		int result;
		// Each later field is folded in as result * 397 ^ value with wrapping int arithmetic; a
		// null color model or stops array contributes 0.
		result = super.hashCode() * 397;
		result = result ^ (null != this.colorModel ? this.colorModel.hashCode() : 0);
		result = result * 397 ^ (int)this.count;
		result = result * 397 ^ (null != this.stops ? AbstractArray.wrap(this.stops).hashCode() : 0);
		return result;
	}
}
