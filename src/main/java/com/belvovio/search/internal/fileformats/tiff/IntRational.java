/*
 * Holds a fraction as two int fields and exposes it as a double, as a formatted string, and for
 * equality and hashing by its exact numerator and denominator pair.
 */
package com.belvovio.search.internal.fileformats.tiff;

import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.shaded.lib.imaging.internal.arrays.Int32Util;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public class IntRational {


    private int nominator = 0;
    private int denominator = 0;

    public IntRational() {

    }

    public IntRational(int nominator, int denominator) {
        this.nominator = nominator;
        this.denominator = denominator;
    }

    public int getDenominator() {
        return this.denominator;
    }

    public int getNominator() {
        return this.nominator;
    }

    public double getValueD() {
        // The cast makes this floating division, so 1/4 gives 0.25 and not 0. A zero denominator
        // yields infinity, or NaN for the 0/0 left by the no-argument constructor, instead of
        // throwing.
        return (double) this.nominator / this.denominator;
    }

    @Override
    public String toString() {
        return StringHelper.concat(new Object[]{DoubleParser.format(getValueD(), "F2"), " (", Int32Util.toString(this.nominator), "/", Int32Util.toString(this.denominator), Character.valueOf(')')});
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntRational)) {
            return false;
        }
        IntRational r2 = (IntRational) obj;
        // Both fields are compared exactly with no reduction, so 1/2 and 2/4 are not equal.
        return r2.nominator == this.nominator && r2.denominator == denominator;
    }

    @Override
    public int hashCode() {
        // Equal fractions always hash alike, while swapped pairs such as 3/5 and 5/3 share a hash.
        return this.nominator ^ this.denominator;
    }
}
