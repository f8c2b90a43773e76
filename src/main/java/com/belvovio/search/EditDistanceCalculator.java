/*
 * Computes the edit distance row by row with three reused rows: the row two back, the previous row
 * and the current row. Memory therefore grows with the length of b only. Each cell is the cheapest
 * of a deletion, an insertion or a match or substitution, and every edit costs one. When
 * transpositions are on, a swap of two neighbouring characters can also be taken from the row two
 * back.
 */
package com.belvovio.search;

/**
 * Measures how far two words are apart: the number of characters inserted, deleted or replaced,
 * and with transpositions also the swaps of two neighbouring characters, that turn one into the
 * other. Its buffers are reused, so one searcher serves one thread at a time.
 */
final class EditDistanceCalculator {
    private int[] previous2 = new int[0];
    private int[] previous = new int[0];
    private int[] current = new int[0];

    /**
     * Example with transpositions: "ab" to "ba" gives 1 through previous2[0] + 1, and without them
     * it gives 2. An empty a returns the length of b.
     */
    final int distance(String a, String b, boolean transpositions) {
        int n = b.length();
        // All three rows always share one length, so one check is enough. The rows only grow, and
        // a shorter b reuses the longer ones.
        if (previous.length < n + 1) {
            previous2 = new int[n + 1];
            previous = new int[n + 1];
            current = new int[n + 1];
        }
        for (int j = 0; j <= n; j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= n; j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                int value = Math.min(Math.min(previous[j] + 1, current[j - 1] + 1), previous[j - 1] + cost);
                if (transpositions && i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    value = Math.min(value, previous2[j - 2] + 1);
                }
                current[j] = value;
            }
            // Rotating the rows instead of copying keeps the old previous row as previous2 for the
            // next transposition check. The old previous2 becomes scratch space for the next row.
            int[] rotated = previous2;
            previous2 = previous;
            previous = current;
            current = rotated;
        }
        // After the last rotation the finished row sits in previous, so its last cell is the
        // distance.
        return previous[n];
    }
}
