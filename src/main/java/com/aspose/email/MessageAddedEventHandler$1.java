package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class MessageAddedEventHandler$1 extends b
{
    Object sender;
    MessageAddedEventArgs args;
    MessageAddedEventHandler handler;

    @Override
    public void a()
    {
        handler.onMessageAdded(sender, args);
    }
}
