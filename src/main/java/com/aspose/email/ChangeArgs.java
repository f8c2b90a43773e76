/*
 * Event arguments that carry only the object whose settings changed, given once at construction.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/** Arguments of a settings change: the settings object that changed. */
class ChangeArgs extends o
{
	private final Object owner;

	ChangeArgs(Object owner)
	{
		this.owner = owner;
	}

	final Object getOwner()
	{
		return owner;
	}
}
