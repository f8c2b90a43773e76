/*
 * Appends the received stream at position index via client.appendMessageAt with no connection,
 * handler or state, and stores the OperationResult in results[0].
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.util.callbacks.StreamCallback;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.io.Stream;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.OperationResult;

class ImapClient$19  extends StreamCallback{
	OperationResult []results;
    /**
     * Must be zero or more.
     */
    int index;
	 
	ImapClient client;
	
	@Override
	public void invoke(Stream message)
	{
		results[0] = client.appendMessageAt(index, message);
	}
}
