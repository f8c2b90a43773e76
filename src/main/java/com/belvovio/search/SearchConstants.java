/*
 * Describes a wildcard of minCount to maxCount words. It is either built with checked counts or
 * read from a stream in writeTo order, serializes with type id 9, and prints as "*n" or
 * "*min~~max". It contributes no query string and no matches of its own.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.ArgumentException;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * A wildcard inside a phrase: from minCount to maxCount words of any kind. Its markers stand for
 * the skipped words in the terms of a found phrase.
 */
class SearchConstants extends SearchQuery {
    /** Stands for one skipped word in the terms of a joined phrase. */
    static final String WILDCARD = "*";
    /** Stands for one skipped word in the terms of a found phrase. */
    static final String skippedWord = WILDCARD;

    private final int minCount;
    private final int maxCount;

    SearchConstants(Stream reader) {
        readOptions(reader);
        // Values are read in writeTo order, after the options.
        minCount = BinaryHelper.readInt(reader);
        maxCount = BinaryHelper.readInt(reader);
    }

    SearchConstants(int minCount, int maxCount) {
        // Counts must satisfy 0 <= minCount <= maxCount, so (2, 1) or (-1, 0) throw
        // ArgumentException.
        if (minCount < 0)
            throw new ArgumentException("The minimum count must not be negative.", "minCount");
        if (maxCount < minCount)
            throw new ArgumentException("The maximum count must not be less than the minimum count.", "maxCount");
        this.minCount = minCount;
        this.maxCount = maxCount;
    }

    final int getMinCount() {
        return minCount;
    }

    final int getMaxCount() {
        return maxCount;
    }

    @Override
    int getTypeId() {
        return 9;
    }

    @Override
    public SearchQuery getChild(int index) {
        return null;
    }

    @Override
    public String toString() {
        // (2, 2) prints "*2", while (1, 3) prints "*1~~3".
        return minCount == maxCount ? "*" + minCount : "*" + minCount + "~~" + maxCount;
    }

    @Override
    void writeTo(Stream writer) {
        BinaryHelper.writeInt(getTypeId(), writer);
        writeOptions(writer);
        BinaryHelper.writeInt(minCount, writer);
        BinaryHelper.writeInt(maxCount, writer);
    }

    @Override
    String toQueryString(SearchContext context) {
        // Null means there is no error to report.
        return null;
    }

    /**
     * A wildcard finds nothing by itself; the phrase joins its neighbours across it.
     */
    @Override
    SearchSet createResultCollector(SearchContext context) {
        return createDefaultCollector(context);
    }
}
