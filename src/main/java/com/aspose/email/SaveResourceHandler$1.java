/*
 * Work item whose execute calls handleResource with the stored attachment and paths, then passes
 * that paths array to pushOutRefParams; all three fields must be set first.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class SaveResourceHandler$1 extends WorkItem
{
    AttachmentBase attachment;
	String[]  paths;
	SaveResourceHandler handler; 

	@Override
	public void execute()
	{
		handler.handleResource(attachment, paths);
        handler.pushOutRefParams(new Object[] { paths });
	}
}
