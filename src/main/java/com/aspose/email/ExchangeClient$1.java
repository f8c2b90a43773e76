/*
 * Adapts exportMessage to a stream-writing callback: write hands the stored URI and the given
 * stream to the stored client.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class ExchangeClient$1 extends StreamWriteAction
{
	String uri;
	ExchangeClient client;
	
	@Override
	public void write(e stream)
	{
		client.exportMessage(uri, stream);
	}
}
