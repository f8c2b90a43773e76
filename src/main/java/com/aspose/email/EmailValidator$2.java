/*
 * Created while an EmailValidator initializes its fields, this object wraps itself in a
 * DomainValidatingDispatcher and stores that as the owner's domain handler.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

class EmailValidator$2 extends n<DomainValidatingEventHandler> {
    final EmailValidator owner;
    
    EmailValidator$2 (EmailValidator owner) {
        this.owner = owner;
        owner.domainValidatingHandler = new DomainValidatingDispatcher (this);
    }
}
