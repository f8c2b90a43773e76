/*
 * Message that returns one dictionary's bytes from a shard, tagged with the id of the request it
 * answers. One constructor builds it for sending, and the other reads the body once the header is
 * known. write emits the header, the request id bytes and the dictionary bytes, in the order the
 * reading constructor takes them.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * The answer of a shard with the bytes of one of its dictionaries.
 */
class DictionaryResponse extends Message {
    static final int TYPE = 32;

    private final Guid requestId;
    private final byte[] dictionaryData;

    DictionaryResponse(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, byte[] dictionaryData) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.dictionaryData = dictionaryData;
    }

    DictionaryResponse(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        this.dictionaryData = BinaryHelper.readBytes(stream);
    }

    /**
     * Returns the request id that the response was built or read with.
     */
    final Guid getSettingsCopy() {
        return requestId;
    }

    final byte[] getDictionaryData() {
        return dictionaryData;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeBytes(dictionaryData, stream);
    }
}
