package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.a_2;

/** Untyped growable list of objects (named form of collections.a_2). */
public class ObjectList extends a_2
{
	public ObjectList()
	{
	}
}
