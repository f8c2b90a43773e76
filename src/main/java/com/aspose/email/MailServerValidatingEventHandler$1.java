package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class MailServerValidatingEventHandler$1 extends b
{
    Object sender;
    MailServerValidatingEventArgs args;
    MailServerValidatingEventHandler handler;

    @Override
    public void a(){ this.handler.onValidating(this.sender, this.args); };

}
