package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;

/**
 * Represents a collection of {@link MapiRecipient} objects.
 * 
 */
public class MapiRecipientCollection extends a_2<MapiRecipient>
{
	/**
	 * Creates a collection that is not bound to a message.
	 */
	public MapiRecipientCollection()
	{
		super();
	}

	// internal 
	MapiRecipientCollection(MapiMessageItemBase message)
	{
		super();
		owner = message;
	}

	private MapiMessageItemBase owner;

	/**
	 * Adds a parsed recipient and detects the recipient address type from the address prefix.
	 * 
	 * @param emailAddress The email address of the recipient.
	 * @param displayName The display name of the recipient.
	 * @param recipType The type of the recipient.
	 */
	public final void addParsed(String emailAddress, String displayName, int recipType)
	{
		ArgumentGuard.checkNotNull(emailAddress, StringDecoder.decode(new byte[]{}));

		// Is the address in bracketed form?
		if (emailAddress.startsWith("["))
		{
			if (T.startsWith(emailAddress, StringDecoder.decode(new byte[]{}), DebugLog.getComparison()) && T.c(emailAddress, "]"))
			{
				add(emailAddress, StringDecoder.decode(new byte[]{}), displayName, recipType);
				return;
			}
			else if (T.startsWith(emailAddress, StringDecoder.decode(new byte[]{}), DebugLog.getComparison()) && T.c(emailAddress, "]"))
			{
				add(emailAddress, "", displayName, recipType);
				return;
			}
			else if (T.startsWith(emailAddress, StringDecoder.decode(new byte[]{}), DebugLog.getComparison()) && T.c(emailAddress, "]"))
			{
				add(emailAddress, StringDecoder.decode(new byte[]{}), displayName, recipType);
				return;
			}
		}

		add(emailAddress, StringDecoder.decode(new byte[]{}), displayName, recipType);
	}

	/** Adds a recipient whose address type is detected from the address (the same as addParsed). */
	public final void add(String emailAddress, String displayName, int recipType)
	{
		addParsed(emailAddress, displayName, recipType);
	}

	/**
	 * Adds a one.
	 * 
	 * @param emailAddress The email address of the recipient.
	 * @param recipAddressType The address type of the recipient.
	 * @param displayName The display name of the recipient.
	 * @param recipType The type of the recipient.
	 */
	public final void add(String emailAddress, String recipAddressType, String displayName, int recipType)
	{
		addInternal(emailAddress, recipAddressType, displayName, recipType, true);
	}

	// internal 
	final void addInternal(String emailAddress, String recipAddressType, String displayName, int recipType, boolean flagChangeRecipientList)
	{
		if (!T.a(emailAddress))
		{
			if (StringDecoder.decode(new byte[]{}).equals(recipAddressType) && !AddressUtils.isValidAddress(emailAddress))
			{
				throw new P(StringDecoder.decode(new byte[]{}) + emailAddress + "'");
			}
			else if ("".equals(recipAddressType) && !AddressUtils.isValidBareAddress(emailAddress))
			{
				throw new P(StringDecoder.decode(new byte[]{}) + emailAddress + "'");
			}
			else if (StringDecoder.decode(new byte[]{}).equals(recipAddressType) && !AddressUtils.isValidAlternateAddress(emailAddress) && !AddressUtils.isValidEmailAddress(emailAddress))
			{
				throw new P(StringDecoder.decode(new byte[]{}) + emailAddress + "'");
			}
			else if (StringDecoder.decode(new byte[]{}).equals(recipAddressType) && !AddressUtils.isValidEmailAddress(emailAddress))
			{
				throw new P(StringDecoder.decode(new byte[]{}) + emailAddress + "'");
			}
		}
		else
		{
			emailAddress = T.a;
		}

		int codePage = owner != null ? owner.getCodePage() : 1252;
		boolean isUnicode = owner != null ? owner.isUnicode() : true;

		MapiRecipient rcpt = new MapiRecipient(
			emailAddress,
			recipAddressType,
			displayName,
			recipType,
			size(),
			isUnicode ? 1 : 0,
			codePage);
		addRecipient(rcpt);
		if (owner != null && flagChangeRecipientList)
		{
			owner.buildRecipientList(rcpt.getIndex());
		}

	}

	/**
	 * Adds a recipient.
	 * 
	 * @param recipient
	 */
	public final void addRecipient(MapiRecipient recipient)
	{
		ArgumentGuard.checkNotNull(recipient, StringDecoder.decode(new byte[]{}));
		if (owner != null)
		{
			recipient.setOwner(owner);
		}
		super.addItem(recipient);
	}

	// internal 
	final void copyTo(MapiRecipientCollection other)
	{
		for (MapiRecipient rcpt :this)
		{
			other.addRecipient(rcpt.copy());
		}
	}

	/** Adds a recipient built elsewhere (the same as addRecipient). */
	public final void add(MapiRecipient recipient)
	{
		addRecipient(recipient);
	}
}
