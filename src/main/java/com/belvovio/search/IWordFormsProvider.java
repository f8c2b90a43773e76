package com.belvovio.search;

/**
 * Provides word forms can be used as alternatives in searching.
 */
public interface IWordFormsProvider {
    /**
     * Returns alternative word forms.
     *
     * @param word Word whose forms are needed.
     * @return Array of word forms.
     */
    public String[] getWordForms(String word);
}
