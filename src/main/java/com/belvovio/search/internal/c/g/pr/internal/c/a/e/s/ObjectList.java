/*
 * Gives ObjectArrayList a second name in this package, with only a no-argument constructor added.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.ObjectArrayList;

/** Untyped growable list of objects (named form of collections.a_2). */
public class ObjectList extends ObjectArrayList
{
	public ObjectList()
	{
	}
}
