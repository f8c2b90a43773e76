package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class ImapMonitoringEventHandler$1 extends b
{
	Object sender;

	ImapMonitoringEventArgs args;

	ImapMonitoringEventHandler handler;

	@Override
	public void a()
	{
		this.handler.invoke(sender, args);

	}
}
