/*
 * Wraps the runtime's DateTime under the method names its callers use, and turns every DateTime
 * result back into an i through of. Instance methods convert, add and subtract by handing the work
 * to DateTime. Static helpers build values from the clock, Java dates, file times, OLE dates and
 * text. The static comparisons look only at ticks.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

/**
 * Date and time value (ticks of 100 ns since 0001-01-01 and a kind: 0 unspecified, 1 UTC,
 * 2 local); the work is done by the runtime's DateTime, this adds the names the mail code calls.
 * A value type: rOl() copies it, X(target) copies it into target.
 */
public class i extends DateTime
{
	/** The smallest date (0001-01-01 00:00:00), also used as "no date". */
	public static final i Ila = new i(0L);

	/** The largest date (9999-12-31 23:59:59.9999999). */
	public static final i Ilb = new i(MAX_TICKS);

	public i()
	{
	}

	public i(long ticks)
	{
		super(ticks);
	}

	public i(long ticks, int kind)
	{
		super(ticks, kind);
	}

	public i(int year, int month, int day)
	{
		super(year, month, day);
	}

	public i(int year, int month, int day, int hour, int minute, int second)
	{
		super(year, month, day, hour, minute, second);
	}

	public i(int year, int month, int day, int hour, int minute, int second, int millisecond, int kind)
	{
		super(year, month, day, hour, minute, second, millisecond, kind);
	}

	/**
	 * The long kind is narrowed to int and milliseconds are fixed at 0, so kind 1L gives a UTC
	 * value with whole seconds.
	 */
	public i(int year, int month, int day, int hour, int minute, int second, long kind)
	{
		super(year, month, day, hour, minute, second, 0, (int) kind);
	}

	/**
	 * The long kind is narrowed to int before DateTime receives it.
	 */
	public i(int year, int month, int day, int hour, int minute, int second, int millisecond, long kind)
	{
		super(year, month, day, hour, minute, second, millisecond, (int) kind);
	}

	/** The same value as an i (null stays null). */
	public static i of(DateTime value)
	{
		// An i is returned as it is, not copied. Any other DateTime becomes a new i with the same
		// ticks and kind, so the kind survives the conversion.
		return value == null ? null : value instanceof i ? (i) value : new i(value.getTicks(), value.getKind());
	}

	/** A copy of this value. */
	public i rOl()
	{
		// This always builds a new object with the same ticks and kind, even where of would hand
		// back this.
		return new i(getTicks(), getKind());
	}

	/** Copies this value into target. */
	public void X(i target)
	{
		CloneTo(target);
	}

	/** The kind: 0 unspecified, 1 UTC, 2 local. */
	public long beU()
	{
		return getKind();
	}

	/** The ticks of 100 ns since 0001-01-01. */
	public long beX()
	{
		return getTicks();
	}

	/** The Windows file time (100 ns since 1601-01-01 UTC); local values are turned to UTC first. */
	public long bfb()
	{
		return toFileTimeUtc();
	}

	/** The value as text (see toString). */
	public String bfg()
	{
		return toString();
	}

	/** The date part (time of day zero), same kind. */
	public i rOe()
	{
		// These conversions wrap DateTime's results with of, so they always return an i.
		return of(getDate());
	}

	/** The time since midnight. */
	public TimeSpan rOh()
	{
		return getTimeOfDay();
	}

	/** This value as UTC. */
	public i rOk()
	{
		return of(toUniversalTime());
	}

	/** This value as local time. */
	public i rOj()
	{
		return of(toLocalTime());
	}

	public i d(TimeSpan span)
	{
		return of(add(span));
	}

	/** The time from other to this. */
	public TimeSpan V(DateTime other)
	{
		return subtract(other);
	}

	public i pE(int days)
	{
		return of(addDays(days));
	}

	public i pF(int hours)
	{
		return of(addHours(hours));
	}

	public i pG(int minutes)
	{
		return of(addMinutes(minutes));
	}

	public i pH(int seconds)
	{
		return of(addSeconds(seconds));
	}

	/**
	 * The double overload takes fractional seconds; for example, 1.5 adds one and a half seconds.
	 */
	public i pH(double seconds)
	{
		return of(addSeconds(seconds));
	}

	public i bWu(int months)
	{
		return of(addMonths(months));
	}

	public i bWv(int years)
	{
		return of(addYears(years));
	}

	/** The current local time. */
	public static i rOg()
	{
		// rOg and rOf read the clock again on every call.
		return of(getNow());
	}

	/** The current UTC time. */
	public static i rOf()
	{
		return of(getUtcNow());
	}

	/** value with its kind set to kind (ticks unchanged). */
	public static i a(DateTime value, long kind)
	{
		// The kind is passed as a long to DateTime's specifyKind; the ticks stay as they were.
		return of(specifyKind(value, kind));
	}

	/** From a Java date: the local time of that instant. */
	public static i fromDate(java.util.Date date)
	{
		return of(DateTime.fromDate(date));
	}

	public static i L(java.util.Date date)
	{
		return fromDate(date);
	}

	/** To a Java date (an instant); unspecified counts as local. */
	public static java.util.Date W(DateTime value)
	{
		return toDate(value);
	}

	private static long checkFileTime(long fileTime)
	{
		// fileTime must be at least 0 and at most MAX_TICKS - FILE_TIME_EPOCH_TICKS, so adding the
		// epoch offset cannot go past the largest date. For example, -1 is rejected here, naming
		// fileTime, before DateTime is called.
		if (fileTime < 0 || fileTime > MAX_TICKS - FILE_TIME_EPOCH_TICKS)
		{
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException("fileTime", "Not a valid Win32 FileTime.");
		}
		return fileTime;
	}

	/** From a Windows file time, as local time. */
	public static i rx(long fileTime)
	{
		// rx and ry share the same range check and differ only in giving a local or a UTC result.
		return of(fromFileTime(checkFileTime(fileTime)));
	}

	/** From a Windows file time, as UTC. */
	public static i ry(long fileTime)
	{
		return of(fromFileTimeUtc(checkFileTime(fileTime)));
	}

	/** From an OLE automation date (days since 1899-12-30). */
	public static i pI(double oaDate)
	{
		return of(fromOADate(oaDate));
	}

	/** a == b (ticks). */
	public static boolean g(DateTime a, DateTime b)
	{
		// Only ticks are compared and the kind is ignored, so two values with equal ticks count as
		// equal whatever their kinds.
		return a.getTicks() == b.getTicks();
	}

	/** a != b (ticks). */
	public static boolean h(DateTime a, DateTime b)
	{
		return a.getTicks() != b.getTicks();
	}

	/** a > b. */
	public static boolean a(DateTime a, DateTime b)
	{
		return a.getTicks() > b.getTicks();
	}

	/** a >= b. */
	public static boolean b(DateTime a, DateTime b)
	{
		return a.getTicks() >= b.getTicks();
	}

	/** a < b. */
	public static boolean c(DateTime a, DateTime b)
	{
		return a.getTicks() < b.getTicks();
	}

	/** a <= b. */
	public static boolean d(DateTime a, DateTime b)
	{
		return a.getTicks() <= b.getTicks();
	}

	/** -1, 0 or 1 as a is before, at or after b. */
	public static int e(DateTime a, DateTime b)
	{
		// Long.compare gives the sign, so ticks 5 against 9 gives -1.
		return Long.compare(a.getTicks(), b.getTicks());
	}

	/** Parses a date and time written in the given culture's format (provider may be null). */
	public static i v(String text, Object provider)
	{
		return of(parse(text, provider));
	}

	/** a - b. */
	public static TimeSpan i(DateTime a, DateTime b)
	{
		// Gives the same result as calling V on a with b.
		return a.subtract(b);
	}
}
