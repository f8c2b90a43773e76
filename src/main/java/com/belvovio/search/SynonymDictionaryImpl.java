/*
 * Passes the file name straight to SynonymDictionary and adds no behaviour of its own.
 */
package com.belvovio.search;

/**
 * The synonym dictionary of an index's dictionary repository.
 */
class SynonymDictionaryImpl extends SynonymDictionary {
    SynonymDictionaryImpl(String fileName) {
        super(fileName);
    }
}
