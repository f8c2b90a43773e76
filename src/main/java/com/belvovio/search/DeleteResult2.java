/*
 * A message of type 8 that carries a request id and the number of documents a shard deleted. write
 * emits the header, the id bytes and then the count, and the reading constructor takes the id and
 * count in that same order. getSettingsCopy returns the request id.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * The answer of a shard to a delete request: how many documents it deleted.
 */
class DeleteResult2 extends Message {
    static final int TYPE = 8;

    private final Guid requestId;
    private final int deletedCount;

    DeleteResult2(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, int deletedCount) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.deletedCount = deletedCount;
    }

    DeleteResult2(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        // The id travels as the array from toByteArray and is rebuilt with the Guid byte
        // constructor.
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        this.deletedCount = BinaryHelper.readInt(stream);
    }

    final Guid getSettingsCopy() {
        return requestId;
    }

    final int getDeletedCount() {
        return deletedCount;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeInt(deletedCount, stream);
    }
}
