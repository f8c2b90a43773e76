/*
 * Stores a named property's numeric id together with its property set; both are fixed at
 * construction.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;

/** The id of a named property: its numeric id (LID) and property set. */
public class NamedPropertyId
{
	private final long id;
	private final w propertySet;

	public NamedPropertyId(long id, w propertySet)
	{
		this.id = id;
		this.propertySet = propertySet;
	}
}
