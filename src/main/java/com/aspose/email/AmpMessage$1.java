/*
 * Adapts a message save to a stream write; message and options must be set before write forwards
 * the stream.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class AmpMessage_1 extends StreamWriteAction
{
	SaveOptions options;
	AmpMessage message;
	
	@Override
	public void write(e stream)
	{
		message.saveTo(stream, this.options);
	}
}
