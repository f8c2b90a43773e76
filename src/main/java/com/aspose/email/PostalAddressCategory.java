package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class PostalAddressCategory
{
    /** 
     * Defines PostalAddressCategory of first postal address
    **/
    public final static String firstValue = StringDecoder.decode(new byte[]{});
    /** 
     * Defines PostalAddressCategory of second postal address
    **/
    public final static String secondValue = StringDecoder.decode(new byte[]{});
    /** 
     * Defines PostalAddressCategory of custom postal address
    **/
    public final static String customValue = StringDecoder.decode(new byte[]{});
    private final static PostalAddressCategory firstCategory = new PostalAddressCategory(firstValue, T.a);
    public final static PostalAddressCategory getFirstCategory() {
        return firstCategory;
    }

    private final static PostalAddressCategory secondCategory = new PostalAddressCategory(secondValue, T.a);
    public final static PostalAddressCategory getSecondCategory() {
        return secondCategory;
    }

    private final static PostalAddressCategory customCategory = new PostalAddressCategory(customValue, T.a);
    public final static PostalAddressCategory getCustomCategory() {
        return customCategory;
    }

    private final String value;
    public final String getValue() {
        return value;
    }
    private final String description;
    private final String displayName;
    private final int hash;

    PostalAddressCategory(String value, String description)
    {
        this.value = value;
        this.description = description;
        if (customValue.equals(value))
        {
            displayName = T.a(description) ? value : T.a(StringDecoder.decode(new byte[]{}), new Object[] { customValue, description });
        }
        else
        {
            displayName = value;
        }
        hash = displayName.hashCode();
    }

    public String toString()
    {
        return displayName;
    }

    public int hashCode()
    {
        return hash;
    }

    /**
     * Tests whether the specified object is equal to the PostalAddressCategory object
     *
     * @param obj The object to be compared
     * @return True if the specified object is equal to the PostalAddressCategory object
    **/
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        PostalAddressCategory other = b.a(obj, PostalAddressCategory.class);
        return other != null && matches(other);
    }

    /**
     * Check if two categories are same
     *
     * @param first First category
     * @param second Second category
     * @return True if two categories are same
    **/
    public final static boolean sameCategory(PostalAddressCategory first, PostalAddressCategory second)
    {
        if (first == null && second == null)
            return true;
        if (first == null || second == null)
            return false;
        return first.matches(second);
    }

    /**
     * Check if category matches with other category
     *
     * @param other The category to match
     * @return True if category matches with other category
    **/
    public boolean matches(PostalAddressCategory other)
    {
        if (other == null)
            return false;
        return T.e(toString(), other.toString());
    }
}
