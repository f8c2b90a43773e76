/*
 * Walks a type table indexed by character code; index holds the last position returned, -1 before
 * the first. hasNext looks ahead without moving, while next moves to the next non-separator entry
 * and returns that code as a char.
 */
package com.belvovio.search;

import java.util.NoSuchElementException;

/**
 * Iterates the characters of an alphabet: those whose type is not 1 (separator), in character
 * order.
 */
final class AlphabetCharacterIterator implements java.util.Iterator<Character>, com.belvovio.search.internal.c.a.ms.d.a.a.g<Character>, com.belvovio.search.internal.c.a.ms.d.a.j {
    private final byte[] types;
    private int index = -1;

    AlphabetCharacterIterator(byte[] types) {
        this.types = types;
    }

    @Override
    public final boolean hasNext() {
        for (int i = index + 1; i < types.length; i++) {
            if (types[i] != CharacterType.Separator) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Character next() {
        // With types {Separator, Letter, Separator, Letter}, next returns char 1, then char 3,
        // then throws.
        for (int i = index + 1; i < types.length; i++) {
            if (types[i] != CharacterType.Separator) {
                index = i;
                return Character.valueOf((char) i);
            }
        }
        // Parking index at the end keeps later hasNext calls false until reset.
        index = types.length;
        throw new NoSuchElementException();
    }

    public final void reset() {
        index = -1;
    }

    public final void dispose() {
    }
}
