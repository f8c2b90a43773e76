package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

public abstract class AutodiscoverRedirectionUrlValidationCallback extends v
{
	public abstract boolean isRedirectionUrlValid(String redirectionUrl);

	private volatile Boolean lastResult;

	/** Keeps the answer of a check run as a task ({@link RedirectionUrlValidationTask}). */
	void pushResult(boolean valid)
	{
		lastResult = Boolean.valueOf(valid);
	}
}
