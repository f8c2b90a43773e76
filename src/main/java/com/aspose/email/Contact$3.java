/*
 * Write action built by Contact.save. The constructor hands the output stream to the parent and
 * stores the contact and options. Its write method later saves the contact with those options.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.OutputStream;

class Contact$3 extends StreamWriteAction
{
	ContactSaveOptions options;
	Contact contact;

	Contact$3(OutputStream output, Contact contact, ContactSaveOptions options)
	{
		super(output);
		this.contact = contact;
		this.options = options;
	}

	@Override
	public void write(e stream)
	{
		contact.writeTo(stream, options);
	}
}
