/*
 * Work item that, when executed, passes its stored sender and args to handler.onMessageAdded.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class MessageAddedEventHandler$1 extends WorkItem
{
    Object sender;
    MessageAddedEventArgs args;
    MessageAddedEventHandler handler;

    @Override
    public void execute()
    {
        handler.onMessageAdded(sender, args);
    }
}
