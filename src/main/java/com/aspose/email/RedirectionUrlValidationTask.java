/*
 * Work item that asks its callback whether the stored url is a valid redirection, then records the
 * answer through pushResult.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class RedirectionUrlValidationTask extends WorkItem
{
	String url;
	AutodiscoverRedirectionUrlValidationCallback callback;

	@Override
	public void execute()
	{
		callback.pushResult(callback.isRedirectionUrlValid(url));
	}
}
