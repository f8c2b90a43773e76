package com.belvovio.search.common;

/**
 * Adds attributes to one document.
 */
final class n extends q {
    n(String path, String[] attributes) {
        super(new String[] { path }, attributes, false);
    }
}
