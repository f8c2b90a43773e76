package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;

/** 
 The picture associated with a contact.
*/
public final class MapiContactPhoto extends ContactPhoto
{
	private final static String attachmentName = ByteStringDecoder.decode(new byte[]{});
	// match filename by extension
	private static final com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch imageTypeLookup = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));

	/** 
	 Ctor.
	 @param data The image data
	 @param format The image format
	*/
	public MapiContactPhoto(byte[] data, int format)
	{
            super(data, format);
	}

	/** 
	 Extracts the picture from the message if it exists.
	 @param message The current message
	 @return The contact photo
	*/
	static MapiContactPhoto extractFromMessage(MapiMessage message)
	{
		// get the flag PID
		long pidHasPicture = message.getNamedPropertyTag(32789);
		// if the property is set and the flag is true, locate the corresponding attachment
		if (message.getMappedProperties().containsKey(pidHasPicture) && message.getMappedProperties().getProperty(pidHasPicture).getBoolean())
		{
			// locate the attachment
			for (MapiAttachment attachment : message.getAttachments())
			{
				// is the attachment flagged and named as the contact picture
				if (attachment.getProperties().containsKey(2147418123L) && attachment.getProperties().getProperty(2147418123L).getBoolean() && ByteStringDecoder.decode(new byte[]{}).equals(attachment.getDisplayName()) && ByteStringDecoder.decode(new byte[]{}).equals(attachment.getExtension()))
				{
					return new MapiContactPhoto(attachment.getBinaryData().clone(), 0);
				}
			}
		}
		return null;
	}

	/** 
	 Creates an instance from a vCard photo.
	 @param vCardPhoto The photo.
	 @return The contact photo
	*/
	static MapiContactPhoto fromVCard(VCardPhoto vCardPhoto)
	{
		if (vCardPhoto == null)
		{
			throw new Q(ByteStringDecoder.decode(new byte[]{}));
		}
		// can only get embedded data
		if (vCardPhoto.getValueLocation() == 0)
		{
			// get the vCard data
			byte[] data = vCardPhoto.getData().clone();
			// try to resolve a valid image format
			int format = toInternalFormat(vCardPhoto.getPhotoType());
			if (format == -1)
			{
				format = ContactHelper.detectImageFormat(data);
			}
			return new MapiContactPhoto(data, format);
		}
		return null;
	}

	/** 
	 Writes the photo to a message and updates the flags.
	 @param message The message
	*/
	final void writeToMessage(MapiMessage message)
	{
		ArgumentGuard.notNull(message, ByteStringDecoder.decode(new byte[]{}));
		// assign the "has picture" named property
		message.setNamedProperty(11, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter.getLongBytes(1L), 32789L, new w(attachmentName));
		message.addProperty(MapiProperty.createInt(236650507L, 1L));
		// update the message flags
		message.setMessageFlags(0x10L | message.getFlags());
		// create the attachment
		MapiAttachment attachment = new MapiAttachment(ByteStringDecoder.decode(new byte[]{}), this.getData().clone(), message.getAttachments().size(), 1, false, message.codePage);
		attachment.addProperty(MapiProperty.createInt(2147418123L, 1L));
		attachment.addProperty(MapiProperty.createInt(236978179L, attachment.getSize() + 4));
		// add the attachment to the attachments collection
		message.getAttachments().addAttachment(attachment);
	}

	/** 
	 Writes the photo to a VCard object.
	 @param buffer The properties collection
	*/
	final void addPhotoToVCard(MapiPropertyItemCollection buffer)
	{
		ArgumentGuard.notNull(buffer, ByteStringDecoder.decode(new byte[]{}));
		VCardPhoto vCardPhoto = new VCardPhoto();
		vCardPhoto.setPhotoType(toExternalFormat(this.getImageFormat()));
		vCardPhoto.setValueLocation(0);
		// send in binary form
		vCardPhoto.setData(this.getData().clone());
		buffer.addItem(vCardPhoto.toProperty(ByteStringDecoder.decode(new byte[]{})));
	}

	/** 
	 Guesses the format from an image name.
	 @param fileName The image file name.
	 @return The format or -1 if unknown.
	*/
	static int parseFormatName(String fileName)
	{
		int result = -1;
		if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(fileName))
		{
			// try to interpret by extension
			switch (imageTypeLookup.a(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.toLowerInvariant(fileName)))
			{
				case 0:
				result = 3;break;
				case 1:
				result = 1;break;
				case 2:
				result = 0;break;
				case 3:
				result = 4;break;
				case 4:
				result = 2;break;
			}
		}
		return result;
	}

	static int toInternalFormat(int format)
	{
		int result = -1;
		switch (format)
		{
			case 0:
				result = 1;
				break;
			case 2:
				result = 2;
				break;
			case 3:
				result = 3;
				break;
			case 8:
				result = 4;
				break;
			case 11:
				result = 0;
				break;
		}
		// vCard supports only these formats
		return result;
	}

	static int toExternalFormat(int imageFormat)
	{
		switch (imageFormat)
		{
			case 0:
				return 11;
			case 1:
				return 0;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 8;
		}
		throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(ByteStringDecoder.decode(new byte[]{}), new Object[]{EnumHelper.toString(MapiContactPhotoImageFormat.class, imageFormat)}));
	}
}
