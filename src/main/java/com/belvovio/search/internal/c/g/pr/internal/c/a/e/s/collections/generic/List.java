/*
 * Gives i the name List; the second constructor passes an Iterable straight to i's constructor.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

/** Growable list (named form of {@link i}). */
public class List<T> extends i<T>
{
	public List()
	{
	}

	public List(Iterable<? extends T> items)
	{
		super(items);
	}
}
