/*
 * Holds a regular expression and its option flags as a query. It is serialized with type id 2 and
 * checked by toQueryString. On search it is matched against every word in the index's word trie,
 * and the matches are added for the query's field.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.SearchOptions;

import java.util.regex.Pattern;

/**
 * Finds the index words that a regular expression matches as a whole.
 */
class RegexQuery extends SearchQuery {
    private final String pattern;
    private final int options;

    RegexQuery(Stream reader) {
        // Read order is options, pattern, flags, the same as writeTo after its type id.
        readOptions(reader);
        pattern = BinaryHelper.readString(reader);
        options = BinaryHelper.readInt(reader);
    }

    RegexQuery(String pattern, int options) {
        this.pattern = pattern;
        this.options = options;
    }

    @Override
    int getTypeId() {
        return 2;
    }

    @Override
    public SearchQuery getChild(int index) {
        return null;
    }

    @Override
    public String toString() {
        return "^" + pattern;
    }

    @Override
    void writeTo(Stream writer) {
        BinaryHelper.writeInt(getTypeId(), writer);
        writeOptions(writer);
        BinaryHelper.writeString(pattern, writer);
        BinaryHelper.writeInt(options, writer);
    }

    /**
     * Options are the regular expression option flags: 1 ignore case, 2 multiline, 16 single line,
     * 32 ignore pattern white space; the others do not change which words match.
     */
    private Pattern compile() {
        int flags = 0;
        if ((options & 1) != 0)
            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        if ((options & 2) != 0)
            flags |= Pattern.MULTILINE;
        if ((options & 16) != 0)
            flags |= Pattern.DOTALL;
        if ((options & 32) != 0)
            flags |= Pattern.COMMENTS;
        return Pattern.compile(pattern, flags);
    }

    @Override
    String toQueryString(SearchContext context) {
        try {
            compile();
            // A pattern that compiles yields null, meaning no error; otherwise the text explains
            // why it does not compile.
            return null;
        } catch (java.util.regex.PatternSyntaxException e) {
            return "The regular expression is not valid: " + e.getDescription();
        }
    }

    @Override
    SearchSet createResultCollector(SearchContext context) {
        if (context.isCancellationRequested())
            return createDefaultCollector(context);
        SearchOptions searchOptions = context.getSearchOptions();
        SearchSet result = createHitCollector(context);
        // Once the occurrence limit is reached, the query is recorded as skipped and an empty hit
        // collector is returned.
        if (context.getOccurrenceCount().Value >= searchOptions.getMaxTotalOccurrenceCount()) {
            context.getSkippedTerms().addSkippedQuery(toString());
            return result;
        }
        // The pattern is compiled anew on each search.
        Pattern regex = compile();
        String fieldName = getFieldName();
        for (String word : context.getIndex().getWordTrie().getTerms()) {
            if (context.isCancellationRequested())
                return result;
            // matches needs the whole word, so "te.t" finds "test" but not "tests".
            if (regex.matcher(word).matches())
                context.addMatches(word, word, result, fieldName);
        }
        return result;
    }
}
