package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class RedirectionUrlValidationTask extends b
{
	String url;
	AutodiscoverRedirectionUrlValidationCallback callback;

	@Override
	public void a()
	{
		callback.pushResult(callback.isRedirectionUrlValid(url));
	}
}
