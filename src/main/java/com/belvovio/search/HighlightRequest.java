/*
 * A request that sends a shard a found document, a highlight result and the options for
 * highlighting, keyed by a request id. write emits the header and then four byte blocks: the id,
 * the serialized document, the result's own byte form and the serialized options. The reading
 * constructor takes the header it is given and reads the blocks back in that order.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.results.FoundDocument;

/**
 * Asks a shard to highlight a found document.
 */
class HighlightRequest extends Message {
    static final int TYPE = 19;

    private final Guid requestId;
    private final FoundDocument foundDocument;
    private final HighlightResult highlightResult;
    private final HighlightOptions options;

    HighlightRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, FoundDocument foundDocument, HighlightResult highlightResult, HighlightOptions options) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.foundDocument = foundDocument;
        this.highlightResult = highlightResult;
        this.options = options;
    }

    HighlightRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        // The document and options go through Serializer and Deserializer, while the result uses
        // the format of HighlightResult.toByteArray.
        this.foundDocument = Deserializer.<FoundDocument>fromBytes(BinaryHelper.readBytes(stream));
        this.highlightResult = HighlightResult.fromByteArray(BinaryHelper.readBytes(stream));
        this.options = Deserializer.<HighlightOptions>fromBytes(BinaryHelper.readBytes(stream));
    }

    final Guid getRequestId() {
        return requestId;
    }

    final FoundDocument getFoundDocument() {
        return foundDocument;
    }

    final HighlightResult getHighlightResult() {
        return highlightResult;
    }

    final HighlightOptions getOptions() {
        return options;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        // The blocks must stay in this order, because the reading constructor takes them by
        // position, not by name.
        BinaryHelper.writeBytes(new Serializer(foundDocument).getBytes(), stream);
        BinaryHelper.writeBytes(highlightResult.toByteArray(), stream);
        BinaryHelper.writeBytes(new Serializer(options).getBytes(), stream);
    }
}
