/*
 * An instant messenger address with a category and a primary marker. Equality compares toString
 * text, which receives both category and address. Hashing and ordering use the address alone.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class InstantMessengerAddress implements Comparable
{
	public final boolean isPrimary()
	{
		return primary;
	}

	public final void setPrimary(boolean value)
	{
		primary = value;

	}

	private boolean primary;

	public final InstantMessengerCategory getCategory()
	{
		return category;
	}

	public final void setCategory(InstantMessengerCategory value)
	{
		category = value;

	}

	private InstantMessengerCategory category;

	public final String getAddress()
	{
		return address;
	}

	public final void setAddress(String value)
	{
		address = value;

	}

	private String address;

	@Override
	public String toString()
	{
		return T.a(StringDecoder.decode(new byte[]{}), new Object[]{getCategory(), getAddress()});
	}

	@Override
	public int hashCode()
	{
		// A null address hashes to 0.
		return getAddress() == null ? 0 : getAddress().hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (!b.isType(obj, InstantMessengerAddress.class))
		{
			return false;
		}

		return equalsAddress((InstantMessengerAddress)obj);
	}

	public final boolean equalsAddress(InstantMessengerAddress obj)
	{
		if (obj == null)
		{
			return false;
		}

		// Compares the two toString results, into which getCategory and getAddress are both
		// passed.
		return T.e(this.toString(), obj.toString());
	}

	public final int compareAddresses(InstantMessengerAddress obj)
	{
		if (obj == null)
		{
			// Any address sorts after null.
			return 1;
		}

		return T.compare(getAddress(), obj.getAddress(), (short)3);
	}

	@Override
	public int compareTo(Object obj)
	{
		// An argument of another type throws ClassCastException. A null argument reaches
		// compareAddresses and yields 1.
		return compareAddresses((InstantMessengerAddress)obj);
	}
}
