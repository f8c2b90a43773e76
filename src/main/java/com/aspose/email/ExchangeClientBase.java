/*
 * A base for mailbox clients. It holds the mailbox URI, credentials, proxy and timeout behind one
 * lock, and manages a logger that is either per instance or shared through a static field.
 * createLogger picks a string by runtime type, drops any old instance logger and registers a fresh
 * logger with LoggerManager.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.B;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.r;

public abstract class ExchangeClientBase implements IExchangeClientBase
{
	Object lock;
	final private String mailboxUri;
	private B proxy;
	private r credentials;

	// Response timeout in milliseconds
	private int timeout;

	ExchangeClientBase(String mailboxUri, r credentials, B proxy)
	{
		this.lock = new Object();
		// 100000 ms, so the default response timeout is 100 seconds.
		this.timeout = 100000;

		this.credentials = credentials;
		this.proxy = proxy;
		this.mailboxUri = mailboxUri;
	}

	public B getProxy()
	{
		synchronized (lock)
		{
			return proxy;
		}
	}

	public r getCredentials()
	{
		synchronized (lock)
		{
			return credentials;
		}
	}

	public String getMailboxUri()
	{
		synchronized (lock)
		{
			return mailboxUri;
		}
	}

	public int getTimeout()
	{
		synchronized (lock)
		{
			return timeout;
		}
	}
	@Override
	public void setTimeout(int value)
	{
		synchronized (lock)
		{
			// The value is stored as given; this class enforces no range.
			timeout = value;
		}
	}

	// Default log file name
	static String defaultLogFileName;

	private String logFileName;

	private boolean logEnabled = true;
	private final Object logLock = new Object();
	private static final Object staticLock = new Object();

	private Logger logger;
	/**
	 * This field is static. While useSharedLogger keeps its default of true, every instance logs
	 * through this single logger.
	 */
	private static Logger sharedLogger;
	private boolean useSharedLogger = true;

	public final void resetLogger()
	{
		createLogger();
	}

	final void createLogger()
	{
		String resultOfSwitch2 = null;
		String entityName = null;

		if (b.isType(this, EWSClient.class))
		{
			resultOfSwitch2 = StringExtensions.decode(new byte[] {});
		}
		else if (b.isType(this, ExchangeClient.class))
		{
			resultOfSwitch2 = StringExtensions.decode(new byte[] {});
		}
		else if (b.isType(this, ExchangeClientBase.class))
		{
			resultOfSwitch2 = StringExtensions.decode(new byte[] {});
		}
		else
		{
			throw new AsposeException("Unexpected value is discovered: {0}", ObjectHelper.getType(this));
		}

		entityName = T.concat(resultOfSwitch2,
				useSharedLogger ? StringExtensions.decode(new byte[] {}) : "");

		// The locks are taken staticLock first, then logLock. Any code that needs both must follow
		// this order to avoid deadlock. setLogger re-enters logLock while staticLock is still
		// held.
		synchronized (staticLock)
		{
			synchronized (logLock)
			{
				if (logger != null)
				{
					logger.dispose();
					logger = null;
				}

				// An existing shared logger is kept. For example, with two sharing clients, the
				// first call creates sharedLogger and the second returns here without replacing
				// it.
				if ((sharedLogger != null) && useSharedLogger)
					return;
			}

			String loggerName = T.a(new String[] {});

			if (LoggerManager.hasLogger(loggerName))
				LoggerManager.removeLogger(loggerName);

			// The file name comes from logFileName or, when that is null, from defaultLogFileName.
			// With a name present, the logger writes through a FileAppender that also receives
			// isLogEnabled(); otherwise it writes to a NullAppender.
			if (!T.a(getLogFileName()))
			{
				LogPatternLayout fmt = new LogPatternLayout(T.a(
						StringExtensions.decode(new byte[] {}),
						new Object[] { ProductInfo.NAME, "21.1", entityName }));

				setLogger(LoggerManager.createLogger(loggerName, new FileAppender(getLogFileName(), isLogEnabled(), fmt)));
			}
			else
			{
				setLogger(LoggerManager.createLogger(loggerName, new NullAppender()));
			}
		}
	}

	public final String getLogFileName()
	{
		return logFileName == null ? defaultLogFileName : logFileName;
	}

	public final boolean isLogEnabled()
	{
		return logEnabled;
	}

	/**
	 * Returns null until some createLogger call has filled the slot that the flag selects.
	 */
	final Logger getLogger()
	{
		synchronized (logLock)
		{
			return useSharedLogger ? sharedLogger : logger;
		}
	}

	/**
	 * Disposes whichever logger the flag selects before storing the new one in that same slot.
	 */
	private void setLogger(Logger newLogger0)
	{
		synchronized (logLock)
		{
			Logger obsoleteLogger = useSharedLogger ? sharedLogger : logger;

			if (obsoleteLogger != null)
				obsoleteLogger.dispose();

			if (useSharedLogger)
				sharedLogger = newLogger0;
			else
				logger = newLogger0;
		}
	}

    /**

     * Disposes the resources used by this object.

     */
	@Override
	public void dispose()
	{
		dispose(true);
	}

	/**
	 * The body is empty in this class; dispose() and close() both arrive here with disposing set
	 * to true.
	 */
	protected void dispose(boolean disposing)
	{

	}

	@Override
	public void close()
	{
		dispose();
	}
}
