package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/**
 * Provides event data that carries a <see cref="MailMessage"/>.
 * @hide
 */
public class MailMessageEventArgs extends o
{
	private final MailMessage message;

	/**
	 * Initializes a new instance of the <see cref="MailMessageEventArgs"/> class.
	 * 
	 * <param name="item">The message.</param>
	 * @hide
	 */
	public MailMessageEventArgs(MailMessage item)
	{
		this.message = item;
	}

	/**
	 * Gets the message.
	 * @hide
	 */
	public final MailMessage getMessage()
	{
		return message;
	}
}
