package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

public class MailStorageConverter {

    /// <summary>
    /// Handler invoked for mail messages.
    /// </summary>
    public static abstract class MailHandler extends v {
        //region Methods

        /// <summary>
        /// Invoked with the current message.
        /// </summary>
        /// <param name="message">The current <b>MailMessage</b> object.</param>
        public abstract void onMessage(MailMessage message);

        //endregion Methods
    }
}
