/*
 * Null paths and attributes with the removal flag clear everything.
 */
package com.belvovio.search.common;

/**
 * Removes every attribute of every indexed document.
 */
final class RemoveAllAttributesFromAll extends q {
    RemoveAllAttributesFromAll() {
        super(null, null, true);
    }
}
