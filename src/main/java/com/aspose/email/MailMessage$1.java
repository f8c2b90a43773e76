/*
 * A stream write action that, when run, saves the held message to the given stream with the held
 * save options; the output goes to the base constructor.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.OutputStream;

class MailMessage$1 extends StreamWriteAction
{
	MailMessage message;
	SaveOptions saveOptions;

	MailMessage$1(OutputStream output, MailMessage message, SaveOptions saveOptions)
	{
		super(output);
		this.message = message;
		this.saveOptions = saveOptions;
	}

	@Override
	public void write(e stream) {
		message.saveTo(stream, saveOptions);
	}
}
