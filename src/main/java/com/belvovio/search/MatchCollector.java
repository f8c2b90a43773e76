/*
 * Holds per-distance result lists that grow to the largest bit count requested and never shrink.
 * Search threads fill the lists getLists returns, reset empties them for reuse, and mergeLists
 * gathers several collectors into fresh lists.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.api.ms.System.Collections.Generic.ArrayList2;

/**
 * The keys one thread finds in a compact trie index distance query: one list per bit distance,
 * from 0 to the largest distance asked for. Pooled and reused between queries.
 */
class MatchCollector
{
    /**
     * Starts with one list, for distance 0 only.
     */
    private ArrayList2<Long>[] lists = createLists(0);

    /**
     * The lists of this collector, one for each distance from 0 to bitCount.
     */
    final ArrayList2<Long>[] getLists(int bitCount)
    {
        // Growing keeps the existing lists and their contents: from length 1 with bitCount 2, list
        // 0 is carried over and lists 1 and 2 are new. A smaller bitCount gets the longer array as
        // it is.
        if (lists.length <= bitCount)
        {
            ArrayList2<Long>[] grown = createLists(bitCount);
            System.arraycopy(lists, 0, grown, 0, lists.length);
            lists = grown;
        }
        return lists;
    }

    /**
     * Empties the lists before the collector goes back to its pool.
     */
    final void reset()
    {
        for (ArrayList2<Long> list : lists)
        {
            list.clear();
        }
    }

    @SuppressWarnings("unchecked")
    static ArrayList2<Long>[] createLists(int bitCount)
    {
        ArrayList2<Long>[] result = new ArrayList2[bitCount + 1];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = new ArrayList2<Long>();
        }
        return result;
    }

    /**
     * Joins what every collector found, distance by distance, into new lists.
     */
    static ArrayList2<Long>[] mergeLists(MatchCollector[] collectors, int bitCount)
    {
        ArrayList2<Long>[] result = createLists(bitCount);
        for (MatchCollector collector : collectors)
        {
            // Both bounds are needed, since a collector may hold more lists than this query asks
            // for, or fewer if it was never grown.
            for (int distance = 0; distance <= bitCount && distance < collector.lists.length; distance++)
            {
                result[distance].addAll(collector.lists[distance]);
            }
        }
        return result;
    }
}
