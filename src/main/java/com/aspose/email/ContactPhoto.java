package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

/// <summary>
/// Represents the photo of a contact.
/// </summary>
public class ContactPhoto
{
	/// <summary>
	/// Stored ID of ContactPhoto object  
	/// </summary>
	private final com.aspose.email.ObjectIdentifier objectIdentifier = new com.aspose.email.ObjectIdentifier();
	
	/// <summary>
	/// Binary image data
	/// </summary>
	byte[] imageData;
	
	/// <summary>
	/// Image format
	/// </summary>
	int imageFormat = -1;
	
	/// <summary>
	/// Initializes a new instance of the ContactPhoto class
	/// </summary>
	ContactPhoto()
	{
	}
	
	/// <summary>
	/// Initializes a new instance of the ContactPhoto class
	/// </summary>
	/// <param name="data">Binary image data</param>
	/// <param name="photoImageFormat">Image format</param>
	public ContactPhoto(byte[] data, int photoImageFormat)
	{
		if (data == null)
			throw new Q(StringDecoder.decode(new byte[] {}), "Parameter can not be null");

		this.imageData = data;
		this.imageFormat = photoImageFormat;
	}

	/// <summary>
	///  Gets the stored ID of ContactPhoto object  
	/// </summary>
	public final ObjectIdentifier getObjectIdentifier()
	{
		return objectIdentifier;
	}

	/// <summary>
	/// Gets the image format
	/// </summary>
	public final int getImageFormat()
	{
		return imageFormat;
	}

	/// <summary>
	/// Gets the binary image data
	/// </summary>
	public final byte[] getData()
	{
		return imageData;
	}

}
