/*
 * Write action that saves contact using the integer format, which Contact maps from 0, 1 or 2 to
 * save options and rejects otherwise.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class Contact$2 extends StreamWriteAction
{
	int format;
	Contact contact;
	@Override
	public void write(e stream)
	{
		contact.writeTo(stream, format);
	}
}
