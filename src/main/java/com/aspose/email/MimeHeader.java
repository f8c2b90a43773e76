package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

public class MimeHeader
{
	private String value;
	private String name;

	/**
	 * Returns the header in "name: value" form.
	 * @return The header in "name: value" form.
	 */
	@Override
	public String toString( )
	{
		return T.a(new String[] { this.name, ": ", this.value });
	}
}
