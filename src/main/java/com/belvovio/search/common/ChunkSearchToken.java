package com.belvovio.search.common;

/**
 * The token that continues a chunk search with the next segment of the index. A search result
 * gives it; it is handed back to the index to search the next chunk.
 */
public abstract class ChunkSearchToken implements java.io.Serializable {
	/**
	 * Tokens are made by the index only.
	 */
	protected ChunkSearchToken() {
	}
}
