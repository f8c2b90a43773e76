/*
 * Stores a point in time as a tick count plus a kind flag; calendar work converts ticks to a
 * java.time LocalDateTime and back, while clock parts come straight from tick arithmetic. Kind
 * matters only in zone conversion, file times and the z, K and r formats; ordering, equality and
 * hashing compare ticks alone. Zone conversions read the JVM default TimeZone on each call.
 * Results are new values built through the range-checked constructor.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.y;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;
import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date and time value (ticks of 100 ns since 0001-01-01 plus a kind: 0 unspecified, 1 UTC, 2 local), a mutable value type: copy()/CloneTo(target) copy it. Time spans are the runtime's TimeSpan (c.a.e.s.z). */
public class DateTime extends y implements Comparable<DateTime>, StringHelper.FormattableValue
{
	/**
	 * Kind is stored without checks; any value other than 1 or 2 acts as unspecified, which
	 * toLocalTime reads as UTC and toUniversalTime as local.
	 */
	public static final int KIND_UNSPECIFIED = 0;
	public static final int KIND_UTC = 1;
	public static final int KIND_LOCAL = 2;

	/**
	 * A tick is 100 ns, so a day is 24 × 3600 × 10,000,000 = 864,000,000,000 ticks.
	 */
	public static final long TICKS_PER_MILLISECOND = 10000L;
	public static final long TICKS_PER_SECOND = 10000000L;
	public static final long TICKS_PER_MINUTE = 600000000L;
	public static final long TICKS_PER_HOUR = 36000000000L;
	public static final long TICKS_PER_DAY = 864000000000L;
	/** Ticks at 1970-01-01T00:00:00. */
	public static final long UNIX_EPOCH_TICKS = 621355968000000000L;
	/** Ticks at 1601-01-01T00:00:00, the origin of file times. */
	public static final long FILE_TIME_EPOCH_TICKS = 504911232000000000L;
	/** Ticks at 1899-12-30T00:00:00, the origin of OLE automation dates. */
	public static final long OA_EPOCH_TICKS = 599264352000000000L;
	/**
	 * The last tick of year 9999: 3,652,059 days to the start of year 10000, times ticks per day,
	 * minus one.
	 */
	public static final long MAX_TICKS = 3155378975999999999L;

	/**
	 * Shared instances; using one as a CloneTo target would change it for every user, so code here
	 * hands out MIN_VALUE.copy() instead.
	 */
	public static final DateTime MIN_VALUE = new DateTime(0L);
	public static final DateTime MAX_VALUE = new DateTime(MAX_TICKS);
	/** The "no date" value (equal to MIN_VALUE). */
	public static final DateTime EMPTY = MIN_VALUE;
	/** The "not set" value (equal to MIN_VALUE). */
	public static final DateTime UNSET = MIN_VALUE;

	private long ticks;
	private int kind;
	/** Offset used when formatting zzz/K instead of this machine's zone (set only on formatting copies). */
	private Long fixedOffset;

	public DateTime()
	{
	}

	public DateTime(long ticks)
	{
		this(ticks, KIND_UNSPECIFIED);
	}

	public DateTime(long ticks, int kind)
	{
		// All arithmetic and conversion results pass through this check, so addDays past year 9999
		// throws IllegalArgumentException rather than wrapping.
		if (ticks < 0 || ticks > MAX_TICKS)
		{
			throw new IllegalArgumentException("Ticks must be between DateTime.MinValue.Ticks and DateTime.MaxValue.Ticks.");
		}
		this.ticks = ticks;
		this.kind = kind;
	}

	public DateTime(int year, int month, int day)
	{
		this(year, month, day, 0, 0, 0, 0, KIND_UNSPECIFIED);
	}

	public DateTime(int year, int month, int day, int hour, int minute, int second)
	{
		this(year, month, day, hour, minute, second, 0, KIND_UNSPECIFIED);
	}

	public DateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int kind)
	{
		// LocalDateTime.of validates the other fields, but millisecond is only scaled and added,
		// so 1500 rolls over into the next second.
		this(toTicks(LocalDateTime.of(year, month, day, hour, minute, second)) + millisecond * TICKS_PER_MILLISECOND, kind);
	}

	// ---- conversions between ticks and java.time

	private static long toTicks(LocalDateTime t)
	{
		// Days since year 1 in the proleptic ISO calendar; the Unix epoch day is 719,162, and
		// 719,162 × 864,000,000,000 gives UNIX_EPOCH_TICKS.
		long days = ChronoUnit.DAYS.between(LocalDate.of(1, 1, 1), t.toLocalDate());
		return days * TICKS_PER_DAY + t.toLocalTime().toNanoOfDay() / 100;
	}

	/** This value as a java.time local date-time (kind ignored). */
	public LocalDateTime toLocalDateTime()
	{
		return LocalDate.of(1, 1, 1).plusDays(ticks / TICKS_PER_DAY).atStartOfDay().plusNanos((ticks % TICKS_PER_DAY) * 100);
	}

	public static DateTime fromLocalDateTime(LocalDateTime t, int kind)
	{
		return new DateTime(toTicks(t), kind);
	}

	/** From a java Date (an instant): the local time of this machine, kind local. */
	public static DateTime fromDate(Date date)
	{
		if (date == null)
		{
			return MIN_VALUE.copy();
		}
		return new DateTime(UNIX_EPOCH_TICKS + date.getTime() * TICKS_PER_MILLISECOND, KIND_UTC).toLocalTime();
	}

	/** To a java Date (an instant); unspecified kind counts as local time; MIN_VALUE gives the earliest instant. */
	public static Date toDate(DateTime value)
	{
		if (value == null)
		{
			return null;
		}
		DateTime utc = value.toUniversalTime();
		return new Date(Math.floorDiv(utc.ticks - UNIX_EPOCH_TICKS, TICKS_PER_MILLISECOND));
	}

	public Date toDate()
	{
		return toDate(this);
	}

	public static DateTime fromFileTime(long fileTime)
	{
		return fromFileTimeUtc(fileTime).toLocalTime();
	}

	public static DateTime fromFileTimeUtc(long fileTime)
	{
		return new DateTime(FILE_TIME_EPOCH_TICKS + fileTime, KIND_UTC);
	}

	public long toFileTimeUtc()
	{
		// Only a local value is converted; unspecified is taken as UTC here, unlike toDate, which
		// treats it as local.
		return (kind == KIND_LOCAL ? toUniversalTime().ticks : ticks) - FILE_TIME_EPOCH_TICKS;
	}

	public static DateTime fromOADate(double d)
	{
		// OA dates are days from their epoch as a double, rounded here to whole milliseconds.
		long ms = Math.round(d * 86400000.0);
		if (ms < 0)
		{
			// negative dates count the time of day forward from the day
			long dayPart = ms / 86400000L;
			// With truncating division, -1.25 gives ms -108,000,000 and dayPart -1, so ms becomes
			// -64,800,000: six in the morning of the day before the epoch.
			ms = dayPart * 86400000L + (dayPart * 86400000L - ms);
		}
		return new DateTime(OA_EPOCH_TICKS + ms * TICKS_PER_MILLISECOND);
	}

	public double toOADate()
	{
		long ms = (ticks - OA_EPOCH_TICKS) / TICKS_PER_MILLISECOND;
		if (ms < 0)
		{
			long frac = ms % 86400000L;
			if (frac != 0)
			{
				// Undoes the fromOADate mapping: -64,800,000 has remainder -64,800,000, so ms
				// drops by 21,600,000 × 2 to -108,000,000, giving -1.25.
				ms -= (86400000L + frac) * 2;
			}
		}
		return ms / 86400000.0;
	}

	// ---- value-type copying

	public DateTime copy()
	{
		// fixedOffset is not carried, so a copy of a formatting copy prints the machine's offset
		// again.
		return new DateTime(ticks, kind);
	}

	/** A copy as the mail runtime's DateTime (s.i), for callers that take that type. */
	public com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i rOl()
	{
		return new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i(ticks, kind);
	}

	public DateTime cloneValue()
	{
		return copy();
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	public void CloneTo(DateTime target)
	{
		// Overwrites ticks and kind of target but leaves its fixedOffset as it was.
		target.ticks = ticks;
		target.kind = kind;
	}

	public void copyTo(DateTime target)
	{
		CloneTo(target);
	}

	public void cloneTo(DateTime target)
	{
		CloneTo(target);
	}

	/** This value as a value copy. */
	public DateTime toValue()
	{
		return copy();
	}

	// ---- parts

	public long getTicks()
	{
		return ticks;
	}

	public int getKind()
	{
		return kind;
	}

	public int getYear()
	{
		return toLocalDateTime().getYear();
	}

	public int getMonth()
	{
		return toLocalDateTime().getMonthValue();
	}

	public int getDay()
	{
		return toLocalDateTime().getDayOfMonth();
	}

	public int getHour()
	{
		// Clock parts come straight from ticks: one day plus 90 minutes gives hour 1 and minute
		// 30.
		return (int) (ticks / TICKS_PER_HOUR % 24);
	}

	public int getMinute()
	{
		return (int) (ticks / TICKS_PER_MINUTE % 60);
	}

	public int getSecond()
	{
		return (int) (ticks / TICKS_PER_SECOND % 60);
	}

	public int getMillisecond()
	{
		return (int) (ticks / TICKS_PER_MILLISECOND % 1000);
	}

	/** Day of the week, 0 = Sunday … 6 = Saturday. */
	public int getDayOfWeek()
	{
		// Tick 0 falls on a Monday, so the +1 maps it to 1; the Unix epoch day gives (719,162 + 1)
		// % 7 = 4, Thursday.
		return (int) ((ticks / TICKS_PER_DAY + 1) % 7);
	}

	public int getDayOfYear()
	{
		return toLocalDateTime().getDayOfYear();
	}

	/** The date part (midnight), same kind. */
	public DateTime getDate()
	{
		return new DateTime(ticks - ticks % TICKS_PER_DAY, kind);
	}

	public TimeSpan getTimeOfDay()
	{
		return new TimeSpan(ticks % TICKS_PER_DAY);
	}

	// ---- arithmetic (each returns a new value)

	public DateTime addTicks(long value)
	{
		// The sum is not adjusted for kind; results outside 0 to MAX_TICKS throw from the
		// constructor.
		return new DateTime(ticks + value, kind);
	}

	public DateTime add(TimeSpan span)
	{
		return addTicks(span.getTicks());
	}

	public TimeSpan subtract(DateTime other)
	{
		// Raw tick difference; kinds are ignored, so subtracting a local value from a UTC one gets
		// no zone adjustment.
		return new TimeSpan(ticks - other.ticks);
	}

	private DateTime addScaled(double value, long scale)
	{
		// Rounds to the nearest tick; addDays(1.5) adds 1,296,000,000,000 ticks.
		return addTicks(Math.round(value * scale));
	}

	public DateTime addSeconds(double value)
	{
		return addScaled(value, TICKS_PER_SECOND);
	}

	public DateTime addMinutes(double value)
	{
		return addScaled(value, TICKS_PER_MINUTE);
	}

	public DateTime addHours(double value)
	{
		return addScaled(value, TICKS_PER_HOUR);
	}

	public DateTime addDays(double value)
	{
		return addScaled(value, TICKS_PER_DAY);
	}

	/** Adds months; the day is clipped to the end of a shorter month. */
	public DateTime addMonths(int months)
	{
		// The 31st of January plus one month gives the last day of February; the result keeps this
		// kind.
		LocalDateTime t = toLocalDateTime().plusMonths(months);
		return new DateTime(toTicks(t), kind);
	}

	public DateTime addYears(int years)
	{
		return addMonths(years * 12);
	}

	// ---- kinds and zones

	public static DateTime specifyKind(DateTime value, long kind)
	{
		return new DateTime(value.ticks, (int) kind);
	}

	private static long offsetTicks(long utcOrLocalMillis, boolean fromUtc)
	{
		TimeZone tz = TimeZone.getDefault();
		if (fromUtc)
		{
			// From UTC, the zone offset at that instant is exact, daylight saving included.
			return tz.getOffset(utcOrLocalMillis) * TICKS_PER_MILLISECOND;
		}
		// local to UTC: the offset in force at that local time
		int raw = tz.getRawOffset();
		// The local time shifted by the standard offset estimates its instant: in a zone at +1
		// with summer +2, local 12:00 estimates 11:00 UTC, finds +2, and converts to 10:00 UTC.
		int offset = tz.getOffset(utcOrLocalMillis - raw);
		return offset * TICKS_PER_MILLISECOND;
	}

	/** UTC time as local time of this machine; a local value stays as it is. */
	public DateTime toLocalTime()
	{
		// Anything not local, unspecified included, is treated as UTC here.
		if (kind == KIND_LOCAL)
		{
			return copy();
		}
		long ms = Math.floorDiv(ticks - UNIX_EPOCH_TICKS, TICKS_PER_MILLISECOND);
		long local = ticks + offsetTicks(ms, true);
		// Clamping to the tick range lets values near either end convert instead of throwing;
		// MIN_VALUE in a zone behind UTC stays at 0.
		return new DateTime(Math.max(0, Math.min(MAX_TICKS, local)), KIND_LOCAL);
	}

	/** Local (or unspecified) time as UTC; a UTC value stays as it is. */
	public DateTime toUniversalTime()
	{
		if (kind == KIND_UTC)
		{
			return copy();
		}
		long ms = Math.floorDiv(ticks - UNIX_EPOCH_TICKS, TICKS_PER_MILLISECOND);
		long utc = ticks - offsetTicks(ms, false);
		return new DateTime(Math.max(0, Math.min(MAX_TICKS, utc)), KIND_UTC);
	}

	/** Offset of local time from UTC at this value (as a local time). */
	public TimeSpan getUtcOffset()
	{
		if (fixedOffset != null)
		{
			return new TimeSpan(fixedOffset);
		}
		long ms = Math.floorDiv(ticks - UNIX_EPOCH_TICKS, TICKS_PER_MILLISECOND);
		// UTC values look up the offset at that instant; other kinds treat the ticks as local
		// time.
		return new TimeSpan(offsetTicks(ms, kind == KIND_UTC));
	}

	public static DateTime getNow()
	{
		return getUtcNow().toLocalTime();
	}

	public static DateTime getUtcNow()
	{
		return new DateTime(UNIX_EPOCH_TICKS + System.currentTimeMillis() * TICKS_PER_MILLISECOND, KIND_UTC);
	}

	// ---- comparison (ticks only, as the original value type)

	public static int compare(DateTime a, DateTime b)
	{
		// Kind is ignored, so a UTC and a local value with the same ticks compare equal; a null
		// argument throws NullPointerException.
		return Long.compare(a.ticks, b.ticks);
	}

	@Override
	public int compareTo(DateTime other)
	{
		return compare(this, other);
	}

	public static boolean areEqual(DateTime a, DateTime b)
	{
		return a.ticks == b.ticks;
	}

	public static boolean notEqual(DateTime a, DateTime b)
	{
		return !areEqual(a, b);
	}

	public static boolean notEquals(DateTime a, DateTime b)
	{
		return !areEqual(a, b);
	}

	public static boolean greaterThan(DateTime a, DateTime b)
	{
		return a.ticks > b.ticks;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof DateTime && ((DateTime) obj).ticks == ticks;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(ticks);
	}

	// ---- formatting

	/** Invariant general format: MM/dd/yyyy HH:mm:ss. */
	@Override
	public String toString()
	{
		return toString("G");
	}

	public String format(String format, Object provider)
	{
		return toString(format);
	}

	/** Formats as a local time whose offset from UTC is offsetTicks (for zzz and K). */
	public String toString(String format, long offsetTicks)
	{
		// The copy keeps the same ticks; only z, zz, zzz and K read the fixed offset.
		DateTime local = new DateTime(ticks, KIND_LOCAL);
		local.fixedOffset = offsetTicks;
		return local.toString(format);
	}

	/**
	 * Standard formats d D t T g G f F s u r R o O M y, or a custom pattern (yyyy yy MM MMM MMMM M dd ddd dddd d
	 * HH H hh h mm m ss s fff ff f tt t zzz zz z K, quoted text and \ escapes).
	 */
	@Override
	public String toString(String format)
	{
		if (format == null || format.isEmpty())
		{
			format = "G";
		}
		// Single letters not listed, such as x, fall through to the custom path and print as
		// themselves.
		if (format.length() == 1)
		{
			switch (format.charAt(0))
			{
				case 'd': return formatCustom("MM/dd/yyyy");
				case 'D': return formatCustom("dddd, dd MMMM yyyy");
				case 't': return formatCustom("HH:mm");
				case 'T': return formatCustom("HH:mm:ss");
				case 'g': return formatCustom("MM/dd/yyyy HH:mm");
				case 'G': return formatCustom("MM/dd/yyyy HH:mm:ss");
				case 'f': return formatCustom("dddd, dd MMMM yyyy HH:mm");
				case 'F': return formatCustom("dddd, dd MMMM yyyy HH:mm:ss");
				case 's': return formatCustom("yyyy'-'MM'-'dd'T'HH':'mm':'ss");
				// u prints the ticks as they stand with a literal Z; only r and R convert to UTC
				// first.
				case 'u': return formatCustom("yyyy'-'MM'-'dd HH':'mm':'ss'Z'");
				case 'r':
				// toUniversalTime treats an unspecified value as local before printing GMT.
				case 'R': return toUniversalTime().formatCustom("ddd, dd MMM yyyy HH':'mm':'ss 'GMT'");
				case 'o':
				// K ends the text with Z for UTC, an offset for local, and nothing for
				// unspecified.
				case 'O': return formatCustom("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'fffffffK");
				case 'M':
				case 'm': return formatCustom("MMMM dd");
				case 'y':
				case 'Y': return formatCustom("yyyy MMMM");
				default: break;
			}
		}
		return formatCustom(format);
	}

	private static int run(String f, int i)
	{
		// Counts how many times the character at i repeats; in yyyy-MM it is 4 at index 0.
		int n = 1;
		while (i + n < f.length() && f.charAt(i + n) == f.charAt(i))
		{
			n++;
		}
		return n;
	}

	private static String pad(long v, int width)
	{
		String s = Long.toString(v);
		return s.length() >= width ? s : "0".repeat(width - s.length()) + s;
	}

	private String formatCustom(String f)
	{
		LocalDateTime t = toLocalDateTime();
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < f.length())
		{
			char c = f.charAt(i);
			int n = run(f, i);
			switch (c)
			{
				case 'y':
					// yy keeps the last two digits, so year 1905 prints 05 and y prints 5; yyyyy
					// pads the full year to 01905.
					sb.append(n <= 2 ? pad(t.getYear() % 100, n) : pad(t.getYear(), n));
					break;
				case 'M':
					if (n <= 2)
					{
						sb.append(pad(t.getMonthValue(), n));
					}
					else
					{
						// Three letters give the short English name, four or more the full one.
						sb.append(t.getMonth().getDisplayName(n == 3 ? TextStyle.SHORT : TextStyle.FULL, Locale.ENGLISH));
					}
					break;
				case 'd':
					if (n <= 2)
					{
						sb.append(pad(t.getDayOfMonth(), n));
					}
					else
					{
						DayOfWeek dw = t.getDayOfWeek();
						sb.append(dw.getDisplayName(n == 3 ? TextStyle.SHORT : TextStyle.FULL, Locale.ENGLISH));
					}
					break;
				case 'H':
					// Width is capped at 2, so HHH prints two digits while consuming all three
					// letters.
					sb.append(pad(t.getHour(), Math.min(n, 2)));
					break;
				case 'h':
					sb.append(pad(t.getHour() % 12 == 0 ? 12 : t.getHour() % 12, Math.min(n, 2)));
					break;
				case 'm':
					sb.append(pad(t.getMinute(), Math.min(n, 2)));
					break;
				case 's':
					sb.append(pad(t.getSecond(), Math.min(n, 2)));
					break;
				case 'f':
				case 'F':
				{
					// The sub-second ticks are padded to seven digits and the first n kept:
					// remainder 1,234,567 with fff gives 123.
					String frac = pad(ticks % TICKS_PER_SECOND, 7).substring(0, Math.min(n, 7));
					if (c == 'F')
					{
						// With F, trailing zeros go, and if none remain a preceding dot is dropped
						// too, so ss.FFF on a whole second prints only the seconds.
						frac = frac.replaceAll("0+$", "");
						if (frac.isEmpty() && sb.length() > 0 && sb.charAt(sb.length() - 1) == '.')
						{
							sb.setLength(sb.length() - 1);
						}
					}
					sb.append(frac);
					break;
				}
				case 't':
				{
					String ampm = t.getHour() < 12 ? "AM" : "PM";
					sb.append(n == 1 ? ampm.substring(0, 1) : ampm);
					break;
				}
				case 'z':
				{
					// UTC prints a zero offset, local uses getUtcOffset (the fixed one when set),
					// and unspecified converts as UTC to local and takes that offset.
					long off = kind == KIND_UTC ? 0 : (kind == KIND_LOCAL ? getUtcOffset().getTicks() : toLocalTime().getUtcOffset().getTicks());
					long mins = Math.abs(off) / TICKS_PER_MINUTE;
					String sign = off < 0 ? "-" : "+";
					// An offset of -5:30 prints -5 for z, -05 for zz and -05:30 for zzz.
					sb.append(sign).append(n == 1 ? Long.toString(mins / 60) : pad(mins / 60, 2));
					if (n >= 3)
					{
						sb.append(':').append(pad(mins % 60, 2));
					}
					break;
				}
				case 'K':
					if (kind == KIND_UTC)
					{
						sb.append('Z');
					}
					else if (kind == KIND_LOCAL)
					{
						long off = getUtcOffset().getTicks();
						long mins = Math.abs(off) / TICKS_PER_MINUTE;
						sb.append(off < 0 ? '-' : '+').append(pad(mins / 60, 2)).append(':').append(pad(mins % 60, 2));
					}
					// n is reset to 1, so KK prints the suffix twice.
					n = 1;
					break;
				case '\'':
				case '"':
				{
					// Quoted text runs to the matching quote, or to the end of the pattern when
					// there is none.
					int end = f.indexOf(c, i + 1);
					if (end < 0)
					{
						end = f.length();
					}
					sb.append(f, i + 1, end);
					// Skips both quotes; when unterminated, i passes the end and the loop stops.
					n = end - i + 1;
					break;
				}
				case '\\':
					if (i + 1 < f.length())
					{
						sb.append(f.charAt(i + 1));
					}
					n = 2;
					break;
				case '%':
					// % is skipped on its own, so %d formats the day of month without padding
					// instead of the short date.
					n = 1;
					break;
				default:
					sb.append(f, i, i + n);
					break;
			}
			i += n;
		}
		return sb.toString();
	}

	/** Invariant short time, HH:mm. */
	public String toShortTimeString()
	{
		return toString("t");
	}

	// ---- parsing

	private static final String[] PATTERNS = {
		"yyyy-MM-dd'T'HH:mm:ss[.SSSSSSS][.SSSSSS][.SSS][.SS][.S][XXX][X]",
		"yyyy-MM-dd HH:mm:ss[.SSS][XXX][X]",
		"yyyy-MM-dd['T'HH:mm]",
		"EEE, d MMM yyyy HH:mm[:ss] [zzz][Z]",
		"d MMM yyyy HH:mm[:ss] [zzz][Z]",
		"M/d/yyyy[ h:mm[:ss] a][ H:mm[:ss]]",
		"yyyy/M/d[ H:mm[:ss]]",
		"d MMMM yyyy[ H:mm[:ss]]",
		"MMMM d, yyyy[ H:mm[:ss]]",
		"yyyyMMdd['T'HHmmss]['Z']",
	};

	/** Parses the common invariant forms (ISO 8601, RFC 1123, M/d/yyyy …); throws if none fits. */
	public static DateTime parse(String text)
	{
		DateTime[] result = {new DateTime()};
		if (!tryParse(text, result))
		{
			throw new IllegalArgumentException("String was not recognized as a valid DateTime.");
		}
		return result[0];
	}

	public static DateTime parse(String text, Object provider)
	{
		return parse(text);
	}

	public static boolean tryParse(String text, Object provider, int styles, DateTime[] result)
	{
		return tryParse(text, result);
	}

	/** Parses into result[0]; on failure result[0] is MIN_VALUE and false is returned. */
	public static boolean tryParse(String text, DateTime[] result)
	{
		result[0] = MIN_VALUE.copy();
		if (text == null)
		{
			return false;
		}
		String s = text.trim();
		for (String p : PATTERNS)
		{
			try
			{
				// Patterns are tried in order and the first that parses the whole text wins;
				// matching is case-insensitive English, so MON and Mon both fit.
				java.time.format.DateTimeFormatter f = new java.time.format.DateTimeFormatterBuilder()
						.parseCaseInsensitive().appendPattern(p).toFormatter(Locale.ENGLISH);
				// parseBest tries the richest result first: a zone or offset, then a date-time,
				// then a date alone.
				java.time.temporal.TemporalAccessor ta = f.parseBest(s, ZonedDateTime::from, java.time.OffsetDateTime::from,
						LocalDateTime::from, LocalDate::from);
				if (ta instanceof ZonedDateTime || ta instanceof java.time.OffsetDateTime)
				{
					java.time.Instant instant = ta instanceof ZonedDateTime ? ((ZonedDateTime) ta).toInstant()
							: ((java.time.OffsetDateTime) ta).toInstant();
					LocalDateTime utc = LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
					// Text with a zone or offset becomes its instant in this machine's local time,
					// kind local: T10:00:00Z on a machine at +02:00 gives 12:00.
					result[0] = fromLocalDateTime(utc, KIND_UTC).toLocalTime();
				}
				else if (ta instanceof LocalDateTime)
				{
					// Without a zone the fields are kept as written, kind unspecified.
					result[0] = fromLocalDateTime((LocalDateTime) ta, KIND_UNSPECIFIED);
				}
				else
				{
					result[0] = fromLocalDateTime(((LocalDate) ta).atStartOfDay(), KIND_UNSPECIFIED);
				}
				return true;
			}
			catch (RuntimeException ignored)
			{
				// next pattern
			}
		}
		// Parse errors, including years outside the tick range, are caught per pattern, so false
		// comes back only after every pattern fails.
		return false;
	}
}
