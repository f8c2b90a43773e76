/*
 * Hands out one shared TimeProvider whose getUtcNow returns i.rOf() on each call; getDefault
 * always returns that same instance.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/** The clocks of the mail package: the default one reads the system clock. */
final class TimeProviders
{
	private static final TimeProvider systemClock = new TimeProvider()
	{
		@Override
		public i getUtcNow()
		{
			return i.rOf();
		}
	};

	private TimeProviders()
	{
	}

	static TimeProvider getDefault()
	{
		return systemClock;
	}
}
