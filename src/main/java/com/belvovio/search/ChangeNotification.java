package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.H;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Tells the indexer which documents a shard changed during a synchronization.
 */
class ChangeNotification extends Message {
    static final int TYPE = 38;

    private final H requestId;
    private final String[] documentKeys;

    ChangeNotification(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, H requestId, String[] documentKeys) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.documentKeys = documentKeys;
    }

    ChangeNotification(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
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
