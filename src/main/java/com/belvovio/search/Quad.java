/*
 * Holds four public ints that can be set directly, copied into another Quad or cloned; the first
 * is the document an entry refers to, and getReference wraps it.
 */
package com.belvovio.search;

/**
 * One entry of the index data's per-document entry lists (stored in index0.info as four ints):
 * the document the entry refers to, then three values of the entry.
 */
class Quad
{
	public int first;
	public int second;
	public int third;
	public int fourth;

	/**
	 * The document an entry refers to.
	 */
	static final class Reference
	{
		public final int documentId;

		Reference(int documentId)
		{
			this.documentId = documentId;
		}
	}

	public Quad()
	{
	}

	public Quad(int first, int second, int third, int fourth)
	{
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	public final Reference getReference()
	{
		// A new Reference is made on each call; it keeps only first, the document id.
		return new Reference(first);
	}

	public final void copyTo(Quad target)
	{
		target.first = first;
		target.second = second;
		target.third = third;
		target.fourth = fourth;
	}

	/**
	 * copy fills a fresh Quad through copyTo, so later changes to either Quad do not affect the
	 * other.
	 */
	public final Quad copy()
	{
		Quad result = new Quad();
		copyTo(result);
		return result;
	}
}
