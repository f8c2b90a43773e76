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

	public final int size()
	{
		return dates.size();
	}

	public final DateValue get_Item(int index)
	{
		return dates.get(index);
	}

	static DateList parse(String text)
	{
		DateList list = new DateList();
		for (String part : text.split(","))
		{
			if (!part.trim().isEmpty())
				list.addDate(DateValue.parse(part));
		}
		return list;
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
