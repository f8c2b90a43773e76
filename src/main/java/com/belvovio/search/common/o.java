package com.belvovio.search.common;

/**
 * Adds attributes to several documents.
 */
final class o extends q {
    o(String[] paths, String[] attributes) {
        super(paths, attributes, false);
    }
}
