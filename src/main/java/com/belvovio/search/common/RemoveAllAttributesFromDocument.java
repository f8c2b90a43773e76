/*
 * One-element path array, null attributes and removal true: every attribute of that document.
 */
package com.belvovio.search.common;

/**
 * Removes every attribute of one document.
 */
final class RemoveAllAttributesFromDocument extends q {
    RemoveAllAttributesFromDocument(String path) {
        super(new String[] { path }, null, true);
    }
}
