/*
 * Immutable result chunk returned by one node for a text search. It holds the documents, whether
 * the list was truncated, the warning text, the start and end times converted to java.util.Date at
 * construction, the answering node's index and the token for the next chunk. The document array is
 * kept as passed, and the getters return the stored values.
 */
package com.belvovio.search;

import com.belvovio.search.scaling.results.NetworkFoundDocument;
import com.belvovio.search.scaling.results.NetworkSearchResult;
import com.belvovio.search.scaling.results.NetworkSearchToken;

import java.util.Date;

/**
 * A chunk of search results from one shard, with the token that continues the search.
 */
final class NetworkSearchResultImpl implements NetworkSearchResult {
    private final NetworkFoundDocument[] documents;
    private final boolean truncated;
    private final String warnings;
    private final Date startTime;
    private final Date endTime;
    private final int nodeIndex;
    private final NetworkSearchToken nextToken;

    NetworkSearchResultImpl(NetworkFoundDocument[] documents, boolean truncated, String warnings,
                            com.belvovio.search.internal.c.a.ms.System.r startTime, com.belvovio.search.internal.c.a.ms.System.r endTime,
                            int nodeIndex, NetworkSearchToken nextToken) {
        this.documents = documents;
        this.truncated = truncated;
        this.warnings = warnings;
        // Both times are converted once, here, so the getters return the same Date objects on
        // every call.
        this.startTime = com.belvovio.search.internal.c.a.ms.System.r.toDate(startTime);
        this.endTime = com.belvovio.search.internal.c.a.ms.System.r.toDate(endTime);
        this.nodeIndex = nodeIndex;
        this.nextToken = nextToken;
    }

    @Override
    public int getDocumentCount() {
        return documents.length;
    }

    @Override
    public NetworkFoundDocument getFoundDocument(int index) {
        // Reads the array directly: valid indexes run from 0 to getDocumentCount() - 1, and any
        // other index throws ArrayIndexOutOfBoundsException.
        return documents[index];
    }

    @Override
    public boolean getTruncated() {
        return truncated;
    }

    @Override
    public String getWarnings() {
        return warnings;
    }

    @Override
    public Date getStartTime() {
        return startTime;
    }

    @Override
    public Date getEndTime() {
        return endTime;
    }

    @Override
    public int getNodeIndex() {
        return nodeIndex;
    }

    @Override
    public NetworkSearchToken getNextChunkSearchToken() {
        // Returned as the constructor received it; the class does not inspect it.
        return nextToken;
    }
}
