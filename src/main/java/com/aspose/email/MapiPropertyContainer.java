package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/// A container which corresponds to a part of a MAPI message, for example an embedded rfc822 message, and contains a list of properties and methods helping to work with them.
public class MapiPropertyContainer
{
	int codePage;
	MapiPropertyCollection properties = new MapiPropertyCollection();

	MapiPropertyContainer()
	{
	}

	/// Initializes a new instance of the [MapiPropertyContainer](com.aspose.email.MapiPropertyContainer.html) class with the specified object as a template of how to clone it.
	/// <param name="template">The template for cloning.</param>
	MapiPropertyContainer(MapiPropertyCollection template)
	{
		this();
		if (template != null)
			template.copyPropertiesTo(properties);
	}
	
	/// Gets the collection of [MapiProperty](com.aspose.email.MapiProperty.html) based on this message.
	/// <value>The properties of this message.</value>
	public MapiPropertyCollection getProperties()
	{
		return properties;
	}
	
	/// Gets the [MapiProperty](com.aspose.email.MapiProperty.html) specified by [PropertyDescriptor](com.aspose.email.PropertyDescriptor.html)
	/// <param name="descriptor">The descriptor of the property.</param>
	/// <returns>The property can be used to get or modify the related values of the property. If the property is not set, the method returns null.</returns>
	public MapiProperty getProperty(PropertyDescriptor descriptor)
	{
		return getProperties().findProperty(descriptor);
	}
		
	/// Sets the value of a property specified by [PropertyDescriptor](com.aspose.email.PropertyDescriptor.html)
	/// <param name="descriptor">The property descriptor.</param>
	/// <param name="value">The new value of the property.</param>
	public void setProperty(PropertyDescriptor descriptor, Object value)
	{
		getProperties().addPropertyByDescriptor(descriptor, value);
	}	
	
	final MapiPropertyCollection getNamedProperties()
	{
		MapiPropertyCollection namedIds = new MapiPropertyCollection();
		MapiPropertyCollection allProperties = this.properties;
		for (MapiProperty toBeAdded : (b<MapiProperty>) allProperties.getAll())
		{
			if (toBeAdded.isNamed())
			{
				namedIds.putProperty(toBeAdded.getTag(), toBeAdded);
			}
		}
		return namedIds;
	}
	
	public int getCodePage()
	{	
		//Prevent Recursion
		if(codePage != 0)
		{
			return codePage;
		}
		int[] exCodePage = new int[] { codePage };
		boolean notFound = !tryGetInt(0x3FDE0003L, exCodePage);
		codePage = exCodePage[0];

		if (notFound)
		{
			codePage = 20127;
			return codePage;
		}
		else if (codePage == 65001 || codePage == 65000)
		{	
			if (!isUnicode())
			{
				int selectedCodePage = 0;
				int[] iPhoneCodePage = new int[] { 0 };
				boolean bTrySelectedCodePage = tryGetInt(0x3FFD0003L, iPhoneCodePage);
				selectedCodePage = iPhoneCodePage[0];
				if (bTrySelectedCodePage)
				{
					codePage = selectedCodePage;
				}
				else
				{
					int pageCode = 0;
					int[] outlookInternetCodePage = new int[] { 0 };
					boolean isOutlookInternetCodePage = tryGetInt(0x3FF10003L, outlookInternetCodePage);
					pageCode = outlookInternetCodePage[0];
					if (isOutlookInternetCodePage)
					{
						if (pageCode == 1031)
							codePage = 1252;
					}
					else
					{										
						MapiProperty property = getProperties().getProperty(0x1000001EL);
						if (property != null && property.getData() != null)
						{
							l encoding = CodePageDetector.detectEncoding(property.getData());
							codePage = encoding != null? encoding.codePage() : 1252;
						}
					}
				}
				if (codePage == 1200)
				{
					codePage = 1252;
				}
			}
		}
		exCodePage[0] = codePage;
		boolean omittedCodePage = !PropertyValueHelper.validCodePages.containsItem(exCodePage[0]) && !tryGetInt(0x3FFD0003L, exCodePage);
		codePage = exCodePage[0];
		if (omittedCodePage)
		{
			codePage = 20127;
		}
		if (codePage == 50932)
		{			
			codePage = 50220;
		}
		return codePage;
	}	
	
	public final String getStringWithCodePage(long id, int nTextPageCode)
	{
		String str;
		MapiProperty property = properties.getProperty(id);
		if (property == null)
		{
			if ((id & 0xFFFF) == 30)
			{
				id = (id & 0xffff0000L) | 31;
				str = getRawStringWithCodePage(id, nTextPageCode);
			}
			else if ((id & 0xFFFF) == 31)
			{
				id = (id & 0xffff0000L) | 30;
				str = getRawStringWithCodePage(id, nTextPageCode);
			}
			else
			{
				return null;
			}
		}
		else
		{
			str = property.getString(nTextPageCode);
		}
		return str;
	}
	
	public final byte[] getBinary(long id)
	{		
		MapiProperty property = properties.getProperty(id);
		if (property == null)
		{
			if ((id & 0xFFFF) == 30)
			{
				id = (id & 0xffff0000L) | 31;
				return getRawBinary(id);
			}
			if ((id & 0xFFFF) == 31)
			{
				id = (id & 0xffff0000L) | 30;
				return getRawBinary(id);
			}
			return null;
		}
		return property.getData();
	}
	
	/// Reads a string property using the code page of this container.
	public final String getString2(long id)
	{
		int nTextPageCode = getCodePage();
		if (nTextPageCode == 20127)
		{
			MapiProperty property = properties.getProperty(id);
			if (property == null)
			{
				if ((id & 0xFFFF) == 30)
				{
					id = (id & 0xffff0000L) | 31;
					return getRawString(id);
				}
				if ((id & 0xFFFF) == 31)
				{
					id = (id & 0xffff0000L) | 30;
					return getRawString(id);
				}
				return null;
			}
			return property.getString(nTextPageCode);
		}
		return getStringWithCodePage(id, nTextPageCode);
	}
	
	/// Returns the string value of a property decoded with the code page passed in nTextPageCode, or null if the property is not set.
	public final String getRawStringWithCodePage(long pid, int nTextPageCode)
	{
		MapiProperty property;
		if ((property = properties.getProperty(pid)) == null)
		{
			return null;
		}
		return property.getString(nTextPageCode);
	}
	
	public final String getRawString(long pid)
	{
		MapiProperty property;
		if ((property = properties.getProperty(pid)) == null)
		{
			return null;
		}
		return property.getString();
	}
	
	public final byte[] getRawBinary(long pid)
	{
		MapiProperty property;
		if ((property = properties.getProperty(pid)) == null)
		{
			return null;
		}
		return property.getData();
	}
	
	public void addProperty(MapiProperty property)
	{		
		if (property == null)
		{
			throw new Q(ByteStringDecoder.a(new byte[]{}), ByteStringDecoder.a(new byte[]{}));
		}

		if (property.getData() == null)
		{
			throw new P(ByteStringDecoder.a(new byte[]{}), ByteStringDecoder.a(new byte[]{}));
		}

		if (!properties.containsKey(property.getTag())) {
			if (property.isNamed())
			{
				MapiNamedProperty[] overPid = new MapiNamedProperty[1];
				if (resolveNamedProperty(property, overPid) && overPid[0] != null)
				{
					MapiNamedProperty originalProperty = overPid[0];
					properties.putProperty(originalProperty.getTag(), overPid[0]);
					return;
				}
			}
			properties.putProperty(property.getTag(), property);
		}
		else {
			MapiProperty existingProp = properties.getProperty(property.getTag());
			existingProp.setDataCopy(property.getData());
		}
	}
	
	
	public final Integer getInteger(long id)
	{
		MapiProperty property = properties.getProperty(id);
		if (property == null)
		{
			return null;
		}
		return property.getInt();
	}
	
	
	public final Long getLongValue(long id)
	{
		MapiProperty property = properties.getProperty(id);
		if (property == null)
		{
			return null;
		}
		return property.getLong();
	}
	
	public final Boolean getBooleanValue(long id)
	{
		MapiProperty property = properties.getProperty(id);
		if (property == null)
		{
			return null;
		}
		return property.getBoolean();
	}

	i getStream(long id)
	{
		MapiProperty property = properties.getProperty(id);
		if (property == null)
		{
			return null;
		}
		return property.getFileTime();
	}
	
	/** The same as isUnicode. */
	public final boolean isUnicodeFormat()
	{
		return isUnicode();
	}

	/** The encoding of 8-bit strings (the same as getEncoding). */
	final l getStringEncoding()
	{
		return getEncoding();
	}

	public final boolean isUnicode()
	{
		long[] messageFlags = new long[] { 0 };
		Boolean booleanType = null;
		boolean bTryMessageFlags = tryGetLong(0x340D0003L, messageFlags);
		long flags = messageFlags[0];
		if (bTryMessageFlags)
		{
			booleanType = (flags & 262144) == 262144;
		}
		
		else
		{
			for (MapiProperty property : (b<MapiProperty>) properties.getAll())
			{
				if (property.getDataType() == 31)
				{
					if (booleanType != null && property.getDataType() == 30)
					{
						throw new f(ByteStringDecoder.a(new byte[]{}));
					}
					booleanType = true;
				}
				if (property.getDataType() == 30)
				{
					if (booleanType != null && property.getDataType() == 31)
					{
						throw new f(ByteStringDecoder.a(new byte[]{}));
					}
					booleanType = false;
				}
			}
		}
		return booleanType != null && booleanType;
	}
	
	public final boolean tryGetString(long id, String[] value)
	{
		MapiProperty property = properties.getProperty(id);
		if (property == null)
		{
			return false;
		}
		value[0] = getString2(id);
		return true;
	}
	
	boolean setStream(long id, i[] value)
	{
		MapiProperty property = properties.getProperty(id);
		if (property == null)
		{
			return false;
		}
		property.getFileTime().X(value[0]);
		return true;
	}
	
	public final boolean tryGetLong(long id, long[] value)
	{
		MapiProperty property = properties.getProperty(id);
		if (property == null)
		{
			return false;
		}
		value[0] = property.getLong();
		return true;
	}
	
	public final boolean tryGetInt(long id, int[] value)
	{
		MapiProperty property = properties.getProperty(id);
		if (property == null)
		{
			return false;
		}
		value[0] = property.getInt();
		return true;
	}
	
	
	//================================  Utility Methods==================================================================================================================================================================================================================//	
	
	final l getEncoding()
	{
		if (isUnicode())
		{
			return l.rtO();
		}
		else
		{
			l encoding;
			try
			{
				encoding = EncodingHelper.getEncoding(getCodePage());
				if (!encoding.equals(l.rtN()))
				{
					encoding = EncodingHelper.normalize(encoding);
				}

			}
			catch (UnsupportedOperationException ex)
			{
				encoding = EncodingHelper.getEncoding(getProperties().containsKey(0x3FFD0003L) ? getProperties().getProperty(0x3FFD0003L).getInt() : l.nEi().codePage());
			}
			return encoding;
		}
	}
	
	/// Retrieves namedProperty Id from lookup table.
	public NamedPropertyId getNamedPropertyId(String name)
	{
		return NamedPropertyRegistry.getInstance().getId(name);
	}
	
	/** The same as setBinary. */
	final void setBytes(long id, byte[] value)
	{
		setBinary(id, value);
	}

	final void setBinary(long id, byte[] value)
	{
		MapiProperty property = new MapiProperty(id);
		property.setData(value);
		addProperty(property);
	}
	
	/** The same as setStringWithFlag (flag 1 writes Unicode). */
	final void setStringWithFormat(long id, String value, int flag)
	{
		setStringWithFlag(id, value, flag);
	}

	/** Sets a 32-bit integer property. */
	final void setLongProperty(long id, long value)
	{
		addProperty(MapiProperty.createInt(id, value));
	}

	final void setStringWithFlag(long id, String value, int flag)
	{
		boolean isUnicode = flag == 1;
		setStringWithUnicodeFlag(id, value, isUnicode);
	}
	
	final void setStringWithUnicodeFlag(long id, String value, boolean isUnicode)
	{
		setStringValue(id, value, isUnicode, getEncoding());
	}
	
	final void setStringWithEncoding(long id, String value, l encoding)
	{
		ArgumentGuard.requireNonNull(encoding, ByteStringDecoder.a(new byte[]{}));
		setStringValue(id, value, isUnicode(), encoding);
	}
	
	private void setStringValue(long id, String value, boolean isUnicode, l encoding)
	{
		MapiProperty property;
		if (isUnicode)
		{
			property = new MapiProperty((id & 0xffff0000L) | 0x1F);
			property.setData(l.rtO().c(value));
		}
		else
		{
			property = new MapiProperty((id & 0xffff0000L) | 0x1E);
			property.setData(encoding.c(value));
		}

		addProperty(property);
	}
	
	final void setString(long id, String value)
	{
		setStringWithEncoding(id, value, getEncoding());
	}
	
	final void setStreamValue(long id, i date)
	{
		i time = (date.beX() == 0L) ? date.rOl() : date.rOk().rOl();
		this.addProperty(MapiProperty.createTime(id, time));
	}
	
	final void setLong(long id, long value)
	{
		this.addProperty(MapiProperty.createInt(id, value));
	}	
	
	boolean resolveNamedProperty(MapiProperty property, MapiNamedProperty[] overridePid)
	{
		overridePid[0] = null;
		return false;
	}

	/** Reads a string property (the same as getString2). */
	final String getStringProperty(long id)
	{
		return getString2(id);
	}

	/** Writes a string property in this container's encoding (the same as setString). */
	final void setStringProperty(long id, String value)
	{
		setString(id, value);
	}

	/** Reads a time property into value[0] (the same as setStream); false when it is not set. */
	final boolean tryGetStream(long id, i[] value)
	{
		return setStream(id, value);
	}

	/** The encoding of 8-bit strings for this container's code page (the same as getEncoding). */
	final l getEncodingForCodePage()
	{
		return getEncoding();
	}
}
