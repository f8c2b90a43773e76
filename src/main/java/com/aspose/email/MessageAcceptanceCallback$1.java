package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class MessageAcceptanceCallback$1 extends b
{
    MapiMessage message;
    MessageAcceptanceCallback callback;
    
    @Override
    public void a()
    {
        callback.pushResult(callback.accept(message));
    }
}
