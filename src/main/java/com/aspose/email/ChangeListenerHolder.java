/*
 * Links an AttachmentCollection to change notification. Building this holder installs a
 * ChangeListenerDelegate, made on the holder, as the listener that notifyChanged later calls.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

class ChangeListenerHolder extends n<p>
{
	final AttachmentCollection collection;

	ChangeListenerHolder(AttachmentCollection collection)
	{
		this.collection = collection;
		this.collection.listener = new ChangeListenerDelegate(this);
	}
}
