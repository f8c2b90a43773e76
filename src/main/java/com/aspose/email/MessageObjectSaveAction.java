/*
 * Adapts MessageObject.save to a StreamAction. invoke passes the stream and the stored format on,
 * so messageObject must be set before invoke runs.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.delegates.StreamAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.Stream;

class MessageObjectSaveAction extends StreamAction
{
	int format;
	MessageObject messageObject;
	@Override
	public void invoke(Stream stream)
	{
		this.messageObject.save(stream, this.format);
	}
}
