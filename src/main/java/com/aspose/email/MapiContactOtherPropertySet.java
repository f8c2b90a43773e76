package com.aspose.email;

/** 
 Supplementary contact properties.
*/
public final class MapiContactOtherPropertySet
{
	private boolean fileAsEnabled;

	/** 
	 Returns a value indicating whether the file-as flag is set.
	*/
	public final boolean isFileAsEnabled()
	{
		return this.fileAsEnabled;
	}

	/** 
	 Sets a value indicating whether the file-as flag is set.
	*/
	public final void setFileAsEnabled(boolean value)
	{
		this.fileAsEnabled = value;
	}

	private boolean sendAsCustomName;

	/** 
	 Returns or sets a value indicating whether to send the contact as custom name.
	*/
	public final boolean isSendAsCustomName()
	{
		return this.sendAsCustomName;
	}

	/** 
	 Returns or sets a value indicating whether to send the contact as custom name.
	*/
	public final void setSendAsCustomName(boolean value)
	{
		this.sendAsCustomName = value;
	}

	private com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i dataBuffer = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i();

	com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i getDataBuffer()
	{
		return dataBuffer;
	}

	void copyDataTo(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i destBuffer)
	{
		destBuffer.X(dataBuffer);
	}

	private String email1;

	public final void setEmail1(String value)
	{
		email1 = value;
	}

	private String email2;

	/** 
	 Returns or sets the second primary email address.
	*/
	public final String getEmail2()
	{
		return email2;
	}

	/** 
	 Returns or sets the second primary email address.
	*/
	public final void setEmail2(String value)
	{
		email2 = value;
	}

	private String email3;

	/** 
	 Returns or sets the third primary email address.
	*/
	public final String getEmail3()
	{
		return email3;
	}

	/** 
	 Returns or sets the third primary email address.
	*/
	public final void setEmail3(String value)
	{
		email3 = value;
	}

	private String email4;

	/** 
	 Returns or sets the forth primary email address.
	*/
	public final String getEmail4()
	{
		return email4;
	}

	/** 
	 Returns or sets the forth primary email address.
	*/
	public final void setEmail4(String value)
	{
		email4 = value;
	}

	private String email5;

	/** 
	 Returns or sets the fifth primary email address.
	*/
	public final String getEmail5()
	{
		return email5;
	}

	/** 
	 Returns or sets the fifth primary email address.
	*/
	public final void setEmail5(String value)
	{
		email5 = value;
	}

	/** 
	 Ctor.
	*/
	public MapiContactOtherPropertySet()
	{
	}

	/** 
	 Ctor.
	 @param message The current message
	*/
	MapiContactOtherPropertySet(MapiMessage message)
	{
		ArgumentGuard.notNull(message, ByteStringDecoder.decode(new byte[]{}));
		this.setFileAsEnabled(readBooleanProperty(34054, message));
		this.setSendAsCustomName(readBooleanProperty(32805, message));
		copyDataTo(readDataBuffer(34050, message).rOl());
		this.setEmail1(message.getString2(message.getNamedPropertyTag(34096)));
		this.setEmail2(message.getString2(message.getNamedPropertyTag(32847)));
		this.setEmail3(message.getString2(message.getNamedPropertyTag(32848)));
		this.setEmail4(message.getString2(message.getNamedPropertyTag(32849)));
		this.setEmail5(message.getString2(message.getNamedPropertyTag(32850)));
	}

	/** 
	 Writes the supplementary contact properties.
	 @param message The current message
	*/
	final void writeProperties(MapiMessage message)
	{
		ArgumentGuard.notNull(message, ByteStringDecoder.decode(new byte[]{}));
		int stringType = message.isUnicodeFormat() ? 31 : 30;
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l encoding = message.getStringEncoding();
		// file as
		if (this.isFileAsEnabled())
		{
			message.setNamedProperty(11, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter.getLongBytes(1L), 34054L, KnownPropertySets.COMMON.getId());
		}
		// send as custom name
		if (this.isSendAsCustomName())
		{
			message.setNamedProperty(11, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter.getLongBytes(1L), 32805L, KnownPropertySets.ADDRESS.getId());
		}
		// data
		if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.h(this.getDataBuffer(), com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila))
		{
			message.setNamedProperty(64, MapiProperty.createTime(1L, this.getDataBuffer().rOl()).getData(), 34050L, KnownPropertySets.COMMON.getId());
		}
		// e-mail 2
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getEmail2()))
		{
			message.setNamedProperty(stringType, encoding.c(this.getEmail2()), 32847L, KnownPropertySets.ADDRESS.getId());
		}
		// e-mail 3
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getEmail3()))
		{
			message.setNamedProperty(stringType, encoding.c(this.getEmail3()), 32848L, KnownPropertySets.ADDRESS.getId());
		}
		// e-mail 4
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getEmail4()))
		{
			message.setNamedProperty(stringType, encoding.c(this.getEmail4()), 32849L, KnownPropertySets.ADDRESS.getId());
		}
		// e-mail 5
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getEmail5()))
		{
			message.setNamedProperty(stringType, encoding.c(this.getEmail5()), 32850L, KnownPropertySets.ADDRESS.getId());
		}
	}

	/** 
	 Generates the missing contact properties.
	 @param items The items buffer
	*/
	final void addContactItems(MapiPropertyItemCollection items)
	{
		// other email addresses
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getEmail2()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setType(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(this.getEmail2());
			items.addItem(propertyItem);
		}
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getEmail3()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setType(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(this.getEmail3());
			items.addItem(propertyItem);
		}
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getEmail4()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setType(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(this.getEmail4());
			items.addItem(propertyItem);
		}
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.getEmail5()))
		{
			MapiPropertyItem propertyItem = new MapiPropertyItem();
			propertyItem.setName(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setType(ByteStringDecoder.decode(new byte[]{}));
			propertyItem.setValue(this.getEmail5());
			items.addItem(propertyItem);
		}
	}

	private boolean readBooleanProperty(int propPid, MapiMessage message)
	{
		boolean result = false;
		// get the named property ID
		long pid = message.getNamedPropertyTag(propPid);
		if (pid > 1L)
		{
			MapiProperty property = message.getProperties().getProperty(pid);
			result = property != null && property.getBoolean();
		}
		return result;
	}

	private com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i readDataBuffer(int propPid, MapiMessage message)
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i buffer = com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila.rOl();
		// get the named property ID
		long pid = message.getNamedPropertyTag(propPid);
		if (pid > 1L)
		{
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i[] bufferRef = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i[]{buffer};
			message.setStream(pid, bufferRef);
			bufferRef[0].X(buffer);
		}
		return buffer;
	}
}
