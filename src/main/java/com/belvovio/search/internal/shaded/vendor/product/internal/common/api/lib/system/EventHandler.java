package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/** Handler of an event with sender and EventArgs (a delegate, s.v). */
public abstract class EventHandler extends v
{
	public abstract void invoke(Object sender, EventArgs e);
}
