package com.belvovio.search.common;

/**
 * An image to search for in an index (reverse image search).
 */
public abstract class SearchImage {
}
