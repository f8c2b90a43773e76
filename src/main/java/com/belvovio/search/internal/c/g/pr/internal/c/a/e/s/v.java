/*
 * Holds delegate identity and the out arguments of a call. Two delegates compare equal when they
 * are the same object or share a non-empty id.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Delegate base: a handler object; two handlers with the same non-empty id are the same handler (the id names its target and method). */
public abstract class v
{
	/** The handler's identity (its target and method), or null when only the instance identifies it. */
	public String getDelegateId()
	{
		// Null by default, so a plain subclass matches only itself.
		return null;
	}

	/**
	 * Only set by pushOutRefParams; nothing here reads it.
	 */
	private Object[] outRefParams;

	/** Keeps the reference (out) arguments of a call that ran as a work unit, for the caller that ends it. */
	public void pushOutRefParams(Object[] refParams)
	{
		outRefParams = refParams;
	}

	/** Whether this and other stand for the same handler. */
	public boolean sameHandler(Object other)
	{
		if (other == this)
		{
			return true;
		}
		if (!(other instanceof v))
		{
			return false;
		}
		String id = getDelegateId();
		// A null or empty id never matches, so anonymous delegates cannot be confused with one
		// another.
		return id != null && !id.isEmpty() && id.equals(((v) other).getDelegateId());
	}
}
