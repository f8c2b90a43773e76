/*
 * Holds a person's name parts, organization, a full-name string and a sort-order value, and moves
 * them between MapiMessage properties, PropertyMap entries and header lines. The public three-part
 * constructor formats fullName and otherNames from first, middle and last names. The
 * package-private constructors read the fields from a message or a property map. getFullName
 * composes a value from the parts on first use when none is stored and caches it. writeItems and
 * writeTags then emit the fields as HeaderEntry lines or message properties.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.library.core.system.runtime.lang.encoding.TextEncoding;
import com.belvovio.shared.library.core.system.runtime.lang.text.StringUtility;
import com.belvovio.shared.library.core.system.runtime.types.ByteConverter;

public final class PersonName {
	private String title;
	private String nickName;
	private String suffix;
	private String lastName;
	private String middleName;
	private String firstName;
	private String organization;
	private String otherNames;
	private String fullName;
	/**
	 * The MapiMessage constructor sets this to 4294967293L when its named property is absent. The
	 * PropertyMap constructor leaves it at 0 in that case.
	 */
	private long sortOrder;

	public PersonName()
	{
	}

	/**
	 * In each formatted string, a name part that is null or empty contributes StringUtility.EMPTY,
	 * and its format pattern is not applied, so missing parts add no surrounding text.
	 */
	public PersonName(String firstName, String middleName, String lastName)
	{
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;

		setFullName(StringUtility.format(StringDecoder.decode(new byte[]{}), new Object[]{ lastName,
				StringUtility.isNullOrEmpty(firstName) ? StringUtility.EMPTY
						: StringUtility.format(StringDecoder.decode(new byte[]{}), new Object[]{ firstName }),
				StringUtility.isNullOrEmpty(middleName) ? StringUtility.EMPTY
						: StringUtility.format(StringDecoder.decode(new byte[]{}), new Object[]{ middleName }) }));

		setOtherNames(StringUtility.format(StringDecoder.decode(new byte[]{}), new Object[]{
				StringUtility.isNullOrEmpty(firstName) ? StringUtility.EMPTY : firstName,
				StringUtility.isNullOrEmpty(middleName) ? StringUtility.EMPTY
						: StringUtility.format(StringDecoder.decode(new byte[]{}), new Object[]{ middleName }),
				StringUtility.isNullOrEmpty(lastName) ? StringUtility.EMPTY
						: StringUtility.format(StringDecoder.decode(new byte[]{}), new Object[]{ lastName }) }));
	}

	/**
	 * Plain string fields are read through fixed property tags. fullName and sortOrder are looked
	 * up through named-property ids, and sortOrder falls back to 4294967293L when its id has no
	 * property.
	 */
	PersonName(MapiMessage properties)
	{
		Preconditions.checkNotNull(properties, StringDecoder.decode(new byte[]{}));

		this.title = properties.add(978255902L);
		this.nickName = properties.add(973406238L);
		this.suffix = properties.add(977600542L);
		this.lastName = properties.add(974192670L);
		this.middleName = properties.add(977535006L);
		this.firstName = properties.add(973471774L);
		this.organization = properties.add(973733918L);
		this.otherNames = properties.add(805371934L);
		this.fullName = properties.add(properties.findNamedPropertyId(0x8005));

		long id = properties.findNamedPropertyId(0x8006);
		if (properties.getPropertyMap().hasProperty(id))
			this.sortOrder = properties.getPropertyMap().getProperty(id).getLong();
		else this.sortOrder = 4294967293L;
	}

	/**
	 * Reads only the tags present in the map. Absent string fields stay null and sortOrder stays
	 * 0, with no fallback.
	 */
	PersonName(PropertyMap pm)
	{
		if (pm.hasProperty(978255902L))
			this.title = pm.getProperty(978255902L).getString();

		if (pm.hasProperty(973406238L))
			this.nickName = pm.getProperty(973406238L).getString();

		if (pm.hasProperty(977600542L))
			this.suffix = pm.getProperty(977600542L).getString();

		if (pm.hasProperty(974192670L))
			this.lastName = pm.getProperty(974192670L).getString();

		if (pm.hasProperty(977535006L))
			this.middleName = pm.getProperty(977535006L).getString();

		if (pm.hasProperty(973471774L))
			this.firstName = pm.getProperty(973471774L).getString();

		if (pm.hasProperty(973733918L))
			this.organization = pm.getProperty(973733918L).getString();

		if (pm.hasProperty(805371934L))
			this.otherNames = pm.getProperty(805371934L).getString();

		if (pm.hasProperty(2147811358L))
			this.fullName = pm.getProperty(2147811358L).getString();

		if (pm.hasProperty(2147876867L))
			this.sortOrder = pm.getProperty(2147876867L).getLong();
	}

	public final String getTitle()
	{
		return this.title;
	}
	public final void setTitle(String value)
	{
		this.title = value;
	}

	public final String getNickName()
	{
		return this.nickName;
	}
	public final void setNickName(String value)
	{
		this.nickName = value;
	}

	public final String getSuffix()
	{
		return this.suffix;
	}
	public final void setSuffix(String value)
	{
		this.suffix = value;
	}

	public final String getLastName()
	{
		return this.lastName;
	}
	public final void setLastName(String value)
	{
		this.lastName = value;
	}

	public final String getMiddleName()
	{
		return this.middleName;
	}
	public final void setMiddleName(String value)
	{
		this.middleName = value;
	}

	public final String getFirstName()
	{
		return this.firstName;
	}
	public final void setFirstName(String value)
	{
		this.firstName = value;
	}

	public final String getOrganization()
	{
		return this.organization;
	}
	public final void setOrganization(String value)
	{
		this.organization = value;
	}

	public final String getOtherNames()
	{
		return this.otherNames;
	}
	public final void setOtherNames(String value)
	{
		this.otherNames = value;
	}

	/**
	 * A composed result is cached even when it is empty, so later changes to the name parts do not
	 * recompose it. Only setFullName(null) makes the next call compose again.
	 */
	public final String getFullName()
	{
		String result = this.fullName;
		if (result == null)
		{
			result = composeFullName();
			this.fullName = result;
		}
		return result;
	}
	public final void setFullName(String value)
	{
		this.fullName = value;
	}

	public final void setSortOrder(long value)
	{
		this.sortOrder = value;
	}

	/**
	 * The first header joins last, first, middle, suffix and nickname through joinTokens and is
	 * always added, even when every part is null. Other names are added only when non-empty, and
	 * the title goes through addItem instead of add.
	 */
	final void writeItems(LineCollection items)
	{
		Preconditions.checkNotNull(items, StringDecoder.decode(new byte[]{}));

		String[] names = new String[]{ getLastName(), getFirstName(), getMiddleName(), getSuffix(), getNickName() };
		HeaderEntry header = new HeaderEntry();
		header.setName("");
		header.setDecodedValue(HeaderEntry.joinTokens(names));
		items.add(header.getName(), header);

		if (!StringUtility.isNullOrEmpty(getOtherNames()))
		{
			header = new HeaderEntry();
			header.setName("");
			header.setDecodedValue(getOtherNames());
			items.add(header.getName(), header);
		}

		this.sortOrder = 4294967293L;
		if (!StringUtility.isNullOrEmpty(getTitle()))
		{
			header = new HeaderEntry();
			header.setName(StringDecoder.decode(new byte[]{}));
			header.setDecodedValue(getTitle());
			items.addItem(header);
		}
	}

	/**
	 * stringType is added to each base tag, so the tag's low bit selects the string form; for
	 * example, 978255902L becomes 978255903L when the code page is Unicode.
	 */
	final void writeTags(MapiMessage properties)
	{
		TextEncoding enc = properties.getEncoding();
		int stringType = (properties.isCodePageUnicode() ? 1 : 0);

		MapiMessageHelper.setProperty(978255902L + stringType, getTitle(), properties);
		MapiMessageHelper.setProperty(973406238L + stringType, getNickName(), properties);
		MapiMessageHelper.setProperty(977600542L + stringType, getSuffix(), properties);
		MapiMessageHelper.setProperty(974192670L + stringType, getLastName(), properties);
		MapiMessageHelper.setProperty(977535006L + stringType, getMiddleName(), properties);
		MapiMessageHelper.setProperty(973471774L + stringType, getFirstName(), properties);
		MapiMessageHelper.setProperty(973733918L + stringType, getOrganization(), properties);
		MapiMessageHelper.setProperty(805371934L + stringType, this.otherNames, properties);

		// Tests the field rather than getFullName, so a full name that has never been composed or
		// set is not written. The named-property type, 31 or 30, follows the same Unicode choice
		// as stringType.
		if (!StringUtility.isNullOrEmpty(this.fullName))
		{
			properties.setNamedProperty(stringType == 1 ? 31 : 30, enc.getBytes(this.fullName), 32773L, Defaults2.PROPERTY_SET_ADDRESS.getValue());
			properties.setNamedProperty(3, ByteConverter.getBytes(4294967293L), 32774L, Defaults2.PROPERTY_SET_ADDRESS.getValue());
		}
	}

	/**
	 * Joins last, first and middle, then trims spaces and commas from both ends. For example,
	 * "Doe", "" and "" give "Doe,  ", which trims to "Doe", while "Doe", "Jane" and "Q" give "Doe,
	 * Jane Q". Only when this is empty is otherNames used as a fallback.
	 */
	private String composeFullName()
	{
		String result = StringUtility.trimCharacters(StringUtility.concat(new String[]{ getLastName(), ", ", getFirstName(), " ", getMiddleName() }), new char[]{ ' ', ',' });
		if (StringUtility.isNullOrEmpty(result) && !StringUtility.isNullOrEmpty(getOtherNames()))
		{
			// A comma is taken to mean otherNames is already in last-name-first order, so it is
			// returned unchanged.
			if (StringUtility.indexOf(getOtherNames(), ',') >= 0)
			{
				result = getOtherNames();
			}
			else
			{
				String[] parts = StringUtility.split(getOtherNames(), new char[]{}, (short)1);
				int len = parts.length;

				// The last split part leads, followed by a comma and each earlier part prefixed
				// with a space. For example, parts Jane, Q, Doe become "Doe," then "Doe, Jane" and
				// finally "Doe, Jane Q".
				String fullName = StringUtility.trim(parts[len - 1]);
				if (len > 1)
				{
					fullName = StringUtility.concat(new String[]{ fullName, "," });

					for (int i = 0; i < len - 1; i++)
					{
						fullName = StringUtility.concat(new String[]{ fullName, " ", parts[i] });
					}
				}
				result = fullName;
			}
		}

		return result;
	}
}
