/*
 * Holds a result cap and a possibly absent cancellation that word expansions check while they
 * work.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;

/**
 * Bounds the work of a word expansion (fuzzy matching, spelling correction): the most words it
 * returns, and the search's cancellation, which stops it early.
 */
final class SearchLimits {
    private final Cancellation cancellation;
    private final int maxResults;

    SearchLimits(Cancellation cancellation, int maxResults) {
        this.cancellation = cancellation;
        this.maxResults = maxResults;
    }

    int getMaxResults() {
        return maxResults;
    }

    boolean isCancelled() {
        // A null cancellation means never cancelled.
        return cancellation != null && cancellation.isCancelled();
    }
}
