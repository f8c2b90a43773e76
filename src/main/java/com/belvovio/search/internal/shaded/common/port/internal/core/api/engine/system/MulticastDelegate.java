/*
 * Exposes the runtime delegate base v under this package's name, with no members beyond a
 * protected constructor.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/** Delegate base under this package's name (the runtime's delegate base s.v). */
public abstract class MulticastDelegate extends v
{
	protected MulticastDelegate()
	{
	}
}
