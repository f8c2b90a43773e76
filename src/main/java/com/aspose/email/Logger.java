package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

/** 
 Logger class, created by Logging Factory.
*/
public final class Logger implements s
{
	// Empty logger.
	private final static Logger empty = null;

	private final String name;
	private LogLevel level;

	private AppenderCollection appenders = new AppenderCollection();

	Logger() 
	{ 
		this(StringDecoder.decode(new byte[] {}), LogLevel.Debug, new DebugAppender());
	}

	Logger(String name, LogLevel level, IAppender... appenders)
	{
		IAppender[] actual = appenders;

		if (actual == null)
		{
			actual = new IAppender[] {  };
		}

		this.appenders.addRange(ArrayWrapper.listOf(actual));

		this.name = name;
		this.level = level;

		for (IAppender current : this.appenders)
		{
			try
			{
				current.flush();
			}
			catch (RuntimeException ex)
			{
			}
		}
	}

	/** 
	 Write an empty line to all appenders.
	*/
	public final void writeLine()
	{
		writeLine("");
	}

	/** 
	 Write string message with end of the line to all appenders.
	 
	 @param message String message.
	*/
	public final void writeLine(String message)
	{
		log(T.a(new String[] { message, StringDecoder.decode(new byte[] {}) }), null, level);
	}

	/** 
	 Write object string representation with end of the line to all appenders.
	 
	 @param message Object to print
	*/
	public final void writeLine(Object message)
   {
       LogEntry entry;

       if (message == null)
       {
           return;
       }
       else if ((entry = b.a(message, LogEntry.class)) != null)
       {
           if (this.appenders != null)
           {
               for (IAppender appender : this.appenders)
               {
                   try
                   {
                       appender.append(entry);
                   }
                   catch (RuntimeException ex)
                   {
                   }
               }
           }

           this.writeLine();
       }
       else
       {
           this.log(T.a(new String[] { message.toString(), StringDecoder.decode(new byte[] {}) }), null, level);
       }
   }

	/** 
	 Write string message to all appenders.
	 
	 @param message String message.
	*/
	public final void write(String message)
	{
		log(message, null, level);
	}

	public final void log(String message, Exception exception, LogLevel level)
	{
		if (T.a(message))
		{
			return;
		}

		try
		{
			if (appenders != null)
			{
				for (IAppender appender : appenders)
				{
					try
					{
						appender.append(new LogEntry(message, exception, level));
					}
					catch (RuntimeException ex)
					{
					}
				}
			}
		}
		catch (RuntimeException ex)
		{
		}
	}

	/** 
	 Dispose AppenderCollection.
	*/
	@Override
	public final void dispose()
	{
		if (appenders != null)
		{
			for (IAppender appender : appenders)
			{
				((Appender)appender).dispose();
			}

			appenders.clear();
			appenders = null;
		}
	}
}
