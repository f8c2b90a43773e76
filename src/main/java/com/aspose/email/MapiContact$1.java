/*
 * Adapts a contact to a stream-writing callback: write passes the stream to the contact's
 * writeVCard method.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiContact$1 extends StreamWriteAction
{
	@Override
	public void write(e stream)
	{
		// The contact field must be assigned before write runs, because a null field throws
		// NullPointerException here.
		contact.writeVCard(stream);
	}

	MapiContact contact;
}
