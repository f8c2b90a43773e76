/*
 * Renames a_2 for this package, offering an empty constructor and one that passes a g list to the
 * base.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.objectmodel;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

/** Collection with overridable item hooks under this package's name (the runtime's objectmodel.a_2); its sync root is itself. */
public class ObjectCollection<T> extends a_2<T>
{
	public ObjectCollection()
	{
	}

	public ObjectCollection(g<T> list)
	{
		super(list);
	}

	/** The object to lock on for thread-safe use of the collection. */
	public Object getSyncRoot()
	{
		// Locking on the returned object means locking on the collection itself.
		return this;
	}
}
