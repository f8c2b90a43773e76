package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.H;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * The answer of a shard that it has written its data.
 */
class SegmentUpdate extends Message {
    static final int TYPE = 36;

    private final H requestId;

    SegmentUpdate(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, H requestId) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
    }

    SegmentUpdate(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new H(BinaryHelper.readBytes(stream));
    }

    final H getSettingsCopy() {
        return requestId;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
    }
}
