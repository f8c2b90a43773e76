/*
 * Turns a contact's property items into vCard text, one line per item between BEGIN and END with
 * CRLF endings, and writes its UTF-8 bytes out.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.charset.StandardCharsets;

/** Writes contact property items as one vCard (BEGIN:VCARD … END:VCARD), lines folded at 75 octets. */
final class VCardWriter
{
	private static final String[] VERSIONS = { "2.1", "3.0", "4.0" };

	private VCardWriter()
	{
	}

	static void write(e stream, MapiPropertyItemCollection items, VCardSaveOptions options)
	{
		byte[] data = toText(items, options.getVersion()).getBytes(StandardCharsets.UTF_8);
		// All bytes are written in one call from offset 0.
		stream.write(data, 0, data.length);
	}

	/** The vCard text; version is the VCardVersion code (0 2.1, 1 3.0, 2 4.0). */
	static String toText(MapiPropertyItemCollection items, int version)
	{
		StringBuilder sb = new StringBuilder("BEGIN:VCARD\r\n");
		// The version code is clamped to the table, so 5 gives 4.0 and -1 gives 2.1.
		CalendarDocument.appendFolded(sb, "VERSION:" + VERSIONS[Math.max(0, Math.min(version, VERSIONS.length - 1))]);
		for (MapiPropertyItem item : items)
			CalendarDocument.appendFolded(sb, item.toString());
		return sb.append("END:VCARD\r\n").toString();
	}
}
