package com.belvovio.search.common;

/**
 * Removes attributes from one document.
 */
final class u extends q {
    u(String path, String[] attributes) {
        super(new String[] { path }, attributes, true);
    }
}
