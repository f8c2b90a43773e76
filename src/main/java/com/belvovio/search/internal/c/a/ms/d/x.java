/*
 * Immutable decimal wrapper whose equality ignores scale.
 */
package com.belvovio.search.internal.c.a.ms.d;

import java.math.BigDecimal;

/** Decimal number value; ma() gives a copy. */
public class x {
    private final BigDecimal value;

    public x() {
        this(BigDecimal.ZERO);
    }

    public x(BigDecimal value) {
        this.value = value;
    }

    public x ma() {
        return new x(value);
    }

    public boolean equals(Object o) {
        // compareTo ignores scale, so 1.5 and 1.50 are equal.
        return o instanceof x && ((x) o).value.compareTo(value) == 0;
    }

    public int hashCode() {
        // Stripping trailing zeros gives 1.5 and 1.50 the same hash, which keeps it consistent
        // with equals.
        return value.stripTrailingZeros().hashCode();
    }

    public String toString() {
        // Plain notation, so 1E+3 prints as 1000.
        return value.toPlainString();
    }
}
