package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;

/** 
 Contact electronic address

*/
public final class MapiContactElectronicAddress
{
	public MapiContactElectronicAddress()
	{

	}

	/**
	 Initializes a new instance of the MapiContactElectronicAddress class.
	 
	 @param emailAddress E-mail address.
	 * 
	 	*/
	public MapiContactElectronicAddress(String emailAddress)
	{
		this("", emailAddress);
	}

	public MapiContactElectronicAddress(String displayName, String addressType, String emailAddress)
	{
		if (T.a(emailAddress))
		{
			throw new P(zbla.a(new byte[]{}));
		}
		this.displayName = displayName;
		this.emailAddress = emailAddress;
		this.addressType = addressType;
	}

	/**
	 Initializes a new instance of the MapiContactElectronicAddress class.
	 
	 @param faxNumber Fax number.
	 @param emailAddress E-mail address.
	 * 
	*/
	public MapiContactElectronicAddress(String faxNumber, String emailAddress)
	{
		if (T.a(emailAddress))
		{
			throw new P(zbla.a(new byte[]{}));
		}
		this.faxNumber = faxNumber;
		this.emailAddress = emailAddress;
	}

	public final boolean isEmpty()
	{
		return T.e(T.trim(b.coalesce(displayName, T.a)), T.a) && T.e(T.trim(b.coalesce(addressType, T.a)), T.a) && T.e(T.trim(b.coalesce(emailAddress, T.a)), T.a) && T.e(T.trim(b.coalesce(faxNumber, T.a)), T.a) && T.e(T.trim(b.coalesce(originalDisplayName, T.a)), T.a);
	}

	/**
	 Gets display name.
	 The display name.
	 * 
	*/
	private String displayName;
	public final String getDisplayName()
	{
		return displayName;
	}

	/**
	 Sets display name.
	 The display name.
	 * 
	*/
	public final void setDisplayName(String value)
	{
		displayName = value;
	}

	/**
	 * Gets original display name.
	 * 
	 * The original display name.
	 * 
	*/
	private String originalDisplayName;
	public final String getOriginalDisplayName()
	{
		return originalDisplayName;
	}

	/**
	 * Sets original display name.
	 * 
	 * The original display name.
	 * 
	*/
	public final void setOriginalDisplayName(String value)
	{
		originalDisplayName = value;
	}

	/**
	 Gets address type.
	 Address type.
	 * 
	*/
	private String addressType;
	public final String getAddressType()
	{
		return addressType;
	}

	/**
	 Sets address type.
	 Address type.
	 * 
	*/
	public final void setAddressType(String value)
	{
		addressType = value;
	}

	/**
	 Gets e-mail address
	 E-mail address.
	 * 
	*/
	private String emailAddress;
	public final String getEmailAddress()
	{
		return emailAddress;
	}

	/**
	 Sets e-mail address
	 E-mail address.
	 * 
	*/
	public final void setEmailAddress(String value)
	{
		emailAddress = value;
	}

	/**
	 Gets fax number.
	 Fax number.
	 * 
	*/
	private String faxNumber;
	public final String getFaxNumber()
	{
		return faxNumber;
	}

	/**
	 Sets fax number.
	 Fax number.
	 * 
	*/
	public final void setFaxNumber(String value)
	{
		faxNumber = value;
	}

	/**
	 Returns the e-mail address of this electronic address.
	 * 
	*/
	@Override
	public String toString()
	{
		return getEmailAddress();
	}

	@Override
	public boolean equals(Object obj)
	{
		MapiContactElectronicAddress other = b.a(obj, MapiContactElectronicAddress.class);

		return other != null && (T.e(displayName, other.displayName) && T.e(addressType, other.addressType) && T.e(emailAddress, other.emailAddress) && T.e(faxNumber, other.faxNumber) && T.e(originalDisplayName, other.originalDisplayName));
	}

	@Override
	public int hashCode()
	{
		int seed = 1220641010;
		int hash = seed;
		{
			int hashCurrentProp = hashOf(displayName);
			hash = hash + (hash * -1521134295) + hashCurrentProp;
			hashCurrentProp = hashOf(addressType);
			hash = hash + (hash * -1521134295) + hashCurrentProp;
			hashCurrentProp = hashOf(emailAddress);
			hash = hash + (hash * -1521134295) + hashCurrentProp;
			hashCurrentProp = hashOf(faxNumber);
			hash = hash + (hash * -1521134295) + hashCurrentProp;
			hashCurrentProp = hashOf(originalDisplayName);
			hash = hash + (hash * -1521134295) + hashCurrentProp;
		}
		return hash;
	}

	private static int hashOf(String prop)
	{
		return prop == null ? 0 : prop.hashCode();
	}
}
