package com.belvovio.search.results;

/**
 * A frame of an indexed image found by a reverse image search.
 */
public abstract class FoundImageFrame {
}
