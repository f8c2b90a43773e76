/*
 * A collection of mail messages that exposes a private object callers can synchronize on.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

public class MailMessageCollection extends a_2<MailMessage>
{
	private final Object syncRoot = new Object();
	
	public Object getSyncRoot()
	{
		return syncRoot;
	}
}
