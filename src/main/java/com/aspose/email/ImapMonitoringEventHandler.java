/*
 * Callback base for monitoring events; subclasses implement invoke to receive the sender and the
 * event arguments.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

public abstract class ImapMonitoringEventHandler extends v
{
	public abstract void invoke(Object sender, ImapMonitoringEventArgs args);
}
