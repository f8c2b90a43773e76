/*
 * Holds a task's subject, body, priority, addresses and attachments, and writes itself to a stream
 * through a fresh ExchangeTaskSerializer writer. dispose and close release the attachments.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;

/**
 * Represents a task item with subject, body, recipients and attachments.
 */
public class Task implements s, Closeable
{
	protected String subject;
	protected i recipients;
	protected i ccRecipients;
	protected float priority;
	protected String body;

	protected MailAddressCollection to;
	protected MailAddress from;

	protected AttachmentCollection attachments;
	private final a_2<PropertyDescriptor, Object> customProperties;

	/**
	 * Creates the recipient lists, attachments and custom property map. Subject, body, to and from
	 * stay null and priority stays 0 until set elsewhere.
	 */
	public Task()
	{
		this.recipients = new i();
		this.ccRecipients = new i();
		this.attachments = new AttachmentCollection();
		this.customProperties = new a_2<PropertyDescriptor, Object>();
	}

	public final String getSubject()
	{
		return subject;
	}

	i getRecipients()
	{
		return recipients;
	}

	i getCcRecipients()
	{
		return ccRecipients;
	}

	public final float getPriority()
	{
		return priority;
	}

	public final String getBody()
	{
		return body;
	}

	/**
	 * Gets the primary recipients of the task.
	 */
	public final MailAddressCollection getTo()
	{
		return to;
	}

	public final MailAddress getFrom()
	{
		return from;
	}

	/**
	 * Gets the attachments collection
	 * 
	 */
	public final AttachmentCollection getAttachments()
	{
		return attachments;
	}

	@Override
	public void dispose()
	{
		// The null check guards against a subclass having set the protected attachments field to
		// null.
		if (getAttachments() != null)
		{
			getAttachments().dispose();
		}
	}
	
	@Override
	public void close()
	{
		// Delegating to dispose lets try-with-resources release the attachments.
		dispose();
	}

	void writeTo(e stream)
	{
		// Writing starts at index 0; Task$1 uses this path and Task$2 uses the indexed one.
		writeToAt(stream, 0);
	}

	void writeToAt(e stream, int index)
	{
		// A new serializer is built for every write, so no writer state carries between calls.
		new ExchangeTaskSerializer(this).createWriter().write(stream, index);
	}
}
