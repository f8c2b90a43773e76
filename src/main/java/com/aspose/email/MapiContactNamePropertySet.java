/*
 * Holds a contact's name parts, display name, file-as string and name flags, loaded from a
 * MapiMessage or a raw property collection, or built from given, middle and surname. The message
 * constructor reads fixed tags through getString2 and takes the file-as and flags through named
 * ids. addNameEntries turns the parts into items, and saveToMessage writes them back, with the
 * file-as and flags under named ids 0x8005 and 0x8006 of the address property set. getFileAs fills
 * a missing file-as from the other fields on first use.
 */
package com.aspose.email;

import com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.infrastructure.encoding.TextEncoding;
import com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.infrastructure.text.StringHelper;
import com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.system.BitConverter;

public final class MapiContactNamePropertySet
{
	private long nameFlags;
	private String nickname;
	private String generation;
	private String displayNamePrefix;
	private String surname;
	private String middleName;
	private String givenName;
	private String initials;
	private String displayName;
	private String fileAs;
	
	public MapiContactNamePropertySet()
	{
	}
	
	public MapiContactNamePropertySet(String givenName, String middleName, String surname)
	{
		this.givenName = givenName;
		this.middleName = middleName;
		this.surname = surname;
		// Builds the file-as with the surname first and the display name with the given name
		// first, putting an empty string in place of each null or empty part.
		this.setFileAs(StringHelper.format(zbla.a(new byte[]{}), new Object[]{surname, StringHelper.isNullOrEmpty(givenName) ? StringHelper.EMPTY : StringHelper.format(zbla.a(new byte[]{}), new Object[]{givenName}), StringHelper.isNullOrEmpty(middleName) ? StringHelper.EMPTY : StringHelper.format(zbla.a(new byte[]{}), new Object[]{middleName})}));
		this.setDisplayName(StringHelper.format(zbla.a(new byte[]{}), new Object[]{StringHelper.isNullOrEmpty(givenName) ? StringHelper.EMPTY : givenName, StringHelper.isNullOrEmpty(middleName) ? StringHelper.EMPTY : StringHelper.format(zbla.a(new byte[]{}), new Object[]{middleName}), StringHelper.isNullOrEmpty(surname) ? StringHelper.EMPTY : StringHelper.format(zbla.a(new byte[]{}), new Object[]{surname})}));
	}
	
	MapiContactNamePropertySet(MapiMessage message)
	{
		ArgumentGuard.notNull(message, zbla.a(new byte[]{}));
		
		this.nickname = message.getString2(0x3a4f001eL);
		this.generation = message.getString2(0x3a05001eL);
		this.displayNamePrefix = message.getString2(0x3a45001eL);
		this.surname = message.getString2(0x3a11001eL);
		this.middleName = message.getString2(0x3a44001eL);
		this.givenName = message.getString2(0x3a06001eL);
		this.initials = message.getString2(0x3a0a001eL);
		this.displayName = message.getString2(0x3001001eL);
		this.fileAs = message.getString2(message.getNamedPropertyTag(0x00008005));
		long nameFlagsTag = message.getNamedPropertyTag(0x00008006);
		
		if (message.getProperties().containsKey(nameFlagsTag))
		{
			this.nameFlags = message.getProperties().getProperty(nameFlagsTag).getInt();
		}
		else
		{
			// A missing flags property gives this fixed default, the same constant addNameEntries
			// and saveToMessage use.
			this.nameFlags = 4294967293L;
		}
	}
	
	/**
	 * Only tags present in the collection are read, so a missing one leaves its field null or, for
	 * nameFlags, zero.
	 */
	MapiContactNamePropertySet(MapiPropertyCollection properties)
	{
		// Unicode string tags are one above their non-Unicode counterparts
		int base = new MapiPropertyContainer(properties).isUnicode() ? 1 : 0;
		if (properties.containsKey(0x3a4f001eL + base))
		{
			this.nickname = properties.getProperty(0x3a4f001eL + base).getString();
		}
		
		if (properties.containsKey(0x3a05001eL + base))
		{
			this.generation = properties.getProperty(0x3a05001eL + base).getString();
		}
		
		if (properties.containsKey(0x3a45001eL + base))
		{
			this.displayNamePrefix = properties.getProperty(0x3a45001eL + base).getString();
		}
		
		if (properties.containsKey(0x3a11001eL + base))
		{
			this.surname = properties.getProperty(0x3a11001eL + base).getString();
		}
		
		if (properties.containsKey(0x3a44001eL + base))
		{
			this.middleName = properties.getProperty(0x3a44001eL + base).getString();
		}
		
		if (properties.containsKey(0x3a06001eL + base))
		{
			this.givenName = properties.getProperty(0x3a06001eL + base).getString();
		}
		
		if (properties.containsKey(0x3a0a001eL + base))
		{
			this.initials = properties.getProperty(0x3a0a001eL + base).getString();
		}
		
		if (properties.containsKey(0x3001001eL + base))
		{
			this.displayName = properties.getProperty(0x3001001eL + base).getString();
		}
		
		// Here the file-as comes from a fixed tag rather than a named-id lookup, and the flags use
		// one tag whatever the Unicode setting.
		if (properties.containsKey(0x8005001eL + base))
		{
			this.fileAs = properties.getProperty(0x8005001eL + base).getString();
		}
		
		if (properties.containsKey(0x80060003L))
		{
			this.nameFlags = properties.getProperty(0x80060003L).getInt();
		}
	}
	
	public final String getNickname()
	{
		return nickname;
	}
	public final void setNickname(String value)
	{
		nickname = value;
	}
	
	public final String getGeneration()
	{
		return generation;
	}
	public final void setGeneration(String value)
	{
		generation = value;
	}
	
	public final String getDisplayNamePrefix()
	{
		return displayNamePrefix;
	}
	public final void setDisplayNamePrefix(String value)
	{
		displayNamePrefix = value;
	}
	
	public final String getSurname()
	{
		return surname;
	}
	public final void setSurname(String value)
	{
		surname = value;
	}
	
	public final String getMiddleName()
	{
		return middleName;
	}
	public final void setMiddleName(String value)
	{
		middleName = value;
	}
	
	public final String getGivenName()
	{
		return givenName;
	}
	public final void setGivenName(String value)
	{
		givenName = value;
	}
	
	public final String getInitials()
	{
		return initials;
	}
	public final void setInitials(String value)
	{
		initials = value;
	}
	
	public final String getDisplayName()
	{
		return displayName;
	}
	public final void setDisplayName(String value)
	{
		displayName = value;
	}
	
	/**
	 * Computes once and caches the result, so later changes to the name parts do not alter it
	 * unless setFileAs(null) clears it. An empty computed result is cached too, because it is not
	 * null.
	 */
	public final String getFileAs()
	{
		if (fileAs == null)
		{
			fileAs = computeFileAs();
		}
		
		return fileAs;
	}
	
	public final void setFileAs(String value)
	{
		fileAs = value;
	}
	
	public final long getNameFlags()
	{
		return nameFlags;
	}
	public final void setNameFlags(long value)
	{
		nameFlags = value;
	}
	
	/**
	 * The N item joins surname, given name, middle name, prefix and generation in that order and
	 * replaces any item of the same name through setItem. FN is handled the same way, but only for
	 * a non-empty display name.
	 */
	final void addNameEntries(MapiItemList list)
	{
		ArgumentGuard.notNull(list, zbla.a(new byte[]{}));
		String[] nameList = new String[]
		{
			getSurname(), getGivenName(), getMiddleName(), getDisplayNamePrefix(), getGeneration()
		};
		MapiPropertyItem nameProperty = new MapiPropertyItem();
		nameProperty.setName("N");
		nameProperty.setValue(MapiPropertyItem.join(nameList));
		list.setItem(nameProperty.getName(), nameProperty);
		
		if (!StringHelper.isNullOrEmpty(getDisplayName()))
		{
			MapiPropertyItem display = new MapiPropertyItem();
			display.setName("FN");
			display.setValue(this.getDisplayName());
			list.setItem(display.getName(), display);
		}
		
		// Resets nameFlags to the default constant, discarding any value loaded or set before.
		this.nameFlags = 4294967293L;
		
		if (!StringHelper.isNullOrEmpty(this.getNickname()))
		{
			MapiPropertyItem nickname = new MapiPropertyItem();
			nickname.setName(zbla.a(new byte[]{}));
			nickname.setValue(this.getNickname());
			// The nickname is appended with addItem, not set by name like N and FN.
			list.addItem(nickname);
		}
	}
	
	/**
	 * Writes each string under its fixed tag, one higher for Unicode messages. The file-as is
	 * written only when the field is non-empty, so the lazily computed value is included only if
	 * an earlier getFileAs call cached it.
	 */
	final void saveToMessage(MapiMessage propertyList)
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l encoding = propertyList.getEncoding();
		int shift = propertyList.isUnicode() ? 1 : 0;
		MapiPropertyHelper.setString(0x3a4f001eL + shift, nickname, propertyList);
		MapiPropertyHelper.setString(0x3a05001eL + shift, generation, propertyList);
		MapiPropertyHelper.setString(0x3a45001eL + shift, displayNamePrefix, propertyList);
		MapiPropertyHelper.setString(0x3a11001eL + shift, surname, propertyList);
		MapiPropertyHelper.setString(0x3a44001eL + shift, middleName, propertyList);
		MapiPropertyHelper.setString(0x3a06001eL + shift, givenName, propertyList);
		MapiPropertyHelper.setString(0x3a0a001eL + shift, initials, propertyList);
		MapiPropertyHelper.setString(0x3001001eL + shift, displayName, propertyList);
		
		if (!StringHelper.isNullOrEmpty(fileAs))
		{
			// The string type code and bytes follow the message's Unicode setting and encoding;
			// 32773 and 32774 are the named ids 0x8005 and 0x8006 that the message constructor
			// reads. The flags written are the constant, not the nameFlags field.
			propertyList.setNamedProperty((shift == 1) ? 31 : 30, encoding.c(fileAs), 32773L, KnownPropertySets.ADDRESS.getGuid());
			propertyList.setNamedProperty(3, BitConverter.getUInt32Bytes(4294967293L), 32774L, KnownPropertySets.ADDRESS.getGuid());
		}
	}
	
	/**
	 * Joins surname, ", ", given name, " " and middle name, then trims spaces and commas from both
	 * ends. For example "Doe", "Jane" and an empty middle name give "Doe, Jane " and then "Doe,
	 * Jane". With every part unset the trim leaves an empty string, and the display name is used.
	 */
	private String computeFileAs()
	{
		String fileAs = StringHelper.trimChars(StringHelper.concat(new String[]{getSurname(), ", ", getGivenName(), " ", getMiddleName()}), new char[]
		{
			' ', ','
		});
		
		// Without name parts the value is derived from the display name, last word first
		if (StringHelper.isNullOrEmpty(fileAs) && !StringHelper.isNullOrEmpty(getDisplayName()))
		{
			// A display name that already contains a comma is returned unchanged.
			if (StringHelper.indexOf(getDisplayName(), ',') >= 0)
			{
				return getDisplayName();
			}
			else
			{
				// The last part moves to the front, then a comma and the other parts in their
				// order. If the parts are Jane, Q and Doe the result is "Doe, Jane Q", and a
				// single part is returned alone.
				String[] displayNameParts = StringHelper.split(getDisplayName(), new char[] {}, StringHelper.REMOVE_EMPTY_ENTRIES);
				int count = displayNameParts.length;
				fileAs = StringHelper.trim(displayNameParts[count - 1]);
				
				if (count > 1)
				{
					fileAs = StringHelper.concat(new String[]{fileAs, ","});
					
					for (int i = 0; i < count - 1; i++)
					{
						fileAs = StringHelper.concat(new String[]{fileAs, " ", displayNameParts[i]});
					}
				}
				
				return fileAs;
			}
		}
		else
		{
			return fileAs;
		}
	}
}
