package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.LittleEndianReader;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.util.Date;

public abstract class MapiCalendarRecurrencePattern {

    private i firstBuffer = new i();
    private i secondBuffer = new i();
    private int weekStartDay;
    private long period;
    private int patternType;
    private int calendarType;
    private int endType;
    private final g<MapiCalendarExceptionInfo> exceptions =
            new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MapiCalendarExceptionInfo>();
    private final g<i> exceptionDateData =
            new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<i>();
    private final g<i> occurrenceDateData =
            new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<i>();
    private boolean noEndDate;

    abstract int getPatternId();

    i getFirstBuffer() {
        return this.firstBuffer;
    }

    void fillFirstBuffer(i buffer) {
        buffer.X(this.firstBuffer);
    }

    i getSecondBuffer() {
        return this.secondBuffer;
    }

    /** The first date of the series (the first buffer). */
    public final i getStartDate() {
        return this.firstBuffer;
    }

    /** The last date of the series (the second buffer). */
    public final i getEndDate() {
        return this.secondBuffer;
    }

    void fillSecondBuffer(i buffer) {
        buffer.X(this.secondBuffer);
    }

    private int frequency;

    /**
     * Gets period between each occurrence of the recurring item.
     */
    public abstract long getPeriod();

    /**
     * Sets period between each occurrence of the recurring item.
     *
     * @param value the period
     */
    public abstract void setPeriod(long value);

    /**
     * Frequency of the recurring item.
     */
    public int getFrequency() {
        return this.frequency;
    }

    protected final void setFrequency(int value) {
        this.frequency = value;
    }

    /**
     * Day on which the week starts.
     */
    public final int getWeekStartDay() {
        return weekStartDay;
    }

    public final void setWeekStartDay(int value) {
        weekStartDay = value;
    }

    public final long getPeriodLength() {
        return period;
    }

    public final void setPeriodLength(long value) {
        period = value;
    }

    /**
     * Pattern type
     */
    public final int getPatternType() {
        return patternType;
    }

    public final void setPatternType(int value) {
        patternType = value;
    }

    /**
     * Type of the calendar
     */
    public final int getCalendarType() {
        return calendarType;
    }

    public final void setCalendarType(int value) {
        calendarType = value;
    }

    /**
     * End type
     */
    public final int getEndType() {
        return endType;
    }

    public final void setEndType(int value) {
        endType = value;
    }

    /**
     * Flag which set endless pattern
     */
    public final boolean getNoEndDate() {
        return noEndDate;
    }

    public final void setNoEndDate(boolean value) {
        noEndDate = value;
    }

    /**
     * Exceptions information
     */
    public final g<MapiCalendarExceptionInfo> getExceptions() {
        return exceptions;
    }

    /**
     * Exception datetimes
     */
    public g<Date> getExceptionDates() {
        return toDates(this.exceptionDateData);
    }

    g<i> getExceptionDateData() {
        return this.exceptionDateData;
    }

    /**
     * Occurrence datetimes
     */
    public g<Date> getOccurrenceDates() {
        return toDates(this.occurrenceDateData);
    }

    g<i> getOccurrenceDateData() {
        return this.occurrenceDateData;
    }

    abstract void readFrom(LittleEndianReader reader);

    abstract RecurrenceRule2 createRecord();

    /** The pattern as a recurrence rule value. */
    public final RecurrenceRuleValue getRule() {
        return new RecurrenceRuleValue(createRecord());
    }

    /** The longest an occurrence may last, in minutes: the shortest time between two occurrences. */
    final long getMaxDuration() {
        switch (getPatternType()) {
            case 0:
                return getPeriod() * 1440L;
            case 1:
                return getPeriod() * 7L * 1440L;
            default:
                return getPeriod() * 28L * 1440L;
        }
    }

    /** The dates as java.util.Date values (a copy: DateTimeListWrapper wraps the other runtime's DateTime lists). */
    private static g<Date> toDates(g<i> dates) {
        g<Date> result = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<Date>();
        for (i date : dates) {
            result.addItem(date.toDate());
        }
        return result;
    }
}
