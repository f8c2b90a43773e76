package com.belvovio.search.common;

/**
 * Removes every attribute of every indexed document.
 */
final class r extends q {
    r() {
        super(null, null, true);
    }
}
