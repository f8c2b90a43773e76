/*
 * Holds four edit costs, fixed when the object is built: one each for inserting, deleting,
 * substituting and transposing a character. The no-argument constructor sets all four to one.
 */
package com.belvovio.search;

/**
 * The cost of each kind of edit when the edit distance between two words is measured.
 */
final class EditCosts {
    private final int insertion;
    private final int deletion;
    private final int substitution;
    private final int transposition;

    /** Every edit costs one. */
    EditCosts() {
        this(1, 1, 1, 1);
    }

    /**
     * Takes the costs in the order insertion, deletion, substitution, transposition, and keeps
     * zero or negative values as given because none is checked.
     */
    EditCosts(int insertion, int deletion, int substitution, int transposition) {
        this.insertion = insertion;
        this.deletion = deletion;
        this.substitution = substitution;
        this.transposition = transposition;
    }

    int getInsertion() {
        return insertion;
    }

    int getDeletion() {
        return deletion;
    }

    int getSubstitution() {
        return substitution;
    }

    int getTransposition() {
        return transposition;
    }
}
