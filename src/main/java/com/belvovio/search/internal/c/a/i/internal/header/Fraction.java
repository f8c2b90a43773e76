/*
 * Holds a numerator and a denominator as plain ints, with no reduction and no zero-denominator
 * check. So the default value is 0/0, and 1/2 and 2/4 compare unequal. In the byte form used by
 * DocumentHeader's scale and ratio fields, each part takes two of four bytes and is read as an
 * unsigned 16-bit value, and toBytes writes both parts with ByteWriter in the same order. The
 * setters write under a private lock, while equality, hashing, copy and toBytes read the fields
 * directly.
 */
package com.belvovio.search.internal.c.a.i.internal.header;

import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.CharUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.core.api.imaging.internal.arrays.Int32Util;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.core.api.imaging.internal.binary.ByteWriter;

public class Fraction implements DeepCloneable {

    /**
     * Shared instances; DocumentHeader uses ZERO as the starting scale and ratio.
     */
    public final static Fraction ZERO = new Fraction();
    public final static Fraction ONE = new Fraction(1, 1);

    private final Object lock = new Object();
    private int denominator;
    private int numerator;

    /**
     * Gives 0/0, not 0/1.
     */
    public Fraction() {
        this(0, 0);
    }

    public Fraction(int num, int den) {
        setNumerator(num);
        setDenominator(den);
    }

    /**
     * Needs exactly four bytes: bytes 0 to 1 give the numerator and bytes 2 to 3 the denominator,
     * each in 0..65535.
     */
    public Fraction(byte[] bytes) {

        if (bytes == null)
            throw new ArgumentNullException("fractionBytes");

        if (bytes.length != 4)
            throw new ArgumentException2(
                    "fractionBytes",
                    StringHelper.concat(new String[]{"fractionBytes.length must be equal ", Int32Util.format(4), "!"}));

        setNumerator(BitConverter.toUInt16(bytes, 0));
        setDenominator(BitConverter.toUInt16(bytes, 2));
    }

    public final void setDenominator(int value) {
        synchronized (lock) {
            denominator = value;
        }
    }

    public final void setNumerator(int value) {
        synchronized (lock) {
            numerator = value;
        }
    }

    /**
     * Null-aware: two nulls are equal, exactly one null is unequal, otherwise both parts are
     * compared.
     */
    public static boolean areEqual(Fraction a, Fraction b) {
        if (TypeHelper.referenceEquals(a, null))
            return TypeHelper.referenceEquals(b, null);
        if (TypeHelper.referenceEquals(b, null))
            return TypeHelper.referenceEquals(a, null);
        return a.isEqualTo(b);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof Fraction)) return false;

        Fraction that = (Fraction) obj;
        return this.isEqualTo(that);
    }

    /**
     * Compares the stored parts, not the values they stand for, so 2/4 is not equal to 1/2; other
     * must be non-null.
     */
    public final boolean isEqualTo(Fraction other) {

        return (numerator == other.numerator) &&
                (denominator == other.denominator);
    }

    @Override
    public int hashCode() {

        // Combines the numerator first, then the denominator, with the same 17 and 23 multiply-add
        // used across these header types.
        int hash = 17;

        hash = 23 * hash + CharUtil.getHashCode(numerator);
        hash = 23 * hash + CharUtil.getHashCode(denominator);

        return hash;
    }

    /**
     * Returns a separate instance, so changing the copy through its setters leaves this one
     * unchanged.
     */
    public final Fraction copy() {
        return new Fraction(numerator, denominator);
    }

    public final byte[] toBytes() {

        // Numerator comes before denominator, the order the byte constructor reads them in.
        return new ByteWriter()
                .appendNumbers(8, numerator, denominator)
                .toArray();
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
