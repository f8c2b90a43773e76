/*
 * Given paths, null attributes and removal true select every attribute of each.
 */
package com.belvovio.search.common;

/**
 * Removes every attribute of several documents.
 */
final class RemoveAllAttributesFromDocuments extends q {
    RemoveAllAttributesFromDocuments(String[] paths) {
        super(paths, null, true);
    }
}
