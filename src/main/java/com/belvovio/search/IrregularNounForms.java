/*
 * Holds a static table of irregular English noun plurals, one row per singular.
 */
package com.belvovio.search;

/**
 * Word form groups of English nouns with irregular plurals: singular first, then the plural forms.
 */
final class IrregularNounForms {
    private IrregularNounForms() {
    }

    /**
     * Rows have two or three entries, the third an alternative plural as in 'index', 'indices',
     * 'indexes'; unlike the comparison table, no form here appears in more than one row.
     */
    static final String[][] groups = {
        {"man", "men"},
        {"woman", "women"},
        {"child", "children"},
        {"foot", "feet"},
        {"tooth", "teeth"},
        {"goose", "geese"},
        {"mouse", "mice"},
        {"louse", "lice"},
        {"ox", "oxen"},
        {"person", "people", "persons"},
        {"penny", "pence", "pennies"},
        {"leaf", "leaves"},
        {"knife", "knives"},
        {"wife", "wives"},
        {"life", "lives"},
        {"half", "halves"},
        {"wolf", "wolves"},
        {"calf", "calves"},
        {"self", "selves"},
        {"shelf", "shelves"},
        {"thief", "thieves"},
        {"criterion", "criteria"},
        {"phenomenon", "phenomena"},
        {"analysis", "analyses"},
        {"crisis", "crises"},
        {"thesis", "theses"},
        {"index", "indices", "indexes"},
        {"matrix", "matrices", "matrixes"},
        {"datum", "data"},
        {"medium", "media", "mediums"},
        {"cactus", "cacti", "cactuses"},
        {"fungus", "fungi", "funguses"},
    };
}
