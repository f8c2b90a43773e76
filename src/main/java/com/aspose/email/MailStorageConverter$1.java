package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class MailStorageConverter$1 extends b
{
    MailMessage message;
    MailStorageConverter.MailHandler handler;

    @Override
    public void a(){ this.handler.onMessage(this.message); };

}
