package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

/**
 * When executed, this work item forwards its stored sender and event arguments to the handler's
 * onValidating method.
 */
class MailServerValidatingEventHandler$1 extends WorkItem
{
    Object sender;
    MailServerValidatingEventArgs args;
    MailServerValidatingEventHandler handler;

    @Override
    public void execute(){ this.handler.onValidating(this.sender, this.args); };

}
