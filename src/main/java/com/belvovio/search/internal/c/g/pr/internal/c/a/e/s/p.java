/*
 * Ties a delegate to an argument type derived from o, passed with the sender.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Event handler delegate: d(sender, args) is called when the event is raised. */
public abstract class p<T extends o> extends v
{
	public abstract void d(Object sender, T e);
}
