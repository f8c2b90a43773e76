/*
 * Wraps the single path in a one-element array and sets the removal flag.
 */
package com.belvovio.search.common;

/**
 * Removes attributes from one document.
 */
final class RemoveAttributesFromDocument extends q {
    RemoveAttributesFromDocument(String path, String[] attributes) {
        super(new String[] { path }, attributes, true);
    }
}
