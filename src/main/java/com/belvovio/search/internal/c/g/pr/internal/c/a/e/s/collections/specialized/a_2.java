/*
 * String list: i fixed to String, adding no members of its own.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/** String collection: a growable list of strings. */
public class a_2 extends i<String>
{
	public a_2()
	{
	}
}
