/*
 * Message of type 12 carrying a request id, the shards already visited, the searched image and the
 * options. One constructor builds it for sending from sender and target node and service indices;
 * the other rebuilds it from a received header and reader, reading the fields in the order write
 * emits them after the header.
 */
package com.belvovio.search;

import com.belvovio.search.common.SearchImage;
import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.ImageSearchOptions;

/**
 * Asks a shard to search for an image.
 */
class ImageSearchRequest extends Message {
    static final int TYPE = 12;

    private final Guid requestId;
    /**
     * Stored as given and returned by the getter without copying, so changes to the array show in
     * the message.
     */
    private final int[] visitedShards;
    private final SearchImage searchImage;
    private final ImageSearchOptions options;

    ImageSearchRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, int[] visitedShards, SearchImage searchImage, ImageSearchOptions options) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.visitedShards = visitedShards;
        this.searchImage = searchImage;
        this.options = options;
    }

    /**
     * The header has already been read, so the reader must be positioned at the request id.
     */
    ImageSearchRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        this.visitedShards = readInts(stream);
        // The image and options travel as serialized byte blocks, each read back with the type the
        // matching write used.
        this.searchImage = Deserializer.<SearchImage>fromBytes(BinaryHelper.readBytes(stream));
        this.options = Deserializer.<ImageSearchOptions>fromBytes(BinaryHelper.readBytes(stream));
    }

    final Guid getRequestId() {
        return requestId;
    }

    final int[] getVisitedShards() {
        return visitedShards;
    }

    final SearchImage getSearchImage() {
        return searchImage;
    }

    final ImageSearchOptions getOptions() {
        return options;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        writeInts(visitedShards, stream);
        BinaryHelper.writeBytes(new Serializer(searchImage).getBytes(), stream);
        BinaryHelper.writeBytes(new Serializer(options).getBytes(), stream);
    }
}
