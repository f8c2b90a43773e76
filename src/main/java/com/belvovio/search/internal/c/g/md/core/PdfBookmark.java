/*
 * PDF metadata package holding one bookmark title under the "BookmarkTitle" key; only code in this
 * package can set it.
 */
package com.belvovio.search.internal.c.g.md.core;

public class PdfBookmark extends CustomPackage
{
	PdfBookmark()
	{
		super(MetadataType.Pdf);
	}

	/**
	 * Gets the title.
	 *
	 * @return Returns the title.
	 */
	public final String getTitle()
	{
		return getPropertyValue("BookmarkTitle").toClass(String.class);
	}

	final void setTitle(String value)
	{
		setValue("BookmarkTitle", value);
	}
}
