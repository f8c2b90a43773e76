/*
 * Passes an iterable to the i constructor and returns the result; the private constructor keeps
 * this helper class from being instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/** Collection helpers of the mail package. */
final class CollectionUtils
{
	private CollectionUtils()
	{
	}

	/** A list of the items, in their order. */
	static <T> i<T> toList(Iterable<T> items)
	{
		return new i<T>(items);
	}
}
