package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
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

		TextStringBuilder sb = new TextStringBuilder(128);

		sb.appendText(getHeader());

		//Format the year
		int year = entry.getActivity().getYear();
		if (year < getYearCache().length)
		{
			//It is in the cache
			sb.appendText(getYearCache()[year]).appendChar('-');
		}
		else
		{
			// Not cached, format the number
			sb.appendText(IntHelper.toString(year)).appendChar('-');
		}

		//Month
		sb.appendText(getMinuteCache()[entry.getActivity().getMonth()]).appendChar('-');
		//Day
		sb.appendText(getMinuteCache()[entry.getActivity().getDay()]).appendChar(' ');
		//Hour
		sb.appendText(getMinuteCache()[entry.getActivity().getHour()]).appendChar(':');
		//Min
		sb.appendText(getMinuteCache()[entry.getActivity().getMinute()]).appendChar(':');
		//Sec
		sb.appendText(getMinuteCache()[entry.getActivity().getSecond()]).appendChar('.');
		//Millis
		sb.appendText(getNumberCache()[entry.getActivity().getMillisecond()]);

		if (entry.getMessage() != null)
		{
			sb.appendText(newLine).appendText(entry.getMessage()).appendText(newLine);
		}
		if (entry.getInnerException() != null)
		{
			sb.appendText(newLine).appendText(entry.getInnerException().toString()).appendText(newLine);
		}
		sb.appendText(getFooterLine());

		String formatted = sb.toString();
		entry.formatters.addItem(this, formatted);
		return formatted;
	}
}
