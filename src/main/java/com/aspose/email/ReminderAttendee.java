/*
 * Turns a stored address into a MailRecipient by passing a decoded template and the address to T.a
 * and wrapping the result.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/// Represents attendee of <see cref="Reminder"/>
/// </summary>
public class ReminderAttendee
{
    private String address;

    private ReminderAttendee()
    {
    }

    final MailRecipient toRecipient()
    {
        String formatted = T.a(StringDecoder.decode(new byte[] {}), new Object[] { address });
        return new MailRecipient(formatted);
    }

}
