package com.belvovio.search.internal.c.g.md.core;

/**
 * An attachment is held as three string properties of this package. Setters are package-private,
 * so outside code can only read.
 */
public class PdfAttachment extends CustomPackage
{
	PdfAttachment()
	{
		super(MetadataType.Pdf);
	}

	/**
	 * Gets the name.
	 *
	 * @return Returns the name.
	 */
	public final String getName()
	{
		return getPropertyValue("AttachmentName").toClass(String.class);
	}

	final void setName(String value)
	{
		setValue("AttachmentName", value);
	}

	/**
	 * Gets the description.
	 *
	 * @return Returns the description.
	 */
	public final String getDescription()
	{
		return getPropertyValue("AttachmentDescription").toClass(String.class);
	}

	final void setDescription(String value)
	{
		setValue("AttachmentDescription", value);
	}

	/**
	 * Gets the MIME type.
	 *
	 * @return Returns the MIME type.
	 */
	public final String getMimeType()
	{
		return getPropertyValue("AttachmentMimeType").toClass(String.class);
	}

	final void setMimeType(String value)
	{
		setValue("AttachmentMimeType", value);
	}
}
