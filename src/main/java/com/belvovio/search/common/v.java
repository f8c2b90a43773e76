package com.belvovio.search.common;

/**
 * Removes every attribute of one document.
 */
final class v extends q {
    v(String path) {
        super(new String[] { path }, null, true);
    }
}
