package com.aspose.email;

/** 
 Represents severity level of log message.
*/
public class LogLevel
{
	/** 
	 Finest log level
	*/
	public static final LogLevel Trace = new LogLevel(StringDecoder.decode(new byte[] {}), 0);
	/** 
	 Debug log level
	*/
	public static final LogLevel Debug = new LogLevel(StringDecoder.decode(new byte[] {}), 1);
	/** 
	 Informative log level
	*/
	public static final LogLevel Info = new LogLevel(StringDecoder.decode(new byte[] {}), 2);
	/** 
	 Warning log level
	*/
	public static final LogLevel Warning = new LogLevel(StringDecoder.decode(new byte[] {}), 3);
	/** 
	 Error log level
	*/
	public static final LogLevel Error = new LogLevel(StringDecoder.decode(new byte[] {}), 4);

	/** 
	 Fatal log level.
	*/
	public static final LogLevel Fatal = new LogLevel(StringDecoder.decode(new byte[] {}), 5);

	final static LogLevel maxLevel;

	final static LogLevel minLevel;

	private static final LogLevel[] levels = new LogLevel[] { Trace, Debug, Info, Warning, Error, Fatal };

	static
	{
		minLevel = levels[0];
		maxLevel = levels[levels.length - 1];
	}

	private final String name;
	private final int ordinal;

	private LogLevel(String name, int value)
	{
		this.name = name;
		ordinal = value;
	}

	/** 
	 Returns a string that represents log severity.
	 
	 @return A name of log severity.
	*/
	@Override
	public String toString()
	{
		return name;
	}
}
