/*
 * Gives i a second name, GenericList, with only a no-argument constructor.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

/** Growable list (named form of {@link i}). */
public class GenericList<T> extends i<T>
{
	public GenericList()
	{
	}
}
