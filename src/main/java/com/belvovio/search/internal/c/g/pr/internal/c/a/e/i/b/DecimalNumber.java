/*
 * Wraps a BigDecimal in the shared Decimal base and adds factories, division and a word layout of
 * the value. Each factory builds a new BigDecimal and passes it to the Decimal constructor. Later
 * steps read that one value back through toBigDecimal, so divide, getBits, copy and toString all
 * work on it.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Decimal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/** A decimal number (96-bit integer with a scale of 0 to 28) under the runtime's short names; the shared {@link Decimal} holds the value. */
public final class DecimalNumber extends Decimal {
    public DecimalNumber(BigDecimal value) {
        super(value);
    }

    /** The value of a long. */
    public static DecimalNumber valueOf(long value) {
        return new DecimalNumber(BigDecimal.valueOf(value));
    }

    /** The value of a double, as its shortest decimal text. */
    public static DecimalNumber valueOf(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new ArithmeticException("Value was either too large or too small for a Decimal.");
        }
        // Double.toString gives the shortest text that reads back, so 0.1 becomes exactly 0.1
        // rather than the long binary expansion that new BigDecimal(double) would give.
        return new DecimalNumber(new BigDecimal(Double.toString(value)));
    }

    /** Parses decimal text; bad text throws a format error. */
    public static DecimalNumber parse(String text) {
        try {
            // A null text throws NullPointerException from trim, which is not turned into a format
            // error.
            return new DecimalNumber(new BigDecimal(text.trim()));
        } catch (NumberFormatException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException("Input string was not in a correct format.", ex);
        }
    }

    /** {@code x / y} with 28 significant digits; division by zero throws. */
    public static DecimalNumber divide(DecimalNumber x, DecimalNumber y) {
        if (y.toBigDecimal().signum() == 0) {
            throw new ArithmeticException("Attempted to divide by zero.");
        }
        // MathContext(28) rounds half up to 28 significant digits, so 1/3 gives 0.333 with 28
        // threes. stripTrailingZeros turns 10/4 = 2.50 into 2.5 and 100/1 into 1E+2 with scale -2.
        return new DecimalNumber(x.toBigDecimal().divide(y.toBigDecimal(), new MathContext(28)).stripTrailingZeros());
    }

    /** The four 32-bit words of the value: low, middle and high parts of the integer, then sign and scale. */
    public static int[] getBits(DecimalNumber d) {
        BigDecimal v = d.toBigDecimal();
        if (v.scale() < 0) {
            // A negative scale, such as 1E+2 from divide, is widened to scale 0 with unscaled
            // value 100, so the scale put in the fourth word is never negative.
            v = v.setScale(0);
        }
        BigInteger unscaled = v.unscaledValue().abs();
        int[] bits = new int[4];
        bits[0] = unscaled.intValue();
        bits[1] = unscaled.shiftRight(32).intValue();
        bits[2] = unscaled.shiftRight(64).intValue();
        // The scale sits from bit 16 up and the sign in bit 31: -1.50 has unscaled 150 and scale
        // 2, giving {150, 0, 0, 0x80020000}.
        bits[3] = (v.scale() << 16) | (v.signum() < 0 ? 0x80000000 : 0);
        return bits;
    }

    /** A copy of the value. */
    public DecimalNumber copy() {
        return new DecimalNumber(toBigDecimal());
    }

    /** The text with the value's own scale ("1.50" stays "1.50"), as the runtime's decimal writes it. */
    @Override
    public String toString() {
        return toBigDecimal().toPlainString();
    }
}
