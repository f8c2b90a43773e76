/*
 * Holds one fixed value of a closed set of choices and derives equality, hash code and text from
 * that value alone.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ObjectUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.Cultures;

public abstract class XmpClosedChoice<T> {
    private final T value;

    XmpClosedChoice(T value) {
        this.value = value;
    }

    final T getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // A null value hashes to 0, consistent with equals treating two null values as equal.
        return ObjectUtils.referenceEquals(value, null) ? 0 : value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Casts the argument and hands it to the typed overload.
        return equals(TypeHelper.castTo(obj, XmpClosedChoice.class));
    }

    public final boolean equals(XmpClosedChoice<T> other) {
        if (ObjectUtils.referenceEquals(null, other))
            return false;

        if (ObjectUtils.referenceEquals(this, other))
            return true;

        // Only the wrapped values are compared, not the concrete subclass of either side.
        return ObjectUtils.equals(value, other.value);
    }

    @Override
    public String toString() {
        return TextUtils.format(Cultures.getInvariant(), "{0}", value);
    }
}
