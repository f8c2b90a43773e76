/*
 * Holds a keyed record: a numeric key plus a payload byte array, compared and hashed on top of the
 * KeyBase fields.
 */
package com.belvovio.internal.core.engine.common.impl.imaging.records;

import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.internal.core.engine.common.impl.imaging.util.ArrayEquality;

public class KeyedBytes extends KeyBase {
	private long key;
	
	private byte[] payload;
	
	public KeyedBytes(StreamContext streamContext) {
		super(streamContext);
	}
	
	public final long getKey() {
		return key;
	}
	
	public final void setKey(long key) {
		this.key = key;
	}
	
	public final byte[] getPayload() {
		return payload;
	}
	
	/**
	 * Keeps the caller's array itself, so edits made to it afterwards change equality and the
	 * hash.
	 */
	public final void setPayload(byte[] payload) {
		this.payload = payload;
	}
	
	protected final boolean equalsFields(KeyedBytes other) {
		// Starts with the KeyBase comparison through its equalsFields, then compares the key, then
		// the payload bytes through ArrayEquality.equalsBytes.
		return super.equalsFields(other)
				&& this.key == other.key
				&& ArrayEquality.equalsBytes(this.payload, other.payload);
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
		return this.equalsFields((KeyedBytes)obj);
	}
	
	@Override
	public int hashCode() {
		int result;
		result = super.hashCode() * 397;
		result = result ^ (int)this.key;
		// A null payload contributes 0; the key above keeps only its low 32 bits.
		result = result * 397 ^ (null != this.payload ? AbstractArray.wrap(this.payload).hashCode() : 0);
		return result;
	}
}
