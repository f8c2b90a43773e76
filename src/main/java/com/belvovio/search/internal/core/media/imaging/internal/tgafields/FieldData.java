/*
 * Describes one field: an integer type, a long offset and a byte payload that may be null. The
 * copy constructor and copy clone the payload, while the three-argument constructor keeps the
 * caller's array. After construction only the offset can be changed. Equality and hashing cover
 * the type, the offset and the payload bytes.
 */
package com.belvovio.search.internal.core.media.imaging.internal.tgafields;

import com.belvovio.search.internal.core.media.imaging.internal.bytes.ByteArrays;
import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.ByteParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.CharUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.arrays.UInt32Util;

public class FieldData implements DeepCloneable {
    private final Object lock = new Object();
    private int type = 0;
    private long offset = 0;
    private byte[] data = null;

    public FieldData() {
    }

    public FieldData(FieldData field) {
        if (field == null)
            throw new ArgumentNullException("field");
        type = field.type;
        offset = field.offset;
        // Cloning the payload keeps the copy independent, so writing into one array does not
        // change the other. A null payload stays null.
        data = (field.data != null) ? (byte[]) field.data.clone() : null;
    }

    /**
     * The array is stored without copying, so later changes the caller makes to it show up in this
     * field.
     */
    public FieldData(int type, long offset, byte[] data) {
        this.type = type;
        this.offset = offset;
        this.data = data;
    }

    public final int getType() {
        return type;
    }

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        this.offset = value;
    }

    public final byte[] getData() {
        synchronized (lock) {
            return this.data;
        }
    }

    public final int getDataLength() {
        // Returns -1 when there is no payload, so a missing payload can be told apart from an
        // empty one, which gives 0.
        return (getData() == null) ? -1 : getData().length;
    }

    // Object
    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof FieldData && equalsField((FieldData) other);
    }

    public final boolean equalsField(FieldData other) {
        return type == other.type && offset == other.offset && ByteArrays.equal(data, other.data);
    }

    @Override
    public int hashCode() {
        // Starts from the type and offset, then folds each payload byte in order. A null payload
        // and an empty payload add nothing, so both give the same hash for the same type and
        // offset.
        int hashCode = (17 * 23 + CharUtil.validateChar(type)) * 23 + UInt32Util.toInt32(offset);
        synchronized (lock) {
            if (data != null) {
                for (byte b : data) {
                    hashCode = hashCode * 23 + ByteParser.hash(b);
                }
            }
        }
        return hashCode;
    }
    // ~Object

    public final FieldData copy() {
        return new FieldData(this);
    }

    // DeepCloneable
    @Override
    public Object deepClone() {
        return copy();
    }
    // ~DeepCloneable
}
