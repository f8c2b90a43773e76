/*
 * Writes a message body after its header: the request id as bytes, then the document keys only
 * when withKeys is set. The reading constructor takes the same fields in the same order.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * A network message that carries the id of the request it belongs to and, where given, document keys.
 */
class RequestIdMessage extends Message {
    private final Guid requestId;
    private final String[] documentKeys;
    private final boolean withKeys;

    RequestIdMessage(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, int type, Guid requestId, boolean withKeys, String[] documentKeys) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, type));
        this.requestId = requestId;
        this.documentKeys = documentKeys;
        this.withKeys = withKeys;
    }

    RequestIdMessage(MessageHeader header, Stream stream, boolean withKeys) {
        super(header);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        // The reader must be given the same withKeys value the writer had, because nothing in the
        // stream says whether keys follow; without keys the array is null.
        this.documentKeys = withKeys ? BinaryHelper.readStringArray(stream) : null;
        this.withKeys = withKeys;
    }

    /**
     * Returns the request id.
     */
    final Guid getSettingsCopy() {
        return requestId;
    }

    final String[] getDocumentKeys() {
        return documentKeys;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        if (withKeys)
            BinaryHelper.writeStringArray(documentKeys, stream);
    }
}
