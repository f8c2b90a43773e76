/*
 * Carries a search query to a shard as either raw text or a query object; each constructor sets
 * exactly one of them and leaves the other null.
 */
package com.belvovio.search;

import java.io.Serializable;

/**
 * The query of a search sent to a shard: either the text of the query or a query object.
 */
final class SearchQueryRequest implements Serializable {
    /**
     * Serializing a request that holds a query object needs SearchQuery to be serializable as
     * well.
     */
    private static final long serialVersionUID = 1L;

    private final String text;
    private final SearchQuery query;

    SearchQueryRequest(String text) {
        this.text = text;
        this.query = null;
    }

    SearchQueryRequest(SearchQuery query) {
        this.text = null;
        this.query = query;
    }

    /**
     * Gets the text of the query, or null for a query object.
     */
    final String getText() {
        return text;
    }

    final SearchQuery getQuery() {
        return query;
    }
}
