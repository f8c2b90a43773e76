/*
 * Holds a fraction as two long fields and can build one from a double by searching for a numerator
 * and denominator close enough to it. The value can be read as a float or a double, and the class
 * formats itself and compares by the exact pair.
 */
package com.belvovio.search.internal.fileformats.tiff;

import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.UInt32Util;
import com.belvovio.search.internal.shaded.lib.imaging.internal.numerics.ResolutionConverter;

public class LongRational {


    private long nominator = 0;
    private long denominator = 0;

    public LongRational() {
    }

    public LongRational(long wholePart) {
        // A whole number n is stored as n/1.
        this.nominator = wholePart;
        this.denominator = 1;
    }

    public LongRational(long nominator, long denominator) {
        this.nominator = nominator;
        this.denominator = denominator;
    }

    // Approximates the value by a fraction whose value lies within the given tolerance.
    public static LongRational fromDoubleWithTolerance(double value, double tolerance) {
        // The search starts at 1/1. While the fraction is too small the numerator grows by one.
        // While it is too large the denominator grows by one and the numerator is reset to value
        // times denominator, rounded. It stops once the fraction is within tolerance. For 2.5 it
        // goes 1/1, 2/1, then 3/1 overshoots, so lo=2 and hi=round(5.0)=5, giving 5/2.
        long hi = 1;
        long lo = 1;
        double mmid = hi / (double) lo;
        while (MathUtil.abs(mmid - value) > tolerance) {
            if (mmid < value) {
                hi = hi + 1;
            } else {
                lo = lo + 1;
                hi = ResolutionConverter.roundToLong(value * lo);
            }

            mmid = hi / (double) lo;
        }

        return new LongRational(hi, lo);
    }

    public static LongRational fromDouble(double value) {
        // The default tolerance is one millionth. For example 0.5 stops at 1/2 on the first step
        // down, from 1/1.
        return fromDoubleWithTolerance(value, 0.000001);
    }

    public long getDenominator() {
        return this.denominator;
    }

    public long getNominator() {
        return this.nominator;
    }

    public float getValue() {
        // This gives float precision only; getValueD keeps the double result of the same division.
        return (float) this.nominator / this.denominator;
    }

    public double getValueD() {
        return (double) this.nominator / this.denominator;
    }

    @Override
    public String toString() {
        return StringHelper.concat(new Object[]{DoubleParser.format(getValueD(), "F2"), " (", UInt32Util.toString(this.nominator), "/", UInt32Util.toString(this.denominator), Character.valueOf(')')});
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LongRational)) {
            return false;
        }
        LongRational r2 = (LongRational) obj;
        return r2.nominator == this.nominator && r2.denominator == denominator;
    }

    @Override
    public int hashCode() {
        // The XOR is computed on the full longs and then cast, so only its low 32 bits become the
        // hash.
        return (int) (nominator ^ denominator);
    }
}
