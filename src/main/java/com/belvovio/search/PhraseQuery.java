/*
 * A query with type id 5 whose children are word queries and SearchConstants gaps, kept in phrase
 * order. It is valid when every child is valid, and it serializes as type id, options, child count
 * and children. Its results come from joining child results left to right with sequentialJoin, so
 * each word must follow the previous one at the distance the gaps between them allow.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Finds its word queries one after another in a field; wildcards between them stand for words
 * skipped.
 */
class PhraseQuery extends SearchQuery {
    private final SearchQuery[] queries;

    /**
     * Reads options, the count and the child queries in the order writeTo writes them after the
     * type id.
     */
    PhraseQuery(Stream reader) {
        readOptions(reader);
        int count = BinaryHelper.readInt(reader);
        queries = new SearchQuery[count];
        for (int i = 0; i < count; i++) {
            queries[i] = SearchQuery.readQuery(reader);
            // Each child read is given this query as its parent, as the other constructor does.
            queries[i].setParent(this);
        }
    }

    PhraseQuery(SearchQuery[] queries) {
        this.queries = queries;
        for (SearchQuery query : queries)
            query.setParent(this);
    }

    @Override
    int getTypeId() {
        return 5;
    }

    @Override
    public int getChildCount() {
        return queries.length;
    }

    @Override
    public SearchQuery getFirstChild() {
        // getFirstChild and getSecondChild need at least one and two children; with fewer they
        // throw ArrayIndexOutOfBoundsException.
        return queries[0];
    }

    @Override
    public SearchQuery getSecondChild() {
        return queries[1];
    }

    @Override
    public SearchQuery getChild(int index) {
        // Out-of-range indexes give null instead of throwing.
        return index >= 0 && index < queries.length ? queries[index] : null;
    }

    @Override
    public String toString() {
        // Example: children a, b and c print as "a b c", space-separated inside double quotes.
        StringBuilder text = new StringBuilder("\"");
        for (int i = 0; i < queries.length; i++) {
            if (i > 0)
                text.append(' ');
            text.append(queries[i]);
        }
        return text.append('"').toString();
    }

    /**
     * The words of a phrase are collected with their positions, which the joins compare.
     */
    @Override
    boolean requiresPositions() {
        return true;
    }

    @Override
    void writeTo(Stream writer) {
        BinaryHelper.writeInt(getTypeId(), writer);
        writeOptions(writer);
        BinaryHelper.writeInt(queries.length, writer);
        for (SearchQuery query : queries)
            query.writeTo(writer);
    }

    @Override
    String toQueryString(SearchContext context) {
        for (SearchQuery query : queries) {
            String error = query.toQueryString(context);
            if (error != null)
                return error;
        }
        return null;
    }

    /**
     * Joins the word results left to right: adjacent words at distance 0, words across wildcards
     * at the distances the wildcards allow. Wildcards before the first word are ignored.
     */
    @Override
    SearchSet createResultCollector(SearchContext context) {
        SearchSet result = null;
        // The counts add up every gap met since the last word, so two gaps in a row widen the
        // allowed distance.
        int minSkipped = 0;
        int maxSkipped = 0;
        for (SearchQuery query : queries) {
            if (context.isCancellationRequested()) {
                // The partial result is released before the default collector is returned.
                if (result != null)
                    result.release();
                return createDefaultCollector(context);
            }
            // Gaps produce no result set of their own; they only change the distance of the next
            // join.
            if (query instanceof SearchConstants) {
                minSkipped += ((SearchConstants) query).getMinCount();
                maxSkipped += ((SearchConstants) query).getMaxCount();
                continue;
            }
            SearchSet words = query.createResultCollector(context);
            // Example: for word1, a gap with min 1 and max 3, then word2, the result starts as
            // word1's set and is joined with word2 at distances 1 to 3; a gap with min 2 and max 2
            // uses the single-distance overload.
            if (result == null)
                result = words;
            else if (minSkipped == maxSkipped)
                result = result.sequentialJoin(this, minSkipped, words);
            else
                result = result.sequentialJoin(this, minSkipped, maxSkipped, words);
            // Reset after each word so a gap affects only the join with the next word; gaps after
            // the last word therefore have no effect.
            minSkipped = 0;
            maxSkipped = 0;
        }
        // When every child is a gap, result stays null and the default collector is returned.
        return result == null ? createDefaultCollector(context) : result;
    }
}
