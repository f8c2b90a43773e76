package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.List;

/**
 * Represents attachments of Message object
 */
public final class MessageObjectAttachmentsCollection extends List<MessageObjectAttachmentEntity>
{
}
