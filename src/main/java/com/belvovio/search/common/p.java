package com.belvovio.search.common;

/**
 * Adds attributes to every indexed document.
 */
final class p extends q {
    p(String[] attributes) {
        super(null, attributes, false);
    }
}
