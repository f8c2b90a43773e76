/*
 * Uploads the received stream at position index via client.uploadMessageAt with no connection, so
 * the client itself carries the append; nothing is returned.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.util.callbacks.StreamCallback;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.io.Stream;

class ImapClient$25  extends StreamCallback{
	int index;
	ImapClient client;
	
	@Override
	public void invoke(Stream message)
	{
		client.uploadMessageAt(index, message);
	}
}
