/*
 * Null paths select every document; the listed attributes are removed from each.
 */
package com.belvovio.search.common;

/**
 * Removes attributes from every indexed document.
 */
final class RemoveAttributesFromAll extends q {
    RemoveAttributesFromAll(String[] attributes) {
        super(null, attributes, true);
    }
}
