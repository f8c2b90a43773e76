/*
 * An abstract callback type; subclasses implement onTimeoutReached, which receives the sender and
 * an argument of type o.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

public abstract class TimeoutReachedHandler extends v
{
	public abstract void onTimeoutReached(Object sender, o e);
}
