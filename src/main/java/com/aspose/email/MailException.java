/*
 * Exception for mail errors, built with a default or a given message.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ah;

public class MailException extends ah
{
	public MailException()
	{
super(zbla.a(new byte[] {}));
	}

	public MailException(String message)
	{
super(message);
	}
}
