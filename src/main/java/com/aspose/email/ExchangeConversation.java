/*
 * Groups per-conversation data in private fields: twelve a_2 values, two i values and six int
 * counters. The counters start at -1 rather than 0, so a real zero stays distinct from the
 * starting value. This a_2 comes from the specialized collections package, not the objectmodel one
 * the collection classes extend.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

public final class ExchangeConversation
{
	private final a_2 messages = new a_2();
	private final a_2 senders = new a_2();
	private final a_2 recipients = new a_2();
	private final a_2 categories = new a_2();
	private final a_2 attachments = new a_2();
	private final a_2 flags = new a_2();
	private i lastDelivery = new i();
	private i lastRead = new i();
	private final a_2 folders = new a_2();
	private final a_2 itemIds = new a_2();

	private int minDate = -1;
	private int maxDate = -1;
	private int messageCount = -1;
	private int unreadCount = -1;
	private int flagCount = -1;
	private int attachmentCount = -1;
	private final a_2 senderNames = new a_2();
	private final a_2 topics = new a_2();
	private final a_2 importance = new a_2();
	private final a_2 sensitivity = new a_2();

	ExchangeConversation()
	{

	}
}
