package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.t;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;

/** Specifies a formatter which provides following information in log messages: message and time.*/
public final class SimpleFormatter extends com.aspose.email.Formatter
{
    
	@Override
	public String format(com.aspose.email.LogEntry entry)
	{
		// Reuse the text already formatted for this entry
		if (entry.formatters.containsKey(this))
		{
			return entry.formatters.get_Item(this);
		}

		t sb = new t(128);

		sb.aUE(getHeader());

		//Format the year
		int year = entry.getActivity().getYear();
		if (year < getYearCache().length)
		{
			//It is in the cache
			sb.aUE(getYearCache()[year]).gN('-');
		}
		else
		{
			// Not cached, format the number
			sb.aUE(IntHelper.toString(year)).gN('-');
		}

		//Month
		sb.aUE(getMinuteCache()[entry.getActivity().getMonth()]).gN('-');
		//Day
		sb.aUE(getMinuteCache()[entry.getActivity().getDay()]).gN(' ');
		//Hour
		sb.aUE(getMinuteCache()[entry.getActivity().getHour()]).gN(':');
		//Min
		sb.aUE(getMinuteCache()[entry.getActivity().getMinute()]).gN(':');
		//Sec
		sb.aUE(getMinuteCache()[entry.getActivity().getSecond()]).gN('.');
		//Millis
		sb.aUE(getNumberCache()[entry.getActivity().getMillisecond()]);

		if (entry.getMessage() != null)
		{
			sb.aUE(newLine).aUE(entry.getMessage()).aUE(newLine);
		}
		if (entry.getInnerException() != null)
		{
			sb.aUE(newLine).aUE(entry.getInnerException().toString()).aUE(newLine);
		}
		sb.aUE(getFooterLine());

		String s = sb.toString();
		entry.formatters.addItem(this, s);
		return s;
	}
}
