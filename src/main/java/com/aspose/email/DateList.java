/*
 * Holds dates in insertion order, duplicates included; toString joins their iCalendar forms with
 * commas and gives an empty string when there are no dates.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.List;

/** A comma-separated list of dates, as EXDATE and RDATE hold them. */
public class DateList
{
	private final List<DateValue> dates = new ArrayList<DateValue>();

	public final void addDate(DateValue date)
	{
		dates.add(date);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (DateValue d : dates)
		{
			if (sb.length() > 0)
				sb.append(',');
			sb.append(d);
		}
		return sb.toString();
	}
}
