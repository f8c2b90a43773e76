/*
 * Looks up every hash of the searched image in the trie index with one call per hash, then walks
 * the results by increasing bit difference, turning each stored hash into its entries and emitting
 * one found frame per unseen frame id. The scan order alone gives the closest-first ranking, and
 * the term registry's enter and exit bracket all trie access.
 */
package com.belvovio.search;

import com.belvovio.search.common.SearchImage;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.options.ImageSearchOptions;
import com.belvovio.search.results.FoundImageFrame;

/**
 * Reverse image search: finds the indexed image frames whose perceptual hash differs from a
 * frame hash of the searched image in at most the allowed number of bits. The index keeps the
 * frame hashes in its trie index, each with the entries (document, frame id, image, frame index)
 * of the frames that have it.
 */
class ImageSearcher {
    private final IndexData indexCore;
    private final TermRegistry termRegistry;

    /**
     * The search runs on the caller's thread, which holds the search worker.
     */
    ImageSearcher(IndexData indexCore, TermRegistry termRegistry, SearchWorker searchWorker,
            WorkerPool<HighlightWorker> workers) {
        this.indexCore = indexCore;
        this.termRegistry = termRegistry;
    }

    /**
     * The closest frames come first; each indexed frame is reported once, and at most the
     * options' result count.
     */
    final ArrayList2<FoundImageFrame> search(SearchImage image, ImageSearchOptions options) {
        ArrayList2<FoundImageFrame> frames = new ArrayList2<FoundImageFrame>();
        java.util.Set<Integer> seenFrames = new java.util.HashSet<Integer>();
        termRegistry.enter();
        try {
            CompactTrieIndex trie = indexCore.getTrieIndex();
            int maxDifference = options.getHashDifferences();
            // Per searched frame, the stored hashes grouped by their bit difference.
            java.util.List<com.belvovio.search.internal.compat.api.ms.System.Collections.Generic.ArrayList2<Long>[]> matches =
                    new java.util.ArrayList<com.belvovio.search.internal.compat.api.ms.System.Collections.Generic.ArrayList2<Long>[]>();
            // The image must be a SearchImageBase, or the cast throws ClassCastException; each of
            // its hashes gets its own array of lists, one list per difference from 0 to the
            // maximum.
            for (long hash : ((SearchImageBase) image).getHashes())
                matches.add(trie.queryPostings(null, null, hash, maxDifference));
            // Difference is the outer loop, so every exact match of every searched hash is
            // reported before any one-bit match.
            for (int difference = 0; difference <= maxDifference; difference++) {
                for (com.belvovio.search.internal.compat.api.ms.System.Collections.Generic.ArrayList2<Long>[] lists : matches) {
                    for (int i = 0; i < lists[difference].size(); i++) {
                        // A negative lookup or a missing entry list means the stored hash has no
                        // frames, and it is skipped.
                        int entry = trie.lookup(lists[difference].get_Item(i));
                        Quad[] quads = entry < 0 ? null : indexCore.getDocIdToEntries().get(entry);
                        if (quads == null)
                            continue;
                        for (Quad quad : quads) {
                            // Keyed on the frame id, so a frame reached through several hashes or
                            // differences is kept only at its first, smallest difference.
                            if (!seenFrames.add(quad.second))
                                continue;
                            frames.addItem(new FoundImageFrameImpl(indexCore.getDocumentInfo(quad.first), quad.fourth, difference));
                            // Checked after each add, so the search stops as soon as the limit is
                            // reached, even in the middle of a list.
                            if (frames.size() >= options.getMaxResultCount())
                                return frames;
                        }
                    }
                }
            }
            return frames;
        } finally {
            termRegistry.exit();
        }
    }
}
