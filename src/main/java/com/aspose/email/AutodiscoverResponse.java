package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.e;

public abstract class AutodiscoverResponse
{
	private int errorCode = 0;
	private String errorMessage = "No error.";

	protected AutodiscoverResponse()
	{
	}

	private static final e errorMessageFormat = new e(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
}
