/*
 * Returns a chunk of search results from a shard along with the request id, query and options, so
 * the receiver gets the query context back with the result. write sends the header and the request
 * id as length-prefixed bytes. It then sends the result, the query and the options, each
 * serialized to a byte array. The reading constructor takes the header already read and the rest
 * in that order, so a new field must be added at the same place on both sides.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.results.SearchResult;

/**
 * The answer of a shard to a chunk search: a chunk of the results.
 */
class ChunkSearchResponse extends Message {
    /**
     * The message type id passed to the header.
     */
    static final int TYPE = 11;

    private final Guid requestId;
    private final SearchResult searchResult;
    private final SearchQueryRequest query;
    private final SearchOptions options;

    ChunkSearchResponse(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, SearchResult searchResult, SearchQueryRequest query, SearchOptions options) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.searchResult = searchResult;
        this.query = query;
        this.options = options;
    }

    ChunkSearchResponse(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        // The id's bytes carry their own length, as writeBytes puts them.
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        // Each serialized object is one length-prefixed block, so its size need not be known
        // before reading.
        this.searchResult = Deserializer.<SearchResult>fromBytes(BinaryHelper.readBytes(stream));
        this.query = Deserializer.<SearchQueryRequest>fromBytes(BinaryHelper.readBytes(stream));
        this.options = Deserializer.<SearchOptions>fromBytes(BinaryHelper.readBytes(stream));
    }

    final Guid getRequestId() {
        return requestId;
    }

    final SearchResult getSearchResult() {
        return searchResult;
    }

    final SearchQueryRequest getQuery() {
        return query;
    }

    final SearchOptions getOptions() {
        return options;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeBytes(new Serializer(searchResult).getBytes(), stream);
        BinaryHelper.writeBytes(new Serializer(query).getBytes(), stream);
        BinaryHelper.writeBytes(new Serializer(options).getBytes(), stream);
    }
}
