package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.b;

/**
 * What one field of a found document holds when word and phrase results are combined: the
 * occurrence count of each word, and the positions of each phrase.
 */
class FieldPostings {
    b<String, Integer> termCounts;
    b<FieldInfo, int[]> arrayCounts;

    FieldPostings(b<String, Integer> termCounts, b<FieldInfo, int[]> arrayCounts) {
        this.termCounts = termCounts;
        this.arrayCounts = arrayCounts;
    }
}
