/*
 * Has no fields or methods; instances only exist to be created.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Data holder of the note-book classes; they only create it and call none of its members. */
public class j
{
	public j()
	{
	}
}
