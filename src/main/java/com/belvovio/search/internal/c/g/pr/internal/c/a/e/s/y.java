package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Value-type base: an object copied by value through Clone(). */
public abstract class y implements Cloneable
{
	/** A copy of this value. */
	public abstract Object Clone();
}
