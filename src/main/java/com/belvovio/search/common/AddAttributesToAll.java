/*
 * A null path list makes the change apply to every document.
 */
package com.belvovio.search.common;

/**
 * Adds attributes to every indexed document.
 */
final class AddAttributesToAll extends q {
    AddAttributesToAll(String[] attributes) {
        super(null, attributes, false);
    }
}
