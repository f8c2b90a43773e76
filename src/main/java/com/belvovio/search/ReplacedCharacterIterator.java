/*
 * Walks a replacement table indexed by character, yielding each character whose entry differs from
 * itself. hasNext scans ahead without moving, and next moves the index to the character it finds.
 */
package com.belvovio.search;

import java.util.NoSuchElementException;

/**
 * Iterates the characters that a character replacement table replaces, in character order.
 */
final class ReplacedCharacterIterator implements java.util.Iterator<Character>, com.belvovio.search.internal.c.a.ms.d.a.a.g<Character>, com.belvovio.search.internal.c.a.ms.d.a.j {
    private final char[] replacements;
    private int index = -1;

    ReplacedCharacterIterator(char[] replacements) {
        this.replacements = replacements;
    }

    @Override
    public final boolean hasNext() {
        for (int i = index + 1; i < replacements.length; i++) {
            // An entry equal to its index maps a character to itself, so that character is not
            // replaced: in {0, 1, 'x', 3} only character 2 is yielded.
            if (replacements[i] != i) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Character next() {
        for (int i = index + 1; i < replacements.length; i++) {
            if (replacements[i] != i) {
                index = i;
                return Character.valueOf((char) i);
            }
        }
        // After the end the index stays past the table, so hasNext stays false until reset.
        index = replacements.length;
        throw new NoSuchElementException();
    }

    public final void reset() {
        index = -1;
    }

    public final void dispose() {
    }
}
