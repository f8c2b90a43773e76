package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/**
 * This class represents a postal address.
**/
public class PostalAddress implements Comparable
{
    /** 
     * Is this address the default address for this Category
     * @return boolean
    **/
    private boolean defaultFlag;
    public final boolean isDefault() {
        return defaultFlag;
    }
    public final void setDefault(boolean value) {
        defaultFlag = value;
    }

    /** 
     * Category
     * @return PostalAddressCategory
    **/
    private PostalAddressCategory category;
    public final PostalAddressCategory getCategory() {
        return category;
    }
    public final void setCategory(PostalAddressCategory value) {
        category = value;
    }

    /** 
     * Is this address flagged
     * @return boolean
    **/
    private boolean flagged;
    public final boolean isFlagged() {
        return flagged;
    }
    public final void setFlagged(boolean value) {
        flagged = value;
    }

    /** 
     * Street
     * @return String
    **/
    private String street;
    public final String getStreet() {
        return street;
    }
    public final void setStreet(String value) {
        street = value;
    }

    /** 
     * City
     * @return String
    **/
    private String city;
    public final String getCity() {
        return city;
    }
    public final void setCity(String value) {
        city = value;
    }

    /** 
     * Address
     * @return String
    **/
    private String address;
    public final String getAddress() {
        return address;
    }
    public final void setAddress(String value) {
        address = value;
    }

    /** 
     * Country code
     * @return String
    **/
    private String countryCode;
    public final String getCountryCode() {
        return countryCode;
    }
    public final void setCountryCode(String value) {
        countryCode = value;
    }

    /** 
     * Post office box
     * @return String
    **/
    private String postOfficeBox;
    public final String getPostOfficeBox() {
        return postOfficeBox;
    }
    public final void setPostOfficeBox(String value) {
        postOfficeBox = value;
    }

    /** 
     * Country
     * @return String
    **/
    private String country;
    public final String getCountry() {
        return country;
    }
    public final void setCountry(String value) {
        country = value;
    }

    /** 
     * Postal code
     * @return String
    **/
    private String postalCode;
    public final String getPostalCode() {
        return postalCode;
    }
    public final void setPostalCode(String value) {
        postalCode = value;
    }

    /** 
     * State or province  
     * @return String
    **/
    private String stateOrProvince;
    public final String getStateOrProvince() {
        return stateOrProvince;
    }
    public final void setStateOrProvince(String value) {
        stateOrProvince = value;
    }

    public String toString() {
        return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.decode(new byte[]{}), new Object[] { getCategory(), getStreet(), getCity(), getStateOrProvince(), getCountry(), getPostalCode() });
    }

    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Tests whether the PostalAddress is same as the specified address
     *
     * @param address the address to be compared
     * @return True if the specified PostalAddress object is same as current instance
    **/
    public final boolean sameAs(PostalAddress address)
    {
        if (address == null)
            return false;
    
        return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(toString(), address.toString());
    }

    /**
     * Tests whether the specified object is equal to the PostalAddress object
     *
     * @param obj The object to be compared
     * @return True if the specified object is equal to the PostalAddress object
    **/
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!b.isType(obj, PostalAddress.class)) return false;
        return sameAs((PostalAddress)obj);
    }

    /**
     * Compare with specified PostalAddress and returns an integer that indicates the first current instance precedes, 
     * is the same position, or follows the specified PostalAddress in the comparison order.
     *
     * @param other any PostalAddress to compare.
     * @return Less than zero if the first PostalAddress precedes the second in the comparison order.Greater than zero if first object follows the second in the comparison order.
     * Zero:This object occurs in the same position as the second in the comparison order.
    **/
    public int compareContent(PostalAddress other)
    {
        if (other == null)
            return 1;

        return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.compare(toString(), other.toString(), (short)3);
    }

	public int compareTo(Object o) { 
		return compareContent((PostalAddress)o);
	}
}
