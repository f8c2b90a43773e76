/*
 * Building this holder installs a ChangeHolderDelegate, made on the holder, into the service
 * base's eventHolder field.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

class EventListenerHolder extends n<AutodiscoverServiceBase.ChangeHolder>
{
	final AutodiscoverServiceBase base;

	EventListenerHolder(AutodiscoverServiceBase base)
	{
		this.base = base;
		this.base.eventHolder = new ChangeHolderDelegate(this);
	}
}
