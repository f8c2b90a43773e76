package com.belvovio.search.options;

/**
 * Options of updating an index: the same as those of adding documents.
 */
public class UpdateOptions extends IndexingOptions {
}
