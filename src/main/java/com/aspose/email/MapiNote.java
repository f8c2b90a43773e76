package com.aspose.email;

/** A sticky note (IPM.StickyNote) made from a MAPI message; its text is the message body. */
public class MapiNote implements IMapiMessageItem
{
	private final MapiMessage message;

	MapiNote(MapiMessage message)
	{
		this.message = message;
	}

	/** The note's text. */
	public final String getBody()
	{
		return message.getBody();
	}

	/** The note's title, which is its subject. */
	public final String getSubject()
	{
		return message.getSubject();
	}
}
