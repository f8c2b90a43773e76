package com.belvovio.search.common;

/**
 * Removes every attribute of several documents.
 */
final class y extends q {
    y(String[] paths) {
        super(paths, null, true);
    }
}
