/*
 * Turns the words of one document into highlight output. The constructor lowercases the document's
 * terms and each field's terms into sets, beginField picks which set applies, addWord marks the
 * words found in that set and counts them, and endField ends the line and falls back to the
 * document set. For each field, calls must come in the order beginField, then words and
 * separators, then endField.
 */
package com.belvovio.search;

import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundDocumentField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Receives the text of a found document again, word by word, and writes it to the highlight
 * output with the document's found terms marked. Only the text of the item the document was found
 * in reaches it: the text extraction context gives the extract prefixes (the item's path of nested
 * items) to text extraction as its path filters. A field with found terms of its own
 * marks those; any other field marks the terms of the whole document. With generateHead each field
 * other than the content starts with its name.
 */
class HighlightCollector {
    private static final String CONTENT_FIELD = "Content";

    private final boolean generateHead;
    private final HighlightOutput output;
    private final String[] extractPrefixes;
    private final Set<String> documentTerms = new HashSet<String>();
    /**
     * Keyed by field name, so a field that appears more than once has its terms merged into one
     * set.
     */
    private final Map<String, Set<String>> fieldTerms = new HashMap<String, Set<String>>();
    /**
     * The set addWord checks; it starts as the document set, so words that arrive outside any
     * field still match.
     */
    private Set<String> currentTerms;
    private int occurrenceCount;

    /**
     * The options are applied by the output, which the highlighter created with them, and the inner
     * path is the extract prefixes joined, so neither is kept.
     */
    HighlightCollector(boolean generateHead, HighlightOptions options, HighlightOutput output, FoundDocument document,
                       String[] extractPrefixes, String innerPath) {
        this.generateHead = generateHead;
        this.output = output;
        // Null prefixes become an empty array, so getExtractPrefixes never returns null.
        this.extractPrefixes = extractPrefixes != null ? extractPrefixes : new String[0];
        for (String term : document.getTerms()) {
            // Terms are lowercased here and words in addWord, so matching ignores case and
            // "Search" matches the found term "search".
            documentTerms.add(term.toLowerCase());
        }
        for (FoundDocumentField field : document.getFoundFields()) {
            Set<String> terms = fieldTerms.computeIfAbsent(field.getFieldName(), name -> new HashSet<String>());
            for (String term : field.getTerms()) {
                terms.add(term.toLowerCase());
            }
        }
        currentTerms = documentTerms;
    }

    /**
     * Gets the number of found terms written.
     */
    final int getOccurrenceCount() {
        return occurrenceCount;
    }

    /**
     * Gets the path of nested items the document was found in, one name per level (empty for the
     * document itself).
     */
    final String[] getExtractPrefixes() {
        return extractPrefixes;
    }

    final void beginField(String fieldName) {
        Set<String> terms = fieldTerms.get(fieldName);
        // An empty set is treated the same as no entry for the field.
        currentTerms = terms != null && !terms.isEmpty() ? terms : documentTerms;
        if (generateHead && !CONTENT_FIELD.equals(fieldName)) {
            output.writeText(fieldName + ": ");
        }
    }

    final void endField() {
        // Each field ends with a newline, so the fields come out one per line.
        output.writeText("\n");
        currentTerms = documentTerms;
    }

    /**
     * Writes a word, marked when it is a found term.
     */
    final void addWord(String word) {
        if (currentTerms.contains(word.toLowerCase())) {
            output.writeTerm(word);
            // Every marked word is counted, repeats included, so "a b a" with the term "a" gives
            // 2.
            occurrenceCount++;
        } else {
            output.writeText(word);
        }
    }

    /**
     * Writes the text between words as it is.
     */
    final void addSeparator(String text) {
        output.writeText(text);
    }
}
