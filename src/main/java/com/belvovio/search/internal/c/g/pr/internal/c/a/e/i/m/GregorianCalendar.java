/*
 * Answers calendar questions for i dates and for years 1 to 9999, delegating year and month
 * lengths to java.time.Year and YearMonth after its own range checks. Years and months out of
 * range throw IndexOutOfBoundsException rather than DateTimeException.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.time.Year;
import java.time.YearMonth;

/** The Gregorian calendar: week arithmetic, day of year, lengths of years and months. */
public class GregorianCalendar {
    /**
     * The single shared instance that RuntimeCulture.getCalendar hands out; the protected
     * constructor still allows subclasses.
     */
    static final GregorianCalendar GREGORIAN = new GregorianCalendar();

    protected GregorianCalendar() {
    }

    /** {@code date} moved by {@code weeks} weeks. */
    public i addWeeks(i date, int weeks) {
        return date.pE(weeks * 7);
    }

    /** The day of the year of {@code date}, 1 to 366. */
    public int getDayOfYear(i date) {
        return date.getDayOfYear();
    }

    /** Days in {@code year}. */
    public int getDaysInYear(int year) {
        checkYear(year);
        // Year.length follows the Gregorian leap rule, so 2000 gives 366 and 1900 gives 365.
        return Year.of(year).length();
    }

    /** Days in {@code month} of {@code year}. */
    public int getDaysInMonth(int year, int month) {
        checkYear(year);
        // Checked here so that a bad month throws IndexOutOfBoundsException before YearMonth.of
        // could raise DateTimeException; year 2024, month 2 gives 29.
        if (month < 1 || month > 12) {
            throw new IndexOutOfBoundsException("month");
        }
        return YearMonth.of(year, month).lengthOfMonth();
    }

    /** Months in {@code year}. */
    public int getMonthsInYear(int year) {
        checkYear(year);
        // Always 12 once the year is valid.
        return 12;
    }

    private static void checkYear(int year) {
        if (year < 1 || year > 9999) {
            throw new IndexOutOfBoundsException("year");
        }
    }
}
