/*
 * Builds the TZOFFSETTO property from a UtcOffset or from raw text, and parses it back on request.
 */
package com.aspose.email;

/** The UTC offset in use after a time zone rule starts (TZOFFSETTO). */
public class OffsetToProperty extends TextProperty
{
	public OffsetToProperty(UtcOffset offset)
	{
		super("TZOFFSETTO", offset.toString());
	}

	public OffsetToProperty(String value)
	{
		super("TZOFFSETTO", value);
	}

	/**
	 * Parses the stored text again on every call.
	 */
	public final UtcOffset getOffsetValue()
	{
		return UtcOffset.parse(getValue());
	}
}
