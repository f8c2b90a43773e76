package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections;

/** Untyped growable list (named form of {@link a_2}). */
public class ArrayList extends a_2 implements IList
{
	public ArrayList()
	{
	}
}
