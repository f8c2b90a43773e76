/*
 * A list of matched words with add and indexed-get wrappers.
 */
package com.belvovio.search;

/**
 * The words a word trie matched.
 */
class TermList extends java.util.ArrayList<String> {
    void addItem(String word) {
        add(word);
    }

    String get_Item(int index) {
        return get(index);
    }
}
