package com.belvovio.search;

import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundDocumentField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Receives the text of a found document again, word by word, and writes it to the highlight
 * output with the document's found terms marked. Only the item the document was found in counts:
 * its path of nested items must equal the extract prefixes. A field with found terms of its own
 * marks those; any other field marks the terms of the whole document. With generateHead each field
 * other than the content starts with its name.
 */
class HighlightCollector {
    private static final String CONTENT_FIELD = "Content";

    private final boolean generateHead;
    private final HighlightOutput output;
    private final String[] extractPrefixes;
    private final Set<String> documentTerms = new HashSet<String>();
    private final Map<String, Set<String>> fieldTerms = new HashMap<String, Set<String>>();
    private final List<String> items = new ArrayList<String>();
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
        this.extractPrefixes = extractPrefixes != null ? extractPrefixes : new String[0];
        for (String term : document.getTerms()) {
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

    final void beginItem(String path) {
        items.add(path);
    }

    final void endItem() {
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
        }
    }

    /**
     * Whether the text now received belongs to the item the document was found in.
     */
    final boolean isActive() {
        if (items.size() != extractPrefixes.length) {
            return false;
        }
        for (int i = 0; i < extractPrefixes.length; i++) {
            if (!extractPrefixes[i].equals(items.get(i))) {
                return false;
            }
        }
        return true;
    }

    final void beginField(String fieldName) {
        Set<String> terms = fieldTerms.get(fieldName);
        currentTerms = terms != null && !terms.isEmpty() ? terms : documentTerms;
        if (generateHead && isActive() && !CONTENT_FIELD.equals(fieldName)) {
            output.writeText(fieldName + ": ");
        }
    }

    final void endField() {
        if (isActive()) {
            output.writeText("\n");
        }
        currentTerms = documentTerms;
    }

    /**
     * Writes a word, marked when it is a found term.
     */
    final void addWord(String word) {
        if (!isActive()) {
            return;
        }
        if (currentTerms.contains(word.toLowerCase())) {
            output.writeTerm(word);
            occurrenceCount++;
        } else {
            output.writeText(word);
        }
    }

    /**
     * Writes the text between words as it is.
     */
    final void addSeparator(String text) {
        if (isActive()) {
            output.writeText(text);
        }
    }
}
