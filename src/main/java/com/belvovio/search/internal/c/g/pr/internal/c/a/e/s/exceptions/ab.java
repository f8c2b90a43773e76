package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Directory-not-found exception: a part of a file's path does not exist. */
public class ab extends a_2
{
	public ab(String message)
	{
		super(message);
	}
}
