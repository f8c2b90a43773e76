/*
 * Message that asks a shard, under a request id, about one document. write sends the header, the
 * request id bytes and the document info serialized by Serializer. The reading constructor takes
 * them back in that order, decoding the info with Deserializer.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.results.DocumentInfo;

/**
 * Asks a shard for the documents contained in a document.
 */
class DocumentInfoRequest extends Message {
    static final int TYPE = 23;

    private final Guid requestId;
    private final DocumentInfo documentInfo;

    DocumentInfoRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, DocumentInfo documentInfo) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.documentInfo = documentInfo;
    }

    /**
     * Reads only the message body; the header has already been read and is passed in.
     */
    DocumentInfoRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        this.documentInfo = Deserializer.<DocumentInfo>fromBytes(BinaryHelper.readBytes(stream));
    }

    final Guid getRequestId() {
        return requestId;
    }

    final DocumentInfo getDocumentInfo() {
        return documentInfo;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeBytes(new Serializer(documentInfo).getBytes(), stream);
    }
}
