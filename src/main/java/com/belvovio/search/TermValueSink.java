/*
 * Callback that takes each word with its stored value.
 */
package com.belvovio.search;

/**
 * Receives the words of a word trie with their values, in trie order.
 */
interface TermValueSink {
    void add(String term, int value);
}
