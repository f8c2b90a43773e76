/*
 * Holds one blob record read from a stream: an input offset, two lengths and a byte buffer, from
 * which setCompressedBytes derives a decoded string and a separate byte array. Both lengths must
 * be set before setCompressedBytes is called, because it checks them against the buffer and splits
 * the buffer with them. Setting a length afterwards leaves the derived fields stale. equals and
 * hashCode cover every field, derived ones included.
 */
package com.belvovio.internal.core.engine.common.impl.imaging.records;

import com.belvovio.arrays2.AbstractArray;
import com.belvovio.internal.core.engine.common.impl.runtime.system.ArrayCopier;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.core.engine.common.impl.imaging.util.ArrayEquality;
import com.belvovio.internal.core.engine.common.impl.imaging.text.TextCodec;

public class CompressedBlob extends ElementBase {
	private long inputOffset;
	
	private long compressedLength;
	
	private long uncompressedLength;
	
	/**
	 * The setter stores the caller's array itself, not a copy, so changing it later does not
	 * update decodedString or uncompressedBytes.
	 */
	private byte[] compressedBytes;
	
	private String decodedString;
	
	private byte[] uncompressedBytes;
	
	public CompressedBlob(StreamContext streamContext) {
		super(streamContext);
	}
	
	public final long getInputOffset() {
		return inputOffset;
	}
	
	public final void setInputOffset(long inputOffset) {
		this.inputOffset = inputOffset;
	}
	
	public final long getCompressedLength() {
		return compressedLength;
	}
	
	public final void setCompressedLength(long compressedLength) {
		this.compressedLength = compressedLength;
	}
	
	public final long getUncompressedLength() {
		return uncompressedLength;
	}
	
	public final void setUncompressedLength(long uncompressedLength) {
		this.uncompressedLength = uncompressedLength;
	}
	
	public final byte[] getCompressedBytes() {
		return compressedBytes;
	}
	
	public final void setCompressedBytes(byte[] compressedBytes) {
		long available = compressedBytes.length;
		// The last test uses subtraction so a huge uncompressedLength cannot overflow a sum; with
		// a 10-byte buffer and compressedLength 4, uncompressedLength may be at most 6, and 7
		// throws before any field changes.
		if (this.compressedLength < 0 || this.uncompressedLength < 0
				|| this.compressedLength > available
				|| this.uncompressedLength > available - this.compressedLength) {
			throw new IllegalArgumentException("Blob lengths exceed the available data.");
		}
		this.compressedBytes = compressedBytes;
		// The leading bytes are decoded as text, the bytes after them are copied out separately.
		this.decodedString = TextCodec.getDefault().decode(this.compressedBytes, 0, (int)this.compressedLength);
		// The int casts cannot truncate here, since the check above bounds both lengths by the
		// array length, which is an int.
		byte[] bytes = new byte[(int)this.uncompressedLength];
		ArrayCopier.copy(AbstractArray.wrap(this.compressedBytes), (int)this.compressedLength,
				AbstractArray.wrap(bytes), 0,
				(int)this.uncompressedLength);
		this.uncompressedBytes = bytes;
	}
	
	protected final boolean equalsFields(CompressedBlob other) {
		return super.equalsBase(other)
				&& this.inputOffset == other.inputOffset
				&& this.compressedLength == other.compressedLength
				&& this.uncompressedLength == other.uncompressedLength
				&& ArrayEquality.equalsBytes(this.compressedBytes, other.compressedBytes)
				&& StringHelper.equalsStrings(this.decodedString, other.decodedString)
				&& ArrayEquality.equalsBytes(this.uncompressedBytes, other.uncompressedBytes);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (ObjectUtil.referenceEquals(null, obj)) {
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj)) {
			return true;
		}
		// Because the runtime classes must match exactly, a subclass instance never equals an
		// instance of this class.
		if (ObjectUtil.getClassOf(obj) != ObjectUtil.getClassOf(this)) {
			return false;
		}
		return this.equalsFields((CompressedBlob)obj);
	}
	
	@Override
	public int hashCode() {
		int result;
		result = super.hashCode() * 397;
		// The long fields keep only their low 32 bits, so values that differ only in the high bits
		// hash alike, while equal objects still hash equal.
		result = result ^ (int)this.inputOffset;
		result = result * 397 ^ (int)this.compressedLength;
		result = result * 397 ^ (int)this.uncompressedLength;
		result = result * 397 ^ (null != this.compressedBytes ? AbstractArray.wrap(this.compressedBytes).hashCode() : 0);
		result = result * 397 ^ (null != this.decodedString ? this.decodedString.hashCode() : 0);
		result = result * 397 ^ (null != this.uncompressedBytes ? AbstractArray.wrap(this.uncompressedBytes).hashCode() : 0);
		return result;
	}
}
