package com.belvovio.search.options;

/**
 * Options of a reverse image search.
 */
public class ImageSearchOptions {
}
