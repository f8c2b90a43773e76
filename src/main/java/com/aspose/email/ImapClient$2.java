/*
 * Backs up the folders in collection into the received stream through client.backupFolders, first
 * turning the stored int options into settings with BackupSettings.fromOptions, and passes the
 * connection and progress handler; the OperationResult goes to results[0].
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.util.callbacks.StreamCallback;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.ProgressEventHandlerInfo;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.io.Stream;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.OperationResult;

class ImapClient$2  extends StreamCallback{
	OperationResult []results;
	IConnection connection;
	ImapFolderInfoCollection collection;
	/**
	 * Converted on each invoke, so a value set before invoke is the one used.
	 */
	int options;
	ProgressEventHandlerInfo progress;
	
	ImapClient client;
	
	@Override
	public void invoke(Stream targetStream)
	{
		results[0] = client.backupFolders(connection, collection, targetStream, BackupSettings.fromOptions(options), progress);
	}
}
