/*
 * A NamedPropertyId for attachment properties that adds nothing to its base and passes its
 * arguments straight through.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;

/** The id of a named property of an attachment. */
public class NamedPropertyKey extends NamedPropertyId
{
	public NamedPropertyKey(long id, w propertySet)
	{
		super(id, propertySet);
	}
}
