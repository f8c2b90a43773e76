/*
 * A request for a document's terms by document key, tagged with a request id. write emits the
 * header, then the id bytes, then the key, and the reading constructor takes the header it is
 * given and reads the id and key back in that order.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Asks a shard for the terms of a document.
 */
class GetDocumentKeysRequest extends Message {
    static final int TYPE = 29;

    private final Guid requestId;
    private final String documentKey;

    GetDocumentKeysRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, String documentKey) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.documentKey = documentKey;
    }

    GetDocumentKeysRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        // The key is nullable on the wire, so a null key round-trips as null instead of failing.
        this.documentKey = BinaryHelper.readNullableString(stream);
    }

    /**
     * Returns the request id given at construction or read from the stream.
     */
    final Guid getSettingsCopy() {
        return requestId;
    }

    final String getDocumentKey() {
        return documentKey;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeNullableString(documentKey, stream);
    }
}
