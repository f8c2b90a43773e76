package com.belvovio.search;

/**
 * Receives what a result set reports while occurrences are added to it.
 */
interface ResultSink {
    /**
     * Called when an occurrence limit cut the occurrences of a query short.
     */
    void reportLimitReached(String query);
}
