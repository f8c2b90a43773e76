/*
 * Abstract base that gives v a name in this package. Since the constructor is protected, it can
 * only be used by extending it.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/** Delegate base under this package's name (the runtime's delegate base s.v). */
public abstract class Delegate extends v
{
	protected Delegate()
	{
	}
}
