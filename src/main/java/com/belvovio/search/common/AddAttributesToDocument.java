/*
 * Wraps the one path in a one-element array; removal is false.
 */
package com.belvovio.search.common;

/**
 * Adds attributes to one document.
 */
final class AddAttributesToDocument extends q {
    AddAttributesToDocument(String path, String[] attributes) {
        super(new String[] { path }, attributes, false);
    }
}
