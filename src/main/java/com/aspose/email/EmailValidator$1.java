/*
 * Created while an EmailValidator initializes its fields, this object wraps itself in a
 * SyntaxValidatingDispatcher and stores that as the owner's syntax handler.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

class EmailValidator$1 extends n<SyntaxValidatingEventHandler> {
    final EmailValidator owner;
    
    EmailValidator$1 (EmailValidator owner) {
        this.owner = owner;
        owner.syntaxValidatingHandler = new SyntaxValidatingDispatcher (this);
    }
}
