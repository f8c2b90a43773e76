/*
 * Abstract delegate base in this package that adds nothing to v; only subclasses construct it.
 */
package com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/** Delegate base under this package's name (the runtime's delegate base s.v). */
public abstract class Delegate extends v
{
	protected Delegate()
	{
	}
}
