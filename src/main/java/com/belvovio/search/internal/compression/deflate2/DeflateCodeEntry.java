/*
 * Holds one entry of four public fields (kind, flags, offset, length) as a value: copying,
 * cloning, equality and hash are all built from those same four fields, so equal entries hash
 * alike.
 */
package com.belvovio.search.internal.compression.deflate2;

import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;

public class DeflateCodeEntry extends com.belvovio.search.internal.ported.runtime.core.internal.types.BaseObject {
    public byte kind;
    public byte flags;
    public int offset;
	public int length;

    /**
     * Overwrites every field of obj; copy, clone, Clone and CloneTo all go through here, so a new
     * field must be added here to survive copying.
     */
    public void copyTo(final DeflateCodeEntry obj) {
        obj.kind = this.kind;
        obj.flags = this.flags;
        obj.offset = this.offset;
        obj.length = this.length;
    }

	public DeflateCodeEntry copy() {
    	DeflateCodeEntry entry = new DeflateCodeEntry();
    	copyTo(entry);
    	return entry;
    }

	@Override
	public Object clone() {
    	return copy();
    }

	private boolean valueEquals(DeflateCodeEntry obj) {
        return obj.kind == kind && obj.flags == flags && obj.offset == offset && obj.length == length;
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        
		if (TypeHelper.referenceEquals((Object) null, obj)) {
            return false;
        }

        if (TypeHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof DeflateCodeEntry)) {
            return false;
        }

        return valueEquals((DeflateCodeEntry) obj);
    }

    @Override
    public int hashCode() {
        // Folds the fields in with multiplier 31, in the same order equals compares them; kind and
        // flags enter as signed byte values.
        int hashCode = 0;

        hashCode = (31 * hashCode) + kind;
        hashCode = (31 * hashCode) + flags;
        hashCode = (31 * hashCode) + offset;
        hashCode = (31 * hashCode) + length;

        return hashCode;
    }

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object obj) {
		copyTo((DeflateCodeEntry)obj);
	}
}
