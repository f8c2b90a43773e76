/*
 * A mutable record of one word occurrence.
 */
package com.belvovio.search;

/**
 * One word met in indexed text: its position (node index) in the field, the key of its term (the
 * form it is indexed under), the key of the word form itself (pathKey), and whether the two are
 * the same (isRoot).
 */
class TermRecord
{
	int nodeIndex;
	String termKey;
	String pathKey;
	boolean isRoot;

	TermRecord(int nodeIndex, String termKey, String pathKey)
	{
		this.nodeIndex = nodeIndex;
		this.termKey = termKey;
		this.pathKey = pathKey;
		// isRoot is computed once here and is not updated if termKey or pathKey change later; a
		// null termKey throws NullPointerException.
		this.isRoot = termKey.equals(pathKey);
	}
}
