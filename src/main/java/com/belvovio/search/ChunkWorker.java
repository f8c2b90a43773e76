/*
 * Runs the per-shard step of a word search: looks up the word's entry in one shard and, if it has
 * one, lets the shard add matches into the shared result set. release returns the worker to the
 * pool it was built with.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry;

/**
 * Searches one index segment (shard) for a word: finds the word's entry in the shard and adds
 * its occurrences to a result set.
 */
class ChunkWorker {
    private final WorkerPool<ChunkWorker> workers;

    ChunkWorker(WorkerPool<ChunkWorker> workers) {
        this.workers = workers;
    }

    /**
     * termIndex is the word's value in the index's word trie; a shard without an entry for it is
     * left alone.
     */
    final void search(SearchContext context, IndexShard shard, int termIndex, String text, short tag,
            int fieldId, OrderedDictionary<Integer, KeyValueEntry<Integer, Integer>> ranges, SearchSet result) {
        // The shard's table maps a word to the offset of its entry; -1 means no entry.
        int offset = shard.getDocumentIdAt(termIndex);
        // Only a negative offset means the entry is absent; offset 0 still goes on to the shard
        // search.
        if (offset < 0)
            return;
        // result is passed both as the set to fill and as the source of the phrase flag.
        shard.search(context, result, offset, text, tag, fieldId, ranges, false, result.isPhrase());
    }

    final void release() {
        workers.release(this);
    }
}
