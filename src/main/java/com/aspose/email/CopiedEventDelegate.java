/*
 * Forwards one event call to every handler its source holds, so several handlers act as one.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

/**
 * Delegate that raises an EWS client's copied notification event: hands the call on to every handler of its event source.
 * The delegates of the client's other notification events are this one under their own names.
 */
class CopiedEventDelegate extends p<ServerNotificationEventArgs>
{
	/**
	 * Asked for its handlers afresh on every call, so handlers added later are reached too.
	 */
	private final n<p<ServerNotificationEventArgs>> source;

	CopiedEventDelegate(n<p<ServerNotificationEventArgs>> source)
	{
		this.source = source;
	}

	@Override
	public String getDelegateId()
	{
		// Identity hash plus runtime class name, so each instance and each subclass yields a
		// distinct id.
		return System.identityHashCode(this) + getClass().getName();
	}

	@Override
	public void d(Object sender, ServerNotificationEventArgs e)
	{
		for (p<ServerNotificationEventArgs> handler : source.getHandlers())
			handler.d(sender, e);
	}
}
