/*
 * Raw tag of type 12 holding doubles, boxed into Double[] for RawArrayTag, with equality decided
 * element by element.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class RawDoubleTag extends RawArrayTag<Double> {
    public RawDoubleTag(long tagID, double[] value) {
        super(tagID, 12, new PropertyValue(value), ArrayUtils.toObject(value));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RawDoubleTag)) {
            return false;
        }
        double[] otherValues = ArrayUtils.toPrimitive((Double[]) ((RawDoubleTag) obj).getRawValue());
        double[] values = ArrayUtils.toPrimitive((Double[]) getRawValue());
        if (otherValues == null || values == null) {
            return false;
        }
        if (otherValues.length != values.length) {
            return false;
        }
        for (int i = 0; i < otherValues.length; i++) {
            // Primitive != is used, so a NaN element never equals itself, which makes such a tag
            // unequal even to itself, while 0.0 and -0.0 count as equal.
            if (values[i] != otherValues[i]) {
                return false;
            }
        }
        return true;
    }
}
