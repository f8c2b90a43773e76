package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.H;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Asks a shard to delete documents from its index.
 */
class DeleteDocumentsRequest extends Message {
    static final int TYPE = 7;

    private final H requestId;
    private final String[] documentKeys;

    DeleteDocumentsRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, H requestId, String[] documentKeys) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.documentKeys = documentKeys;
    }

    DeleteDocumentsRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new H(BinaryHelper.readBytes(stream));
        this.documentKeys = BinaryHelper.readStringArray(stream);
    }

    final H getSettingsCopy() {
        return requestId;
    }

    final String[] getDocumentKeys() {
        return documentKeys;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeStringArray(documentKeys, stream);
    }
}
