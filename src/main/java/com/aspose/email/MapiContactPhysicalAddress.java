/*
 * Stores one postal address of a contact as separate string parts plus a primary flag. It also
 * keeps a composite address text, which getAddress builds from the parts and caches when it is
 * requested and none is held. parse and toLabeledString convert to and from a split value list in
 * which position 1 carries a label, so parse skips that position.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.t;

public final class MapiContactPhysicalAddress
{
	private String street;
	private String city;
	private String extendedAddress;
	private String postalCode;
	private String country;
	private String countryCode;
	private String address;
	private String postOfficeBox;
	private boolean primary;

	public MapiContactPhysicalAddress()
	{
		this.setPrimary( false);
	}
	
	public final boolean isPrimary()
	{
		return this.primary;
	}
	
	public final void setPrimary( boolean value)
	{
		this.primary = value;
	}
	
	public final String getStreet()
	{
		return street;
	}
	
	public final void setStreet( String value)
	{
		street = value;
	}
	
	public final String getCity()
	{
		return city;
	}
	
	public final void setCity( String value)
	{
		city = value;
	}
	
	public final String getExtendedAddress()
	{
		return extendedAddress;
	}
	
	public final void setExtendedAddress( String value)
	{
		this.extendedAddress = value;
	}
	
	public final String getPostalCode()
	{
		return postalCode;
	}
	
	public final void setPostalCode( String value)
	{
		postalCode = value;
	}
	
	public final String getCountry()
	{
		return country;
	}
	
	public final void setCountry( String value)
	{
		country = value;
	}
	
	public final String getCountryCode()
	{
		return countryCode;
	}
	
	public final void setCountryCode( String value)
	{
		countryCode = value;
	}
	
	/**
	 * The built text is stored in address, so later changes made through setStreet, setCity or the
	 * other part setters do not reach it; only setAddress replaces it. The parts passed in are
	 * street, city, extended address, postal code and country, in that order; post office box and
	 * country code are not used.
	 */
	public final String getAddress()
	{
		// Build the full address from its parts when none was set
		if ( T.a( address))
		{
			address = T.a( T.a( new String[] { 
				ByteStringDecoder.decode(new byte[] {}), t.b(), 
				ByteStringDecoder.decode(new byte[] {}), t.b(), 
				ByteStringDecoder.decode(new byte[] {})}), 
				new Object[] { street, city, extendedAddress, postalCode, 
				country});
		}
		return address;
	}
	
	public final void setAddress( String value)
	{
		this.address = value;
	}
	
	public final String getPostOfficeBox()
	{
		return postOfficeBox;  
	}
	
	public final void setPostOfficeBox( String value)
	{
		postOfficeBox = value;
	}
	
	/**
	 * Components are read by position: 0 is the post office box, 1 is skipped, and 2 to 6 are
	 * street, city, extended address, postal code and country. Parts beyond the supplied count
	 * stay null; for example, four components set only the box, street and city. Country code,
	 * address and primary are never set here.
	 */
	static MapiContactPhysicalAddress parse( String value)
	{
		String[] components = MapiPropertyItem.splitValue( value);

		MapiContactPhysicalAddress address = new MapiContactPhysicalAddress();

		if ( components.length > 0)
		{
			address.setPostOfficeBox( components[0]);

			if ( components.length > 2)
			{
				address.setStreet( components[2]);

				if ( components.length > 3)
				{
					address.setCity( components[3]);

					if ( components.length > 4)
					{
						address.setExtendedAddress( components[4]);

						if ( components.length > 5)
						{
							address.setPostalCode( components[5]);

							if ( components.length > 6)
							{
								address.setCountry( components[6]);
							}
						}
					}
				}
			}
		}

		return address;
	}
	
	final String toLabeledString( String label)
	{
		return MapiPropertyItem.joinValues(new String[] {getPostOfficeBox(), label, getStreet(), getCity(), getExtendedAddress(), getPostalCode(), getCountry()});
	}
}
