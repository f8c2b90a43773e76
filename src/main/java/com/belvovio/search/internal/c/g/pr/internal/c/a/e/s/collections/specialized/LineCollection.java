/*
 * Line list: a string collection with no members of its own.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized;

/** Lines of text: a string collection (see {@link a_2}). */
public class LineCollection extends a_2
{
	public LineCollection()
	{
	}
}
