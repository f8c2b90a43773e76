/*
 * Work item that calls handler.invoke(sender, args) when executed. handler must be set first, or
 * execute throws NullPointerException.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class ImapMonitoringEventHandler$1 extends WorkItem
{
	Object sender;

	ImapMonitoringEventArgs args;

	ImapMonitoringEventHandler handler;

	@Override
	public void execute()
	{
		this.handler.invoke(sender, args);

	}
}
