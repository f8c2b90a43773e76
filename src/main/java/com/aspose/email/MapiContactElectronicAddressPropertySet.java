/*
 * Holds up to six contact electronic addresses and moves them between a MapiMessage and item
 * lists. Three main slots carry type, e-mail, display name and original display name, and three
 * extra slots also carry a fax number. The package-private MapiMessage constructor reads named
 * properties of the address property set into the six MapiContactElectronicAddress objects.
 * saveToMessage writes them back under the same named ids, so reading and writing stay in step
 * only while both lists of ids match. appendElectronicAddresses turns non-empty fax numbers and
 * e-mail addresses into MapiPropertyItem entries, and a placeholder can stand in for the primary
 * slot when every slot is empty.
 */
package com.aspose.email;

import com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.infrastructure.text.StringHelper;
import com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.infrastructure.tuples.StringTuple;
import com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.system.BitConverter;
import com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.system.collections.generic.GenericList;
import com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.system.collections.generic.IGenericList;
import com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.system.exceptions.ArgumentException;

public final class MapiContactElectronicAddressPropertySet
{
	/**
	 * Starts false and, together with __usePlaceholder, decides whether getPrimaryAddress may hand
	 * out the placeholder; both must be true.
	 */
	private boolean __placeholderEnabled;
	private boolean __usePlaceholder = true;
	
	/**
	 * Built once per instance and returned by getPrimaryAddress in place of the stored primary
	 * address while the whole set is empty, so every such call shares this one object.
	 */
	private MapiContactElectronicAddress __placeholderAddress = new MapiContactElectronicAddress(zbla.a(new byte[]{}));
	public final MapiContactElectronicAddress getPlaceholderAddress()
	{
		return __placeholderAddress;
	}
	
	public final boolean isUsePlaceholder()
	{
		return __usePlaceholder;
	}
	
	final boolean isPlaceholderEnabled()
	{
		return __placeholderEnabled;
	}
	
	private static final StringTuple __labels = new StringTuple(zbla.a(new byte[]{}), zbla.a(new byte[]{}),
			zbla.a(new byte[]{}), zbla.a(new byte[]{}));
	
	/**
	 * Any slot may be null, as after the single-address constructor or a setter given null, which
	 * is why isEmpty, appendElectronicAddresses and saveToMessage check each slot for null first.
	 */
	private MapiContactElectronicAddress __primaryAddress;
	public final MapiContactElectronicAddress getPrimaryAddress()
	{
		// An entirely empty set hands out the placeholder address when both flags allow it
		if (isEmpty() && isUsePlaceholder() && isPlaceholderEnabled())
		{
			return getPlaceholderAddress();
		}
		
		// Otherwise the stored value comes back as it is, which may be null or an empty address.
		return __primaryAddress;
	}
	public final void setPrimaryAddress(MapiContactElectronicAddress value)
	{
		__primaryAddress = value;
	}
	
	private MapiContactElectronicAddress __secondaryAddress;
	public final MapiContactElectronicAddress getSecondaryAddress()
	{
		return __secondaryAddress;
	}
	public final void setSecondaryAddress(MapiContactElectronicAddress value)
	{
		__secondaryAddress = value;
	}
	
	private MapiContactElectronicAddress __tertiaryAddress;
	public final MapiContactElectronicAddress getTertiaryAddress()
	{
		return __tertiaryAddress;
	}
	public final void setTertiaryAddress(MapiContactElectronicAddress value)
	{
		__tertiaryAddress = value;
	}
	
	private MapiContactElectronicAddress __extraAddress1;
	public final MapiContactElectronicAddress getExtraAddress1()
	{
		return __extraAddress1;
	}
	public final void setExtraAddress1(MapiContactElectronicAddress value)
	{
		__extraAddress1 = value;
	}
	
	private MapiContactElectronicAddress __extraAddress2;
	public final MapiContactElectronicAddress getExtraAddress2()
	{
		return __extraAddress2;
	}
	public final void setExtraAddress2(MapiContactElectronicAddress value)
	{
		__extraAddress2 = value;
	}
	
	private MapiContactElectronicAddress __extraAddress3;
	public final MapiContactElectronicAddress getExtraAddress3()
	{
		return __extraAddress3;
	}
	public final void setExtraAddress3(MapiContactElectronicAddress value)
	{
		__extraAddress3 = value;
	}
	
	/**
	 * Each named id is resolved to a tag through getNamedPropertyTag and read with getString2, so
	 * all six slot objects exist afterwards whatever the message holds. The extra slots read their
	 * fax number from a fixed tag and read no display name.
	 */
	MapiContactElectronicAddressPropertySet(MapiMessage properties)
	{
		ArgumentGuard.notNull(properties, zbla.a(new byte[]{}));
		
		this.setPrimaryAddress(new MapiContactElectronicAddress());
		this.getPrimaryAddress().setAddressType(properties.getString2(properties.getNamedPropertyTag(0x00008082)));
		this.getPrimaryAddress().setEmailAddress(properties.getString2(properties.getNamedPropertyTag(0x00008083)));
		this.getPrimaryAddress().setDisplayName(properties.getString2(properties.getNamedPropertyTag(0x00008080)));
		this.getPrimaryAddress().setOriginalDisplayName(properties.getString2(properties.getNamedPropertyTag(0x00008084)));
		this.setSecondaryAddress(new MapiContactElectronicAddress());
		this.getSecondaryAddress().setAddressType(properties.getString2(properties.getNamedPropertyTag(0x00008092)));
		this.getSecondaryAddress().setEmailAddress(properties.getString2(properties.getNamedPropertyTag(0x00008093)));
		this.getSecondaryAddress().setDisplayName(properties.getString2(properties.getNamedPropertyTag(0x00008090)));
		this.getSecondaryAddress().setOriginalDisplayName(properties.getString2(properties.getNamedPropertyTag(0x00008094)));
		this.setTertiaryAddress(new MapiContactElectronicAddress());
		this.getTertiaryAddress().setAddressType(properties.getString2(properties.getNamedPropertyTag(0x000080a2)));
		this.getTertiaryAddress().setEmailAddress(properties.getString2(properties.getNamedPropertyTag(0x000080a3)));
		this.getTertiaryAddress().setDisplayName(properties.getString2(properties.getNamedPropertyTag(0x000080a0)));
		this.getTertiaryAddress().setOriginalDisplayName(properties.getString2(properties.getNamedPropertyTag(0x000080a4)));
		this.__extraAddress1 = new MapiContactElectronicAddress();
		this.getExtraAddress1().setFaxNumber(properties.getString2(0x3a23001eL));
		this.getExtraAddress1().setAddressType(properties.getString2(properties.getNamedPropertyTag(0x000080b2)));
		this.getExtraAddress1().setEmailAddress(properties.getString2(properties.getNamedPropertyTag(0x000080b3)));
		this.getExtraAddress1().setOriginalDisplayName(properties.getString2(properties.getNamedPropertyTag(0x000080b4)));
		this.__extraAddress2 = new MapiContactElectronicAddress();
		this.getExtraAddress2().setFaxNumber(properties.getString2(0x3a24001eL));
		this.getExtraAddress2().setAddressType(properties.getString2(properties.getNamedPropertyTag(0x000080c2)));
		this.getExtraAddress2().setEmailAddress(properties.getString2(properties.getNamedPropertyTag(0x000080c3)));
		this.getExtraAddress2().setOriginalDisplayName(properties.getString2(properties.getNamedPropertyTag(0x000080c4)));
		this.__extraAddress3 = new MapiContactElectronicAddress();
		this.getExtraAddress3().setFaxNumber(properties.getString2(0x3a25001eL));
		this.getExtraAddress3().setAddressType(properties.getString2(properties.getNamedPropertyTag(0x000080d2)));
		this.getExtraAddress3().setEmailAddress(properties.getString2(properties.getNamedPropertyTag(0x000080d3)));
		this.getExtraAddress3().setOriginalDisplayName(properties.getString2(properties.getNamedPropertyTag(0x000080d4)));
	}
	
	/**
	 * Creates all six slots as fresh addresses, so unlike the single-address constructor no getter
	 * returns null here.
	 */
	public MapiContactElectronicAddressPropertySet()
	{
		this.setPrimaryAddress(new MapiContactElectronicAddress());
		this.setSecondaryAddress(new MapiContactElectronicAddress());
		this.setTertiaryAddress(new MapiContactElectronicAddress());
		this.__extraAddress1 = new MapiContactElectronicAddress();
		this.__extraAddress2 = new MapiContactElectronicAddress();
		this.__extraAddress3 = new MapiContactElectronicAddress();
	}
	
	/**
	 * Rejects a null or empty address with ArgumentException before anything is assigned; only the
	 * primary slot is created and the other five stay null.
	 */
	MapiContactElectronicAddressPropertySet(String primaryEmailAddress)
	{
		if (StringHelper.isNullOrEmpty(primaryEmailAddress))
		{
			throw new ArgumentException(zbla.a(new byte[]{}), zbla.a(new byte[]{}));
		}
		
		this.__primaryAddress = new MapiContactElectronicAddress();
		this.getPrimaryAddress().setEmailAddress(primaryEmailAddress);
	}
	
	/**
	 * True only when every slot is either null or reports itself empty; one non-empty slot makes
	 * the whole set non-empty, which also stops getPrimaryAddress from returning the placeholder.
	 */
	public final boolean isEmpty()
	{
		return (__primaryAddress == null || __primaryAddress.isEmpty())
			&& (__secondaryAddress == null || __secondaryAddress.isEmpty())
			&& (__tertiaryAddress == null || __tertiaryAddress.isEmpty())
			&& (__extraAddress1 == null || __extraAddress1.isEmpty())
			&& (__extraAddress2 == null || __extraAddress2.isEmpty())
			&& (__extraAddress3 == null || __extraAddress3.isEmpty());
	}
	
	/**
	 * Adds one item per non-empty value in a fixed order: fax numbers of extra slots 2, 3 and 1,
	 * then e-mail addresses of the primary, secondary and tertiary slots. Display names and
	 * address types are never emitted, and a slot whose fax or e-mail is null or empty adds
	 * nothing.
	 */
	final void appendElectronicAddresses(MapiItemList items)
	{
		if (__extraAddress2 != null && !StringHelper.isNullOrEmpty(__extraAddress2.getFaxNumber()))
		{
			MapiPropertyItem faxItem = new MapiPropertyItem();
			faxItem.setName(zbla.a(new byte[]{}));
			faxItem.setParameter(zbla.a(new byte[]{}));
			faxItem.setValue(__extraAddress2.getFaxNumber());
			items.addItem(faxItem);
		}
		
		if (__extraAddress3 != null && !StringHelper.isNullOrEmpty(__extraAddress3.getFaxNumber()))
		{
			MapiPropertyItem faxItem = new MapiPropertyItem();
			faxItem.setName(zbla.a(new byte[]{}));
			faxItem.setParameter(zbla.a(new byte[]{}));
			faxItem.setValue(__extraAddress3.getFaxNumber());
			items.addItem(faxItem);
		}
		
		if (__extraAddress1 != null && !StringHelper.isNullOrEmpty(__extraAddress1.getFaxNumber()))
		{
			MapiPropertyItem faxItem = new MapiPropertyItem();
			faxItem.setName(zbla.a(new byte[]{}));
			faxItem.setParameter(zbla.a(new byte[]{}));
			faxItem.setValue(__extraAddress1.getFaxNumber());
			items.addItem(faxItem);
		}
		
		if (__primaryAddress != null && !StringHelper.isNullOrEmpty(__primaryAddress.getEmailAddress()))
		{
			MapiPropertyItem emailItem = new MapiPropertyItem();
			emailItem.setName(zbla.a(new byte[]{}));
			emailItem.setParameter(zbla.a(new byte[]{}));
			emailItem.setValue(__primaryAddress.getEmailAddress());
			items.addItem(emailItem);
		}
		
		if (__secondaryAddress != null && !StringHelper.isNullOrEmpty(__secondaryAddress.getEmailAddress()))
		{
			MapiPropertyItem emailItem = new MapiPropertyItem();
			emailItem.setName(zbla.a(new byte[]{}));
			emailItem.setParameter(zbla.a(new byte[]{}));
			emailItem.setValue(__secondaryAddress.getEmailAddress());
			items.addItem(emailItem);
		}
		
		if (__tertiaryAddress != null && !StringHelper.isNullOrEmpty(__tertiaryAddress.getEmailAddress()))
		{
			MapiPropertyItem emailItem = new MapiPropertyItem();
			emailItem.setName(zbla.a(new byte[]{}));
			emailItem.setParameter(zbla.a(new byte[]{}));
			emailItem.setValue(__tertiaryAddress.getEmailAddress());
			items.addItem(emailItem);
		}
	}
	
	/**
	 * Writes the three main slots only when they are non-null and non-empty. It then always writes
	 * the display-name id list, a one-element list and a count, and last writes every non-null
	 * extra slot field by field.
	 */
	final void saveToMessage(MapiMessage propertyList)
	{
		ArgumentGuard.notNull(propertyList, zbla.a(new byte[]{}));
		// Fax tags are one higher for a Unicode message; for example 0x3a23001e becomes
		// 0x3a23001f.
		int shift = propertyList.isUnicode() ? 1 : 0;
		
		if (__primaryAddress != null && !__primaryAddress.isEmpty())
		{
			// A null or empty address type is replaced by a default string for this property,
			// while the entry id further down falls back to a detected type instead.
			setStringProperty(StringHelper.isNullOrEmpty(__primaryAddress.getAddressType()) ? zbla.a(new byte[]{}) : __primaryAddress.getAddressType(), 0x00008082, propertyList);
			setStringProperty(__primaryAddress.getEmailAddress(), 0x00008083, propertyList);
			// Only the primary slot uses buildDisplayName, which tests for null rather than
			// emptiness; the other slots use buildCombinedName.
			setStringProperty(this.buildDisplayName(__primaryAddress), 0x00008080, propertyList);
			
			String originalDisplayName = __primaryAddress.getOriginalDisplayName();

			// Only a null original display name falls back to the e-mail address; an empty string
			// is written as it is.
			if (originalDisplayName == null)
			{
				originalDisplayName = __primaryAddress.getEmailAddress();
			}

            setStringProperty(originalDisplayName, 0x00008084, propertyList);
			String addressType;
			if (!StringHelper.isNullOrEmpty(__primaryAddress.getAddressType()))
			{
				addressType = __primaryAddress.getAddressType();
			}
			else
			{
				// Only the primary slot detects a type from the e-mail address when none is set; a
				// null result from detectAddressType skips the entry id.
				addressType = MapiMessage.detectAddressType(__primaryAddress.getEmailAddress());
			}
			
			String emailDescription = this.buildCombinedName(__primaryAddress);
			// The entry id needs an e-mail address, an address type and a non-empty combined name.
			// If any is missing nothing is written under 0x8085, and whatever the message already
			// held there stays.
			if (!StringHelper.isNullOrEmpty(__primaryAddress.getEmailAddress()) && addressType != null && !StringHelper.isNullOrEmpty(emailDescription))
			{
				setBinaryProperty(MapiPropertyHelper.buildEntryId(__primaryAddress.getEmailAddress(), emailDescription, addressType), 0x00008085, propertyList);
			}
		}
		
		if (__secondaryAddress != null && !__secondaryAddress.isEmpty())
		{
			setStringProperty(StringHelper.isNullOrEmpty(__secondaryAddress.getAddressType()) ? zbla.a(new byte[]{}) : __secondaryAddress.getAddressType(), 0x00008092, propertyList);
			setStringProperty(__secondaryAddress.getEmailAddress(), 0x00008093, propertyList);
			String emailDescription = this.buildCombinedName(__secondaryAddress);
			setStringProperty(emailDescription, 0x00008090, propertyList);
			String originalDisplayName = __secondaryAddress.getOriginalDisplayName();

			if (originalDisplayName == null)
			{
				originalDisplayName = __secondaryAddress.getEmailAddress();
			}

            setStringProperty(originalDisplayName, 0x00008094, propertyList);
			// No type is detected here, so a secondary address without an explicit type gets no
			// entry id.
			if (!StringHelper.isNullOrEmpty(__secondaryAddress.getEmailAddress()) && !StringHelper.isNullOrEmpty(__secondaryAddress.getAddressType()) && !StringHelper.isNullOrEmpty(emailDescription))
			{
				setBinaryProperty(MapiPropertyHelper.buildEntryId(__secondaryAddress.getEmailAddress(), emailDescription, __secondaryAddress.getAddressType()), 0x00008095, propertyList);
			}
		}
		
		if (__tertiaryAddress != null && !__tertiaryAddress.isEmpty())
		{
			setStringProperty(StringHelper.isNullOrEmpty(__tertiaryAddress.getAddressType()) ? zbla.a(new byte[]{}) : __tertiaryAddress.getAddressType(), 0x000080a2, propertyList);
			setStringProperty(__tertiaryAddress.getEmailAddress(), 0x000080a3, propertyList);
			String emailDescription = this.buildCombinedName(__tertiaryAddress);
			setStringProperty(emailDescription, 0x000080a0, propertyList);
			String originalDisplayName = __tertiaryAddress.getOriginalDisplayName();

			if (originalDisplayName == null)
			{
				originalDisplayName = __tertiaryAddress.getEmailAddress();
			}

            setStringProperty(originalDisplayName, 0x000080a4, propertyList);
			// As with the secondary slot, an entry id is written only when the type is set
			// explicitly.
			if (!StringHelper.isNullOrEmpty(__tertiaryAddress.getEmailAddress()) && !StringHelper.isNullOrEmpty(__tertiaryAddress.getAddressType()) && !StringHelper.isNullOrEmpty(emailDescription))
			{
				setBinaryProperty(MapiPropertyHelper.buildEntryId(__tertiaryAddress.getEmailAddress(), emailDescription, __tertiaryAddress.getAddressType()), 0x000080a5, propertyList);
			}
		}
		
		// Lists the named ids of the three display-name properties written above, in slot order.
		IGenericList<Long> displayNameIds = new GenericList<Long>();
		displayNameIds.addItem(Long.valueOf(0x00008080));
		displayNameIds.addItem(Long.valueOf(0x00008090));
		displayNameIds.addItem(Long.valueOf(0x000080a0));
		setMultiValueProperty(displayNameIds, 0x00008027, propertyList);
		// This list, which holds a single zero, and the count of one are written even when every
		// slot is empty.
		IGenericList<Long> list2 = new GenericList<Long>();
		list2.addItem(Long.valueOf(0x00000000));
		setMultiValueProperty(list2, 0x00008028, propertyList);
		setLongProperty(0x00000001, 0x00008029, propertyList);
		
		// Extra slots are written whenever they are non-null, with no emptiness check, so null
		// values go straight to the setters.
		if (__extraAddress1 != null)
		{
			MapiPropertyHelper.setString(0x3a23001eL + shift, __extraAddress1.getFaxNumber(), propertyList);
			setStringProperty(__extraAddress1.getAddressType(), 0x000080b2, propertyList);
			setStringProperty(__extraAddress1.getEmailAddress(), 0x000080b3, propertyList);
			setStringProperty(__extraAddress1.getOriginalDisplayName(), 0x000080b4, propertyList);
		}
		
		if (__extraAddress2 != null)
		{
			MapiPropertyHelper.setString(0x3a24001eL + shift, __extraAddress2.getFaxNumber(), propertyList);
			setStringProperty(__extraAddress2.getAddressType(), 0x000080c2, propertyList);
			setStringProperty(__extraAddress2.getEmailAddress(), 0x000080c3, propertyList);
			setStringProperty(__extraAddress2.getOriginalDisplayName(), 0x000080c4, propertyList);
		}
		
		if (__extraAddress3 != null)
		{
			MapiPropertyHelper.setString(0x3a25001eL + shift, __extraAddress3.getFaxNumber(), propertyList);
			setStringProperty(__extraAddress3.getAddressType(), 0x000080d2, propertyList);
			setStringProperty(__extraAddress3.getEmailAddress(), 0x000080d3, propertyList);
			setStringProperty(__extraAddress3.getOriginalDisplayName(), 0x000080d4, propertyList);
		}
	}
	
	/**
	 * Returns null when there is no display name, the display name alone when the e-mail is null,
	 * and otherwise both through a format string. Because it tests null and not emptiness, an
	 * empty e-mail still goes into the format.
	 */
	private String buildDisplayName(MapiContactElectronicAddress address)
	{
		if (address.getDisplayName() == null)
		{
			return null;
		}
		
		if (address.getEmailAddress() != null)
		{
			return StringHelper.format(zbla.a(new byte[]{}), new Object[]{address.getDisplayName(), address.getEmailAddress()});
		}
		else
		{
			return address.getDisplayName();
		}
	}
	
	/**
	 * Returns null when display name and e-mail are both null or empty, the e-mail alone when only
	 * it is set, and the display name alone when only it is set. Otherwise it returns both through
	 * a format string. For example, display name "Ann" with an empty e-mail gives "Ann", and a
	 * null result keeps saveToMessage from building an entry id.
	 */
	private String buildCombinedName(MapiContactElectronicAddress address)
	{
		if (StringHelper.isNullOrEmpty(address.getDisplayName()) && StringHelper.isNullOrEmpty(address.getEmailAddress()))
		{
			return null;
		}
		else if (StringHelper.isNullOrEmpty(address.getDisplayName()))
		{
			return address.getEmailAddress();
		}
		else if (StringHelper.isNullOrEmpty(address.getEmailAddress()))
		{
			return address.getDisplayName();
		}
		else
		{
			return StringHelper.format(zbla.a(new byte[]{}), new Object[]{address.getDisplayName(), address.getEmailAddress()});
		}
	}
	
	/**
	 * The id is a named id in the address property set, like those the MapiMessage constructor
	 * resolves through getNamedPropertyTag, not a full property tag.
	 */
	private void setStringProperty(String value, int id, MapiMessage propertyList)
	{
		propertyList.setNamedValue(value, id, KnownPropertySets.ADDRESS.getGuid());
	}
	
	/**
	 * A null value, as buildEntryId may return, is skipped so no binary property is written; 258
	 * is the type code passed with the bytes.
	 */
	private void setBinaryProperty(byte[] value, int id, MapiMessage propertyList)
	{
		if (value != null)
		{
			propertyList.setNamedProperty(258, value, id, KnownPropertySets.ADDRESS.getGuid());
		}
	}
	
	// Packs the values one after another into a single multi-valued property
	private void setMultiValueProperty(IGenericList<Long> value, int id, MapiMessage propertyList)
	{
		// Starts null so that an empty list leaves bytes null and no property is written; each
		// value is turned into bytes by BitConverter.getBytes and appended in list order.
		byte[] bytes = null;
        for (Long time : value)
		{
			bytes = ByteUtils.concat(bytes, BitConverter.getBytes(time.longValue()));
		}

		if (bytes != null)
		{
			propertyList.setNamedProperty(4099, bytes, id, KnownPropertySets.ADDRESS.getGuid());
		}
	}
	
	/**
	 * The value is encoded with getUInt32Bytes and written under the given named id with type code
	 * 3.
	 */
	private void setLongProperty(long value, int id, MapiMessage propertyList)
	{
		propertyList.setNamedProperty(3, BitConverter.getUInt32Bytes(value), id, KnownPropertySets.ADDRESS.getGuid());
	}
}
