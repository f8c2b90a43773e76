/*
 * Holds one setting record whose single value is a mode number, with a readable toString and
 * field-based equality.
 */
package com.belvovio.internal.core.engine.common.impl.imaging.records;

import com.belvovio.internal.core.engine.common.impl.runtime.system.EnumHelper;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.core.engine.common.impl.imaging.enums.IcmMode;

public class IcmModeSetting extends ElementBase {
	private long icmMode;
	
	public IcmModeSetting(StreamContext streamContext) {
		super(streamContext);
	}
	
	/**
	 * Unlike the stream constructor, this one passes no StreamContext and presets the type id.
	 */
	public IcmModeSetting() {
		setTypeId(0x62L);
	}
	
	public final long getIcmMode() {
		return icmMode;
	}
	
	public final void setIcmMode(long value) {
		this.icmMode = value;
	}
	
	@Override
	public String toString() {
		// Joins the base description with the name that EnumHelper.getName looks up in IcmMode for
		// the stored number.
		return StringHelper.format("{0}, IcmMode: {1}",
				new Object[]{super.toString(),
				EnumHelper.getName(IcmMode.class, icmMode)});
	}
	
	protected final boolean equalsFields(IcmModeSetting other) {
		return super.equalsBase(other)
				&& this.icmMode == other.icmMode;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (ObjectUtil.referenceEquals(null, obj)) {
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj)) {
			return true;
		}
		if (ObjectUtil.getClassOf(obj) != ObjectUtil.getClassOf(this)) {
			return false;
		}
		return this.equalsFields((IcmModeSetting)obj);
	}
	
	@Override
	public int hashCode() {
		int result;
		result = super.hashCode() * 397;
		// The long mode keeps only its low 32 bits before it is XORed into the scaled base hash.
		result = result ^ (int)this.icmMode;
		return result;
	}
}
