/*
 * Wraps the parse tree's root; getQuery returns the root's first child, and after release the root
 * is null, so getQuery throws NullPointerException.
 */
package com.belvovio.search;

/**
 * The tree of a parsed search query; its root node holds the query as its only child.
 */
class ParsedQuery {
	private QueryArgs root;

	ParsedQuery(QueryArgs root) {
		this.root = root;
	}

	/**
	 * The query node under the root.
	 */
	QueryArgs getQuery() {
		return root.getChild(0);
	}

	/**
	 * Drops the tree once it has been built into a search query.
	 */
	void release() {
		root = null;
	}
}
