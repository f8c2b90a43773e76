/*
 * Shared base for autodiscover services. It holds request defaults (version 5, timeout 15000,
 * several flags set to true) and a logger guarded by loggerLock. The versioned constructor stores
 * the version unless it is null and then builds the logger through initLogger. initLogger disposes
 * any current logger and drops an existing registration under the same name. It then installs a
 * file-backed logger or a NullAppender-backed one, depending on T.a applied to logFileName. The
 * listener holder field stores a ChangeHolderDelegate into eventHolder while the object is built.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.J;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.c;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

public abstract class AutodiscoverServiceBase
{
	private static final Object lockObject = new Object();
	private int serverVersion = 5;
	private String logFileName;
	private boolean logEnabled;

	private final Object loggerLock = new Object();
	private Logger logger;
	private int timeout = 15000;
	private boolean enabledByDefault = true;
	private String userAgent = StringDecoder.decode(new byte[] {});
	private boolean allowedByDefault = true;
	private boolean activeByDefault = true;
	private J cookieContainer = new J();
	private final TimeProvider clock;
	private final c<String, String> redirectHeaders = new a_2<String, String>();
	private final c<String, String> requestHeaders = new a_2<String, String>();

	ChangeHolder eventHolder;
	/**
	 * Set along with the other field initializers, so eventHolder holds a ChangeHolderDelegate
	 * before any constructor body runs.
	 */
	public final n<ChangeHolder> eventListenerHolder = new EventListenerHolder(this);

	abstract static class ChangeHolder extends v
	{
	}

	protected AutodiscoverServiceBase()
	{
		this.clock = TimeProviders.getDefault();
	}

	protected AutodiscoverServiceBase(Integer requestedVersion)
	{
		this.clock = TimeProviders.getDefault();
		if (requestedVersion != null)
		{
			this.serverVersion = requestedVersion;
		}

		// Only this constructor builds a logger; the no-argument constructor leaves logger null.
		initLogger();
	}

	final void initLogger()
	{
		String version = StringDecoder.decode(new byte[] {});

		// Dispose and reset happen under the lock, so a concurrent setLogger cannot interleave
		// between them.
		synchronized (loggerLock)
		{
			if (logger != null)
			{
				logger.dispose();
				logger = null;
			}
		}

		String loggerName = T.a(new String[] {});

		// An existing registration under the same name is dropped before a new logger is created
		// under that name.
		if (LoggerManager.hasLogger(loggerName))
		{
			LoggerManager.removeLogger(loggerName);
		}

		if (!T.a(logFileName))
		{
			LogLayout layout = new LogLayout(T.a(StringDecoder.decode(new byte[] {}), new Object[] { ProductInfo.PRODUCT_NAME, "21.1", version }));
			// Passes the current isLoggingEnabled value, which is false unless logEnabled has been
			// assigned.
			setLogger(LoggerManager.createLogger(loggerName, new FileAppender(getLogFileName(), isLoggingEnabled(), layout)));
		}
		else
		{
			setLogger(LoggerManager.createLogger(loggerName, new NullAppender()));
		}
	}

	public final String getLogFileName()
	{
		return logFileName;
	}

	public final boolean isLoggingEnabled()
	{
		return logEnabled;
	}

	private void setLogger(Logger value)
	{
		synchronized (loggerLock)
		{
			if (logger != null)
			{
				// The previous logger is disposed before it is replaced, so this object leaves at
				// most one logger undisposed.
				logger.dispose();
			}

			logger = value;
		}
	}
}
