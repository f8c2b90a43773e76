/*
 * Shares one word forms provider between threads; the volatile field makes a provider set on one
 * thread visible to getters running on others.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.IWordFormsProvider;

/**
 * Holds the word forms provider that the node's shards search with.
 */
class WordFormsHolder {
    private volatile IWordFormsProvider wordFormsProvider;

    final void setWordFormsProvider(IWordFormsProvider wordFormsProvider) {
        this.wordFormsProvider = wordFormsProvider;
    }

    final IWordFormsProvider getWordFormsProvider() {
        return this.wordFormsProvider;
    }
}
