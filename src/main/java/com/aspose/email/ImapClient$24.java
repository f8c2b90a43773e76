/*
 * Uploads the received stream to folder name over the stored connection via client.uploadMessage,
 * which hands the append result to runOperation; no result is kept here.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.util.callbacks.StreamCallback;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.io.Stream;

class ImapClient$24  extends StreamCallback{
	IConnection connection;
    String name;
	ImapClient client;
	
	@Override
	public void invoke(Stream message)
	{
		client.uploadMessage(connection, name, message);
	}
}
