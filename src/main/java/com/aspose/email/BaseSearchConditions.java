/*
 * Base for search conditions, exposing a flag, a charset, text and a date. getDate returns i.W
 * applied to getDateHolder(), which classes in the package may override.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.util.Date;

public abstract class BaseSearchConditions
{
	private boolean flag;
	private String charset;
	private String text;
	private i dateHolder;

	public final boolean isFlagSet()
	{
		return this.flag;
	}

	public final String getCharset()
	{
		return this.charset;
	}

	public final String getText()
	{
		return this.text;
	}

	public final Date getDate()
	{
		return i.W(getDateHolder());
	}

	i getDateHolder()
	{
		return this.dateHolder;
	}
}
