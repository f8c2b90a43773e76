/*
 * Points the owner's linkedResourceRemovedEvent at a delegate wrapping this object, which the
 * collection invokes when a hooked view reports a removed linked resource.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

class AlternateViewCollection_4 extends n<p<LinkedResourceRemovedEventArgs>>
{
	final AlternateViewCollection owner;
	AlternateViewCollection_4(AlternateViewCollection owner)
	{
		super();
		this.owner = owner;
		this.owner.linkedResourceRemovedEvent = new LinkedResourceRemovedDelegate(this);
	}
}
