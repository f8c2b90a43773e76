/*
 * Points the owner's viewRemovedEvent at a delegate wrapping this object; it is built during the
 * collection's field initialization, before removeAt can raise a removal.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

class AlternateViewCollection_3 extends n<p<AlternateViewRemovedEventArgs>>
{
	final AlternateViewCollection owner;
	AlternateViewCollection_3(AlternateViewCollection owner)
	{
		super();
		this.owner = owner;
		this.owner.viewRemovedEvent = new AlternateViewRemovedDelegate(this);
	}
}
