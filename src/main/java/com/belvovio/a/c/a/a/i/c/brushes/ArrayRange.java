/*
 * Holds a start index and an element count for an array slice. Equality and hashing use only those
 * two values, the reported data size is a fixed eight bytes, and toRange copies both values into a
 * drawing Range.
 */
package com.belvovio.a.c.a.a.i.c.brushes;

import com.belvovio.internal.core.shared.engine.platform.imaging.drawing.Range;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;

public class ArrayRange extends RangeBase {
    /**
     * Index of the first element
     */
    private int first;

    public final int getFirst() {
        return first;
    }

    public final void setFirst(int value) {
        first = value;
    }

    /**
     * Array length
     */
    private int length;

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }

    /**
     * Compares only first and length. The argument must not be null, which equals ensures before
     * it calls this method.
     */
    protected final boolean isSameAs(ArrayRange other) {
        return first == other.first && length == other.length;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        // The runtime types must match exactly, so a subclass instance holding the same two values
        // is not equal.
        if (ObjectUtil.getType(obj) != ObjectUtil.getType(this)) {
            return false;
        }

        return isSameAs((ArrayRange) obj);
    }

    @Override
    public int hashCode() {
        // first is multiplied by 397 before the XOR, so swapped values usually hash differently.
        // For example, first 1 and length 2 give 397 ^ 2 = 399, while first 2 and length 1 give
        // 794 ^ 1 = 795.
        return first * 397 ^ length;
    }

    @Override
    public int getDataSize() {
        // Eight bytes matches the two 32-bit values, first and length.
        return 8;
    }

    @Override
    public String toString() {
        return StringHelper.format("First: {0}, Length: {1}", new Object[]{first, length});
    }

    /**
     * Converts into a range object
     *
     * @return Range
     */
    public final Range toRange() {
        return new Range(getFirst(), getLength());
    }
}
