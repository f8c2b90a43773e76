package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class ItemMovedEventHandler$1 extends b {
    Object sender;
    ItemMovedEventArgs args;
    ItemMovedEventHandler handler;

    @Override
    public void a() {
        handler.invoke(this.sender, this.args);
    }
}
