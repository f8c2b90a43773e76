/*
 * Collects the date window constants and small selectors that compare ArrayValue dates. The window
 * runs from MIN_DATE, included, up to MAX_DATE, excluded, because isInRange combines isAtLeast
 * with isBelow. The selectors pick one of two dates by order, and two of them pass over any date
 * below MIN_DATE. A month-index table and a next-month dictionary are built once when the class
 * loads.
 */
package com.aspose.engine;

import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;

class DateBounds {
    public static final String TEXT = EncodedStrings.decode(new byte[]{});
    public static final NumberBuilder TWENTY_FOUR = NumberBuilder.fromHours(24.0).copy();
    public static final NumberBuilder SEVEN = NumberBuilder.fromDays(7.0).copy();
    public static final NumberBuilder ONE = NumberBuilder.fromHours(1.0).copy();
    public static final ArrayValue MAX_DATE = new ArrayValue(2049, 12, 31, 23, 59, 0);
    public static final ArrayValue MIN_DATE = new ArrayValue(1983, 12, 31);
    /**
     * monthAt(0) yields -1 and monthAt(k) yields k - 1 for k from 1 to 12; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final Integer[] MONTHS = {-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    /**
     * Filled by the static block so that each key 0 to 11 maps to key + 1.
     */
    private static final Dictionary2<Integer, Integer> NEXT_MONTH = new Dictionary2<>();

    /**
     * Checks first and then second against ArrayValue.BASELINE, and returns fallback without
     * checking it.
     */
    static ArrayValue pickFirstValid(ArrayValue first, ArrayValue second, ArrayValue fallback) {
        if (ArrayValue.isAtLeast(first, ArrayValue.BASELINE))
            return first;
        if (ArrayValue.isAtLeast(second, ArrayValue.BASELINE))
            return second;
        return fallback;
    }

    static Integer[] months() {
        // Returns the shared array itself, so a caller that writes into it changes monthAt for
        // every later caller.
        return MONTHS;
    }

    static int monthAt(int index) {
        return MONTHS[index];
    }

    /**
     * A date equal to MIN_DATE passes, while one equal to MAX_DATE fails because the upper bound
     * uses isBelow.
     */
    static boolean isInRange(ArrayValue date) {
        return ArrayValue.isAtLeast(date, MIN_DATE) && ArrayValue.isBelow(date,
                MAX_DATE);
    }

    /**
     * Returns a whenever isAtLeast(a, b) holds and b otherwise, so the later of the two wins, with
     * a kept on a tie.
     */
    static ArrayValue minValid(ArrayValue a, ArrayValue b) {
        return ArrayValue.isAtLeast(a, b) ? a : b;
    }

    /**
     * Returns a only when a is below b, so the earlier date wins, and b is returned on a tie.
     */
    static ArrayValue maxValid(ArrayValue a, ArrayValue b) {
        return ArrayValue.isBelow(a, b) ? a : b;
    }

    /**
     * A date below MIN_DATE is passed over and the other one is returned unchecked; when both are
     * in range the later one is returned.
     */
    static ArrayValue minIgnoringMin(ArrayValue a, ArrayValue b) {
        if (ArrayValue.isBelow(a, MIN_DATE))
            return b;
        if (ArrayValue.isBelow(b, MIN_DATE))
            return a;

        return ArrayValue.isBelow(a, b) ? b : a;
    }

    /**
     * Same skipping rule as minIgnoringMin, but when both are in range the earlier date is
     * returned.
     */
    static ArrayValue maxIgnoringMin(ArrayValue a, ArrayValue b) {
        if (ArrayValue.isBelow(a, MIN_DATE))
            return b;
        if (ArrayValue.isBelow(b, MIN_DATE))
            return a;

        return ArrayValue.isBelow(a, b) ? a : b;
    }

    static {
        // Runs once at class initialisation, before any static method can use NEXT_MONTH.
        NEXT_MONTH.addItem(0, 1);
        NEXT_MONTH.addItem(1, 2);
        NEXT_MONTH.addItem(2, 3);
        NEXT_MONTH.addItem(3, 4);
        NEXT_MONTH.addItem(4, 5);
        NEXT_MONTH.addItem(5, 6);
        NEXT_MONTH.addItem(6, 7);
        NEXT_MONTH.addItem(7, 8);
        NEXT_MONTH.addItem(8, 9);
        NEXT_MONTH.addItem(9, 10);
        NEXT_MONTH.addItem(10, 11);
        NEXT_MONTH.addItem(11, 12);
    }
}
