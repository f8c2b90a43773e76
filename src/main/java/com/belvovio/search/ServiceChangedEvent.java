/*
 * A message with no body of its own: it has type 0, is built from a header alone, and is written
 * to a stream as that header only.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Tells the master that the services of a node have changed, so that it publishes the new state.
 */
class ServiceChangedEvent extends Message {
    static final int TYPE = 0;


    ServiceChangedEvent(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
    }
}
