package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

/**
 * When executed, this work item passes its stored message to the handler's onMessage callback.
 */
class MailStorageConverter$1 extends WorkItem
{
    MailMessage message;
    MailStorageConverter.MailHandler handler;

    @Override
    public void execute(){ this.handler.onMessage(this.message); };

}
