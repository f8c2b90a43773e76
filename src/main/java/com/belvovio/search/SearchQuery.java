package com.belvovio.search;

import com.belvovio.search.common.WordPattern;
import com.belvovio.search.internal.core.api.ms.System.ArgumentException;
import com.belvovio.search.internal.core.api.ms.System.ArgumentNullException;
import com.belvovio.search.internal.core.api.ms.System.DateTime;
import com.belvovio.search.internal.core.api.ms.System.EnumBase;
import com.belvovio.search.internal.core.api.ms.System.InvalidOperationException;
import com.belvovio.search.internal.core.api.ms.System.NotSupportedException;
import com.belvovio.search.internal.core.api.ms.System.StringOps;
import com.belvovio.search.internal.core.api.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.internal.core.api.ms.lang.BitOps;
import com.belvovio.search.options.SearchOptions;

import java.util.Date;

/**
 * Represents a search query.
 */
public abstract class SearchQuery implements java.io.Serializable {
    /**
     * One row per SearchQueryType name. Every id passed to allowChildType or checkChildType must
     * be below this length, or the array index fails.
     */
    private static final boolean[][] allowedChildTypes = new boolean[EnumBase.getNames(BitOps.typeOf(SearchQueryType.class)).length][];

    // Table of which query types (second index) may be nested inside which parent types (first index).
    static {
        // Each row starts all false, so any pairing not listed below is rejected.
        for (int i = 0; i < allowedChildTypes.length; i++) {
            allowedChildTypes[i] = new boolean[allowedChildTypes.length];
        }
        // Ids match the classes chosen in readQuery. Field (3), Not (6), Or (7) and And (8) accept
        // ids 0 to 8. Phrase (5) accepts only 0, 1, 2, 4, 5, 9 and 10. Id 9 is allowed only under
        // Phrase.
        allowChildType(3, 0);
        allowChildType(5, 0);
        allowChildType(6, 0);
        allowChildType(7, 0);
        allowChildType(8, 0);
        allowChildType(3, 10);
        allowChildType(5, 10);
        allowChildType(6, 10);
        allowChildType(7, 10);
        allowChildType(8, 10);
        allowChildType(3, 1);
        allowChildType(5, 1);
        allowChildType(6, 1);
        allowChildType(7, 1);
        allowChildType(8, 1);
        allowChildType(3, 2);
        allowChildType(5, 2);
        allowChildType(6, 2);
        allowChildType(7, 2);
        allowChildType(8, 2);
        allowChildType(3, 3);
        allowChildType(6, 3);
        allowChildType(7, 3);
        allowChildType(8, 3);
        allowChildType(3, 4);
        allowChildType(5, 4);
        allowChildType(6, 4);
        allowChildType(7, 4);
        allowChildType(8, 4);
        allowChildType(3, 5);
        allowChildType(5, 5);
        allowChildType(6, 5);
        allowChildType(7, 5);
        allowChildType(8, 5);
        allowChildType(3, 6);
        allowChildType(6, 6);
        allowChildType(7, 6);
        allowChildType(8, 6);
        allowChildType(3, 7);
        allowChildType(6, 7);
        allowChildType(7, 7);
        allowChildType(8, 7);
        allowChildType(3, 8);
        allowChildType(6, 8);
        allowChildType(7, 8);
        allowChildType(8, 8);
        allowChildType(5, 9);
    }

    private SearchQuery parent;
    private SearchOptions searchOptions;

    SearchQuery() {
    }

    /**
     * Gets a field name on which the search query will be applied.
     */
    public String getFieldName() {
        // With no override, the field name comes from the nearest ancestor that supplies one. A
        // root query returns null.
        if (parent == null)
            return null;
        return parent.getFieldName();
    }

    /**
     * Gets the number of child queries.
     */
    public int getChildCount() {
        return 0;
    }

    /**
     * Gets the first child query.
     */
    public SearchQuery getFirstChild() {
        return null;
    }

    /**
     * Gets the second child query.
     */
    public SearchQuery getSecondChild() {
        return null;
    }

    /**
     * Gets a child query.
     */
    public abstract SearchQuery getChild(int index);

    /**
     * Gets search options.
     */
    public final SearchOptions getSearchOptions() {
        return searchOptions;
    }

    /**
     * Sets search options.
     */
    public final void setSearchOptions(SearchOptions value) {
        searchOptions = value;
    }

    @Override
    public abstract String toString();

    /**
     * The leading 32-bit id selects the class whose reader constructor consumes the rest of the
     * stream. An unknown id throws NotSupportedException.
     */
    static SearchQuery readQuery(Stream reader) {
        int queryType = BinaryHelper.readInt32(reader);
        switch (queryType) {
            case 0:
                return new TermQuery(reader);
            case 1:
                return new NumericRangeQuery(reader);
            case 2:
                return new RegexQuery(reader);
            case 3:
                return new FieldQuery(reader);
            case 4:
                return new DateRangeQuery(reader);
            case 5:
                return new PhraseQuery(reader);
            case 6:
                return new NotQuery(reader);
            case 7:
                return new OrQuery(reader);
            case 8:
                return new AndQuery(reader);
            case 9:
                return new SearchConstants(reader);
            case 10:
                return new WildcardQuery(reader);
            default:
                throw new NotSupportedException(StringOps.concat("The search query type is not supported: ",
                        EnumBase.getName(SearchQueryType.class, queryType)));
        }
    }

    /**
     * Creates an object representing a search query for a specified word.
     *
     * @param term A word to search for.
     * @return Object representing a search query for a specified word.
     */
    public static SearchQuery createWordQuery(String term) {
        // Keeps both the term as given and its normalized form.
        return new TermQuery(term, StringOps.normalize(term));
    }

    /**
     * Creates an object representing a search query for a specified word pattern.
     *
     * @param pattern A word pattern to search for.
     * @return Object representing a search query for a specified word pattern.
     */
    public static SearchQuery createWordPatternQuery(WordPattern pattern) {
        return new WildcardQuery(pattern);
    }

    /**
     * Creates an object representing a search query for a specified regular expression.
     *
     * @param pattern A regular expression to search for.
     * @return Object representing a search query for a specified regular expression.
     */
    public static SearchQuery createRegexQuery(String pattern) {
        // The one-argument overload always passes the options value 66.
        return createRegexQuery(pattern, 66);
    }

    /**
     * Creates an object representing a search query for a specified regular expression.
     *
     * @param pattern A regular expression to search for.
     * @param options Options of the regular expression.
     * @return Object representing a search query for a specified regular expression.
     */
    public static SearchQuery createRegexQuery(String pattern, int options) {
        return new RegexQuery(pattern, options);
    }

    /**
     * Creates an object representing a range query for long integer values.
     *
     * @param start The minimum value of a range.
     * @param end   The maximum value of a range.
     * @return Object representing a range query for long integer values.
     */
    public static SearchQuery createNumericRangeQuery(long start, long end) {
        return new NumericRangeQuery(start, end);
    }

    /**
     * Creates an object representing a range query for date/time values.
     *
     * @param start The minimum date/time of a range.
     * @param end   The maximum date/time of a range.
     * @return Object representing a search query for date/time values.
     */
    public static SearchQuery createDateRangeQuery(Date start, Date end) {
        return new DateRangeQuery(DateTime.fromJava(start), DateTime.fromJava(end));
    }

    /**
     * Creates an object representing a search for a phrase.
     *
     * @param queries Queries for words in the phrase.
     * @return Object representing a search for a phrase.
     */
    public static SearchQuery createPhraseSearchQuery(SearchQuery... queries) {
        // A phrase needs at least two words. A null element fails on getTypeId before any query is
        // built.
        ArgumentChecks.checkNotNull(queries, "queries");
        if (queries.length < 2)
            throw new ArgumentException("The number of child queries must be greater than one.", "queries");
        // The references are copied into a new array, so later changes to the caller's array do
        // not reach the phrase.
        SearchQuery[] queries_ = new SearchQuery[queries.length];
        for (int i = 0; i < queries.length; i++) {
            SearchQuery query = queries[i];
            checkChildType(5, query.getTypeId());
            queries_[i] = query;
        }
        return new PhraseQuery(queries_);
    }

    /**
     * Creates an object representing an AND search query with multiple arguments.
     *
     * @param queries Queries for AND operator.
     * @return Object representing an AND search query which can have multiple arguments.
     */
    public static SearchQuery createAndQuery(SearchQuery[] queries) {
        // Every child is checked before any AndQuery is created, so a rejected type throws before
        // a tree exists.
        ArgumentChecks.checkNotNull(queries, "queries");
        if (queries.length < 2)
            throw new ArgumentException("The number of child queries must be greater than one.", "queries");
        for (SearchQuery query : queries)
            checkChildType(8, query.getTypeId());
        // Builds a left-deep chain. For [a, b, c] this yields And(And(a, b), c), which is valid
        // because And may contain And.
        SearchQuery query = createAndQuery(queries[0], queries[1]);
        for (int i = 2; i < queries.length; i++)
            query = createAndQuery(query, queries[i]);
        return query;
    }

    /**
     * Creates an object representing a search query which specifies a field.
     * Search is performed only on a specified field.
     *
     * @param fieldName A field name.
     * @param query     A search query for searching in a specified field.
     * @return Object representing a search query which specifies a field.
     */
    public static SearchQuery createFieldQuery(String fieldName, SearchQuery query) {
        // Both null and empty names are rejected.
        if (StringOps.isNullOrEmpty(fieldName))
            throw new ArgumentException("The field name must be non-null.");
        if (query == null)
            throw new ArgumentNullException("query");
        // A query of type 9, for example, cannot be restricted to a field.
        checkChildType(3, query.getTypeId());
        return new FieldQuery(fieldName, query);
    }

    /**
     * Creates an object representing negative search query (NOT operator).
     *
     * @param query A query which must not be in the search result.
     * @return Object representing negative search query (NOT operator).
     */
    public static SearchQuery createNotQuery(SearchQuery query) {
        // A null query fails on getTypeId. Types not allowed under Not throw ArgumentException.
        checkChildType(6, query.getTypeId());
        return new NotQuery(query);
    }

    /**
     * Creates an object representing an AND search query.
     *
     * @param leftQuery  Left argument of the search query.
     * @param rightQuery Right argument of the search query.
     * @return Object representing an AND search query.
     */
    public static SearchQuery createAndQuery(SearchQuery leftQuery, SearchQuery rightQuery) {
        checkChildType(8, leftQuery.getTypeId());
        checkChildType(8, rightQuery.getTypeId());
        return new AndQuery(leftQuery, rightQuery);
    }

    /**
     * Creates an object representing an OR search query.
     *
     * @param leftQuery  Left argument of the search query.
     * @param rightQuery Right argument of the search query.
     * @return Object representing an OR search query.
     */
    public static SearchQuery createOrQuery(SearchQuery leftQuery, SearchQuery rightQuery) {
        checkChildType(7, leftQuery.getTypeId());
        checkChildType(7, rightQuery.getTypeId());
        return new OrQuery(leftQuery, rightQuery);
    }

    /**
     * Creates an object representing an OR operator with multiple arguments.
     *
     * @param queries Queries for OR operator.
     * @return Object representing an OR search query which can have multiple arguments.
     */
    public static SearchQuery createOrQuery(SearchQuery[] queries) {
        ArgumentChecks.checkNotNull(queries, "queries");
        if (queries.length < 2)
            throw new ArgumentException("The number of child queries must be greater than one.", "queries");
        for (SearchQuery query : queries)
            checkChildType(7, query.getTypeId());
        // Same left-deep chaining as the array overload of createAndQuery: [a, b, c] becomes
        // Or(Or(a, b), c).
        SearchQuery query = createOrQuery(queries[0], queries[1]);
        for (int i = 2; i < queries.length; i++)
            query = createOrQuery(query, queries[i]);
        return query;
    }

    /**
     * Creates an object representing a wildcard query.
     *
     * @param count The number of unknown characters.
     * @return Object representing a wildcard query.
     */
    public static SearchQuery createWildcardQuery(int count) {
        // Fixed-length form: minimum and maximum are both count.
        return new SearchConstants(count, count);
    }

    /**
     * Creates an object representing a wildcard query.
     *
     * @param minCount The minimum number of unknown characters.
     * @param maxCount The maximum number of unknown characters.
     * @return Object representing a wildcard query.
     */
    public static SearchQuery createWildcardQuery(int minCount, int maxCount) {
        return new SearchConstants(minCount, maxCount);
    }

    private static void allowChildType(int parentType, int childType) {
        allowedChildTypes[parentType][childType] = true;
    }

    /**
     * Throws for a pairing not registered in the static table. The message names both types.
     */
    private static void checkChildType(int parentType, int childType) {
        if (!allowedChildTypes[parentType][childType])
            throw new ArgumentException(StringOps.concat("Query of type '", EnumBase.getName(SearchQueryType.class, childType),
                    "' can not be a child of '", EnumBase.getName(SearchQueryType.class, parentType), "'."));
    }

    /**
     * Same formula as String.hashCode, with overflow wrapping. Example: "ab" gives 97 * 31 + 98 =
     * 3105. A null string throws.
     */
    static int hashString(String str) {
        int hash = 0;
        for (int i = 0; i < str.length(); i++)
            hash = 31 * hash + str.charAt(i);
        return hash;
    }

    final SearchQuery getParent() {
        return parent;
    }

    /**
     * A parent can be attached only once. A second call throws even if it passes the same parent.
     * Passing null while unset leaves the query unattached.
     */
    final void setParent(SearchQuery parent) {
        if (this.parent != null)
            throw new InvalidOperationException(StringOps.concat("Parent is already set for query: ", toString()));
        this.parent = parent;
    }

    boolean requiresPositions() {
        return false;
    }

    boolean isNegatable() {
        return false;
    }

    boolean isEmptyQuery() {
        return false;
    }

    abstract int getTypeId();

    boolean supportsDirectSearch() {
        return true;
    }

    /**
     * The stream is disposed even when writeTo throws.
     */
    final byte[] toBytes() {
        MemoryStream writer = new MemoryStream();
        try {
            writeTo(writer);
            return writer.toArray();
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    /**
     * Pairs with writeOptions. A flag byte of 0 means no options follow. Otherwise a serialized
     * SearchOptions comes next.
     */
    final void readOptions(Stream reader) {
        byte flags = BinaryHelper.readFlags(reader);
        if (BitOps.castToInt32(flags, 6) > 0)
            searchOptions = new SearchOptions(reader);
    }

    final void writeOptions(Stream writer) {
        if (searchOptions == null)
            BinaryHelper.writeByte((byte) 0, writer);
        else {
            BinaryHelper.writeByte((byte) 1, writer);
            ((SearchCore) searchOptions.getCore()).serialize(writer);
        }
    }

    abstract void writeTo(Stream writer);

    static SearchQuery fromBytes(byte[] bytes) {
        MemoryStream reader = new MemoryStream(bytes);
        try {
            return readQuery(reader);
        } finally {
            reader.dispose();
        }
    }

    abstract String toQueryString(SearchContext context);

    boolean matchesNothing(SearchContext context) {
        return false;
    }

    /**
     * Concatenates two strings; if one of them is null, the other is returned.
     */
    final String concatNonNull(String str1, String str2) {
        if (str1 == null)
            return str2;
        if (str2 == null)
            return str1;
        return StringOps.concat(str1, str2);
    }

    abstract SearchSet createResultCollector(SearchContext context);

    /**
     * Resolution order is this query's options, then the nearest ancestor's, then the context's. A
     * query never holding options therefore follows whatever its ancestors set.
     */
    final SearchOptions getEffectiveOptions(SearchContext context) {
        if (searchOptions != null)
            return searchOptions;
        if (parent != null)
            return parent.getEffectiveOptions(context);
        return context.getSearchOptions();
    }

    /**
     * The heavier collector, which keeps positions, is used only when the direct parent requires
     * positions. In both branches the limits come from the context's options, not from
     * getEffectiveOptions.
     */
    final SearchSet createHitCollector(SearchContext context) {
        SearchOptions searchOptions = context.getSearchOptions();
        if (parent == null || !parent.requiresPositions())
            return new LightSearchSet(this, searchOptions.getMaxTotalOccurrenceCount(),
                    searchOptions.getMaxOccurrenceCountPerTerm(), context.getOccurrenceCount(), null);
        else
            return new HeavySearchState(this, searchOptions.getMaxTotalOccurrenceCount(),
                    searchOptions.getMaxOccurrenceCountPerTerm(), context.getOccurrenceCount(), null);
    }

    final SearchSet createDefaultCollector(SearchContext context) {
        SearchOptions searchOptions = context.getSearchOptions();
        return new LightSearchSet(this,
                searchOptions.getMaxTotalOccurrenceCount(),
                searchOptions.getMaxOccurrenceCountPerTerm(), context.getOccurrenceCount(), null);
    }
}
