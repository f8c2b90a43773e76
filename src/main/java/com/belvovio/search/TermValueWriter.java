/*
 * Writes each word and its value as one tab-separated line to a text writer.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.net.ms.System.IO.TextWriter;

/**
 * Writes the words of a word trie one a line as "word TAB value", the lines WordTrie.loadLines
 * reads.
 */
class TermValueWriter implements TermValueSink {
    private final TextWriter writer;

    TermValueWriter(TextWriter writer) {
        this.writer = writer;
    }

    @Override
    public void add(String term, int value) {
        // For example, "cat" with value 5 becomes the line "cat\t5".
        writer.writeLine(term + "\t" + value);
    }
}
