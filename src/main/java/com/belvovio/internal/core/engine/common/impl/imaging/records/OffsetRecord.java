/*
 * Holds a record with a single offset, compared and hashed together with the base fields.
 */
package com.belvovio.internal.core.engine.common.impl.imaging.records;

import com.belvovio.arrays2.ObjectUtil;

public class OffsetRecord extends RecordBase {
	private long offset;
	
	public OffsetRecord(StreamContext streamContext) {
		super(streamContext);
	}
	
	public final long getOffset() {
		return offset;
	}
	
	public final void setOffset(long offset) {
		this.offset = offset;
	}
	
	protected final boolean equalsFields(OffsetRecord other) {
		return super.equalsBase(other)
				&& offset == other.offset;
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
		return this.equalsFields((OffsetRecord)obj);
	}
	
	@Override
	public int hashCode() {
		// Parses as (super.hashCode() * 397) ^ (int)offset, since * binds tighter than ^; offsets
		// that differ only above bit 31 hash alike.
		return super.hashCode() * 397 ^ (int)offset;
	}
}
