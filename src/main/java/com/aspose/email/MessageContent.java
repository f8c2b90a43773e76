/*
 * Exposes a calendar's top-level components under other names and parses calendar bytes from a
 * memory stream. Parsing decodes the bytes as UTF-8 and returns null both when parseInto returns
 * null and when it throws IllegalArgumentException.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import java.nio.charset.StandardCharsets;

/** A calendar as the calendar writer builds it, or as a text/calendar view holds it. */
public class MessageContent extends CalendarDocument
{
	/** The first top-level component of this type, or null. */
	public final CalendarComponent findPart(String name)
	{
		return getComponent(name);
	}

	public final ComponentList getParts()
	{
		return getComponents();
	}

	/** The encoding of calendar text: iCalendar text is UTF-8 (RFC 5545), with or without a byte order mark. */
	static l detectEncoding(byte[] data)
	{
		// The data is not inspected; every input gets the same encoding.
		return l.rtN();
	}

	/** Parses a calendar from a memory stream; null when it is not one. */
	static MessageContent tryParse(d stream)
	{
		try
		{
			MessageContent content = new MessageContent();
			// The caller receives the object that parseInto filled, not parseInto's own result.
			return parseInto(new String(stream.toArray(), StandardCharsets.UTF_8), content) == null ? null : content;
		}
		catch (IllegalArgumentException ex)
		{
			return null;
		}
	}
}
