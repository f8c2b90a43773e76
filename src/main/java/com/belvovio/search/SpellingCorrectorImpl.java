/*
 * Corrects a word by scanning every dictionary term, measuring its edit distance to the lowercased
 * word, and returning the close terms in dictionary order.
 */
package com.belvovio.search;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The spelling corrector of an index's dictionary repository: corrects a search word to the
 * dictionary words a few edits away.
 */
class SpellingCorrectorImpl extends SpellingCorrector {
    /**
     * The same calculator is reused by every call, which is why correct is synchronized: two
     * threads never run it at once.
     */
    private final EditDistanceCalculator searcher = new EditDistanceCalculator();

    SpellingCorrectorImpl(String fileName) {
        super(fileName);
    }

    /**
     * Gets the dictionary words at most maxMistakes edits (insertions, deletions, replacements,
     * and with considerTranspositions swaps of neighbours, each counting one) from the word. With
     * onlyBestResults only the words at most wordMaxBestDiff edits farther than the closest are
     * kept. Every edit costs one (the query's edit costs); the search stops when it is cancelled,
     * and at most the limits' result count of words is returned.
     */
    final synchronized String[] correct(String word, byte maxMistakes, boolean onlyBestResults, byte wordMaxBestDiff,
                                        boolean considerTranspositions, EditCosts editCosts, SearchLimits searchLimits) {
        // Terms equal to this lowercased form are skipped below, so the word itself is never
        // offered as a correction.
        String target = word.toLowerCase();
        Map<String, Integer> found = new LinkedHashMap<String, Integer>();
        int best = Integer.MAX_VALUE;
        for (String candidate : getDictionary().getTerms()) {
            // On cancellation the scan stops, but the words found so far are still filtered and
            // returned.
            if (searchLimits.isCancelled()) {
                break;
            }
            // A length difference above maxMistakes already needs more than maxMistakes edits, so
            // such terms are skipped without computing the distance.
            if (candidate.equals(target) || Math.abs(candidate.length() - target.length()) > maxMistakes) {
                continue;
            }
            int distance = searcher.distance(target, candidate, considerTranspositions);
            if (distance <= maxMistakes) {
                found.put(candidate, distance);
                best = Math.min(best, distance);
            }
        }
        List<String> result = new ArrayList<String>();
        for (Map.Entry<String, Integer> entry : found.entrySet()) {
            // The cap counts words in dictionary order, not by distance, so a close word late in
            // the dictionary can be cut off.
            if (result.size() >= searchLimits.getMaxResults()) {
                break;
            }
            // With onlyBestResults, a best distance of 1 and wordMaxBestDiff 1, words at distance
            // 1 or 2 pass and those at 3 are dropped.
            if (!onlyBestResults || entry.getValue() <= best + wordMaxBestDiff) {
                result.add(entry.getKey());
            }
        }
        return result.toArray(new String[0]);
    }
}
