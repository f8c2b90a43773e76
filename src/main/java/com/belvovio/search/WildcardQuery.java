/*
 * Matches index words against a wildcard code array in the encoding CompiledWordPattern formats:
 * literals up to 0xFFFF, and wildcards with flag 0x10000 plus min and max bytes. The query is
 * built from a parsed pattern or read from a stream, writes itself back in the same layout, and
 * takes part in equality through its codes alone. createResultCollector asks the word trie for all
 * words matching the codes and raises a wildcard-matching event with them. It then adds matches
 * for each word until the search is cancelled.
 */
package com.belvovio.search;

import com.belvovio.search.common.WordPattern;
import com.belvovio.search.dictionaries.StopWordDictionary;
import com.belvovio.search.events.SearchPhase;
import com.belvovio.search.internal.core.platform.ms.System.Ints;
import com.belvovio.search.internal.core.platform.ms.System.ManagedArray;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.internal.core.platform.ms.lang.BitOps;
import com.belvovio.search.options.SearchOptions;

class WildcardQuery extends SearchQuery {
    private final int[] codes;

    /**
     * Layout after the type id: options, then the code count, then each code as an int, matching
     * what writeTo writes.
     */
    WildcardQuery(Stream stream) {
        readOptions(stream);
        int length = BinaryHelper.readInt(stream);
        codes = new int[length];
        for (int i = 0; i < length; i++) {
            int code = BinaryHelper.readInt(stream);
            codes[i] = code;
        }
    }

    WildcardQuery(WordPattern pattern) {
        // Shares the pattern's code array without copying.
        codes = pattern.getCodes();
    }

    @Override
    int getTypeId() {
        return 10;
    }

    @Override
    public SearchQuery getChild(int index) {
        return null;
    }

    @Override
    public String toString() {
        return CompiledWordPattern.toWildcardString(ManagedArray.asList(ManagedArray.wrap(codes)));
    }

    @Override
    public boolean equals(Object obj) {
        WildcardQuery pattern = BitOps.asInstance(obj, WildcardQuery.class);
        if (pattern == null) return false;
        if (codes.length != pattern.codes.length) return false;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] != pattern.codes[i]) return false;
        }
        return true;
    }

    /**
     * XOR of the per-code hashes ignores order, so {a, b} and {b, a} hash alike, and two equal
     * codes cancel each other out. Equal arrays still always hash alike, as equals requires.
     */
    @Override
    public int hashCode() {
        if (codes.length == 0) return 0;
        int hashCode = Ints.getHashCode(codes[0]);
        for (int i = 1; i < codes.length; i++) {
            hashCode = hashCode ^ Ints.getHashCode(codes[i]);
        }
        return hashCode;
    }

    @Override
    void writeTo(Stream writer) {
        BinaryHelper.writeInt(getTypeId(), writer);
        writeOptions(writer);
        BinaryHelper.writeInt(codes.length, writer);
        for (int i = 0; i < codes.length; i++) {
            BinaryHelper.writeInt(codes[i], writer);
        }
    }

    @Override
    String toQueryString(SearchContext context) {
        return null;
    }

    @Override
    SearchSet createResultCollector(SearchContext context) {
        if (context.isCancellationRequested()) return createDefaultCollector(context);
        SearchOptions searchOptions = context.getSearchOptions();
        StopWordDictionary stopWordDictionary = context.getDictionaries().getStopWordDictionary();
        SearchSet result = createHitCollector(context);
        // At or above the occurrence limit, the pattern text is recorded as skipped and no trie
        // lookup is made.
        if (context.getOccurrenceCount().Value >= searchOptions.getMaxTotalOccurrenceCount()) {
            context.getSkippedTerms().addSkippedQuery(toString());
            return result;
        }
        String fieldName = getFieldName();
        WordTrie wordTrie = context.getIndex().getWordTrie();
        TermList matchingWords = wordTrie.matchCodes(codes);
        context.getEventRaiser().raiseSearchPhaseCompleted(SearchPhase.WildcardMatching, matchingWords.toArray(new String[0]), CompiledWordPattern.toWildcardString(ManagedArray.asList(ManagedArray.wrap(codes))));
        if (context.isCancellationRequested()) return result;
        for (int i = 0; i < matchingWords.size(); i++) {
            if (context.isCancellationRequested()) return result;
            String word = matchingWords.get_Item(i);
            // A matching stop word is listed in the skipped terms, yet its matches are still
            // added.
            if (context.getIndexOptions().getUseStopWords() && stopWordDictionary.contains(word)) {
                context.getSkippedTerms().addStopWord(word);
            }
            context.addMatches(word, word, result, fieldName);
        }
        return result;
    }
}
