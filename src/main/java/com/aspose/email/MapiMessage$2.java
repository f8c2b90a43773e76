/*
 * Lets MapiMessage.saveInternal run through StreamWriteAction. The constructor gives the output to
 * the base class and keeps the message and options; write passes the received e stream and those
 * options to saveInternal.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.OutputStream;

class MapiMessage$2 extends StreamWriteAction {
    MapiMessage message;
    SaveOptions saveOptions;

    MapiMessage$2(OutputStream output, MapiMessage message, SaveOptions saveOptions) {
        super(output);
        this.message = message;
        this.saveOptions = saveOptions;
    }

    @Override
    public void write(e stream) {
    	message.saveInternal(stream, saveOptions);
    }
}
