package com.belvovio.search.dictionaries;

/**
 * Provides the forms of a word that a search also looks for; the same contract as the index's
 * word forms provider.
 */
public interface IWordFormsProvider extends com.belvovio.search.IWordFormsProvider {
}
