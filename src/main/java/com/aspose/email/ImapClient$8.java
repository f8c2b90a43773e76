/*
 * Runs a backup of collection into the received stream via client.runFolderBackup, building
 * settings from options and passing no connection; nothing is returned.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.util.callbacks.StreamCallback;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.io.Stream;

class ImapClient$8  extends StreamCallback{
	ImapFolderInfoCollection collection;
	int options;
	
	ImapClient client;
	
	@Override
	public void invoke(Stream targetStream)
	{
		client.runFolderBackup(collection, targetStream, BackupSettings.fromOptions(options));
	}
}
