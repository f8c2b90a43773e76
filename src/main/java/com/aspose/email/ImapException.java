/*
 * Exception for IMAP failures that carries an integer status code as well as the message. The code
 * is 2 unless a constructor sets it. The code-only constructor gets its text from
 * getStatusMessage, and constructors that take only text leave the code at 2.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.system.Strings;

public class ImapException extends AsposeException
{
	private int statusCode = 2;

	ImapException(int statusCode)
	{
		super(getStatusMessage(statusCode));
		this.statusCode = statusCode;
	}

	ImapException(int statusCode, String message)
	{
		super(message);

		this.statusCode = statusCode;
	}

	public ImapException()
	{
		this(2);
	}

	public ImapException(String message)
	{
		super(message);
	}

	public ImapException(String format, Object... parameters)
	{
		this(Strings.format(format, parameters));
	}

	public ImapException(String message, RuntimeException innerException)
	{
		super(message, innerException);
	}

	ImapException(String message, String serverResponse)
	{
		super(Strings.concat(new String[] { message, " ", Strings.format("The server response: {0}", new Object[] { serverResponse }) }));
	}

	final int getStatusCode()
	{
		return statusCode;
	}

	/**
	 * Maps a status code to its message text. Codes 1 and 2 each have their own branch, and any
	 * other value falls through to the default return.
	 */
	static String getStatusMessage(int statusCode)
	{
		switch (statusCode)
		{
			case 1:
				return ByteStringDecoder.decode(new byte[] {});
			case 2:
				return ByteStringDecoder.decode(new byte[] {});
		}
		return ByteStringDecoder.decode(new byte[] {});
	}
}
