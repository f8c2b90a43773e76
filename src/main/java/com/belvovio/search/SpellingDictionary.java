/*
 * Keeps spelling words with their counts in insertion order and reads and writes them as UTF-8
 * text files. Every way in (addRange, addEntries, addLines, load) goes through add, which trims,
 * lowercases and sums counts, so the stored words are non-empty, lowercase and unique.
 * findSimilarWords scans all words with an edit distance calculator borrowed from a pool and keeps
 * the ones within the mistake limit and near the closest match.
 */
package com.belvovio.search;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The words of the spelling corrector, each with the number of times it was added, and the search
 * for the words close to a misspelled one. Files hold one word a line, optionally followed by a
 * tab and its count.
 */
final class SpellingDictionary {
    private final Map<String, Integer> words = new LinkedHashMap<String, Integer>();

    SpellingDictionary() {
    }

    /**
     * Reads a dictionary that exportWithCounts wrote.
     */
    static SpellingDictionary load(String fileName) {
        // Files written by export load too; each of their words gets a count of one.
        SpellingDictionary dictionary = new SpellingDictionary();
        dictionary.import_(fileName);
        return dictionary;
    }

    final int size() {
        return words.size();
    }

    final String[] getTerms() {
        // Returns a new array of the words in the order they were first added; changing it leaves
        // the dictionary as it was.
        return words.keySet().toArray(new String[0]);
    }

    final void addRange(Iterable<String> terms) {
        for (String term : terms) {
            add(term, 1);
        }
    }

    private void add(String term, int count) {
        if (term == null) {
            return;
        }
        // For example, adding "Apple" with count 1 and then " apple " with count 2 leaves one word
        // "apple" with count 3; null, empty and whitespace-only terms are dropped.
        String word = term.trim().toLowerCase();
        if (!word.isEmpty()) {
            words.merge(word, count, Integer::sum);
        }
    }

    final void clear() {
        words.clear();
    }

    final SpellingDictionaryEntry[] getEntries() {
        List<SpellingDictionaryEntry> entries = new ArrayList<SpellingDictionaryEntry>(words.size());
        for (Map.Entry<String, Integer> entry : words.entrySet()) {
            entries.add(new SpellingDictionaryEntry(entry.getKey(), entry.getValue()));
        }
        return entries.toArray(new SpellingDictionaryEntry[0]);
    }

    /**
     * Adds the entries of another dictionary.
     */
    final void addEntries(Iterable<SpellingDictionaryEntry> entries) {
        for (SpellingDictionaryEntry entry : entries) {
            add(entry.getWord(), entry.getCount());
        }
    }

    /**
     * Writes the words, one a line.
     */
    final void export(String fileName) {
        write(fileName, false);
    }

    /**
     * Writes the words with their counts.
     */
    final void exportWithCounts(String fileName) {
        write(fileName, true);
    }

    private void write(String fileName, boolean withCounts) {
        List<String> lines = new ArrayList<String>(words.size());
        for (Map.Entry<String, Integer> entry : words.entrySet()) {
            // The tab between a word and its count is what addLines splits on when the file is
            // read back.
            lines.add(withCounts ? entry.getKey() + "\t" + entry.getValue() : entry.getKey());
        }
        try {
            Files.write(Paths.get(fileName), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // I/O failures reach the caller as UncheckedIOException, so the method declares no
            // checked exception.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Adds the words of a file; a line may end with a tab and a count.
     */
    final void import_(String fileName) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        addLines(lines);
    }

    /**
     * Adds the words of the lines of a dictionary file.
     */
    final void addLines(List<String> lines) {
        for (String line : lines) {
            int tab = line.indexOf('\t');
            if (tab < 0) {
                add(line, 1);
            } else {
                // A line "house\t4" adds "house" with count 4; a count that is not an integer
                // makes Integer.parseInt throw NumberFormatException, and the later lines are not
                // added.
                add(line.substring(0, tab), Integer.parseInt(line.substring(tab + 1).trim()));
            }
        }
    }

    /**
     * Finds the dictionary words at most mistakeCount edits away from the word. Words with digits
     * are not corrected when skipDigits is set. Of the words found, only those at most
     * minDiffSymbols edits farther than the closest one are kept. A simplified search compares only
     * words that start with the same letter. Prefixes and postfixes are left out of both words
     * before they are compared.
     */
    final String[] findSimilarWords(String word, byte mistakeCount, boolean skipDigits, byte minDiffSymbols, boolean simplifiedSearch,
                     PrefixesAndPostfixes prefixesAndPostfixes, ObjectPool<EditDistanceCalculator> fuzzySearcherPool) {
        String target = word.toLowerCase();
        // With skipDigits, any digit in the word gives an empty result before a searcher is taken
        // from the pool.
        if (skipDigits) {
            for (int i = 0; i < target.length(); i++) {
                if (Character.isDigit(target.charAt(i))) {
                    return new String[0];
                }
            }
        }
        // Prefixes and postfixes are stripped only for the distance; the length check and the
        // returned words use the full words.
        String stem = prefixesAndPostfixes != null ? prefixesAndPostfixes.strip(target) : target;
        EditDistanceCalculator searcher = fuzzySearcherPool.take();
        try {
            Map<String, Integer> found = new LinkedHashMap<String, Integer>();
            int best = Integer.MAX_VALUE;
            for (String candidate : words.keySet()) {
                // Words equal to the target are never offered, and a length difference above
                // mistakeCount skips a word without computing its distance.
                if (candidate.equals(target) || Math.abs(candidate.length() - target.length()) > mistakeCount) {
                    continue;
                }
                // Dictionary words are never empty, since add drops empty words, so charAt(0) is
                // always valid on the candidate.
                if (simplifiedSearch && candidate.charAt(0) != target.charAt(0)) {
                    continue;
                }
                String candidateStem = prefixesAndPostfixes != null ? prefixesAndPostfixes.strip(candidate) : candidate;
                // Transpositions are always counted here, unlike in the corrector, where they are
                // optional.
                int distance = searcher.distance(stem, candidateStem, true);
                if (distance <= mistakeCount) {
                    found.put(candidate, distance);
                    best = Math.min(best, distance);
                }
            }
            List<String> result = new ArrayList<String>();
            for (Map.Entry<String, Integer> entry : found.entrySet()) {
                // With distances a:1 and b:2 and minDiffSymbols 0, best is 1 and only a is
                // returned; no cap on the number of results is applied.
                if (entry.getValue() <= best + minDiffSymbols) {
                    result.add(entry.getKey());
                }
            }
            return result.toArray(new String[0]);
        } finally {
            // The searcher goes back to the pool in finally, so an exception during the scan does
            // not keep it out of the pool.
            fuzzySearcherPool.release(searcher);
        }
    }
}
