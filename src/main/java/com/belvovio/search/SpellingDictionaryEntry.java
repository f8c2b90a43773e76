/*
 * Pairs a dictionary word with its count, as getEntries hands them out and addEntries takes them
 * in; both fields are fixed at construction.
 */
package com.belvovio.search;

/**
 * A word of the spelling corrector's dictionary with the number of times it was added.
 */
final class SpellingDictionaryEntry {
    private final String word;
    private final int count;

    SpellingDictionaryEntry(String word, int count) {
        this.word = word;
        this.count = count;
    }

    final String getWord() {
        return word;
    }

    final int getCount() {
        return count;
    }
}
