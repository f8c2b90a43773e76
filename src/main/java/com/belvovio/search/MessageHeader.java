/*
 * Adds nothing to QueryParams; the stream goes straight to its constructor, which reads the
 * header.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * The header of a received message, read from the front of its bytes; the body follows it in the
 * same stream.
 */
class MessageHeader extends QueryParams {
    MessageHeader(Stream stream) {
        super(stream);
    }
}
