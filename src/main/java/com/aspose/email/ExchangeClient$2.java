package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class ExchangeClient$2 extends a_2
{
	ExchangeFolderInfoCollection folders;
	int options;
	ExchangeClient client;
	
	@Override
	public void a(e stream)
	{
		client.exportFolders(folders, stream, options);
	}
}
