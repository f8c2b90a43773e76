/*
 * Records the outcome of appending mail messages: each message is mapped either to the identifier
 * it received or to the exception that made it fail, and a separate list holds messages. mergeFrom
 * folds another result into this one, so a single instance can gather several results.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.h;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

import java.util.Iterator;

/**
 * Result of appending, describes messageIds for successfully appended messages
 * and errors for failed ones.
 */
public class AppendMessagesResult {
    /**
     * Gets message identifiers of the appended messages for successful
     * appending.
     */
    public final a_2<MailMessage, String> getMessageIds() {
        return messageIds;
    }

    /** Gets errors of the messages that failed to be appended. */
    public final a_2<MailMessage, RuntimeException> getMessageErrors() {
        return messageErrors;
    }

    i<MailMessage> getMessages() {
        return messages;
    }

    /**
     * Copies each id entry, then each error entry, from other into this result's own maps through
     * addItem, then combines the message lists.
     */
    final void mergeFrom(AppendMessagesResult other) {
        // A null result adds nothing and is not treated as an error.
        if (other == null)
            return;

        h<MailMessage, String> entry;

        for (Iterator<h<MailMessage, String>> iter = (Iterator) other
                .getMessageIds().iterator(); iter.hasNext();) {
            entry = iter.next();
            getMessageIds().addItem(entry.getKey(), entry.getValue());
        }

        for (Iterator<h<MailMessage, RuntimeException>> iter = (Iterator) other
                .getMessageErrors().iterator(); iter.hasNext();) {
            h<MailMessage, RuntimeException> error = iter
                    .next();
            getMessageErrors().addItem(error.getKey(), error.getValue());
        }

        getMessages().a(other.getMessages());
    }

    /**
     * These collections are final and built with the object, so the getters never return null and
     * callers change these same instances.
     */
    private final a_2<MailMessage, String> messageIds = new a_2<MailMessage, String>();
    private final a_2<MailMessage, RuntimeException> messageErrors = new a_2<MailMessage, RuntimeException>();
    private final i<MailMessage> messages = new i<MailMessage>();
}
