package com.belvovio.search.common;

/**
 * Removes attributes from several documents.
 */
final class x extends q {
    x(String[] paths, String[] attributes) {
        super(paths, attributes, true);
    }
}
