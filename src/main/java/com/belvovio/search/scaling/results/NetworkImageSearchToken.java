/*
 * Carries no members; callers only pass it back to continueImageSearch.
 */
package com.belvovio.search.scaling.results;

/**
 * Continues an image search in a search network on the shards not searched yet.
 */
public abstract class NetworkImageSearchToken {
	protected NetworkImageSearchToken() {
	}
}
