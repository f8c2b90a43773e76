package com.belvovio.search.internal.c.a.t.private_.lzw;

import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.types.CloneableValue;

/**
 * A decoder table entry. Its string is a chain of entries linked back through prefixOffset, and
 * the first byte is kept on every entry so it can be read without walking the chain.
 */
public class LzwEntry extends CloneableValue {

    // First byte of the string this entry stands for.
    public byte firstByte;
    // Last byte of the string this entry stands for.
    public byte value;
    // Distance back to the entry of the prefix string.
    public int prefixOffset;
    // Number of bytes in the string minus one.
    public int length;

    /**
     * Copies all four fields into an existing entry, so the decoder can refill one scratch entry
     * while it walks a chain instead of allocating a new one.
     */
    public void copyTo(LzwEntry lzwEntry) {
        lzwEntry.firstByte = firstByte;
        lzwEntry.value = value;
        lzwEntry.prefixOffset = prefixOffset;
        lzwEntry.length = length;
    }

    public LzwEntry copy() {
        LzwEntry entry = new LzwEntry();
        copyTo(entry);
        return entry;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameAs(LzwEntry obj) {
        return obj.firstByte == firstByte
                && obj.value == value
                && obj.prefixOffset == prefixOffset
                && obj.length == length;
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (ObjectUtil.referenceEquals(null, obj))
            return false;
        if (ObjectUtil.referenceEquals(this, obj)) //equals all references to the same object
            return true;
        if (!(obj instanceof LzwEntry))
            return false;
        return sameAs((LzwEntry) obj);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields that sameAs compares, so equal entries hash alike.
        int result = firstByte;
        result = 31 * result + (int) value;
        result = 31 * result + (int) prefixOffset;
        result = 31 * result + (int) length;
        return result;
    }

    @Override
    public Object Clone() {
        return copy();
    }
}
