/*
 * Serializes one task into a complete VCALENDAR text holding a single VTODO, then writes it to a
 * stream as UTF-8 bytes. The serializer keeps the task, and its inner Writer reads it through the
 * outer instance, so a writer always writes the task of the serializer that created it. Each
 * property goes through line, which folds long content lines. Properties with null or empty values
 * are left out rather than written empty.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.charset.StandardCharsets;

/**
 * Writes a {@link Task} as an iCalendar (RFC 5545) VTODO: summary, description, priority,
 * organizer, attendees and, for an {@link ExchangeTask}, its status, billing and mileage texts.
 */
final class ExchangeTaskSerializer
{
	/** iCalendar STATUS of each Exchange task status (0 not started, 1 in progress, 2 completed, 3 waiting, 4 deferred). */
	private static final String[] STATUS = { "NEEDS-ACTION", "IN-PROCESS", "COMPLETED", "NEEDS-ACTION", "NEEDS-ACTION" };

	private final Task task;

	ExchangeTaskSerializer(Task task)
	{
		this.task = task;
	}

	/** The writer of the task. */
	Writer createWriter()
	{
		return new Writer();
	}

	/** Writes the task to a stream in a task save format (0 iCalendar). */
	final class Writer
	{
		void write(e stream, int format)
		{
			// Both argument checks come before anything is built, so a rejected call writes
			// nothing to the stream.
			if (stream == null)
				throw new Q("stream");
			if (format != 0)
				throw new j("Task save format " + format + " is not supported.");
			// The whole calendar is built in memory and written in one call, so an exception from
			// a task getter leaves the stream untouched.
			StringBuilder sb = new StringBuilder();
			line(sb, "BEGIN:VCALENDAR");
			line(sb, "VERSION:2.0");
			line(sb, "PRODID:-//Mail//Task//EN");
			line(sb, "BEGIN:VTODO");
			text(sb, "SUMMARY", task.getSubject());
			text(sb, "DESCRIPTION", task.getBody());
			// A priority of 0 or below leaves PRIORITY out; other values are rounded, for example
			// 1.6 becomes 2.
			if (task.getPriority() > 0)
				line(sb, "PRIORITY:" + Math.round(task.getPriority()));
			ExchangeTask exchangeTask = task instanceof ExchangeTask ? (ExchangeTask) task : null;
			// Statuses outside 0 to 4 write no STATUS line; for example, status 3 writes
			// NEEDS-ACTION and 7 writes nothing.
			if (exchangeTask != null && exchangeTask.getStatus() >= 0 && exchangeTask.getStatus() < STATUS.length)
				line(sb, "STATUS:" + STATUS[exchangeTask.getStatus()]);
			if (task.getFrom() != null && task.getFrom().getAddress() != null)
				line(sb, "ORGANIZER:mailto:" + task.getFrom().getAddress());
			if (task.getTo() != null)
			{
				// Every entry of the recipient collection must be a MailAddress, or the cast
				// throws; null entries and entries without an address are skipped.
				for (Object item : task.getTo())
				{
					MailAddress address = (MailAddress) item;
					if (address != null && address.getAddress() != null)
						line(sb, "ATTENDEE:mailto:" + address.getAddress());
				}
			}
			if (exchangeTask != null)
			{
				text(sb, "X-BILLING-INFORMATION", exchangeTask.getBillingInformation());
				text(sb, "X-MILEAGE", exchangeTask.getMileage());
			}
			line(sb, "END:VTODO");
			line(sb, "END:VCALENDAR");
			byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
			stream.write(bytes, 0, bytes.length);
		}
	}

	/**
	 * Writes nothing for a null or empty value; any other value is escaped by TextProperty.escape
	 * before being appended.
	 */
	private static void text(StringBuilder sb, String name, String value)
	{
		if (value == null || value.isEmpty())
			return;
		line(sb, name + ":" + TextProperty.escape(value));
	}

	/** Appends a content line, folded after 75 octets (RFC 5545 3.1). */
	private static void line(StringBuilder sb, String content)
	{
		CalendarDocument.appendFolded(sb, content);
	}
}
