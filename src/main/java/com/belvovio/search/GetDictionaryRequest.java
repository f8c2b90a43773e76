/*
 * A request for one dictionary, identified by a request id and a dictionary type. write emits the
 * header, then the id bytes, then the type ordinal, and the reading constructor takes the header
 * it is given and reads the id and type from the rest in that order.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryType;
import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Asks a shard for one of its dictionaries.
 */
class GetDictionaryRequest extends Message {
    static final int TYPE = 31;

    private final Guid requestId;
    private final DictionaryType dictionaryType;

    GetDictionaryRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, DictionaryType dictionaryType) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.dictionaryType = dictionaryType;
    }

    GetDictionaryRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        // The type travels as its ordinal, so both ends need the same DictionaryType order, and an
        // unknown ordinal throws ArrayIndexOutOfBoundsException.
        this.dictionaryType = DictionaryType.values()[BinaryHelper.readInt(stream)];
    }

    /**
     * Returns the request id given at construction or read from the stream.
     */
    final Guid getSettingsCopy() {
        return requestId;
    }

    final DictionaryType getDictionaryType() {
        return dictionaryType;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeInt(dictionaryType.ordinal(), stream);
    }
}
