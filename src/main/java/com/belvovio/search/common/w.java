package com.belvovio.search.common;

/**
 * Removes attributes from every indexed document.
 */
final class w extends q {
    w(String[] attributes) {
        super(null, attributes, true);
    }
}
