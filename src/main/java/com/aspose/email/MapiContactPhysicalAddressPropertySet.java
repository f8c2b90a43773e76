/*
 * Holds the home, business and other postal addresses of a contact and moves them between a
 * MapiMessage, a MapiPropertyCollection and a list of property items. The two reading constructors
 * fill a fresh MapiContactPhysicalAddress for each slot from string properties, then mark at most
 * one slot primary from a code of 1, 2 or 3; saveTo writes the same properties back and re-derives
 * that code. addItems turns each address into a pair of items through createItem. Both addItems
 * and saveTo call getAddress, which can fill in and cache the composite address on the address
 * object.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;

public final class MapiContactPhysicalAddressPropertySet
{
	private MapiContactPhysicalAddress homeAddress;
	private MapiContactPhysicalAddress businessAddress;
	private MapiContactPhysicalAddress otherAddress;

	private static final StringSwitch namedProperties = new StringSwitch( 
		ByteStringDecoder.decode(new byte[] {}), 
		ByteStringDecoder.decode(new byte[] {}), 
		ByteStringDecoder.decode(new byte[] {}));

	/**
	 * Starts every slot with an empty address rather than null, which saveTo relies on, since it
	 * calls getters on all three without checking.
	 */
	public MapiContactPhysicalAddressPropertySet()
	{
		this.setBusinessAddress( new MapiContactPhysicalAddress());
		this.setHomeAddress( new MapiContactPhysicalAddress());
		this.setOtherAddress( new MapiContactPhysicalAddress());
	}
	
	/**
	 * Home parts are all looked up through getNamedPropertyTag. Business and other read city,
	 * country, postal code, extended address and street from fixed tags, and only address and
	 * country code from named ones; these fixed tags carry no Unicode offset here, unlike in the
	 * collection constructor.
	 */
	MapiContactPhysicalAddressPropertySet( MapiMessage msg)
	{
		ArgumentGuard.checkNotNull( msg, ByteStringDecoder.decode(new byte[] {}));

		homeAddress = new MapiContactPhysicalAddress();
		homeAddress.setCity( msg.getString2( msg.getNamedPropertyTag( 0x8046)));
		homeAddress.setAddress( msg.getString2( msg.getNamedPropertyTag( 0x801B)));
		homeAddress.setCountry( msg.getString2( msg.getNamedPropertyTag( 0x8049)));
		homeAddress.setCountryCode( msg.getString2( msg.getNamedPropertyTag( 0x80DB)));
		homeAddress.setPostalCode( msg.getString2( msg.getNamedPropertyTag( 0x8048)));
		homeAddress.setExtendedAddress( msg.getString2( msg.getNamedPropertyTag( 0x8047)));
		homeAddress.setStreet( msg.getString2( msg.getNamedPropertyTag( 0x8045)));

		businessAddress = new MapiContactPhysicalAddress();
		businessAddress.setCity( msg.getString2( 978911262L));
		businessAddress.setAddress( msg.getString2( msg.getNamedPropertyTag( 0x801A)));
		businessAddress.setCountry( msg.getString2( 978976798L));
		businessAddress.setCountryCode( msg.getString2( msg.getNamedPropertyTag( 0x80DA)));
		businessAddress.setPostalCode( msg.getString2( 979042334L));
		businessAddress.setExtendedAddress( msg.getString2( 979107870L));
		businessAddress.setStreet( msg.getString2( 979173406L));

		otherAddress = new MapiContactPhysicalAddress();
		otherAddress.setCity( msg.getString2( 979304478L));
		otherAddress.setAddress( msg.getString2( msg.getNamedPropertyTag( 0x801C)));
		otherAddress.setCountry( msg.getString2( 979370014L));
		otherAddress.setCountryCode( msg.getString2( msg.getNamedPropertyTag( 0x80DC)));
		otherAddress.setPostalCode( msg.getString2( 979435550L));
		otherAddress.setExtendedAddress( msg.getString2( 979501086L));
		otherAddress.setStreet( msg.getString2( 979566622L));

		// A one-element array serves as the out parameter for tryGetInt; if it is not filled, the
		// slot keeps Java's default 0, which matches no case, so no address becomes primary.
		int[] primaryAddressHolder = new int[1];
		msg.tryGetInt( msg.getNamedPropertyTag( 0x8022), primaryAddressHolder);
		int primaryAddress = primaryAddressHolder[0];
		// Code 1 marks business, 2 home and 3 other; any other value leaves all three with the
		// false flag set by the address constructor.
		switch( primaryAddress)
		{
			case 1:
				businessAddress.setPrimary( true);
				break;
			case 2:
				homeAddress.setPrimary( true);
				break;
			case 3:
				otherAddress.setPrimary( true);
				break;
		}
	}
	
	/**
	 * Each part is copied, through toString of the stored property, only when its tag is present,
	 * so absent parts stay null rather than empty. Unlike the message constructor, home parts are
	 * read from fixed tags here too, each shifted by base; for a Unicode container, home city is
	 * read from 2152071198 + 1 = 2152071199.
	 */
	public MapiContactPhysicalAddressPropertySet( MapiPropertyCollection properties)
	{
		// Unicode string tags are one above their non-Unicode counterparts
		int base = new MapiPropertyContainer( properties).isUnicode() ? 1 : 0;
		homeAddress = new MapiContactPhysicalAddress();
		if ( properties.containsKey( 2152071198L + base))
			homeAddress.setCity( properties.getProperty( 2152071198L + base).toString());
		if ( properties.containsKey( 2149253150L + base))
			homeAddress.setAddress( properties.getProperty( 2149253150L + base).toString());
		if ( properties.containsKey( 2152267806L + base))
			homeAddress.setCountry( properties.getProperty( 2152267806L + base).toString());
		if ( properties.containsKey( 2161836062L + base))
			homeAddress.setCountryCode( properties.getProperty( 2161836062L + base).toString());
		if ( properties.containsKey( 2152202270L + base))
			homeAddress.setPostalCode( properties.getProperty( 2152202270L + base).toString());
		if ( properties.containsKey( 2152136734L + base))
			homeAddress.setExtendedAddress( properties.getProperty( 2152136734L + base).toString());
		if ( properties.containsKey( 2152005662L + base))
			homeAddress.setStreet( properties.getProperty( 2152005662L + base).toString());

		businessAddress = new MapiContactPhysicalAddress();
		if ( properties.containsKey( 978911262L + base))
			businessAddress.setCity( properties.getProperty( 978911262L + base).toString());
		if ( properties.containsKey( 2149187614L + base))
			businessAddress.setAddress( properties.getProperty( 2149187614L + base).toString());
		if ( properties.containsKey( 978976798L + base))
			businessAddress.setCountry( properties.getProperty( 978976798L + base).toString());
		if ( properties.containsKey( 2161770526L + base))
			businessAddress.setCountryCode( properties.getProperty( 2161770526L + base).toString());
		if ( properties.containsKey( 979042334L + base))
			businessAddress.setPostalCode( properties.getProperty( 979042334L + base).toString());
		if ( properties.containsKey( 979107870L + base))
			businessAddress.setExtendedAddress( properties.getProperty( 979107870L + base).toString());
		if ( properties.containsKey( 979173406L + base))
			businessAddress.setStreet( properties.getProperty( 979173406L + base).toString());

		otherAddress = new MapiContactPhysicalAddress();
		if ( properties.containsKey( 979304478L + base))
			otherAddress.setCity( properties.getProperty( 979304478L + base).toString());
		if ( properties.containsKey( 2149318686L + base))
			otherAddress.setAddress( properties.getProperty( 2149318686L + base).toString());
		if ( properties.containsKey( 979370014L + base))
			otherAddress.setCountry( properties.getProperty( 979370014L + base).toString());
		if ( properties.containsKey( 2161901598L + base))
			otherAddress.setCountryCode( properties.getProperty( 2161901598L + base).toString());
		if ( properties.containsKey( 979435550L + base))
			otherAddress.setPostalCode( properties.getProperty( 979435550L + base).toString());
		if ( properties.containsKey( 979501086L + base))
			otherAddress.setExtendedAddress( properties.getProperty( 979501086L + base).toString());
		if ( properties.containsKey( 979566622L + base))
			otherAddress.setStreet( properties.getProperty( 979566622L + base).toString());

		// The primary code tag is not shifted by base and is read with getInt; when the tag is
		// absent, nothing is marked primary.
		if ( properties.containsKey( 2149711875L))
		{
			int primaryAddress = properties.getProperty( 2149711875L).getInt();
			switch ( primaryAddress)
			{
				case 1:
					businessAddress.setPrimary( true);
					break;
				case 2:
					homeAddress.setPrimary( true);
					break;
				case 3:
					otherAddress.setPrimary( true);
					break;
			}
		}
	}
	
	public final MapiContactPhysicalAddress getHomeAddress()
	{
		return homeAddress;
	}
	
	public final void setHomeAddress( MapiContactPhysicalAddress value)
	{
		homeAddress = value;
	}
	
	public final MapiContactPhysicalAddress getBusinessAddress()
	{
		return businessAddress;
	}
	
	public final void setBusinessAddress( MapiContactPhysicalAddress value)
	{
		businessAddress = value;
	}
	
	public final MapiContactPhysicalAddress getOtherAddress()
	{
		return otherAddress;
	}
	
	public final void setOtherAddress( MapiContactPhysicalAddress value)
	{
		otherAddress = value;
	}
	
	/**
	 * Builds one item: escapeValue picks between two decoded names and also decides whether the
	 * value goes through T.trimStart with an empty character array. Flags are always 0 and the
	 * type starts as label; when primary is true, the type is recomputed from that label and a
	 * second decoded string and stored again.
	 */
	private MapiPropertyItem createItem( String label, String value, boolean escapeValue, boolean primary)
	{
		MapiPropertyItem item = new MapiPropertyItem();
		item.setName( escapeValue ? ByteStringDecoder.decode(new byte[] {}) : ByteStringDecoder.decode(new byte[] {}));
		item.setFlags( 0);
		item.setType( label);
		if ( primary)
		{
			label = T.a( item.getType())
						? ByteStringDecoder.decode(new byte[] {})
						: T.a(new String[] {item.getType(), ByteStringDecoder.decode(new byte[] {})});
			item.setType( label);
		}
		item.setValue( escapeValue ? T.trimStart( value, new char[] {}) : value);
		return item;
	}
	
	/**
	 * Walks home, business and other in that order, skipping a null slot. For each slot, the
	 * labeled text is built with T.a as the label. When the T.a test on that text is false, two
	 * items are added: first the unescaped labeled text, then an escaped item holding getAddress()
	 * if that passes the same test, otherwise the labeled text again. Calling getAddress here can
	 * build and cache the composite address on the slot.
	 */
	final void addItems( MapiItemList items, String displayName)
	{
		if ( homeAddress != null)
		{
			String addressText = homeAddress.toLabeledString( T.a);
			if ( !T.a( addressText))
			{
				items.addItem( createItem( ByteStringDecoder.decode(new byte[] {}), addressText, false, homeAddress.isPrimary()));
				if ( !T.a( homeAddress.getAddress()))
                    items.addItem(createItem( ByteStringDecoder.decode(new byte[] {}), homeAddress.getAddress(), true, homeAddress.isPrimary()));
				else
					items.addItem( createItem( ByteStringDecoder.decode(new byte[] {}), addressText, true, homeAddress.isPrimary()));
			}
		}

		if ( businessAddress != null)
		{
			String addressText = businessAddress.toLabeledString( T.a);
			if ( !T.a( addressText))
			{
                items.addItem(createItem(ByteStringDecoder.decode(new byte[] {}), addressText, false, businessAddress.isPrimary()));
				if ( !T.a( businessAddress.getAddress()))
					items.addItem( createItem(ByteStringDecoder.decode(new byte[] {}), businessAddress.getAddress(), true, businessAddress.isPrimary()));
				else
					items.addItem( createItem(ByteStringDecoder.decode(new byte[] {}), addressText, true, businessAddress.isPrimary()));
			}
		}

		if ( otherAddress != null)
		{
			String addressText = otherAddress.toLabeledString( T.a);
			if ( !T.a( addressText))
			{
				items.addItem( createItem(ByteStringDecoder.decode(new byte[] {}), addressText, false, otherAddress.isPrimary()));
				if ( !T.a( otherAddress.getAddress()))
                    items.addItem(createItem(ByteStringDecoder.decode(new byte[] {}), otherAddress.getAddress(), true, otherAddress.isPrimary()));
				else
                    items.addItem(createItem(ByteStringDecoder.decode(new byte[] {}), addressText, true, otherAddress.isPrimary()));
			}
		}
	}
	
	/**
	 * Runs the value through T.trim and then through T.trimStart with a comma as the character to
	 * strip from the start.
	 */
	private static String escapeSeparators( String value)
	{
		return T.trimStart( T.trim(value), new char[] { ','});
	}
	
	/**
	 * Requires all three slots to be non-null. Home parts, and every address and country code, go
	 * through setStringProperty as named strings; business and other city, country, postal code,
	 * extended address and street use fixed tags shifted by base. Each getAddress call can first
	 * build and cache the composite text before escapeSeparators sees it.
	 */
	final void saveTo( MapiMessage msg)
	{
		setStringProperty( homeAddress.getCity(), 0x8046, msg);
		setStringProperty( escapeSeparators( homeAddress.getAddress()), 0x801B, msg);
		setStringProperty( homeAddress.getCountry(), 0x8049, msg);
		setStringProperty( homeAddress.getCountryCode(), 0x80DB, msg);
		setStringProperty( homeAddress.getPostalCode(), 0x8048, msg);
		setStringProperty( homeAddress.getExtendedAddress(), 0x8047, msg);
		setStringProperty( homeAddress.getStreet(), 0x8045, msg);

		// Unicode string tags are one above their non-Unicode counterparts
		int base = msg.isUnicode() ? 1 : 0;
		MapiPropertyHelper.setString( 978911262L + base, businessAddress.getCity(), msg);
		setStringProperty( escapeSeparators( businessAddress.getAddress()), 0x801A, msg);
		MapiPropertyHelper.setString( 978976798L + base, businessAddress.getCountry(), msg);
		setStringProperty( businessAddress.getCountryCode(), 0x80DA, msg);
		MapiPropertyHelper.setString( 979042334L + base, businessAddress.getPostalCode(), msg);
		MapiPropertyHelper.setString( 979107870L + base, businessAddress.getExtendedAddress(), msg);
		MapiPropertyHelper.setString( 979173406L + base, businessAddress.getStreet(), msg);

		MapiPropertyHelper.setString( 979304478L + base, otherAddress.getCity(), msg);
		setStringProperty( escapeSeparators( otherAddress.getAddress()), 0x801C, msg);
		MapiPropertyHelper.setString( 979370014L + base, otherAddress.getCountry(), msg);
		setStringProperty( otherAddress.getCountryCode(), 0x80DC, msg);
		MapiPropertyHelper.setString( 979435550L + base, otherAddress.getPostalCode(), msg);
		MapiPropertyHelper.setString( 979501086L + base, otherAddress.getExtendedAddress(), msg);
		MapiPropertyHelper.setString( 979566622L + base, otherAddress.getStreet(), msg);

		// Later checks overwrite earlier ones, so if several slots are flagged, other wins over
		// home and home wins over business; for example, business and home both primary gives 2.
		long primaryValue = 0;
		if ( businessAddress.isPrimary())
			primaryValue = 1;
		if ( homeAddress.isPrimary())
			primaryValue = 2;
		if ( otherAddress.isPrimary())
			primaryValue = 3;

		// With no primary slot, nothing is written for this tag. Otherwise the code is stored as
		// type 3, from the bytes of LittleEndianConverter.getLongBytes, under named id 0x8022 in
		// the ADDRESS set, the same id the message constructor reads.
		if ( primaryValue != 0)
        {
            msg.setNamedProperty(3, LittleEndianConverter.getLongBytes(primaryValue), 0x8022L, KnownPropertySets.ADDRESS.getId());
        }
	}
	
	/**
	 * Routes a string to a named property in the ADDRESS set by its numeric id.
	 */
	private void setStringProperty( String value, int id, MapiMessage msg)
	{
        msg.setNamedString(value, id, KnownPropertySets.ADDRESS.getId());
	}
}
