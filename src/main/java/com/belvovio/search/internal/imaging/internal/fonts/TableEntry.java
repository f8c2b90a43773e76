/*
 * Holds two numbers, value and size, given directly or read from a FontDataReader as an unsigned
 * then a signed 16-bit value, with copying, cloning and field-wise equality.
 */
package com.belvovio.search.internal.imaging.internal.fonts;

import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.internal.support.BaseObject;
import com.belvovio.search.internal.imaging.internal.util.FontDataReader;

public class TableEntry extends BaseObject {
    public int value;
    public short size;

    public TableEntry() {}

    public TableEntry(int value, short size) {
        this.value = value;
        this.size = size;
    }

    public TableEntry(FontDataReader bin) {
        // readUInt16 gives 0 to 65535, so value is never negative from this constructor, while
        // size keeps the sign of its 16 bits.
        this.value = bin.readUInt16();
        this.size = bin.readInt16();
    }

    public void copyTo(TableEntry value) {
        value.value = this.value;
        value.size = this.size;
    }

    /**
     * Returns a new, separate TableEntry; clone and Clone both return this copy.
     */
    public TableEntry copy() {
        TableEntry value = new TableEntry();
        this.copyTo(value);
        return value;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean equalsFields(TableEntry right) {
        boolean result = right.value == this.value;
        result = result && right.size == this.size;
        return result;
    }

    /**
     * Equality holds only for another TableEntry with the same value and size; null and other
     * types give false.
     */
    @Override
    public boolean equals(Object obj) {
        if (TypeHelper.referenceEquals(null, obj)) {
            return false;
        } else if (TypeHelper.referenceEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof TableEntry)) {
            return false;
        } else {
            TableEntry other = (TableEntry) obj;
            return this.equalsFields(other);
        }
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object memberwiseClone) {
        // The argument is cast to TableEntry, so any other type throws ClassCastException.
        this.copyTo((TableEntry) memberwiseClone);
    }
}
