/*
 * Work item that runs callback.accept on message and stores the outcome through pushResult.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class MessageAcceptanceCallback$1 extends WorkItem
{
    MapiMessage message;
    MessageAcceptanceCallback callback;
    
    @Override
    public void execute()
    {
        callback.pushResult(callback.accept(message));
    }
}
