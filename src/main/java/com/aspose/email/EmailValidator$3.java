/*
 * Created while an EmailValidator initializes its fields, this object wraps itself in a
 * MailServerValidatingDispatcher and stores that as the owner's mail server handler.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

class EmailValidator$3 extends n<MailServerValidatingEventHandler> {
    final EmailValidator owner;
    
    EmailValidator$3 (EmailValidator owner) {
        this.owner = owner;
        owner.mailServerValidatingHandler = new MailServerValidatingDispatcher (this);
    }
}
