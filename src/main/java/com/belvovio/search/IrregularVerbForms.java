/*
 * Points groups at the IrregularVerbs array itself, so both names share one table.
 */
package com.belvovio.search;

/**
 * Word form groups of the irregular English verbs: base form first, then its other forms.
 */
final class IrregularVerbForms {
    private IrregularVerbForms() {
    }

    static final String[][] groups = com.belvovio.search.dictionaries.IrregularVerbs.irregularVerbForms;
}
