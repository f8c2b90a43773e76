/*
 * Holds the state of one search and looks query words up in the index shards for the result sets.
 * A search snapshots the shard list with beginSearch, calls addMatches once per word, then drops
 * the snapshot with endSearch. addMatches takes the snapshot itself if none is held. Each lookup
 * borrows a chunk worker from the shared pool and holds the term registry's lock while the worker
 * reads the shards, so both are given back on every exit. The occurrence counter, skipped terms
 * and edit costs are created per context and shared by every query of the search.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry;
import com.belvovio.search.options.SearchOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one search: options, dictionaries, the index and its shards, the occurrence count
 * shared by the result sets, and what was searched and skipped. Queries look their words up
 * through addMatches.
 */
class SearchContext implements ResultSink {
    private final IndexSettings settings;
    private final IndexEventRaiser events;
    private final DictionaryRepository dictionaries;
    private final WorkerPool<ChunkWorker> chunkWorkers;
    private final IndexData indexCore;
    private final IndexShardList indexCache;
    private final TermRegistry termRegistry;
    private final SearchOptions searchOptions;
    private final Cancellation cancellation;
    /**
     * Null means a normal search that covers every shard of the snapshot.
     */
    private final ChunkTokenSerializer chunkToken;
    private final OccurrenceCounter occurrenceCount = new OccurrenceCounter();
    private final SkippedTerms skippedTerms = new SkippedTerms();
    private final EditCosts editCosts = new EditCosts();
    private final SearchLimits searchLimits;
    private IndexShard[] searchedShards;

    SearchContext(IndexSettings settings, IndexEventRaiser events, DictionaryRepository dictionaries,
            SearchWorker searchWorker, WorkerPool<ChunkWorker> chunkWorkers, IndexData indexCore,
            IndexShardList indexCache, TermRegistry termRegistry, SearchOptions searchOptions,
            Cancellation cancellation, ChunkSearchToken chunkSearchToken) {
        this.settings = settings;
        this.events = events;
        this.dictionaries = dictionaries;
        this.chunkWorkers = chunkWorkers;
        this.indexCore = indexCore;
        this.indexCache = indexCache;
        this.termRegistry = termRegistry;
        this.searchOptions = searchOptions;
        this.cancellation = cancellation;
        // A non-null token of any other class throws ClassCastException here.
        this.chunkToken = (ChunkTokenSerializer) chunkSearchToken;
        // Word expansions are capped by the search's total occurrence count option and stop with
        // the same cancellation as the search.
        this.searchLimits = new SearchLimits(cancellation, searchOptions.getMaxTotalOccurrenceCount());
    }

    final SearchOptions getSearchOptions() {
        return searchOptions;
    }

    final IndexSettings getIndexOptions() {
        return settings;
    }

    final DictionaryRepository getDictionaries() {
        return dictionaries;
    }

    final IndexEventRaiser getEventRaiser() {
        return events;
    }

    final IndexData getIndex() {
        return indexCore;
    }

    final OccurrenceCounter getOccurrenceCount() {
        return occurrenceCount;
    }

    final SkippedTerms getSkippedTerms() {
        return skippedTerms;
    }

    final EditCosts getEditCosts() {
        return editCosts;
    }

    final SearchLimits getSearchLimits() {
        return searchLimits;
    }

    /**
     * What the search left out or cut short, one message a line, for the result's warnings.
     */
    final List<String> getQueries() {
        // The live list is returned, not a copy, so messages added later show in it.
        return skippedTerms.messages;
    }

    final boolean isCancellationRequested() {
        // A search with no cancellation object is never cancelled.
        return cancellation != null && cancellation.isCancelled();
    }

    /**
     * Takes the index's shards as they are now: every word of the search is looked up in the
     * same shards, even if a commit changes the index meanwhile.
     */
    final void beginSearch() {
        com.belvovio.search.internal.c.a.ms.System.Collections.Generic.IList<IndexShard> shards = indexCache.getShards();
        // Copying into an array means later changes to the shard list do not change the shards
        // this search reads.
        searchedShards = new IndexShard[shards.size()];
        for (int i = 0; i < searchedShards.length; i++)
            searchedShards[i] = shards.get_Item(i);
    }

    final void endSearch() {
        searchedShards = null;
    }

    @Override
    public final void reportLimitReached(String query) {
        // Called when a result set's occurrence limit stops a query; the message is kept once
        // however often the same query reports.
        skippedTerms.addSkippedQuery(query);
    }

    /**
     * Adds the occurrences of an index word to a result set: in every shard of the search (only
     * the token's segment in a chunk search), in the given field or, with no field, in all of
     * them. text is the word as the query states it: a case-sensitive search takes only that
     * form of the word. Sets keeping positions get them.
     */
    final void addMatches(String term, String text, SearchSet result, String fieldName) {
        if (settings.getUseCharacterReplacements()) {
            // Replacements run before lower-casing, and both forms are changed, so the case tag
            // below hashes the replaced text.
            term = replaceCharacters(term);
            text = replaceCharacters(text);
        }
        // The index keys its words in lower case; the form as written tells case-sensitive
        // search which of the word's postings to take.
        int termIndex = indexCore.getWordTrie().getValue(term.toLowerCase(java.util.Locale.ROOT));
        // A word absent from the index adds nothing and leaves the result unchanged.
        if (termIndex < 0)
            return;
        // -1 is passed to the worker when no field was given.
        int fieldId = -1;
        if (fieldName != null) {
            Integer nameId = findFieldId(fieldName);
            // An unknown field name yields no occurrences at all rather than a search of every
            // field.
            if (nameId == null)
                return;
            fieldId = nameId;
        }
        // Only a case-sensitive search computes the tag, and the cast keeps the hash's low 16
        // bits; other searches pass 0.
        short tag = searchOptions.getUseCaseSensitiveSearch() ? (short) SearchQuery.hashString(text) : 0;
        OrderedDictionary<Integer, KeyValueEntry<Integer, Integer>> ranges = indexCore.getChildToParentId();
        if (searchedShards == null)
            beginSearch();
        // A chunk search reads one shard. Example: segment index 2 of 5 shards gives first 2 and
        // last 3; segment index 7 gives first 7 and last 5, so the loop runs zero times.
        int first = chunkToken == null ? 0 : chunkToken.getSegmentIndex();
        int last = chunkToken == null ? searchedShards.length : Math.min(searchedShards.length, first + 1);
        // The worker is taken before the lock is entered, so the finally block always has both to
        // give back.
        ChunkWorker worker = chunkWorkers.take();
        // The index lock keeps a commit from replacing the shard files while they are read.
        termRegistry.enter();
        try {
            for (int i = first; i < last; i++) {
                // Checked before each shard, so a cancelled search or a full result stops between
                // shards; returning here still runs the finally block.
                if (isCancellationRequested() || result.limitReached)
                    return;
                worker.search(this, searchedShards[i], termIndex, text, tag, fieldId, ranges, result);
            }
        } finally {
            // The lock is left before the worker goes back to the pool, on every exit including
            // exceptions thrown by the worker.
            termRegistry.exit();
            worker.release();
        }
    }

    /**
     * The word with the index's character replacements, as indexing applied them to the text.
     */
    private String replaceCharacters(String word) {
        // Each char is mapped on its own, so the result always has the same length as the word.
        char[] chars = word.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = dictionaries.getCharacterReplacements().getReplacement(chars[i]);
        return new String(chars);
    }

    /**
     * The id of an indexed field name; queries give field names in lower case, so the name is
     * matched ignoring case when it is not found as given.
     */
    private Integer findFieldId(String fieldName) {
        // The exact name is tried first as a map lookup; only a miss pays for the scan below.
        Integer nameId = indexCore.getPathToFolderId().get(fieldName);
        if (nameId != null)
            return nameId;
        for (java.util.Map.Entry<String, Integer> name : indexCore.getPathToFolderId().entrySet()) {
            // The first name equal ignoring case wins, in the map's entry order.
            if (name.getKey().equalsIgnoreCase(fieldName))
                return name.getValue();
        }
        return null;
    }

    /**
     * The words a search left out: stop words, and queries whose occurrences hit a limit.
     */
    static final class SkippedTerms {
        private final List<String> messages = new ArrayList<String>();

        void addStopWord(String word) {
            add("The word is a stop word: " + word);
        }

        void addSkippedQuery(String query) {
            add("The occurrence limit is reached for the query: " + query);
        }

        private void add(String message) {
            // Identical messages are dropped, so a stop word or query is listed once; the check is
            // a linear scan of the list.
            if (!messages.contains(message))
                messages.add(message);
        }
    }
}
