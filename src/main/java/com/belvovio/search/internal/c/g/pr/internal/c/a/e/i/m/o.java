package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.time.Year;
import java.time.YearMonth;

/** The Gregorian calendar: week arithmetic, day of year, lengths of years and months. */
public class o {
    static final o GREGORIAN = new o();

    protected o() {
    }

    /** {@code date} moved by {@code weeks} weeks. */
    public i h(i date, int weeks) {
        return date.pE(weeks * 7);
    }

    /** The day of the year of {@code date}, 1 to 366. */
    public int S(i date) {
        return date.getDayOfYear();
    }

    /** Days in {@code year}. */
    public int e(int year) {
        checkYear(year);
        return Year.of(year).length();
    }

    /** Days in {@code month} of {@code year}. */
    public int e(int year, int month) {
        checkYear(year);
        if (month < 1 || month > 12) {
            throw new IndexOutOfBoundsException("month");
        }
        return YearMonth.of(year, month).lengthOfMonth();
    }

    /** Months in {@code year}. */
    public int f(int year) {
        checkYear(year);
        return 12;
    }

    private static void checkYear(int year) {
        if (year < 1 || year > 9999) {
            throw new IndexOutOfBoundsException("year");
        }
    }
}
