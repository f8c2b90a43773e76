/*
 * Splits the root level of a CompactTrieIndex across threads. Each walkRange call claims a
 * collector, then claims root entries through a shared counter until none remain, skipping entries
 * already too far from the key's lowest byte and handing the rest to collectMatches at level 1.
 * Nothing resets the counters, so an instance serves one run.
 */
package com.belvovio.search;

/**
 * A compact trie index distance query run on several threads: each thread takes a collector of
 * its own, then takes the root entries one at a time and collects the keys below each.
 */
class MatchSearchTask implements ParallelTask
{
    private final CompactTrieIndex index;
    private final long key;
    private final int bitCount;
    private final MatchCollector[] collectors;
    private int nextCollector;
    private int nextEntry = -1;

    MatchSearchTask(CompactTrieIndex index, long key, int bitCount, MatchCollector[] collectors)
    {
        this.index = index;
        this.key = key;
        this.bitCount = bitCount;
        this.collectors = collectors;
    }

    @Override
    public final void walkRange(int currentCharDepth)
    {
        MatchCollector collector;
        synchronized (this)
        {
            // Each call takes a distinct collector, so the array needs at least one collector per
            // calling thread.
            collector = collectors[nextCollector++];
        }
        com.belvovio.search.internal.compat.api.ms.System.Collections.Generic.ArrayList2<Long>[] lists = collector.getLists(bitCount);
        byte[] data = index.getData();
        int rootOffset = index.getRootOffset();
        // The root's first byte is the entry count minus one, giving 1 to 256 entries of 5 bytes
        // each.
        int entryCount = (data[rootOffset] & 0xFF) + 1;
        // Level 0 holds the lowest key byte.
        int keyByte = (int)(key & 0xFF);
        while (true)
        {
            int entryIndex;
            synchronized (this)
            {
                entryIndex = ++nextEntry;
            }
            if (entryIndex >= entryCount)
            {
                return;
            }
            int offset = rootOffset + 1 + entryIndex * 5;
            int entryKey = data[offset] & 0xFF;
            int distance = CompactTrieIndex.bitCounts[keyByte ^ entryKey];
            if (distance > bitCount)
            {
                continue;
            }
            // The child offset is little-endian: bytes 01 02 00 00 give 513.
            int childOffset = (data[offset + 1] & 0xFF) | ((data[offset + 2] & 0xFF) << 8) | ((data[offset + 3] & 0xFF) << 16) | ((data[offset + 4] & 0xFF) << 24);
            index.collectMatches(key, entryKey, 1, childOffset, distance, bitCount, lists);
        }
    }
}
