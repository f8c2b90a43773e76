/*
 * Parses vCard text into MapiPropertyItem entries after CalendarDocument has unfolded continuation
 * lines. Each line is split at its first colon into a name, optional parameters after the name's
 * first semicolon, and a value. Stream input is read whole and decoded as UTF-8.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.charset.StandardCharsets;

/** Reads the entries of a vCard (RFC 6350: unfolded NAME;PARAMS:VALUE lines) into items. */
final class EntityReader
{
	private EntityReader()
	{
	}

	/** The vCard entries of the rest of a stream (UTF-8). */
	static MapiItemList read(e stream)
	{
		return parse(new String(MimeBodyParser.readAll(stream), StandardCharsets.UTF_8));
	}

	/** The entries of vCard text, BEGIN, END and VERSION left out. */
	static MapiItemList parse(String text)
	{
		MapiItemList items = new MapiItemList();
		for (String line : CalendarDocument.unfold(text))
		{
			int colon = line.indexOf(':');
			// A line with no colon, or one that starts with a colon, has no name and is skipped.
			if (colon <= 0)
				continue;
			String name = line.substring(0, colon);
			int semicolon = name.indexOf(';');
			MapiPropertyItem item = new MapiPropertyItem();
			// Only the name is upper-cased, while parameters and value keep their case:
			// "email;type=work:a" gives EMAIL, "type=work" and "a".
			item.setName((semicolon < 0 ? name : name.substring(0, semicolon)).toUpperCase());
			item.setParameter(semicolon < 0 ? null : name.substring(semicolon + 1));
			item.setValue(line.substring(colon + 1));
			// The check uses the upper-cased name, so lowercase begin, end and version lines are
			// left out too.
			if (!item.getName().equals("BEGIN") && !item.getName().equals("END") && !item.getName().equals("VERSION"))
				items.addItem(item);
		}
		return items;
	}
}
