package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

/**
 * Raises one of an EWS client's server notification events: hands the call on to every handler
 * of its event source.
 */
abstract class ServerNotificationDelegate extends p<ServerNotificationEventArgs>
{
	private final n<?> source;

	ServerNotificationDelegate(n<?> source)
	{
		this.source = source;
	}

	@Override
	public String getDelegateId()
	{
		return System.identityHashCode(this) + getClass().getName();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void d(Object sender, ServerNotificationEventArgs e)
	{
		for (Object handler : source.getHandlers())
		{
			((p<ServerNotificationEventArgs>) handler).d(sender, e);
		}
	}
}
