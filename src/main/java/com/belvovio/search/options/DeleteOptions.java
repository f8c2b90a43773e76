package com.belvovio.search.options;

/**
 * Options of deleting documents from an index through a search network.
 */
public class DeleteOptions {
}
