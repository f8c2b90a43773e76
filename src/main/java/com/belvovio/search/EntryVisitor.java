/*
 * Receives one callback per stored entry, with its full key and value.
 */
package com.belvovio.search;

/**
 * Visits the entries of a compact trie index: each full key with the value stored at its leaf.
 */
interface EntryVisitor
{
    void visit(long key, int value);
}
