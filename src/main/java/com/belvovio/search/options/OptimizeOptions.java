package com.belvovio.search.options;

/**
 * Options of optimizing an index through a search network.
 */
public class OptimizeOptions {
}
