/*
 * A search query that matches index words reading as whole numbers within an inclusive range. It
 * scans every term of the index's word trie, parses each with parseNumber and adds a match for
 * each one in range. It serializes as type id 1, then its options and both bounds.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.ArgumentException;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.SearchOptions;

/**
 * Finds the index words that are whole numbers from start to end.
 */
class NumericRangeQuery extends SearchQuery {
    private final long start;
    private final long end;

    /**
     * Reads options, start and end in the order writeTo writes them after the type id.
     */
    NumericRangeQuery(Stream reader) {
        readOptions(reader);
        start = BinaryHelper.readLong(reader);
        end = BinaryHelper.readLong(reader);
    }

    NumericRangeQuery(long start, long end) {
        // Both bounds are inclusive, so start equal to end matches exactly one number.
        if (end < start)
            throw new ArgumentException("The end value must be greater than or equal to the start value.");
        this.start = start;
        this.end = end;
    }

    @Override
    int getTypeId() {
        return 1;
    }

    @Override
    public SearchQuery getChild(int index) {
        return null;
    }

    @Override
    public String toString() {
        return start + "~~" + end;
    }

    @Override
    void writeTo(Stream writer) {
        BinaryHelper.writeInt(getTypeId(), writer);
        writeOptions(writer);
        BinaryHelper.writeLong(start, writer);
        BinaryHelper.writeLong(end, writer);
    }

    @Override
    String toQueryString(SearchContext context) {
        return null;
    }

    @Override
    SearchSet createResultCollector(SearchContext context) {
        if (context.isCancellationRequested())
            return createDefaultCollector(context);
        SearchOptions searchOptions = context.getSearchOptions();
        SearchSet result = createHitCollector(context);
        // Once the occurrence count shared by the search has reached the limit, the query is
        // recorded as skipped and the new hit collector is returned without scanning any term.
        if (context.getOccurrenceCount().Value >= searchOptions.getMaxTotalOccurrenceCount()) {
            context.getSkippedTerms().addSkippedQuery(toString());
            return result;
        }
        String fieldName = getFieldName();
        // Every term is tested, so the cost grows with the index vocabulary, not with the width of
        // the range; cancellation is checked per term and returns the matches collected so far.
        for (String word : context.getIndex().getWordTrie().getTerms()) {
            if (context.isCancellationRequested())
                return result;
            Long value = parseNumber(word);
            // Example with range -5 to 10: "007" parses to 7 and matches, "-3" matches, "3.5" and
            // "+4" give null and are skipped.
            if (value != null && value >= start && value <= end)
                context.addMatches(word, word, result, fieldName);
        }
        return result;
    }

    /**
     * A word of digits, optionally after a minus sign; other words and numbers out of the long
     * range give null.
     */
    private static Long parseNumber(String word) {
        // A lone "-" or an empty word has no digits and gives null; more than 19 digits can't fit
        // in a long, and a 19-digit word above the long range still fails parseLong below.
        int first = word.startsWith("-") ? 1 : 0;
        if (word.length() == first || word.length() - first > 19)
            return null;
        for (int i = first; i < word.length(); i++) {
            if (word.charAt(i) < '0' || word.charAt(i) > '9')
                return null;
        }
        try {
            return Long.parseLong(word);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
