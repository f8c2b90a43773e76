/*
 * Accumulates the outcome of sending messages: sent messages, queued messages, and failures
 * recorded as message-to-ah pairs. All three fields are final and created empty in the
 * constructor. merge therefore folds another result into this object's existing holders rather
 * than replacing them, and getFailures hands out that same live holder.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.h;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ah;

import java.util.Iterator;

public class SendMessagesResult
{
	private final i<MailMessage> sentMessages;
	private final a_2<MailMessage,ah> failures;
	private final i<MailMessage> queuedMessages;

	i<MailMessage> getSentMessages()
	{
		return sentMessages;
	}

	public final a_2<MailMessage,ah> getFailures()
	{
		return failures;
	}

	i<MailMessage> getQueuedMessages()
	{
		return queuedMessages;
	}

	public SendMessagesResult()
	{
		sentMessages = new i<MailMessage>();
		failures = new a_2<MailMessage,ah>();
		queuedMessages = new i<MailMessage>();
	}
	
	final void merge(SendMessagesResult result)
	{
		// A null result merges nothing.
		if (result == null)
		{
			return;
		}

		getSentMessages().a(result.getSentMessages());
		getQueuedMessages().a(result.getQueuedMessages());
		// Each failure's key and value are copied in with addItem.
		for (Iterator iterator = result.getFailures().iterator(); iterator.hasNext();)
		{
			h entry = (h)iterator.next();
			((a_2)getFailures()).addItem(entry.getKey(), entry.getValue());
		}
	}
}
