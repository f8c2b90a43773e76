package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public final class MailMessageSaveType
{
	private final w guid = new w();

	private static MailMessageSaveType thirdSaveType;
	private static MailMessageSaveType firstSaveType = new MailMessageSaveType(new w(zbla.a(new byte[]{})));
	private static MailMessageSaveType secondSaveType;
	private static MailMessageSaveType fourthSaveType;
	private static MailMessageSaveType fifthSaveType;
	private static MailMessageSaveType sixthSaveType;

	static 
	{
		thirdSaveType = new MailMessageSaveType(new w(zbla.a(new byte[] {})));
		fourthSaveType = new MailMessageSaveType(new w(zbla.a(new byte[] {})));
		fifthSaveType = new MailMessageSaveType(new w(zbla.a(new byte[] {})));
		secondSaveType = new MailMessageSaveType(new w(zbla.a(new byte[] {})));
		sixthSaveType = new MailMessageSaveType(new w(zbla.a(new byte[] {})));
	}

	private MailMessageSaveType(w value)
	{
		value.n(this.guid);
	}

	/**
	 * Determines whether the specified <see cref="object"/> is equal to the current <see cref="object"/>.
	 * 
	 * <param name="obj">The object to compare with the current object.</param>
	 * <returns>true if the specified object is equal to the current object; otherwise, false.</returns>
	 * @hide
	 */
	@Override
	public boolean equals(Object obj)
	{
		MailMessageSaveType mst = b.a(obj, MailMessageSaveType.class);
		if (mst == null)
			return false;
		return w.a(guid, mst.guid);
	}

	/**
	 * Serves as a hash function for a particular type.
	 * <returns>A hash code for the current <see cref="MailMessageSaveType"/>.</returns>
	 * @hide
	 */
	@Override
	public int hashCode()
	{
		return guid.hashCode();
	}

	@Override
	public String toString()
	{
		// The fourth and fifth save types share one display name
		if (this == fourthSaveType || this == fifthSaveType)
			return zbla.a(new byte[] {});
		if (this == firstSaveType)
			return zbla.a(new byte[] {});
		if (this == thirdSaveType)
			return zbla.a(new byte[] {});
		if (this == secondSaveType)
			return zbla.a(new byte[] {});
		if (this == sixthSaveType)
			return zbla.a(new byte[] {});
		
		return T.concat(new Object[] {zbla.a(new byte[] {}), this.guid, "]"});
	}

	public static MailMessageSaveType getFirstSaveType()
	{
		return firstSaveType;
	}

	public static MailMessageSaveType getSecondSaveType()
	{
		return secondSaveType;
	}

	public static MailMessageSaveType getThirdSaveType()
	{
		return thirdSaveType;
	}

	public static MailMessageSaveType getFourthSaveType()
	{
		return fourthSaveType;
	}

	public static MailMessageSaveType getFifthSaveType()
	{
		return fifthSaveType;
	}

	public static MailMessageSaveType getSixthSaveType()
	{
		return sixthSaveType;
	}

}
