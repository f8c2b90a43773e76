/*
 * Abstract callback whose method a receives a q result; subclasses supply the body.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Asynchronous callback: called with the result when an asynchronous operation completes. */
public abstract class f extends v
{
	public abstract void a(q result);
}
