/*
 * Points the owner's clearedEvent at a delegate wrapping this object; it is built during field
 * initialization, so raiseCleared in clear finds it set.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

class AlternateViewCollection_2 extends n<p>
{
	final AlternateViewCollection owner;
	AlternateViewCollection_2(AlternateViewCollection owner)
	{
		super();
		this.owner = owner;
		this.owner.clearedEvent = new AlternateViewsClearedDelegate(this);
	}
}
