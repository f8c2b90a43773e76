package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiMessage$2 extends a_2 {
    MapiMessage message;
    SaveOptions saveOptions;
    @Override
    public void a(e stream) {
    	message.saveInternal(stream, saveOptions);
    }
}
