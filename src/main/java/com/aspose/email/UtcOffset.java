/*
 * Stores a UTC offset as signed milliseconds, parses it from offset text and writes it back.
 */
package com.aspose.email;

/** A UTC offset as TZOFFSETFROM and TZOFFSETTO give it (+HHMM[SS] or -HHMM[SS]). */
public class UtcOffset
{
	private final long milliseconds;

	public UtcOffset(long milliseconds)
	{
		this.milliseconds = milliseconds;
	}

	public final long getMilliseconds()
	{
		return milliseconds;
	}

	public static UtcOffset parse(String text)
	{
		String trimmed = text == null ? "" : text.trim();
		// Needs a sign and four digits; the seconds field is read only when seven or more
		// characters are present.
		if (trimmed.length() < 5 || (trimmed.charAt(0) != '+' && trimmed.charAt(0) != '-'))
			throw new IllegalArgumentException("Invalid UTC offset: " + text);
		try
		{
			int hours = Integer.parseInt(trimmed.substring(1, 3));
			int minutes = Integer.parseInt(trimmed.substring(3, 5));
			int seconds = trimmed.length() >= 7 ? Integer.parseInt(trimmed.substring(5, 7)) : 0;
			// For example "-0530" gives (5*60+30)*60*1000 = 19,800,000, negated to -19,800,000.
			long ms = ((hours * 60L + minutes) * 60L + seconds) * 1000L;
			return new UtcOffset(trimmed.charAt(0) == '-' ? -ms : ms);
		}
		catch (NumberFormatException ex)
		{
			throw new IllegalArgumentException("Invalid UTC offset: " + text, ex);
		}
	}

	@Override
	public String toString()
	{
		// Seconds are written only when non-zero: -19,800,000 gives -0530, and 3,723,000 gives
		// +010203.
		long total = Math.abs(milliseconds) / 1000L;
		String text = String.format("%s%02d%02d", milliseconds < 0 ? "-" : "+", total / 3600, total / 60 % 60);
		return total % 60 == 0 ? text : text + String.format("%02d", total % 60);
	}
}
