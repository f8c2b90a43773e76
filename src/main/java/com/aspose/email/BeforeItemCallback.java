/*
 * Callback that callers implement to receive each ItemCallbackArgs, as BeforeItemTask passes it.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

public abstract class BeforeItemCallback extends v
{
	public abstract void onBeforeItem(ItemCallbackArgs itemData);
}
