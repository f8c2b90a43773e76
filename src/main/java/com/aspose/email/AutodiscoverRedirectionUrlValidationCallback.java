package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

public abstract class AutodiscoverRedirectionUrlValidationCallback extends v
{
	public abstract boolean isRedirectionUrlValid(String redirectionUrl);
}
