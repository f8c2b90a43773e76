/*
 * Uploads the received stream to folder name via client.uploadMessage with no connection, leaving
 * the client to carry the append; no result is stored.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.util.callbacks.StreamCallback;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.io.Stream;

class ImapClient$26  extends StreamCallback{
	String name;
	ImapClient client;
	
	@Override
	public void invoke(Stream message)
	{
		client.uploadMessage(name, message);
	}
}
