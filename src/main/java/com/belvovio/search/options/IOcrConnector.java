package com.belvovio.search.options;

/**
 * A text recognition engine that an index can hand the images of documents to.
 */
public interface IOcrConnector {
}
