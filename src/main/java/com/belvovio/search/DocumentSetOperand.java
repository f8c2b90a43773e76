/*
 * Holds search hits as a table from document id to field id to postings, and combines it with
 * other search sets. The public intersect and unite call back into the other set with this one,
 * which selects the other set's overload for DocumentSetOperand. The typed overloads merge tables
 * through SearchIndexMerger and wrap the result in a new operand. buildResult then walks the
 * table, counting occurrences per field and per document, and turns them into found documents.
 */
package com.belvovio.search;

import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.ItemEnumerator;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundDocumentField;
import com.belvovio.search.results.SearchResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A search set that combines word counts and phrase positions: what an AND or OR of word and
 * phrase queries finds. Per document and field it holds a FieldPostings.
 */
class DocumentSetOperand extends SearchSet {
    /**
     * Null after release, so this set must not be used once released.
     */
    private OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> postings;

    @SuppressWarnings("unchecked")
    DocumentSetOperand(SearchQuery query, int maxOccurrences, int maxDocuments, OccurrenceCounter counter, OrderedDictionary postings) {
        super(query, maxOccurrences, maxDocuments, counter);
        this.postings = postings == null ? new OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>>() : postings;
    }

    /**
     * The live table: document id, then field id, then the field's postings.
     */
    final OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> getDocumentPostings() {
        return postings;
    }

    @Override
    public String getName() {
        return "DocumentSet";
    }

    @Override
    public void release() {
        super.release();
        postings = null;
    }

    /**
     * Dispatches on the other operand's type; both operands are released afterwards.
     */
    @Override
    public SearchSet intersect(SearchQuery query, SearchSet other) {
        // Calling other.intersect with this picks the other set's overload for DocumentSetOperand,
        // so each pair of set types is handled by the class that knows both. Both inputs are
        // released after the result is built and must not be used again.
        SearchSet result = other.intersect(query, this);
        result.mergeLimitReached(this, other);
        release();
        other.release();
        return result;
    }

    @Override
    public SearchSet intersect(SearchQuery query, LightSearchSet other) {
        // The new table is built by SearchIndexMerger by joining the light set's occurrences with
        // this set's postings.
        return new DocumentSetOperand(query, maxOccurrences, maxDocuments, counter,
                SearchIndexMerger.joinTermEntriesWithFields(other.getOccurrences(), postings));
    }

    @Override
    public SearchSet intersect(SearchQuery query, PhraseSearchResult other) {
        return new DocumentSetOperand(query, maxOccurrences, maxDocuments, counter,
                SearchIndexMerger.joinArrayEntries(other.getPostings(), postings));
    }

    /**
     * Keeps the documents both sets hold, with the fields of both.
     */
    @Override
    public SearchSet intersect(SearchQuery query, DocumentSetOperand other) {
        // Walks this set's documents, so the result keeps their order. For example, documents
        // {1,4,7} and {4,7,9} give {4,7}, each with the field maps of both sets merged.
        OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> result = new OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>>();
        for (Integer documentId : postings.getKeys()) {
            if (other.postings.containsKey(documentId))
                result.addItem(documentId, SearchIndexMerger.mergeEntryMaps(postings.get_Item(documentId),
                        other.postings.get_Item(documentId)));
        }
        return new DocumentSetOperand(query, maxOccurrences, maxDocuments, counter, result);
    }

    @Override
    public SearchSet unite(SearchQuery query, SearchSet other) {
        SearchSet result = other.unite(query, this);
        result.mergeLimitReached(this, other);
        release();
        other.release();
        return result;
    }

    @Override
    public SearchSet unite(SearchQuery query, LightSearchSet other) {
        return new DocumentSetOperand(query, maxOccurrences, maxDocuments, counter,
                SearchIndexMerger.mergeIntoTermEntries(other.getOccurrences(), postings));
    }

    @Override
    public SearchSet unite(SearchQuery query, PhraseSearchResult other) {
        return new DocumentSetOperand(query, maxOccurrences, maxDocuments, counter,
                SearchIndexMerger.mergeIntoArrayEntries(other.getPostings(), postings));
    }

    /**
     * Keeps the documents either set holds; a document in both gets the fields of both.
     */
    @Override
    public SearchSet unite(SearchQuery query, DocumentSetOperand other) {
        // Merges into this set's own table, which the returned operand shares; a later release of
        // this set only clears its field, and the table lives on in the result. For example, {1,4}
        // united with {4,9} gives {1,4,9}, with 4's fields merged and 9 added at the end.
        for (Integer documentId : other.postings.getKeys()) {
            if (postings.containsKey(documentId))
                postings.set_Item(documentId, SearchIndexMerger.mergeEntryMaps(postings.get_Item(documentId),
                        other.postings.get_Item(documentId)));
            else
                postings.addItem(documentId, other.postings.get_Item(documentId));
        }
        return new DocumentSetOperand(query, maxOccurrences, maxDocuments, counter, postings);
    }

    @Override
    public SearchSet exclude(SearchQuery query, SearchSet other) {
        // Removes the other set's documents from this set's table in place; the result shares that
        // table.
        ItemEnumerator<Integer> documentIds = other.getDocumentIds();
        while (documentIds.hasNext())
            postings.removeItemByKey(documentIds.next());
        DocumentSetOperand result = new DocumentSetOperand(query, maxOccurrences, maxDocuments, counter, postings);
        // The limit flags of both inputs are merged into the result before the inputs are
        // released.
        result.mergeLimitReached(this, other);
        release();
        other.release();
        return result;
    }

    @Override
    public boolean containsDocument(int documentId) {
        return postings.containsKey(documentId);
    }

    @Override
    public ItemEnumerator<Integer> getDocumentIds() {
        return postings.keyList().itemEnumerator();
    }

    /**
     * Each field lists its words with their counts and its phrases with their positions; the
     * document's relevance is its occurrences over its length.
     */
    @Override
    public SearchResult buildResult(IndexLockHolder lockHolder, String warnings, IndexData indexData,
            SearchOptions options, ChunkSearchToken chunkToken, boolean internal) {
        List<FoundDocument> documents = new ArrayList<FoundDocument>();
        Iterator<KeyValueEntry<Integer, OrderedDictionary<Integer, FieldPostings>>> documentIterator = postings.pairIterator();
        while (documentIterator.hasNext()) {
            KeyValueEntry<Integer, OrderedDictionary<Integer, FieldPostings>> documentPair = documentIterator.next();
            int documentId = documentPair.getKey();
            DocumentInfo documentInfo = indexData.getDocumentInfo(documentId);
            // When a document filter is set, a document that the filter adapter rejects by file
            // path is skipped and gets no entry in the result.
            if (options.getSearchDocumentFilter() != null
                    && !((SearchCore) options.getCore()).getFilterAdapter().accepts(indexData, documentInfo.getFilePath()))
                continue;
            FoundDocumentField[] fields = new FoundDocumentField[documentPair.getValue().size()];
            Set<List<String>> phrases = new LinkedHashSet<List<String>>();
            int occurrenceCount = 0;
            int fieldIndex = 0;
            Iterator<KeyValueEntry<Integer, FieldPostings>> fieldIterator = documentPair.getValue().pairIterator();
            while (fieldIterator.hasNext()) {
                KeyValueEntry<Integer, FieldPostings> fieldPair = fieldIterator.next();
                FieldPostings field = fieldPair.getValue();
                int fieldOccurrences = 0;
                // Word and phrase arrays start as the shared empty ones, so a field with only
                // words or only phrases still passes non-null arrays.
                String[] words = emptyStrings;
                int[] counts = emptyIntArray;
                if (field.termCounts != null) {
                    words = field.termCounts.getKeys().toArray(new String[0]);
                    counts = new int[words.length];
                    for (int i = 0; i < words.length; i++) {
                        counts[i] = field.termCounts.get_Item(words[i]);
                        // A field's occurrences are its word counts plus the number of positions
                        // of each phrase. Words a:2 and b:1 with one phrase at positions 4 and 9
                        // give 2 + 1 + 2 = 5.
                        fieldOccurrences += counts[i];
                    }
                }
                String[][] phraseTerms = emptyStringArrays;
                int[] phraseCounts = emptyIntArray;
                int[][] phrasePositions = emptyIntArrays;
                if (field.arrayCounts != null) {
                    FieldInfo[] keys = field.arrayCounts.getKeys().toArray(new FieldInfo[0]);
                    phraseTerms = new String[keys.length][];
                    phraseCounts = new int[keys.length];
                    phrasePositions = new int[keys.length][];
                    for (int i = 0; i < keys.length; i++) {
                        phraseTerms[i] = keys[i].terms;
                        phrasePositions[i] = field.arrayCounts.get_Item(keys[i]);
                        phraseCounts[i] = phrasePositions[i].length;
                        fieldOccurrences += phraseCounts[i];
                        // Phrases are collected as lists because lists compare by content. The
                        // same phrase found in two fields is therefore kept once, in first-seen
                        // order.
                        phrases.add(java.util.Arrays.asList(keys[i].terms));
                    }
                }
                occurrenceCount += fieldOccurrences;
                // The field id is turned into its name through the index data's folder id map, and
                // the field score is passed as 0.0.
                fields[fieldIndex++] = new FoundDocumentFieldImpl(indexData.getFolderIdToPath().get_Item(fieldPair.getKey()),
                        fieldOccurrences, 0.0, words, counts, phraseTerms, phraseCounts, phrasePositions);
            }
            String[][] foundPhrases = new String[phrases.size()][];
            int phraseIndex = 0;
            for (List<String> phrase : phrases)
                foundPhrases[phraseIndex++] = phrase.toArray(new String[0]);
            // Attributes are fetched from the index data only when the options ask for them;
            // otherwise an empty array is used.
            String[] attributes = options.getRetrieveAttributes()
                    ? indexData.getDocumentFields(lockHolder, documentInfo.getFilePath())
                    : emptyStrings;
            // Relevance is occurrences over document length; for example, 5 occurrences in a
            // document of length 200 give 0.025.
            documents.add(new FoundDocumentImpl(documentInfo, (double) occurrenceCount / indexData.getDocumentLength(documentId),
                    occurrenceCount, fields, foundPhrases, attributes, options.getUseCaseSensitiveSearch()));
        }
        // The set's limitReached flag, merged from the operands during combining, is passed on
        // with the documents.
        return new SearchResultImpl(documents.toArray(new FoundDocument[0]), limitReached, warnings, chunkToken, internal);
    }
}
