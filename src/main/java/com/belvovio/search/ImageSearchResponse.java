/*
 * Message of type 13 carrying the request id, a search result and the searched image with its
 * options. The sending constructor builds the header from node and service indices; the receiving
 * one reads id, result, image and options in the order write emits them after the header, so the
 * two must change together.
 */
package com.belvovio.search;

import com.belvovio.search.common.SearchImage;
import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.ImageSearchOptions;
import com.belvovio.search.results.ImageSearchResult;

/**
 * The answer of a shard to an image search.
 */
class ImageSearchResponse extends Message {
    /**
     * A value distinct from ImageSearchRequest.TYPE (12), so the two messages carry different
     * types in their headers.
     */
    static final int TYPE = 13;

    private final Guid requestId;
    private final ImageSearchResult imageSearchResult;
    private final SearchImage searchImage;
    private final ImageSearchOptions options;

    ImageSearchResponse(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, ImageSearchResult imageSearchResult, SearchImage searchImage, ImageSearchOptions options) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.imageSearchResult = imageSearchResult;
        this.searchImage = searchImage;
        this.options = options;
    }

    /**
     * Expects the reader positioned right after the header, at the request id.
     */
    ImageSearchResponse(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        this.imageSearchResult = Deserializer.<ImageSearchResult>fromBytes(BinaryHelper.readBytes(stream));
        this.searchImage = Deserializer.<SearchImage>fromBytes(BinaryHelper.readBytes(stream));
        this.options = Deserializer.<ImageSearchOptions>fromBytes(BinaryHelper.readBytes(stream));
    }

    final Guid getRequestId() {
        return requestId;
    }

    final ImageSearchResult getImageSearchResult() {
        return imageSearchResult;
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
        // Result, image and options are each serialized into a byte block; the receiving
        // constructor restores them in this same order.
        BinaryHelper.writeBytes(new Serializer(imageSearchResult).getBytes(), stream);
        BinaryHelper.writeBytes(new Serializer(searchImage).getBytes(), stream);
        BinaryHelper.writeBytes(new Serializer(options).getBytes(), stream);
    }
}
