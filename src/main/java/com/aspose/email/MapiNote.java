/*
 * Holds the MAPI message that a sticky note is built from, and nothing else.
 */
package com.aspose.email;

/** A sticky note (IPM.StickyNote) made from a MAPI message; its text is the message body. */
public class MapiNote implements IMapiMessageItem
{
	private final MapiMessage message;

	MapiNote(MapiMessage message)
	{
		this.message = message;
	}
}
