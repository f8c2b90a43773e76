/*
 * Work item that, when executed, passes the stored sender and arguments to the stored handler's
 * invoke.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class ItemMovedEventHandler$1 extends WorkItem {
    Object sender;
    ItemMovedEventArgs args;
    ItemMovedEventHandler handler;

    @Override
    public void execute() {
        // All three fields must be set before this runs, or it throws a NullPointerException.
        handler.invoke(this.sender, this.args);
    }
}
