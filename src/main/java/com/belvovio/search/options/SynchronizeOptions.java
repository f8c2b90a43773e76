package com.belvovio.search.options;

/**
 * Options of synchronizing an index with its document sources through a search network.
 */
public class SynchronizeOptions {
}
