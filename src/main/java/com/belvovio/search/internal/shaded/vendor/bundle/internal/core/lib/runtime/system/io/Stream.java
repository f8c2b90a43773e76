package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/** Stream base under this package's name (named form of the runtime's base stream io.e). */
public abstract class Stream extends e
{
	protected Stream()
	{
	}
}
