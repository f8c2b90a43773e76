/*
 * Plain holder with package-visible fields: each word maps to its count and each phrase to an int
 * array. Both tables are set by the constructor and can be replaced afterwards.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;

/**
 * What one field of a found document holds when word and phrase results are combined: the
 * occurrence count of each word, and the positions of each phrase.
 */
class FieldPostings {
    OrderedDictionary<String, Integer> termCounts;
    OrderedDictionary<FieldInfo, int[]> arrayCounts;

    FieldPostings(OrderedDictionary<String, Integer> termCounts, OrderedDictionary<FieldInfo, int[]> arrayCounts) {
        this.termCounts = termCounts;
        this.arrayCounts = arrayCounts;
    }
}
