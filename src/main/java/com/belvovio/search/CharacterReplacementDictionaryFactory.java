/*
 * Builds a char table of 65536 entries that starts as identity, then overlays the pairs of the
 * file if it is a regular file. It counts the characters whose entry differs from the character
 * itself. A missing file gives the plain identity table with a count of 0, and read errors become
 * UncheckedIOException.
 */
package com.belvovio.search;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Creates the character replacement dictionary of an index, reading its file when it exists.
 */
final class CharacterReplacementDictionaryFactory {
    private CharacterReplacementDictionaryFactory() {
    }

    /**
     * Starts from a table where every character maps to itself and applies the pairs of the file
     * (one pair a line, character then replacement), as importDictionary does.
     */
    static CharacterReplacementDictionary create(String fileName) {
        char[] replacements = new char[65536];
        for (int i = 0; i < replacements.length; i++) {
            replacements[i] = (char) i;
        }
        int count = 0;
        Path path = Paths.get(fileName);
        if (Files.isRegularFile(path)) {
            try {
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    // Lines shorter than two characters are skipped, and characters after the
                    // second are ignored.
                    if (line.length() <= 1) {
                        continue;
                    }
                    char character = line.charAt(0);
                    char replacement = line.charAt(1);
                    // A pair that maps a character to itself undoes an earlier replacement and
                    // lowers the count.
                    if (character == replacement) {
                        if (replacements[character] != character) {
                            replacements[character] = character;
                            count--;
                        }
                    } else if (replacements[character] == character) {
                        replacements[character] = replacement;
                        count++;
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new CharacterReplacementDictionary(fileName, replacements, count);
    }
}
