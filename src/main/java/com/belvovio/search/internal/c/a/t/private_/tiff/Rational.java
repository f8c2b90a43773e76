/*
 * Holds a fraction as two long fields and exposes it as float, double and text, reading both
 * fields as unsigned 32-bit values for the numeric results. Equality compares both fields exactly,
 * so 1/2 and 2/4 are not equal.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff;

import com.belvovio.search.internal.c.a.t.private_.convert.DoubleText;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.UInt32Text;
import com.belvovio.search.internal.lib.imaging.core.private_.types.TypeUtil;

/**
 * Rational number as numerator and denominator values.
 */
public class Rational

{

    private long numerator;
    private long denominator;

    /**
     * Leaves both fields at zero, so the value methods divide 0 by 0 and give NaN.
     */
    public Rational() {
    }

    public Rational(long value) {
        this.numerator = value;
        this.denominator = 1L;
    }

    public Rational(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Denominator
     */
    public final long getDenominator() {
        return denominator;
    }

    /**
     * Numerator
     */
    public final long getNumerator() {
        return numerator;
    }

    /**
     * Value to float
     */
    public final float getFloatValue() {
        // Only the low 32 bits of each field count, read as unsigned, so a numerator of -1 reads
        // as 4294967295. The division is floating point, so a zero denominator gives infinity or
        // NaN rather than an exception.
        return (float) (numerator & 4294967295L) / (denominator & 4294967295L);
    }

    /**
     * Value to double
     */
    public final double getDoubleValue() {
        return (double) (numerator & 4294967295L) / (denominator & 4294967295L);
    }

    /**
     * Convert to string
     */
    public String toString() {
        return StringMethods.concatObjects(new Object[]{DoubleText.format(getDoubleValue(), "F2"), " (", UInt32Text.format(numerator), "/", UInt32Text.format(denominator), Character.valueOf(')')});
    }

    /**
     * Two nulls are equal, and a null and a non-null are not.
     */
    public static boolean areEqual(Rational left, Rational right) {
        if (!(ObjectUtil.referenceEquals(left, null))) {
            if (!(ObjectUtil.referenceEquals(right, null))) {
                return (left.numerator == right.numerator) && (left.denominator == right.denominator);
            }

        }

        return ObjectUtil.referenceEquals(left, null) && ObjectUtil.referenceEquals(right, null);
    }

    public boolean equals(Object obj) {
        return areEqual(this, TypeUtil.as(obj, Rational.class));
    }

    public int hashCode() {
        // Folds both fields into one int with XOR, so fractions that areEqual accepts get equal
        // hashes.
        return (int) (this.numerator ^ this.denominator);
    }
}
