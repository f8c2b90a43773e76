/*
 * Builds a 65536-entry type table, one byte per char value, and wraps it in an Alphabet together
 * with the count of word characters.
 */
package com.belvovio.search;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Creates the alphabet of an index: from its file when it exists, otherwise with letters and
 * digits as word characters and every other character a separator.
 */
final class AlphabetFactory {
    private AlphabetFactory() {
    }

    static Alphabet create(String fileName) {
        byte[] table = new byte[65536];
        if (Files.isRegularFile(Paths.get(fileName))) {
            // With a file, every entry starts as a separator and the count as 0 before load() is
            // called.
            java.util.Arrays.fill(table, CharacterType.Separator);
            Alphabet alphabet = new Alphabet(fileName, table, 0);
            alphabet.load();
            return alphabet;
        }
        int count = 0;
        for (int i = 0; i < table.length; i++) {
            // For example, 'A' and '7' become Letter and ' ' becomes Separator.
            if (Character.isLetterOrDigit((char) i)) {
                table[i] = CharacterType.Letter;
                count++;
            } else {
                table[i] = CharacterType.Separator;
            }
        }
        return new Alphabet(fileName, table, count);
    }
}
