/*
 * A reply that carries a request id and the highlighted result as undecoded bytes. write emits the
 * header, the id and the data, and the reading constructor reads the id and data back in that
 * order.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * The answer of a shard to a highlight request: the highlighted result as bytes.
 */
class HighlightResponse extends Message {
    static final int TYPE = 20;

    private final Guid requestId;
    private final byte[] resultData;

    HighlightResponse(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, byte[] resultData) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.resultData = resultData;
    }

    HighlightResponse(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        // The bytes are kept undecoded, and the receiver decides how to read them.
        this.resultData = BinaryHelper.readBytes(stream);
    }

    final Guid getRequestId() {
        return requestId;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    final byte[] getResultData() {
        return resultData;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeBytes(resultData, stream);
    }
}
