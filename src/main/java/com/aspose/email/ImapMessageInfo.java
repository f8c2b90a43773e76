/*
 * Holds what is known about one IMAP message: its sequence number, unique id, subject, size, flags
 * and headers. The internal date, the read state and a byte id are not kept in fields. They are
 * entries in the property store from getProperties(). Each setter for them updates an existing
 * property in place or adds a new one. Setting the flags also rewrites the read property from the
 * Seen bit, so flags and read state stay in step.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.c;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

public final class ImapMessageInfo extends MessageInfoBase
{
	final void setSubject3(String subject)
	{
		this.subject = subject;

	}

	private String subject;

	/**
	 * Reads the internal-date property as a file time. When that property is absent it returns
	 * i.Ila.rOl() instead of null.
	 */
	i getInternalDate()
	{
		MapiProperty prop = getProperties().getProperty(KnownPropertyList.imapInternalDate);
		return prop != null ? prop.getFileTime() : i.Ila.rOl();
	}

	/**
	 * Stores value.rOl() rather than the object itself. An existing property is reused rather than
	 * a second one being added.
	 */
	final void setInternalDate(i value)
	{
		MapiProperty prop = getProperties().getProperty(KnownPropertyList.imapInternalDate);
		if (prop != null)
		{
			prop.setValue((Object) value.rOl());

		}
		else
		{
			getProperties().addProperty(new MapiProperty(KnownPropertyList.imapInternalDate, value.rOl()));

		}
	}

	final void setSize2(long value)
	{
		size = value;

	}

	private long size;

	public final ImapMessageFlags getFlags()
	{
		return flags;
	}

	private ImapMessageFlags flags;

	final void setFlags(ImapMessageFlags value)
	{
		flags = value;

		// Read comes from the Seen bit. For Seen plus Flagged, the intersection is Seen, which
		// differs from None, so read becomes true. With no Seen bit it becomes false.
		setRead(ImapMessageFlags.notEquals(ImapMessageFlags.intersection(flags, ImapMessageFlags.getSeen()), ImapMessageFlags.getNone()));

	}

	final void setRead(boolean value)
	{
		MapiProperty prop = getProperties().getProperty(KnownPropertyList.read);
		if (prop != null)
		{
			prop.setValue(Boolean.valueOf(value));

		}
		else
		{
			getProperties().addProperty(new MapiProperty(KnownPropertyList.read, Boolean.valueOf(value)));

		}
	}

	final void setEntryId(String value)
	{
		byte[] data = null;

		// Fall back to the alternate conversion when decoding fails
		try
		{
			data = l.rtN().c(value);

		}
		catch (RuntimeException ex)
		{
			data = Conversions.fromBase64String(value);

		}

		MapiProperty prop = getProperties().getProperty(KnownPropertyList.conversationId);
		if (prop != null)
		{
			prop.setValue((Object) data);

		}
		else
		{
			getProperties().addProperty(new MapiProperty(KnownPropertyList.conversationId, data));

		}

	}

	private final int sequenceNumber;

	public final int getSequenceNumber()
	{
		return sequenceNumber;
	}

	String uniqueId;

	public final String getUniqueId()
	{
		return uniqueId;
	}

	private final a_2<String, String> headers = new a_2<String, String>();

	/**
	 * Returns the field's own collection, so changes made through it show up in this object.
	 */
	public final c<String, String> getHeaders2()
	{
		return headers;

	}

	/**
	 * Flags start as None by direct assignment, which skips setFlags, so the read property is not
	 * written here.
	 */
	ImapMessageInfo(int sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
		flags = ImapMessageFlags.getNone();

	}

	@Override
	public String toString()
	{
		// The format string from StringDecoder receives the sequence number, unique id and
		// subject, in that order.
		return T.a(StringDecoder.decode(new byte[]{}), new Object[]{Integer.valueOf(getSequenceNumber()), getUniqueId(), getSubject()});

	}
}
