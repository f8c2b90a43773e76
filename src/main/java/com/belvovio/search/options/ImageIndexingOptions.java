package com.belvovio.search.options;

/**
 * Options of indexing the images of documents for reverse image search.
 */
public class ImageIndexingOptions implements java.io.Serializable {
}
