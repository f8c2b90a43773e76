/*
 * Message that asks a shard for the next chunk of a search already under way. It carries the
 * request id, the shards already visited, the query, the options and the chunk token. The sending
 * constructor takes these as values, while the reading constructor reads them back from a stream
 * in the same order that write emits them. The header's message type is TYPE, set through
 * QueryParams.
 */
package com.belvovio.search;

import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.SearchOptions;

/**
 * Asks a shard for the next chunk of the results of a search.
 */
class NextChunkSearchRequest extends Message {
    /**
     * Message type placed in the header of every request built by the sending constructor.
     */
    static final int TYPE = 10;

    private final Guid requestId;
    private final int[] visitedShards;
    private final SearchQueryRequest query;
    private final SearchOptions options;
    private final ChunkSearchToken chunkToken;

    NextChunkSearchRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, int[] visitedShards, SearchQueryRequest query, SearchOptions options, ChunkSearchToken chunkToken) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.requestId = requestId;
        this.visitedShards = visitedShards;
        this.query = query;
        this.options = options;
        this.chunkToken = chunkToken;
    }

    /**
     * Reads the fields in exactly the order write stores them after the header: the request id
     * bytes, the visited shard ints, then the serialized query, options and chunk token. Changing
     * either side alone breaks decoding.
     */
    NextChunkSearchRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        this.visitedShards = readInts(stream);
        this.query = Deserializer.<SearchQueryRequest>fromBytes(BinaryHelper.readBytes(stream));
        this.options = Deserializer.<SearchOptions>fromBytes(BinaryHelper.readBytes(stream));
        this.chunkToken = Deserializer.<ChunkSearchToken>fromBytes(BinaryHelper.readBytes(stream));
    }

    final Guid getRequestId() {
        return requestId;
    }

    final int[] getVisitedShards() {
        return visitedShards;
    }

    final SearchQueryRequest getQuery() {
        return query;
    }

    final SearchOptions getOptions() {
        return options;
    }

    final ChunkSearchToken getChunkToken() {
        return chunkToken;
    }

    /**
     * The header goes first. Each object is then serialized to bytes and written as a byte block
     * that BinaryHelper.readBytes reads back.
     */
    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        writeInts(visitedShards, stream);
        BinaryHelper.writeBytes(new Serializer(query).getBytes(), stream);
        BinaryHelper.writeBytes(new Serializer(options).getBytes(), stream);
        BinaryHelper.writeBytes(new Serializer(chunkToken).getBytes(), stream);
    }
}
