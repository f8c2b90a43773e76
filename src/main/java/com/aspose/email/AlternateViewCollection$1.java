/*
 * Points the owner's insertedEvent at a delegate wrapping this object; the collection builds it
 * during field initialization, which is what raiseInserted later fires.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

class AlternateViewCollection_1 extends n<p>
{
	final AlternateViewCollection owner;
	AlternateViewCollection_1(AlternateViewCollection owner)
	{
		super();
		this.owner = owner;
		this.owner.insertedEvent = new AlternateViewInsertedDelegate(this);
	}
}
