/*
 * Plain holder for a contact web address: category, href text and preferred flag, each null or
 * false until set and stored without checks.
 */
package com.aspose.email;

/** A contact's web address with its category and preferred flag. */
public class Url
{
	private UrlCategory category;
	private String href;
	private boolean preferred;

	public final UrlCategory getCategory()
	{
		return category;
	}

	public final void setCategory(UrlCategory value)
	{
		this.category = value;
	}

	public final String getHref()
	{
		return href;
	}

	public final void setHref(String value)
	{
		this.href = value;
	}

	public final boolean isPreferred()
	{
		return preferred;
	}

	public final void setPreferred(boolean value)
	{
		this.preferred = value;
	}
}
