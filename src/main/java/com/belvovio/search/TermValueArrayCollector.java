/*
 * Fills a caller's array with words and values until it is full.
 */
package com.belvovio.search;

/**
 * Collects the words of a word trie with their values into an array.
 */
class TermValueArrayCollector implements TermValueSink {
    private final TermValue[] words;
    private int count;

    TermValueArrayCollector(TermValue[] words) {
        this.words = words;
    }

    int getCount() {
        return count;
    }

    @Override
    public void add(String term, int value) {
        if (count < words.length)
            words[count] = new TermValue(term, value);
        // count keeps growing once the array is full, so a getCount above the array length shows
        // how many words did not fit.
        count++;
    }
}
