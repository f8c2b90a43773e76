/*
 * Declares DateTime as a subclass of i with only a no-argument constructor.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Date and time value (named form of {@link i}). */
public class DateTime extends i
{
	public DateTime()
	{
	}
}
