/*
 * Collection of GoogleContactGroup items that rejects null. The Object-typed setItem and
 * insertItem overrides cast to GoogleContactGroup and route through the typed methods, which throw
 * Q on null before calling the parent's versions.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

public class ContactGroupCollection extends a_2
{
	protected void setGroupAt(int index, GoogleContactGroup value)
	{
		if (value == null)
		{
			throw new Q(StringDecoder.decode(new byte[]{ }));
		}

		// Calls super.setItem rather than setItem, since the override here would route straight
		// back into this method and recurse.
		super.setItem(index, value);
	}

	public void insertGroupAt(int index, GoogleContactGroup value)
	{
		if (value == null)
		{
			throw new Q(StringDecoder.decode(new byte[]{ }));
		}

		super.insertItem(index, value);
	}

	@Override
	protected void setItem(int index, Object value)
	{
		// A value of another type fails the cast with ClassCastException before the null check is
		// reached.
		setGroupAt(index, (GoogleContactGroup) value);
	}

	@Override
	public void insertItem(int index, Object value)
	{
		insertGroupAt(index, (GoogleContactGroup) value);
	}
}
