/*
 * Holds one node of a query tree: the type and two values are set or appended to while parsing,
 * and addChild and removeLastChild keep the parent link in step with the child list.
 */
package com.belvovio.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed search query: its type, its text (first value), an optional second value and
 * its child nodes. Types: 1 root, 2 and, 3 or, 4 not, 5 word, 6 field, 7 phrase, 8 regex,
 * 9 numeric range, 10 date range, 11 parentheses, 12 wildcard, 13 word pattern; 0 not yet known.
 */
class QueryArgs {
	private int type;
	private StringBuilder firstValue = new StringBuilder();
	private StringBuilder secondValue = new StringBuilder();
	private QueryArgs parent;
	private final List<QueryArgs> children = new ArrayList<QueryArgs>();

	int getType() {
		return type;
	}

	void setType(int type) {
		this.type = type;
	}

	String getText() {
		return firstValue.toString();
	}

	void setText(String text) {
		// Null is stored as empty, so getText never returns null; the builder is replaced, not
		// cleared.
		firstValue = new StringBuilder(text == null ? "" : text);
	}

	String getFirstValue() {
		return getText();
	}

	/**
	 * getFirstValue returns the same text as getText.
	 */
	void appendFirstValue(String text) {
		firstValue.append(text);
	}

	String getSecondValue() {
		return secondValue.toString();
	}

	void setSecondValue(String text) {
		secondValue = new StringBuilder(text == null ? "" : text);
	}

	void appendSecondValue(String text) {
		secondValue.append(text);
	}

	QueryArgs getParent() {
		return parent;
	}

	int getChildCount() {
		return children.size();
	}

	QueryArgs getChild(int index) {
		return children.get(index);
	}

	/**
	 * Children keep insertion order; the query builder reads child 0 and child 1 as the left and
	 * right operands.
	 */
	void addChild(QueryArgs child) {
		child.parent = this;
		children.add(child);
	}

	void removeLastChild() {
		// On a node with no children the index is -1 and ArrayList throws
		// IndexOutOfBoundsException.
		QueryArgs child = children.remove(children.size() - 1);
		child.parent = null;
	}
}
