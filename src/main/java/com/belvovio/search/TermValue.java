/*
 * A mutable pair of a trie word and its value; the empty constructor leaves null and 0.
 */
package com.belvovio.search;

/**
 * A word of a word trie and the value stored with it.
 */
class TermValue {
    String term;
    int value;

    TermValue() {
    }

    TermValue(String term, int value) {
        this.term = term;
        this.value = value;
    }
}
