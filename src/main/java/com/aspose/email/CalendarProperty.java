/*
 * Base of all typed properties: it keeps an upper-cased name, a raw value and a package-visible
 * parameter list that parseInto fills, and writes itself as one unfolded line.
 */
package com.aspose.email;

/** One property (content line) of an iCalendar component: a name, parameters and a value. */
public class CalendarProperty
{
	public static final String ALT_DESCRIPTION = "X-ALT-DESC";
	/**
	 * Holds the same text as ALT_DESCRIPTION, just as END_DATE equals DTEND.
	 */
	public static final String HTML_DESCRIPTION = "X-ALT-DESC";
	public static final String ATTACH = "ATTACH";
	public static final String ATTENDEE = "ATTENDEE";
	public static final String CREATED = "CREATED";
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final String DTSTART = "DTSTART";
	public static final String DTEND = "DTEND";
	public static final String END_DATE = "DTEND";
	public static final String DTSTAMP = "DTSTAMP";
	public static final String SEQUENCE = "SEQUENCE";
	public static final String STATUS = "STATUS";
	public static final String TRANSP = "TRANSP";

	private final String name;
	private String value;
	final ParameterList parameters = new ParameterList();

	public CalendarProperty(String name, String value)
	{
		// A null name becomes the empty string instead of failing.
		this.name = name == null ? "" : name.toUpperCase();
		this.value = value;
	}

	public final String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	/** The value as it stands in the content line. */
	String getEncodedValue()
	{
		return value == null ? "" : value;
	}

	/** The content line, unfolded: NAME;PARAM=x:value. */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(name);
		for (CalendarParameter p : parameters)
			sb.append(';').append(p);
		// The value is read through getEncodedValue, so a subclass can change what is written.
		// Name SUMMARY, parameter LANGUAGE=en and value Hi give SUMMARY;LANGUAGE=en:Hi.
		return sb.append(':').append(getEncodedValue()).toString();
	}
}
