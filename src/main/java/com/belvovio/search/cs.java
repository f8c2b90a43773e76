package com.belvovio.search;

/**
 * Word form groups of the irregular English verbs: base form first, then its other forms.
 */
final class cs {
    private cs() {
    }

    static final String[][] mf = com.belvovio.search.dictionaries.IrregularVerbs.irregularVerbForms;
}
