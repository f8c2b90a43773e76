/*
 * Passes the paths and attributes through unchanged, with removal false.
 */
package com.belvovio.search.common;

/**
 * Adds attributes to several documents.
 */
final class AddAttributesToDocuments extends q {
    AddAttributesToDocuments(String[] paths, String[] attributes) {
        super(paths, attributes, false);
    }
}
