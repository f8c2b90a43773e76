/*
 * Maps a word character by character between two key layouts, trying each direction and keeping a
 * result only when it changed something.
 */
package com.belvovio.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Corrects words typed with the wrong keyboard layout: the English QWERTY and the Russian layout
 * share their keys, so a word typed in one maps key by key to the other.
 */
final class KeyboardLayoutCorrector {
    /**
     * Both strings hold 33 keys in the same order, so index i names one key in each layout: 'q' at
     * index 1 maps to 'й'.
     */
    private static final String ENGLISH = "`qwertyuiop[]asdfghjkl;'zxcvbnm,.";
    private static final String RUSSIAN = "ёйцукенгшщзхъфывапролджэячсмитьбю";

    /**
     * Gets the word as typed on the same keys in the other layout; empty when a character of the
     * word is on neither layout.
     */
    final String[] getKeyboardCorrections(String word) {
        List<String> corrections = new ArrayList<String>(2);
        addMapped(word.toLowerCase(), ENGLISH, RUSSIAN, corrections);
        addMapped(word.toLowerCase(), RUSSIAN, ENGLISH, corrections);
        return corrections.toArray(new String[0]);
    }

    private static void addMapped(String word, String from, String to, List<String> corrections) {
        StringBuilder mapped = new StringBuilder(word.length());
        boolean changed = false;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            int index = from.indexOf(c);
            // Otherwise digits and non-letters on neither layout pass through, while a letter or a
            // character of the target layout stops this direction; so at most one direction yields
            // a result, and 'a1' gives 'ф1' with nothing from the Russian side.
            if (index >= 0) {
                mapped.append(to.charAt(index));
                changed = true;
            } else if (Character.isDigit(c) || to.indexOf(c) < 0 && !Character.isLetter(c)) {
                mapped.append(c);
            } else {
                return;
            }
        }
        if (changed) {
            corrections.add(mapped.toString());
        }
    }
}
