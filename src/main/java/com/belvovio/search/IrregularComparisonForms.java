/*
 * Holds a static table of irregular comparison forms, one row per word.
 */
package com.belvovio.search;

/**
 * Word form groups of English adjectives and adverbs with irregular degrees of comparison: positive
 * form first, then comparative and superlative forms.
 */
final class IrregularComparisonForms {
    private IrregularComparisonForms() {
    }

    /**
     * Rows differ in length and a form may recur: 'better' ends both the 'good' and 'well' rows,
     * and 'far' and 'old' have five forms.
     */
    static final String[][] groups = {
        {"good", "better", "best"},
        {"well", "better", "best"},
        {"bad", "worse", "worst"},
        {"ill", "worse", "worst"},
        {"badly", "worse", "worst"},
        {"far", "farther", "farthest", "further", "furthest"},
        {"little", "less", "least"},
        {"many", "more", "most"},
        {"much", "more", "most"},
        {"old", "older", "oldest", "elder", "eldest"},
    };
}
