/*
 * Callback that takes one trie word at a time, with a character index.
 */
package com.belvovio.search;

/**
 * Visits the words of a word trie: the word is the first length characters of chars.
 */
interface TermVisitor {
    void visit(char[] chars, int length, int currentCharIndex);
}
