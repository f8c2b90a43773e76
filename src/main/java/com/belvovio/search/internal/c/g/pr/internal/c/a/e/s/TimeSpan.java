/*
 * Represents a signed duration as one long count of 100-nanosecond ticks, so every accessor
 * divides that count by the TICKS_PER constants. Equality, hashing and ordering all use the ticks
 * alone. An instance changes only when copyTo writes into it as a target. The component
 * constructor sums in BigInteger and rejects totals that do not fit in a long.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;

/**
 * Time span: a signed duration counted in ticks of 100 nanoseconds. A value type: rOu() copies
 * it, j(target) copies it into target.
 */
public final class TimeSpan extends y implements Comparable<TimeSpan>
{
	/**
	 * 10000 ticks per millisecond follows from a tick of 100 ns. The larger units multiply up from
	 * it, giving 864000000000 ticks per day.
	 */
	public static final long TICKS_PER_MILLISECOND = 10000L;
	public static final long TICKS_PER_SECOND = TICKS_PER_MILLISECOND * 1000;
	public static final long TICKS_PER_MINUTE = TICKS_PER_SECOND * 60;
	public static final long TICKS_PER_HOUR = TICKS_PER_MINUTE * 60;
	public static final long TICKS_PER_DAY = TICKS_PER_HOUR * 24;

	private long ticks;

	public TimeSpan()
	{
	}

	public TimeSpan(long ticks)
	{
		this.ticks = ticks;
	}

	public TimeSpan(int days, int hours, int minutes, int seconds)
	{
		this(days, hours, minutes, seconds, 0);
	}

	public TimeSpan(int days, int hours, int minutes, int seconds, int milliseconds)
	{
		// Each part is multiplied in BigInteger so that a large day count cannot wrap before the
		// range check. Negative parts are allowed and subtract, so (0, 1, -30, 0) is 30 minutes.
		java.math.BigInteger total = java.math.BigInteger.valueOf(days).multiply(java.math.BigInteger.valueOf(TICKS_PER_DAY))
				.add(java.math.BigInteger.valueOf(hours).multiply(java.math.BigInteger.valueOf(TICKS_PER_HOUR)))
				.add(java.math.BigInteger.valueOf(minutes).multiply(java.math.BigInteger.valueOf(TICKS_PER_MINUTE)))
				.add(java.math.BigInteger.valueOf(seconds).multiply(java.math.BigInteger.valueOf(TICKS_PER_SECOND)))
				.add(java.math.BigInteger.valueOf(milliseconds).multiply(java.math.BigInteger.valueOf(TICKS_PER_MILLISECOND)));
		// A bitLength over 63 means the total lies outside the long range. For negative totals
		// bitLength excludes the sign, so Long.MIN_VALUE, with bitLength 63, still passes.
		if (total.bitLength() > 63)
		{
			throw new OutOfRangeArgumentException(null, "TimeSpan overflowed because the duration is too long.");
		}
		this.ticks = total.longValue();
	}

	/** A span of the given number of minutes. */
	public static TimeSpan fromMinutes(int minutes)
	{
		// The multiplication by TICKS_PER_MINUTE widens minutes to long, so fromMinutes(90) is
		// 54000000000 ticks.
		return new TimeSpan(minutes * TICKS_PER_MINUTE);
	}

	public long getTicks()
	{
		return ticks;
	}

	public int getDays()
	{
		// Division truncates toward zero, so a negative span has negative parts: -90 minutes gives
		// days 0, hours -1 and minutes -30.
		return (int) (ticks / TICKS_PER_DAY);
	}

	public int getHours()
	{
		return (int) (ticks / TICKS_PER_HOUR % 24);
	}

	public int getMinutes()
	{
		return (int) (ticks / TICKS_PER_MINUTE % 60);
	}

	public int getSeconds()
	{
		return (int) (ticks / TICKS_PER_SECOND % 60);
	}

	public double getTotalDays()
	{
		// Casting to double before dividing keeps the fraction, so 12 hours gives 0.5.
		return (double) ticks / TICKS_PER_DAY;
	}

	/** The whole span in days, with fractions. */
	public double totalDays()
	{
		return getTotalDays();
	}

	/** The whole span in minutes, with fractions. */
	public double getTotalMinutes()
	{
		return (double) ticks / TICKS_PER_MINUTE;
	}

	public TimeSpan negate()
	{
		return new TimeSpan(-ticks);
	}

	/** A copy of this span. */
	public TimeSpan copy()
	{
		return new TimeSpan(ticks);
	}

	/** Copies this span into target. */
	public void copyTo(TimeSpan target)
	{
		// Changes target in place; this is the only way a TimeSpan's ticks change after
		// construction.
		target.ticks = ticks;
	}

	/** Whether a and b differ. */
	public static boolean notEqual(TimeSpan a, TimeSpan b)
	{
		// Both arguments must be non-null; a null makes the field access throw
		// NullPointerException.
		return a.ticks != b.ticks;
	}

	public int compareTo(TimeSpan other)
	{
		return Long.compare(ticks, other.ticks);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public boolean equals(Object obj)
	{
		// Only another TimeSpan with equal ticks is equal. This agrees with compareTo and
		// hashCode, so TimeSpans work as keys in hash maps and sorted sets.
		return obj instanceof TimeSpan && ((TimeSpan) obj).ticks == ticks;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(ticks);
	}

	/** [-][d.]hh:mm:ss[.fffffff] */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		long t = ticks;
		// The sign is written once, and the parts below use absolute values, so -90 minutes prints
		// as -01:30:00.
		if (t < 0)
		{
			sb.append('-');
		}
		long a = Math.abs(t / TICKS_PER_DAY);
		long rest = Math.abs(t % TICKS_PER_DAY);
		// The day count and its dot appear only for spans of at least one day, so 1 day and 2
		// hours prints as 1.02:00:00.
		if (a != 0)
		{
			sb.append(a).append('.');
		}
		sb.append(String.format("%02d:%02d:%02d", rest / TICKS_PER_HOUR, rest / TICKS_PER_MINUTE % 60, rest / TICKS_PER_SECOND % 60));
		// Ticks below a whole second print as seven digits, one per tick, so 1.5 seconds gives
		// 00:00:01.5000000.
		long fraction = rest % TICKS_PER_SECOND;
		if (fraction != 0)
		{
			sb.append(String.format(".%07d", fraction));
		}
		return sb.toString();
	}
}
