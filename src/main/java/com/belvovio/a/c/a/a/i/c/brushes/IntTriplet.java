/*
 * Holds three settable int values, compares and hashes instances by those values, and reports a
 * fixed data size.
 */
package com.belvovio.a.c.a.a.i.c.brushes;

import com.belvovio.arrays2.ObjectUtil;

public class IntTriplet extends TripletBase {
    private int first;

    public final void setFirst(int value) {
        first = value;
    }

    private int second;

    public final void setSecond(int value) {
        second = value;
    }

    private int third;

    public final void setThird(int value) {
        third = value;
    }

    protected final boolean isSameAs(IntTriplet other) {
        return first == other.first && second == other.second && third == other.third;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        // Exact runtime types must match, so a subclass instance never equals a plain IntTriplet,
        // which keeps equals symmetric.
        if (ObjectUtil.getType(obj) != ObjectUtil.getType(this)) {
            return false;
        }

        return isSameAs((IntTriplet) obj);
    }

    @Override
    public int hashCode() {
        // Multiplication wraps silently on overflow; for 1, 2, 3: 1*397=397, 397^2=399,
        // 399*397=158403, 158403^3=158400.
        return (first * 397 ^ second) * 397 ^ third;
    }

    @Override
    public int getDataSize() {
        // Three 4-byte int fields give 12.
        return 12;
    }
}
