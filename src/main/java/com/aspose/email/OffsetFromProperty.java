/*
 * Builds the TZOFFSETFROM property from a UtcOffset or from raw text, and reads the value back as
 * a UtcOffset.
 */
package com.aspose.email;

/** The UTC offset in use before a time zone rule starts (TZOFFSETFROM). */
public class OffsetFromProperty extends TextProperty
{
	public OffsetFromProperty(UtcOffset offset)
	{
		super("TZOFFSETFROM", offset.toString());
	}

	public OffsetFromProperty(String value)
	{
		super("TZOFFSETFROM", value);
	}

	/**
	 * Parses the stored text again on each call, so any text set through the String constructor
	 * must be something UtcOffset.parse accepts.
	 */
	public final UtcOffset getOffsetValue()
	{
		return UtcOffset.parse(getValue());
	}
}
