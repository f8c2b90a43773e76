/*
 * Stands for an index's custom dictionary with no content of its own; both create and save touch
 * no files.
 */
package com.belvovio.search;

/**
 * The custom dictionary of an index. It takes nothing from the index folder and has no file of
 * its own, so saving it writes nothing.
 */
final class CustomDictionary {
    private CustomDictionary() {
    }

    /**
     * Creates an empty custom dictionary.
     */
    static CustomDictionary create() {
        return new CustomDictionary();
    }

    /**
     * Nothing to write: the dictionary is bound to no file.
     */
    final void save() {
    }
}
