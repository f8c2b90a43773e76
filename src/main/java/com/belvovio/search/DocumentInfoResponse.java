/*
 * Message that returns a shard's document infos under the id of the request they answer. write
 * sends the header, the request id bytes and the whole array serialized by Serializer. The reading
 * constructor takes the id and the array back in that order.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.results.DocumentInfo;

/**
 * The answer of a shard with the documents contained in a document.
 */
class DocumentInfoResponse extends Message {
    static final int TYPE = 24;

    private final Guid requestId;
    private final DocumentInfo[] documents;

    DocumentInfoResponse(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, DocumentInfo[] documents) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.documents = documents;
    }

    DocumentInfoResponse(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        // The array travels as one serialized block, so its length comes back from Deserializer
        // rather than from a separate count.
        this.documents = Deserializer.<DocumentInfo[]>fromBytes(BinaryHelper.readBytes(stream));
    }

    final Guid getRequestId() {
        return requestId;
    }

    final DocumentInfo[] getDocuments() {
        return documents;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeBytes(new Serializer(documents).getBytes(), stream);
    }
}
