package com.belvovio.search.scaling.results;

/**
 * Continues a chunk search in a search network: it remembers the shards already searched and the
 * place reached in the current one.
 */
public interface NetworkSearchToken {
}
