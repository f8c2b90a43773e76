/*
 * Exposes the inherited expandAliases under the name substitute, for a dictionary built from a
 * file name.
 */
package com.belvovio.search;

/**
 * The alias dictionary of an index's dictionary repository: a search replaces the aliases in its
 * text with their replacements.
 */
class AliasDictionaryImpl extends AliasDictionary {
    AliasDictionaryImpl(String fileName) {
        super(fileName);
    }

    final String substitute(String text) {
        return expandAliases(text);
    }
}
