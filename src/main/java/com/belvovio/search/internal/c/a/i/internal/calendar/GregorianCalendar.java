/*
 * A Gregorian CalendarBase with a single era, 1. Year, month and day come from the tick count
 * through DateCalculator, and the day of the week is computed from the tick count directly. The
 * two-digit-year limit defaults lazily to 2029 and can be set between 99 and 9999.
 */
package com.belvovio.search.internal.c.a.i.internal.calendar;

import com.belvovio.search.internal.imaging.system.ClassMarker;

@ClassMarker
public class GregorianCalendar extends CalendarBase
{
    /**
     * Holds a value from 1 to 12, checked by the constructor; only getType and deepClone read it
     * here.
     */
    int type;
    public static int defaultType = 1;

    public GregorianCalendar()
    {
        this(1);
    }

    /**
     * Accepts types 1 to 12; anything else throws before the field is set.
     */
    public GregorianCalendar(int type)
    {
        if (type >= 1 && type <= 12)
        {
            this.type = type;
            return;
        } else
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2("type");
        }
    }

    public int getType()
    {
        return this.type;
    }

    @Override
    public int[] getEras()
    {
        return new int[]{1};
    }

    @Override
    public com.belvovio.search.internal.c.a.i.internal.arrays.DateTime getMaxDate()
    {
        return com.belvovio.search.internal.c.a.i.internal.arrays.DateTime.MAX_VALUE.copy();
    }

    @Override
    public com.belvovio.search.internal.c.a.i.internal.arrays.DateTime getMinDate()
    {
        return com.belvovio.search.internal.c.a.i.internal.arrays.DateTime.MIN_VALUE.copy();
    }

    /**
     * A value of -1 in the inherited field means unset. The first read stores 2029, so later reads
     * and deepClone see that value.
     */
    @Override
    public int getTwoDigitYearMax()
    {
        if (this.twoDigitYearMax == -1)
        {
            this.twoDigitYearMax = 2029;
        }
        return this.twoDigitYearMax;
    }

    /**
     * checkReadOnly runs first, so a read-only calendar rejects even a valid year. Otherwise years
     * 99 to 9999 inclusive are accepted.
     */
    @Override
    public void setTwoDigitYearMax(int value)
    {
        super.checkReadOnly();
        if (value >= 99 && value <= 9999)
        {
            this.twoDigitYearMax = value;
            return;
        } else
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2("year");
        }
    }

    @Override
    public int getDayOfMonth(com.belvovio.search.internal.c.a.i.internal.arrays.DateTime time)
    {
        return com.belvovio.search.internal.imaging.internal.globalization.DateCalculator.getDatePart(time.getTicks(), 3);
    }

    /**
     * Takes whole days since tick 0, adds one and reduces modulo 7. Tick 0 is day 0 and gives 1,
     * which indexes "Monday" in the default day names; seven days later gives 8 % 7 = 1 again.
     */
    @Override
    public int getDayOfWeek(com.belvovio.search.internal.c.a.i.internal.arrays.DateTime time)
    {
        // 864000000000 ticks make one day
        return (int) (time.getTicks() / 864000000000L + 1L) % 7;
    }

    @Override
    public int getEra(com.belvovio.search.internal.c.a.i.internal.arrays.DateTime time)
    {
        return 1;
    }

    @Override
    public int getMonth(com.belvovio.search.internal.c.a.i.internal.arrays.DateTime time)
    {
        return com.belvovio.search.internal.imaging.internal.globalization.DateCalculator.getDatePart(time.getTicks(), 2);
    }

    @Override
    public int getYear(com.belvovio.search.internal.c.a.i.internal.arrays.DateTime time)
    {
        return com.belvovio.search.internal.imaging.internal.globalization.DateCalculator.getDatePart(time.getTicks(), 0);
    }

    /**
     * Era 0 is accepted as well as 1, and both mean the single era; the other values pass straight
     * to the DateTime constructor.
     */
    @Override
    public com.belvovio.search.internal.c.a.i.internal.arrays.DateTime toDateTimeWithEra(int year, int month, int day, int hour, int minute, int second, int millisecond, int era)
    {
        if (((era == 0) || (era == 1)))
        {
            return new com.belvovio.search.internal.c.a.i.internal.arrays.DateTime(year, month, day, hour, minute, second, millisecond);
        }
        throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2("era");

    }


    @Override
    public int getCurrentEra()
    {
        return 1;
    }

    /**
     * Only the type and the two-digit-year limit are carried over. Reading the limit first fixes
     * the 2029 default on this instance too.
     */
    @Override
    public Object deepClone()
    {
        GregorianCalendar gregorianCalendar = new GregorianCalendar(this.getType());
        gregorianCalendar.setTwoDigitYearMax(this.getTwoDigitYearMax());
        return gregorianCalendar;
    }

}
