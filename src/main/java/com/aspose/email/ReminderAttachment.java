/*
 * Keeps an attachment's payload either as a content object or as a private byte array, and
 * rebuilds AttachmentData from whichever is set through copyContent.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.aa;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Buffer;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;

/// <summary>
/// Represents attachment with a <see cref="Reminder"/>
/// </summary>
public class ReminderAttachment
{
    private ReminderAttachment() {
    }

    /**
     * The content object wins when present, and bytes are copied only otherwise, into a freshly
     * allocated array that is never the caller's own; at most one field is set, and both stay null
     * when attach has neither.
     */
    ReminderAttachment(AttachmentData attach)
    {
        if (attach.getContentObject() != null)
        {
            contentObject = attach.getContentObject();
        }
        else
        {
            byte[] bytes = attach.getBytes();
            if (bytes != null)
            {
                content = new byte[bytes.length];
                Buffer.blockCopy(ArrayWrapper.wrap(bytes), 0, ArrayWrapper.wrap(content), 0, bytes.length);
            }
        }
    }

    private byte[] content;
    private aa contentObject;

    final AttachmentData copyContent()
    {
        // A zero-length array counts as no content: an attachment built from empty bytes also has
        // a null contentObject, so copyContent throws f for it.
        if (content != null && content.length > 0)
        {
            byte[] bytes = new byte[content.length];
            Buffer.blockCopy(ArrayWrapper.wrap(content), 0, ArrayWrapper.wrap(bytes), 0, content.length);
            return new AttachmentData(bytes);
        }
        else if (contentObject != null)
        {
            return new AttachmentData(contentObject);
        }
        else
        {
            throw new f(StringDecoder.decode(new byte[] {}));
        }
    }
}
