/*
 * Subclasses CopiedEventDelegate without adding behaviour; the source is passed straight to the
 * superclass, and the distinct type marks the reconnect event.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

/** Delegate that raises an EWS client's reconnect notification event: a {@link CopiedEventDelegate} under this event's name. */
final class ReconnectEventDelegate extends CopiedEventDelegate
{
	ReconnectEventDelegate(n<p<ServerNotificationEventArgs>> source)
	{
		super(source);
	}
}
