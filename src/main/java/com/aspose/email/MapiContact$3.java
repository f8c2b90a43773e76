/*
 * Stream-writing callback that passes the stream and the stored save options to the contact's
 * writeWithOptions, which rejects null options; assign both fields before write runs.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiContact$3 extends StreamWriteAction
{
	@Override
	public void write(e stream)
	{
		contact.writeWithOptions(stream, options);
	}

	ContactSaveOptions options;
	MapiContact contact;
}
