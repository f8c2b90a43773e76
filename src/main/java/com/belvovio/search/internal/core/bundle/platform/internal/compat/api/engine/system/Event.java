/*
 * Generic holder of event handlers in this package that adds nothing to n; it is built empty.
 */
package com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Holder of an event's handlers (named form of the runtime's event holder s.n). */
public class Event<T> extends n<T>
{
	public Event()
	{
	}
}
