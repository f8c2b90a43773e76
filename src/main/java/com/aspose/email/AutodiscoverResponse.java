/*
 * Abstract base for autodiscover responses. Each response starts with error code 0 and the message
 * "No error.", and the class shares one StringSwitch built from two decoded strings.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;

public abstract class AutodiscoverResponse
{
	private int errorCode = 0;
	private String errorMessage = "No error.";

	protected AutodiscoverResponse()
	{
	}

	private static final StringSwitch errorMessageFormat = new StringSwitch(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
}
