package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.c;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.util.concurrent.atomic.AtomicInteger;

/** 
 Represents log entry, which will be passed to Appenders.
*/
public class LogEntry
{
	private byte[] binaryMessage;

	private final l defaultEncoding = l.rtN();

	private l messageEncoding;
	private String message;

	private String title;

	private String category;

	private int eventId;
	private LogLevel severity;

	private i activity = i.Ila.rOl();

	private int sequenceNumber;

	private c<String, String> properties;

	/** 
	 Initializes a new instance of the LogEntry class.
	*/
	public LogEntry()
	{
		this(null, LogLevel.Info, null, 0, null, null);
	}

	/** 
	 Initializes a new instance of the LogEntry class.
	 
	 @param message Log message
	 @param innerException Exception information
	 @param severity Log message level
	*/
	public LogEntry(String message, Throwable innerException, LogLevel severity)
	{
		this(message, innerException, severity, null, 0, null, null);
	}

	/** 
	 Initializes a new instance of the LogEntry class.
	 
	 @param message Log message
	 @param properties Custom properties, related to log message
	*/
	public LogEntry(String message, c<String, String> properties)
	{
		this(message, null, LogLevel.Info, null, 0, null, properties);
	}

	/** 
	 Initializes a new instance of the LogEntry class.
	 
	 @param binaryDataMessage Log message as binary data
	 @param properties Custom properties, related to log message
	*/
	public LogEntry(byte[] binaryDataMessage, c<String, String> properties)
	{
		this(binaryDataMessage, null, properties);
	}

	LogEntry(byte[] binaryDataMessage, l messageEncoding, c<String, String> properties)
	{
		this(null, null, LogLevel.Info, null, 0, null, properties);
		binaryMessage = binaryDataMessage;
		this.messageEncoding = messageEncoding;
	}

	/** 
	 Initializes a new instance of the LogEntry class.
	 
	 @param message Log message
	 @param severity Log message level
	 @param category Log message, related category name
	 @param eventId Log message event identificator
	 @param title Log message title
	 @param properties Custom properties, related to log message
	*/
	public LogEntry(String message, LogLevel severity, String category, int eventId, String title, c<String, String> properties)
	{
		this(message, null, severity, category, eventId, title, properties);
	}

	/** 
	 Initializes a new instance of the LogEntry class.
	 
	 @param message Log message
	 @param innerException Exception information
	 @param severity Log message level
	 @param category Log message, related category name
	 @param eventId Log message event identificator
	 @param title Log message title
	 @param properties Custom properties, related to log message
	*/
	public LogEntry(String message, Throwable innerException, LogLevel severity, String category, int eventId, String title, c<String, String> properties)
	{
		this.message = message;
		this.innerException = innerException;
		i.rOg().X(this.activity);
		this.category = category;
		this.eventId = eventId;
		this.severity = severity;
		this.title = title;
		this.properties = properties;
		this.sequenceNumber = entryCounter.incrementAndGet();
	}

	/** 
	 Gets log message.
	*/
	public final String getMessage()
	{
		if (message != null)
		{
			return message;
		}
		else if (binaryMessage != null)
		{
			l e = messageEncoding != null ? messageEncoding : defaultEncoding;
			return e.a(binaryMessage);
		}
		else
		{
			return null;
		}
	}

	i getActivity()
	{
		return activity;
	}

	/** 
	 Gets custom properties, related to log message
	*/
	public final c<String, String> getProperties()
	{
		return properties;
	}

	/** 
	 Gets exception information attached to log message, if any.
	*/
	public final Throwable getInnerException()
	{
		return innerException;
	}

	private Throwable innerException;

	AtomicInteger entryCounter = new AtomicInteger(0);
	final a_2<Formatter, String> formatters = new a_2<Formatter,String>();

	@Override
	public String toString()
	{
		return message;
	}
}
