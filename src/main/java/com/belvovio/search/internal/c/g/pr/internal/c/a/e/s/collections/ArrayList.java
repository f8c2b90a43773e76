/*
 * Names ObjectArrayList as ArrayList and marks it as an IList, with no behaviour of its own.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections;

/** Untyped growable list (named form of {@link ObjectArrayList}). */
public class ArrayList extends ObjectArrayList implements IList
{
	public ArrayList()
	{
	}
}
