/*
 * Reads the bundled word list as UTF-8, line by line, and hands all the lines at once to a new
 * SpellingDictionary. Each call reads the resource again and builds a separate dictionary.
 */
package com.belvovio.search;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the default dictionary of the spelling corrector from the resource
 * EnglishSpellingDictionary.txt beside this class.
 */
final class DefaultSpellingDictionaryLoader {
    private DefaultSpellingDictionaryLoader() {
    }

    /**
     * @throws IllegalStateException when the resource is not there
     */
    static SpellingDictionary load() {
        // The name is relative, so getResourceAsStream looks the resource up in this class's
        // package.
        InputStream input = DefaultSpellingDictionaryLoader.class.getResourceAsStream("EnglishSpellingDictionary.txt");
        if (input == null) {
            throw new IllegalStateException("The default spelling dictionary is not available.");
        }
        List<String> lines = new ArrayList<String>();
        // try-with-resources closes the reader, and with it the resource stream, even when reading
        // fails; an IOException is rethrown unchecked.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SpellingDictionary dictionary = new SpellingDictionary();
        dictionary.addLines(lines);
        return dictionary;
    }
}
