package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

/** 
 The logger factory
*/
public class LoggerManager
{
	private final static LoggerDictionary loggers = new LoggerDictionary();

	private static final Object lock = new Object();

	/** 
	 Removes existing logger.
	 
	 @param loggerName Logger's name.
	*/
	public static void removeLogger(String loggerName)
	{
		if (loggerName == null)
		{
			throw new Q(StringDecoder.decode(new byte[] {}));
		}
		else if (loggerName.length() == 0)
		{
			throw new P(StringDecoder.decode(new byte[] {}));
		}
		else
		{
			synchronized (lock)
			{
				if (loggers.containsKey(loggerName))
				{
					loggers.removeItemByKey(loggerName);
				}
			}
		}
	}

	/** 
	 Checks if logger does exist.
	 
	 @param loggerName Logger's name.
	 @return True if logger does exist, otherwise false.
	*/
	public static boolean hasLogger(String loggerName)
	{
		return loggers.containsKey(loggerName);
	}

	/** 
	 Creates logger with a specified name and predefined appender.
	 
	 @param loggerName Logger name
	 @param appender Appender, which will handle log messages.
	 @return New Logger object
	*/
	public static Logger createLogger(String loggerName, Appender appender)
	{
		return createLogger(loggerName, LogLevel.Debug, appender);
	}

	/** 
	 Creates logger with specified name and severity level and predefined appender.
	 
	 @param loggerName Logger name
	 @param level Minimal log message severity level
	 @param appender Appender, which will handle log messages.
	 @return New Logger object
	*/
	public static Logger createLogger(String loggerName, LogLevel level, Appender appender)
	{
		if (appender == null)
		{
			return createLogger(loggerName, level, b.cast(null, Appender[].class));
		}
		else
		{
			return createLogger(loggerName, level, new Appender[] { appender });
		}
	}

	/** 
	 Creates logger with specified name and severity level and collection of appenders.
	 
	 @param loggerName Logger name
	 @param level Minimal log message severity level
	 @param appenders Collection of Appenders.
	 @return New Logger object
	*/
	public static Logger createLogger(String loggerName, LogLevel level, Appender... appenders)
	{
		if (loggerName == null)
		{
			throw new Q(StringDecoder.decode(new byte[] {}));
		}
		else if (loggerName.length() == 0)
		{
			throw new P(StringDecoder.decode(new byte[] {}));
		}
		else
		{
			Logger logger;

			if (appenders == null || appenders.length == 0)
			{
				logger = new Logger(loggerName, level, new DebugAppender());
			}
			else
			{
				logger = new Logger(loggerName, level, appenders);
			}

			loggers.set_Item(loggerName, logger);

			return logger;
		}
	}
}
