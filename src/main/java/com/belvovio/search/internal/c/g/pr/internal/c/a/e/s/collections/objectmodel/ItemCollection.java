/*
 * Named collection base: a_2's hooks over a new internal list.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel;

/** Collection base (named form of {@link a_2}). */
public class ItemCollection<T> extends a_2<T>
{
	public ItemCollection()
	{
	}
}
