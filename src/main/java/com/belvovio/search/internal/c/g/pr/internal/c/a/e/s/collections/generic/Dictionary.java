/*
 * Names a_2 as Dictionary and marks it as an IDictionary, with no behaviour of its own.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

/** Dictionary (named form of {@link a_2}). */
public class Dictionary<K, V> extends a_2<K, V> implements IDictionary<K, V>
{
	public Dictionary()
	{
	}
}
