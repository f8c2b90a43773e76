package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.List;

/**
 * Represents recipients list of Message object
 */
public final class MessageObjectRecipientsCollection extends List<MessageObjectRecipientEntity>
{
}
