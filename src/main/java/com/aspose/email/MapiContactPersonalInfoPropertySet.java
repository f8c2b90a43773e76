package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;

/** 
 Personal information related to contacts.
*/
public final class MapiContactPersonalInfoPropertySet
{
	private String fileAs;
	private String spouseName;
	private String language;
	private String nickname;
	private String notes;
	private int notesType = 0;
	private String location;
	private String instantMessagingAddress;
	private String mobilePhone;
	private String pagerPhone;
	private String faxPhone;
	private String businessPhone;
	private String account;
	private String otherAddress;
	private String businessHomePage;
	private String personalHomePage;
	private String surname;
	private int gender;
	private String title;
	private String[] categories;
	private static final StringSwitch valueLookup = new StringSwitch(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));

	/** 
	 Returns the contact spouse name.
	*/
	public final String getSpouseName()
	{
		return spouseName;
	}

	public final void setSpouseName(String value)
	{
		spouseName = value;
	}

	/** 
	 Returns the name associated with the contact.
	*/
	public final String getNickname()
	{
		return nickname;
	}

	/** 
	 Sets the name associated with the contact.
	*/
	public final void setNickname(String value)
	{
		nickname = value;
	}

	/** 
	 Returns the contact language.
	*/
	public final String getLanguage()
	{
		return language;
	}

	/** 
	 Sets the contact language.
	*/
	public final void setLanguage(String value)
	{
		language = value;
	}

	/** 
	 Returns the notes associated with the contact.
	*/
	public final String getNotes()
	{
		return notes;
	}

	/** 
	 Sets the notes associated with the contact.
	*/
	public final void setNotes(String value)
	{
		notes = value;
	}

	final int getNotesType()
	{
		return notesType;
	}

	final void setNotesType(int value)
	{
		notesType = value;
	}

	/// <summary>
	/// Gets or sets the String by which this contact is to be filed.
	/// </summary>
	public final String getFileAs()
	{
		return fileAs;
	}

	public final void setFileAs(String value)
	{
		fileAs = value;
	}

	/** 
	 Returns the contact location.
	*/
	public final String getLocation()
	{
		return location;
	}

	/** 
	 Sets the contact location.
	*/
	public final void setLocation(String value)
	{
		location = value;
	}

	/** 
	 Returns the instant messenger address.
	*/
	public final String getInstantMessagingAddress()
	{
		return instantMessagingAddress;
	}

	/** 
	 Sets the instant messenger address.
	*/
	public final void setInstantMessagingAddress(String value)
	{
		instantMessagingAddress = value;
	}

	/** 
	 Returns the mobile (cellular) phone.
	*/
	public final String getMobilePhone()
	{
		return mobilePhone;
	}

	/** 
	 Sets the mobile (cellular) phone.
	*/
	public final void setMobilePhone(String value)
	{
		mobilePhone = value;
	}

	/** 
	 Returns the pager phone.
	*/
	public final String getPagerPhone()
	{
		return pagerPhone;
	}

	/** 
	 Sets the pager phone.
	*/
	public final void setPagerPhone(String value)
	{
		pagerPhone = value;
	}

	/** 
	 Returns the fax phone.
	*/
	public final String getFaxPhone()
	{
		return faxPhone;
	}

	/** 
	 Sets the fax phone.
	*/
	public final void setFaxPhone(String value)
	{
		faxPhone = value;
	}

	/** 
	 Returns the contact business phone.
	*/
	public final String getBusinessPhone()
	{
		return businessPhone;
	}

	/** 
	 Sets the contact business phone.
	*/
	public final void setBusinessPhone(String value)
	{
		businessPhone = value;
	}

	/** 
	 Returns the contact account.
	*/
	public final String getAccount()
	{
		return account;
	}

	/** 
	 Sets the contact account.
	*/
	public final void setAccount(String value)
	{
		account = value;
	}

	/** 
	 Returns or sets an alternative contact address.
	*/
	public final String getOtherAddress()
	{
		return otherAddress;
	}

	/** 
	 Returns or sets an alternative contact address.
	*/
	public final void setOtherAddress(String value)
	{
		otherAddress = value;
	}

	/** 
	 Returns the contact business home page.
	*/
	public final String getBusinessHomePage()
	{
		return businessHomePage;
	}

	/** 
	 Sets the contact business home page.
	*/
	public final void setBusinessHomePage(String value)
	{
		businessHomePage = value;
	}

	/** 
	 Returns the contact personal home page.
	*/
	public final String getPersonalHomePage()
	{
		return personalHomePage;
	}

	/** 
	 Sets the contact personal home page.
	*/
	public final void setPersonalHomePage(String value)
	{
		personalHomePage = value;
	}

	/** 
	 Returns the contact surname.
	*/
	public final String getSurname()
	{
		return surname;
	}

	/** 
	 Sets the contact surname.
	*/
	public final void setSurname(String value)
	{
		surname = value;
	}

	/** 
	 Returns the contact gender.
	*/
	public final int getGender()
	{
		return gender;
	}

	/** 
	 Sets the contact gender.
	*/
	public final void setGender(int value)
	{
		gender = value;
	}

	/** 
	 Returns the contact prefix (title).
	*/
	public final String getTitle()
	{
		return title;
	}

	/** 
	 Sets the contact prefix (title).
	*/
	public final void setTitle(String value)
	{
		title = value;
	}

	/// <summary>
	/// Returns or sets the categories.
	/// </summary>
	public final String[] getCategories()
	{
		return categories;
	}

	public final void setCategories(String[] value)
	{
		categories = value;
	}

	/** 
	 Ctor.
	*/
	public MapiContactPersonalInfoPropertySet()
	{
	}

	public MapiContactPersonalInfoPropertySet(MapiPropertyCollection collection)
	{
		// Unicode string tags are one above their non-Unicode counterparts
		int base = new MapiPropertyContainer(collection).isUnicode() ? 1 : 0;
		// file as
		if (collection.containsKey(977469470L + base))
		{
			this.setFileAs(collection.getProperty(977469470L + base).toString());
		}
		// spouse name
		if (collection.containsKey(977797150L + base))
		{
			this.setSpouseName(collection.getProperty(977797150L + base).toString());
		}
		// language
		if (collection.containsKey(973864990L + base))
		{
			this.setLanguage(collection.getProperty(973864990L + base).toString());
		}
		// nickname
		if (collection.containsKey(978321438L + base))
		{
			this.setNickname(collection.getProperty(978321438L + base).toString());
		}
		// location
		if (collection.containsKey(973930526L + base))
		{
			this.setLocation(collection.getProperty(973930526L + base).toString());
		}
		// instant messenger
		if (collection.containsKey(2153906206L + base))
		{
			this.setInstantMessagingAddress(collection.getProperty(2153906206L + base).toString());
		}
		// mobile phone
		if (collection.containsKey(974127134L + base))
		{
			this.setMobilePhone(collection.getProperty(974127134L + base).toString());
		}
		// pager phone
		if (collection.containsKey(977928222L + base))
		{
			this.setPagerPhone(collection.getProperty(977928222L + base).toString());
		}
		// fax phone
		if (collection.containsKey(973537310L + base))
		{
			this.setFaxPhone(collection.getProperty(973537310L + base).toString());
		}
		// business phone
		if (collection.containsKey(2161639454L + base))
		{
			this.setBusinessPhone(collection.getProperty(2161639454L + base).toString());
		}
		// contact account
		if (collection.containsKey(973078558L + base))
		{
			this.setAccount(collection.getProperty(973078558L + base).toString());
		}
		// other contact address
		if (collection.containsKey(2150301726L + base))
		{
			this.setOtherAddress(collection.getProperty(2150301726L + base).toString());
		}
		// business home page
		if (collection.containsKey(978386974L + base))
		{
			this.setBusinessHomePage(collection.getProperty(978386974L + base).toString());
		}
		// personal home page
		if (collection.containsKey(978059294L + base))
		{
			this.setPersonalHomePage(collection.getProperty(978059294L + base).toString());
		}
		// surname
		if (collection.containsKey(977862686L + base))
		{
			this.setSurname(collection.getProperty(977862686L + base).toString());
		}
		// gender
		if (collection.containsKey(978124802L))
		{
			this.setGender(collection.getProperty(978124802L).getShort());
		}
		// title
		if (collection.containsKey(977731614L + base))
		{
			this.setTitle(collection.getProperty(977731614L + base).toString());
		}
		// categories
		MapiProperty catProperty = collection.getProperty(978849822L + base);
		if (catProperty != null && catProperty.getValues().size() > 0)
		{
			this.setCategories(new String[catProperty.getValues().size()]);
			for (int i = 0; i < catProperty.getValues().size(); i++)
			{
				this.getCategories()[i] = catProperty.getValues().get_Item(i).toString();
			}
		}
	}

	/** 
	 Ctor.
	 @param message The MAPI message object.
	*/
	MapiContactPersonalInfoPropertySet(MapiMessage message)
	{
		ArgumentGuard.notNull(message, ByteStringDecoder.decode(new byte[]{}));
		// get the MAPI properties
		this.setFileAs(message.getString2(977469470L));
		this.setSpouseName(message.getString2(977797150L));
		this.setLanguage(message.getString2(973864990L));
		this.setNickname(message.getString2(978321438L));
		// notes
		this.setNotesType(message.getBodyFormat());
		switch (this.getNotesType())
		{
			case 0:
			{
				this.setNotes(message.getBody());
				break;
			}
			case 1:
			{
				this.setNotes(message.getTextBody());
				break;
			}
			case 2:
			{
				this.setNotes(message.getRawBody());
				break;
			}
		}
		this.setLocation(message.getString2(973930526L));
		this.setInstantMessagingAddress(message.getString2(message.getNamedPropertyTag(32866)));
		this.setMobilePhone(message.getString2(974127134L));
		this.setPagerPhone(message.getString2(977928222L));
		this.setFaxPhone(message.getString2(973537310L));
		this.setBusinessPhone(message.getString2(message.getNamedPropertyTag(32984)));
		this.setAccount(message.getString2(973078558L));
		this.setOtherAddress(message.getString2(message.getNamedPropertyTag(32811)));
		this.setBusinessHomePage(message.getString2(978386974L));
		this.setPersonalHomePage(message.getString2(978059294L));
		this.setSurname(message.getString2(977862686L));
		// gender
		this.setGender(readGender(message));
		this.setTitle(message.getString2(977731614L));
		// categories
		MapiProperty catProperty = message.getProperties().getProperty(978849822L);
		if (catProperty == null)
		{
			catProperty = message.getProperties().getProperty(978849823L);
		}
		if (catProperty != null && catProperty.getValues().size() > 0)
		{
			this.setCategories(new String[catProperty.getValues().size()]);
			for (int i = 0; i < catProperty.getValues().size(); i++)
			{
				this.getCategories()[i] = catProperty.getValues().get_Item(i).toString();
			}
		}
	}

	/** 
	 Generates the missing contact properties.
	 @param items The items buffer
	*/
	final void addContactItems(MapiPropertyItemCollection items)
	{
		// internet address
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getInstantMessagingAddress()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(this.getInstantMessagingAddress());
			items.addItem(propertyItem);
		}
		// nickname
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getNickname()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setParameter(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(this.getNickname());
			items.addItem(propertyItem);
		}
		// business home page
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getBusinessHomePage()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setParameter(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(this.getBusinessHomePage());
			items.addItem(propertyItem);
		}
		// spouse name
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getSpouseName()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(this.getSpouseName());
			items.addItem(propertyItem);
		}
		// File as
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getFileAs()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(this.getFileAs());
			items.addItem(propertyItem);
		}
		// Gender
		if (this.getGender() != 0)
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(EnumHelper.toString(MapiContactGender.class, this.getGender()));
			items.addItem(propertyItem);
		}
		// Business Phone
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getBusinessPhone()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(this.getBusinessPhone());
			items.addItem(propertyItem);
		}
		// body
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getNotes()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setEncoding(0);
			propertyItem.setValue(this.getNotes());
			items.addItem(propertyItem);
		}
		// Categories
		if (this.getCategories() != null && this.getCategories().length > 0)
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setEncoding(0);
			TextStringBuilder bodyBuilder = new TextStringBuilder();
			for (String category : this.getCategories())
			{
				bodyBuilder.appendFormatted(ByteStringDecoder.decode(new byte[]{}), category);
			}
			bodyBuilder.delete(bodyBuilder.currentLength() - 1, 1);
			propertyItem.setValue(bodyBuilder.toString());
			items.addItem(propertyItem);
		}
	}

	/** 
	 Generates the properties.
	 @param message The message
	*/
	final void writeProperties(MapiMessage message)
	{
		ArgumentGuard.notNull(message, ByteStringDecoder.decode(new byte[]{}));
		l encoding = message.getStringEncoding();
		int offset = message.isUnicodeFormat() ? 1 : 0;
		// file as
		MapiPropertyHelper.setString(977469470L + offset, this.getFileAs(), message);
		// spouse name
		MapiPropertyHelper.setString(977797150L + offset, this.getSpouseName(), message);
		// language
		MapiPropertyHelper.setString(973864990L + offset, this.getLanguage(), message);
		// nickname
		MapiPropertyHelper.setString(978321438L + offset, this.getNickname(), message);
		// location
		MapiPropertyHelper.setString(973930526L + offset, this.getLocation(), message);
		// surname
		MapiPropertyHelper.setString(977862686L + offset, this.getSurname(), message);
		// account
		MapiPropertyHelper.setString(973078558L + offset, this.getAccount(), message);
		// business home page
		MapiPropertyHelper.setString(978386974L + offset, this.getBusinessHomePage(), message);
		// personal home page
		MapiPropertyHelper.setString(978059294L + offset, this.getPersonalHomePage(), message);
		// title
		MapiPropertyHelper.setString(977731614L + offset, this.getTitle(), message);
		// mobile phone
		MapiPropertyHelper.setString(974127134L + offset, this.getMobilePhone(), message);
		// pager phone
		MapiPropertyHelper.setString(977928222L + offset, this.getPagerPhone(), message);
		// fax phone
		MapiPropertyHelper.setString(973537310L + offset, this.getFaxPhone(), message);
		// instant messenger
		int stringType = offset == 1 ? 31 : 30;
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getInstantMessagingAddress()))
		{
			message.setNamedProperty(stringType, encoding.c(this.getInstantMessagingAddress()), 32866L, KnownPropertySets.ADDRESS.getId());
		}
		// business phone
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getBusinessPhone()))
		{
			message.setNamedProperty(stringType, encoding.c(this.getBusinessPhone()), 32984L, KnownPropertySets.ADDRESS.getId());
		}
		// other contact address
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getOtherAddress()))
		{
			message.setNamedProperty(stringType, encoding.c(this.getOtherAddress()), 32811L, KnownPropertySets.ADDRESS.getId());
		}
		// gender
		if (this.getGender() == 2)
		{
			message.addProperty(MapiProperty.createInt(978124802L, 2L));
		}
		else if (this.getGender() == 1)
		{
			message.addProperty(MapiProperty.createInt(978124802L, 1L));
		}
		// categories
		if (this.getCategories() != null && this.getCategories().length > 0)
		{
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g<Object> values = new i<Object>();
			for (String cat : this.getCategories())
			{
				values.addItem(cat);
			}
			message.addProperty(new MapiProperty(978849822L + offset, values));
		}
	}

	private int readGender(MapiMessage message)
	{
		int genderValue = 0;
		int[] genderRef = {0};
		boolean found = message.tryGetInt(978124802L, genderRef);
		int value = genderRef[0];
		if (found)
		{
			// values below 1 an over 2 are undefined
			if (value == 1)
			{
				return 1;
			}
			else if (value == 2)
			{
				return 2;
			}
		}
		return 0;
	}
}
