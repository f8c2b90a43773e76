package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class SaveResourceHandler$1 extends b
{
    AttachmentBase attachment;
	String[]  paths;
	SaveResourceHandler handler; 

	@Override
	public void a()
	{
		handler.handleResource(attachment, paths);
        handler.pushOutRefParams(new Object[] { paths });
	}
}
