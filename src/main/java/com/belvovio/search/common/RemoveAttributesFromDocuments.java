/*
 * Passes paths and attributes through unchanged, with the removal flag set to true.
 */
package com.belvovio.search.common;

/**
 * Removes attributes from several documents.
 */
final class RemoveAttributesFromDocuments extends q {
    RemoveAttributesFromDocuments(String[] paths, String[] attributes) {
        super(paths, attributes, true);
    }
}
