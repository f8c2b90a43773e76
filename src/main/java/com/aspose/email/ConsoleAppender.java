/*
 * Log appender that formats each entry with its current formatter, a DebugFormatter unless
 * replaced, and writes the result as one console line.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Console;

public class ConsoleAppender extends Appender
{
	public ConsoleAppender()
	{
		setFormatter(new DebugFormatter());
	}

	@Override
	public void append(LogEntry entry)
	{
		Console.writeLine(getFormatter().format(entry));
	}
}
