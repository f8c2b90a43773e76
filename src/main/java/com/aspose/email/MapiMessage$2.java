package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.OutputStream;

class MapiMessage$2 extends a_2 {
    MapiMessage message;
    SaveOptions saveOptions;

    MapiMessage$2(OutputStream output, MapiMessage message, SaveOptions saveOptions) {
        super(output);
        this.message = message;
        this.saveOptions = saveOptions;
    }

    @Override
    public void a(e stream) {
    	message.saveInternal(stream, saveOptions);
    }
}
