/*
 * Runs a folder backup into the received stream via client.runFolderBackup over the stored
 * connection, with settings built from options by BackupSettings.fromOptions; no result is kept.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.util.callbacks.StreamCallback;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.io.Stream;

class ImapClient$7  extends StreamCallback{
	IConnection connection;
	ImapFolderInfoCollection collection;
	int options;
	
	ImapClient client;
	
	@Override
	public void invoke(Stream targetStream)
	{
		client.runFolderBackup(connection, collection, targetStream, BackupSettings.fromOptions(options));
	}
}
