package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/**
 * A formatter which writes the activity of a log entry followed by its message,
 * indenting the continuation lines of multi-line messages.
 */
public class StandardFormatter extends Formatter
{
	/**
	 * Formats the log entry and caches the result on the entry.
	 * 
	 * @param entry the log entry to format
	 * @return text.
	 */
	@Override
	public String format(LogEntry entry)
	{
		if (entry.formatters.containsKey(this))
		{
			return entry.formatters.get_Item(this);
		}
	
		TextStringBuilder sb = new TextStringBuilder();
		String activity = entry.getActivity().toString();
		char[] padding = new char[activity.length()];
		
		for (int i = 0; i < padding.length; i++)
		{
			padding[i] = ' ';
		}
	
		String[] lines = T.split(T.a(entry.getMessage(), "\r", ""), '\n');
		int ii = 0;
		
		for (String line : lines)
		{
			if (ii++ == 0)
			{
				sb.appendFormatted(zbla.a(new byte[]{}), activity, line);
			}
			else
			{
				sb.appendChars(padding);
				sb.appendText("\t");
				sb.appendLine(line);
			}
		}
	
		String res = sb.toString();
		entry.formatters.addItem(this, res);
		return res;
	}
	
	/**
	 * Gets the header need to print before all entries to the stream.
	 */
	@Override
	public String getHeader()
	{
		return T.a;
	}
	
	/**
	 * Gets the footer need to print after all entries to the stream.
	 */
	@Override
	public String getFooterLine()
	{
		return T.a;
	}
}
