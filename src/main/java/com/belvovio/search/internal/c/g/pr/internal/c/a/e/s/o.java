/*
 * A base for event argument types, to which subclasses add the data an event carries.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Event arguments base; {@link #Ilq} is the empty instance for events that carry no data. */
public class o
{
	/** Event arguments with no data. */
	public static final o Ilq = new o();

	public o()
	{
	}
}
