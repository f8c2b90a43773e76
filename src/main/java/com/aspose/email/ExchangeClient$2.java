/*
 * Adapts exportFolders to a stream-writing callback: write hands the stored folders, option flags
 * and the given stream to the stored client.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class ExchangeClient$2 extends StreamWriteAction
{
	ExchangeFolderInfoCollection folders;
	int options;
	ExchangeClient client;
	
	@Override
	public void write(e stream)
	{
		client.exportFolders(folders, stream, options);
	}
}
