/*
 * Builds and holds one message recipient as a set of MAPI properties, and converts it to and from
 * other forms. Both address constructors pick a text encoding from the code page and hand
 * everything to setAddressFields, which writes the key, entry, name, address-type, address,
 * search-key, type and index properties. Record and calendar input enter through fromRecord and
 * fromCalendarAddress. toRecord turns the properties back into a record, and toStorage lays them
 * out as streams. The owner given to setOwner is used only for named-property lookups.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

/**
 * Represents a recipient of a MapiMessage object.
 * 
 */
public class MapiRecipient extends MapiPropertyContainer
{
	/**
	 * Message this recipient belongs to; it stays null until setOwner is called, and named
	 * properties resolve through it.
	 */
	private MapiMessageItemBase owner;

	/**
	 * Create a new Recipient instance.
	 */
	MapiRecipient()
	{
	}

	/**
	 * Create new MapiRecipient
	 */
	MapiRecipient(String address, String displayName, int recipType, int index, int detailTag, int defaultCp)
	{
		this();

		// When T.a reports displayName, the address is used as the display name instead.
		if (T.a(displayName))
			displayName = address;
		this.codePage = defaultCp;

		l enc = DebugLog.forCodePage(defaultCp);
		// An encoding that is not single-byte, other than l.rtN(), is swapped for l.nEi() before
		// any text is written.
		if (!enc.isSingleByte() && enc != l.rtN())
		{
			enc = l.nEi();
		}

		int addrPropBase = 0;
		// A detailTag of 1 overrides the encoding with l.rtO() and shifts the display-name,
		// address-type and address tags up by one; for example, 805371934 becomes 805371935.
		if (detailTag == 1)
		{
			enc = l.rtO();
			addrPropBase = 1;
		}

		setAddressFields(
			address,
			StringDecoder.decode(new byte[]{}),
			displayName,
			recipType,
			index,
			addrPropBase,
			enc);
	}

	// internal 
	MapiRecipient(String emailAddress, String addressType, String displayName, int recipType, int index, int detailTag, int defaultCp)
	{
		this();

		this.codePage = defaultCp;

		l enc = DebugLog.forCodePage(defaultCp);
		// Unlike the other constructor, every encoding that is not single-byte is replaced here,
		// with no exception for l.rtN().
		if (!enc.isSingleByte())
		{
			enc = l.nEi();
		}

		int addrPropBase = 0;
		if (detailTag == 1)
		{
			enc = l.rtO();
			addrPropBase = 1;
		}

		setAddressFields(
			emailAddress,
			addressType,
			displayName,
			recipType,
			index,
			addrPropBase,
			enc);
	}

	/**
	 * Gets the display name of the recipient.
	 */
	public final String getDisplayName()
	{
		return getString2(805371934L);
	}

	/**
	 * Returns the effective e-mail address of the recipient.
	 */
	public final String getEmailAddress()
	{
		// When the address-type property reads as empty, a separate string property is tried first
		// and returned unless T.a reports it; otherwise the stored e-mail address property is
		// returned.
		if ("".equals(getString2(805437470L)))
		{
			String address = getString2(0x39FE001EL);
			if (!T.a(address)) return address;
		}
		return getString2(805503006L);
	}

	/**
	 * Gets the recipient type, or -1 if it is not set.
	 */
	public final int getIndex()
	{
		// 0xC150003 equals 202702851, the tag setAddressFields writes recipType to, so this
		// returns the type the constructor received.
		MapiProperty rcptCntProp = properties.getProperty(0xC150003L);
		if (rcptCntProp == null) return -1;
		return (int)rcptCntProp.getLong();
	}

	public final Object getContent()
	{
		return toStorage();
	}

	public final void setTrackStatus(int trackStatus)
	{
		long flags = 0;

		// Inputs 1, 2 and 3 store 2, 3 and 4, any other value stores 0, and the property is
		// written in every case. For example, 2 stores 3, which toRecord emits as ACCEPTED.
		switch (trackStatus)
		{
			case 1:
				flags = 0x02;
				break;
			case 2:
				flags = 0x03;
				break;
			case 3:
				flags = 0x04;
				break;
		}

		addProperty(MapiProperty.createInt(1610547203L, flags));
	}

	final int getCount()
	{
		return getProperties().getTotalSize();
	}

	// internal 
	final void setOwner(MapiMessageItemBase mapiMessage)
	{
		owner = mapiMessage;
	}

	/**
	 * Get named property id from the name.
	 * 
	 * @param propertyName
	 * @return {@link NamedPropertyId}
	 */
	@Override
	public NamedPropertyId getNamedPropertyId(String propertyName)
	{
		return NamedPropertyRegistry.getInstance().getPropertyId(propertyName);
	}

	static MapiRecipient fromRecord(RecipientRecord record, int detailTag, int count, int defaultCp)
	{
		// The display name comes from the parameter with an empty name, and count becomes the
		// recipient index, which also feeds the instance key.
		ArgumentGuard.checkNotNull(record, StringDecoder.decode(new byte[]{}));
		RecordParameter recipTypeProp = record.getParameter(RecordParameter.RECIPIENT_TYPE);
		int recipType = parseRecipientType(recipTypeProp != null ? recipTypeProp.getValue() : T.a);
		String displayname = record.getParameter("") != null ? record.getParameter("").getValue() : T.a;
		String emailAddress = T.a(record.getValue(), StringDecoder.decode(new byte[]{}), T.a);
		MapiRecipient rcpt = new MapiRecipient(
			emailAddress,
			displayname,
			recipType,
			count,
			detailTag,
			defaultCp);
		RecordParameter trackType = record.getParameter(RecordParameter.TRACK_STATUS);
		// A missing track parameter, or one whose value T.a reports, gives setTrackStatus(0),
		// which stores flags 0.
		rcpt.setTrackStatus(trackType != null && !T.a(trackType.getValue()) ? parseTrackStatus(trackType.getValue()) : 0);

		return rcpt;
	}

	private static int parseTrackStatus(String flags)
	{
		// Lookup positions 0, 1 and 2 map to track statuses 2, 3 and 1; an unmatched string gives
		// 0.
		switch (addressTypeLookup.a(flags))
		{
			case 0:
				return 2;
			case 1:
				return 3;
			case 2:
				return 1;
			default:
				return 0;
		}
	}

	private static int parseRecipientType(String recipientType)
	{
		// Lookup positions 3, 4 and 5 give types 1, 2 and 3; anything else, including unmatched
		// input, falls back to 1.
		switch (addressTypeLookup.a(recipientType))
		{
			case 3:
				return 1;
			case 4:
				return 2;
			case 5:
				return 3;
		}
		return 1;
	}

	final RecipientRecord toRecord(boolean detailed)
	{
		String emailAddress = T.a(getEmailAddress()) ? StringDecoder.decode(new byte[]{}) : T.a(StringDecoder.decode(new byte[]{}), new Object[]{getEmailAddress()});
		RecordParameterList properties = new RecordParameterList();
		if (!T.a(getDisplayName())) properties.add(new DisplayNameParameter(getDisplayName()));

		int index = 0;
		int[] recipientFlags = new int[] { 0 };

		// Flags are read only when detailed is true; otherwise index stays 0 and the full
		// MailRecipient path is taken.
		boolean hasFlags = detailed && tryGetInt(1610416131L, recipientFlags);
		int flags = recipientFlags[0];
		if (hasFlags)
		{
			int[] mapiIndex = new int[] { 0 };
			// && binds tighter than ||, so a simple record results either when bit 0x20 is clear
			// and bit 2 is set, or when the stored type reads 0. For example, flags 0x02 give a
			// simple record, while 0x22 do not unless the type is 0.
			boolean needSimpleRecord = (flags & 0x20) == 0 && (flags & 2) == 2
				|| (tryGetInt(202702851L, mapiIndex) && mapiIndex[0] == 0);
			index = mapiIndex[0];
			if (needSimpleRecord)
			{
				return new SimpleRecipientRecord(properties, emailAddress);
			}
		}

		// index holds the stored type only when flags were read, so type 3 adds this parameter
		// only in detailed mode, while the role below uses getIndex either way.
		if (index == 3)
		{
			properties.add(new RecipientTypeParameter(StringDecoder.decode(new byte[]{})));
		}

		int[] trackStatus = new int[] { 0 };
		tryGetInt(1610547203L, trackStatus);
		// Reverses setTrackStatus: stored values 2, 3 and 4 become TENTATIVE, ACCEPTED and
		// DECLINED, and 0 or a missing property adds nothing.
		switch (trackStatus[0])
		{
			case 2:
				properties.add(ParticipationStatusParameter.TENTATIVE);
				break;
			case 3:
				properties.add(ParticipationStatusParameter.ACCEPTED);
				break;
			case 4:
				properties.add(ParticipationStatusParameter.DECLINED);
				break;
		}

		switch (getIndex())
		{
			case 1:
				properties.add(RoleParameter.TO);
				break;
			case 2:
				properties.add(RoleParameter.CC);
				break;
			case 3:
				properties.add(RoleParameter.BCC);
		}

		return new MailRecipient(properties, emailAddress);
	}

	// internal 
	@Override
	boolean resolveNamedProperty(MapiProperty prop, MapiNamedProperty namedProp[])
	{
		// The out slot is cleared first, so callers see null when there is no owner or the owner
		// does not resolve the property.
		namedProp[0] = null;

		return owner != null ? owner.resolveNamedProperty(prop, namedProp) : false;
	}

	private StorageItemCollection toStorage()
	{
		StorageItemCollection storage = new StorageItemCollection();
		// Only variable-length properties get their own stream, named from the tag; every property
		// still goes into the property stream added afterwards.
		for (MapiProperty prop : (b<MapiProperty>) getProperties().values())
		{
			if (!prop.isVariableLength())
			{
				continue;
			}

			storage.addStream(T.a(StringDecoder.decode(new byte[]{}), new Object[]{Long.valueOf(prop.getTag())}), new d(prop.getData()));
		}

		MapiRecipientPropertyStream recipStream = new MapiRecipientPropertyStream(getProperties());
		storage.addItem(recipStream.getName(), recipStream.getContent());

		return storage;
	}

	private void setAddressFields(String emailAddress, String addressType, String displayName, int recipType, int index, int addrPropBase, l enc)
	{
		String localEmailAddress = emailAddress;
		String localAddressType = addressType;

		// Each branch runs when the address type equals one of the decoded strings and the address
		// passes that branch's start and end checks. The address is then cut using offsets 5, 4 or
		// 6, and the type is filled in when T.a reports it.
		if (StringDecoder.decode(new byte[]{}).equals(localAddressType) && T.startsWith(localEmailAddress, StringDecoder.decode(new byte[]{}), DebugLog.getComparison()) && T.c(localEmailAddress, ""))
		{
			localEmailAddress = T.substring(localEmailAddress, 5, localEmailAddress.length() - 6);

			if (T.a(localAddressType))
				localAddressType = StringDecoder.decode(new byte[]{});
		}
		else if ("".equals(localAddressType) && T.startsWith(localEmailAddress, StringDecoder.decode(new byte[]{}), DebugLog.getComparison()) && T.c(localEmailAddress, ""))
		{
			localEmailAddress = T.substring(localEmailAddress, 4, localEmailAddress.length() - 5);

			if (T.a(localAddressType))
				localAddressType = "";
		}
		else if (StringDecoder.decode(new byte[]{}).equals(localAddressType) && T.startsWith(localEmailAddress, StringDecoder.decode(new byte[]{}), DebugLog.getComparison()) && T.c(localEmailAddress, ""))
		{
			localEmailAddress = T.substring(localEmailAddress, 6, localEmailAddress.length() - 7);

			if (T.a(localAddressType))
				localAddressType = StringDecoder.decode(new byte[]{});
		}

		// Index 2 gives a key value of 2 * 3 + 2399141888 = 2399141894, so each index gets a
		// distinct key.
		addProperty(MapiProperty.createBinary(
			267780354L, // PR_INSTANCE_KEY
			AddressUtils.createInstanceKey(
				index * 3 + 2399141888L
				)));

		addProperty(MapiProperty.createBinary(
			268370178L, // PR_ENTRYID
			AddressUtils.createEntryId(
				localEmailAddress,
				displayName,
				localAddressType)));

		// The display name falls back to the cut address when T.a reports displayName.
		addProperty(MapiProperty.createBinary(
			805371934L + addrPropBase, // PR_DISPLAY_NAME
			enc.c(
				T.a(displayName) ? localEmailAddress : displayName)));

		addProperty(MapiProperty.createBinary(
			805437470L + addrPropBase, // PR_ADDRTYPE
			enc.c(
				localAddressType)));

		addProperty(MapiProperty.createBinary(
			805503006L + addrPropBase, // PR_EMAIL_ADDRESS
			enc.c(
				localEmailAddress)));

		// Null is replaced so the search-key step below has a display name to upper-case when T.a
		// reports the address.
		displayName = displayName != null ? displayName : T.a;
		// The search key uses the upper-cased address, or the upper-cased display name when T.a
		// reports the address, formatted with the address type. It is always encoded with l.nEi(),
		// whatever enc is.
		addProperty(MapiProperty.createBinary(
			806027522L, // PR_SEARCH_KEY
			l.nEi().c(
				T.a("", new Object[]{!T.a(localEmailAddress) ? T.toUpperInvariant(localEmailAddress) : T.toUpperInvariant(displayName), localAddressType}))));

		// getIndex and toRecord read the type back from this tag, and the index is stored as a
		// pair with 0.
		addProperty(MapiProperty.createInt(202702851L, recipType));
		addProperty(MapiProperty.createIntPair(805306371L, index, 0L));
	}

	/**
	 * The parse methods switch on positions in this six-string table: 0 to 2 for track status and
	 * 3 to 5 for recipient type.
	 */
	private static final StringSwitch addressTypeLookup = new StringSwitch(
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}));

	/// Copy the item
	/// @return a copy of the item
	final MapiRecipient copy()
	{
		MapiRecipient other = new MapiRecipient();
		// Only the properties and code page are copied; the owner is not, so the copy resolves no
		// named properties until setOwner is called.
		getProperties().copyPropertiesTo(other.getProperties());
		other.codePage = codePage;
		return other;
	}

	/** The recipient type (the same as getIndex). */
	final int getRecipientType()
	{
		return getIndex();
	}

	/** The size of the recipient's properties (the same as getCount). */
	final int getSize()
	{
		return getCount();
	}

	/** A recipient for an ICS ORGANIZER or ATTENDEE line: the mailto: address, CN as display name, ROLE as type. */
	static MapiRecipient fromCalendarAddress(CalendarProperty property, int format, int index, int codePage)
	{
		String address = property.getValue() == null ? "" : property.getValue().trim();
		if (address.regionMatches(true, 0, "mailto:", 0, 7))
			address = address.substring(7);
		CalendarParameter cn = property.parameters.get("CN");
		String displayName = cn == null || T.a(cn.getValue()) ? address : cn.getValue();
		CalendarParameter role = property.parameters.get("ROLE");
		// ROLE OPT-PARTICIPANT gives type 2, NON-PARTICIPANT gives 3, and any other or missing
		// role gives 1.
		int type = 1;
		if (role != null && "OPT-PARTICIPANT".equalsIgnoreCase(role.getValue()))
			type = 2;
		else if (role != null && "NON-PARTICIPANT".equalsIgnoreCase(role.getValue()))
			type = 3;
		// format is passed as detailTag, so a format of 1 selects l.rtO() and the shifted address
		// tags.
		return new MapiRecipient(address, displayName, type, index, format, codePage);
	}
}
