package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/** Event data base (named form of the runtime's s.o). */
public class EventArgs extends o
{
	public EventArgs()
	{
	}
}
