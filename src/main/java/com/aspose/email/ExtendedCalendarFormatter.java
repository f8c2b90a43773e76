/*
 * Turns an extended calendar into a readable multi-line text: each field becomes a "name: value"
 * line in a fixed order, and fields that are null or empty are left out.
 */
package com.aspose.email;

/** Describes an extended calendar as text, one "name: value" line per field that is set. */
public class ExtendedCalendarFormatter
{
	public final String format(ExtendedCalendar calendar)
	{
		StringBuilder sb = new StringBuilder();
		line(sb, "Summary", calendar.getSummary());
		line(sb, "Description", calendar.getDescription());
		line(sb, "Location", calendar.getLocation());
		line(sb, "TimeZone", calendar.getTimeZone());
		line(sb, "SummaryOverride", calendar.getSummaryOverride());
		line(sb, "ColorId", calendar.getColorId());
		line(sb, "BackgroundColor", calendar.getBackgroundColor());
		line(sb, "ForegroundColor", calendar.getForegroundColor());
		// Hidden and Selected always appear, because "true" or "false" is never empty.
		line(sb, "Hidden", Boolean.toString(calendar.getHidden()));
		line(sb, "Selected", Boolean.toString(calendar.getSelected()));
		return sb.toString();
	}

	private static void line(StringBuilder sb, String name, String value)
	{
		// Each line ends with the platform line separator, so the same calendar gives CRLF on
		// Windows and LF elsewhere.
		if (value != null && !value.isEmpty())
			sb.append(name).append(": ").append(value).append(System.lineSeparator());
	}
}
