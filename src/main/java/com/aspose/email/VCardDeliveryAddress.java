/*
 * Holds one postal address as seven string parts plus an integer type, and turns it into a
 * MapiPropertyItem for VCardContact. toProperty joins the parts in a fixed order. When the type
 * lies in 1..64, it also stores the VCardDeliveryAddressType name, split on spaces, as the item's
 * types.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.c;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;

/**
* 
            <p>Represents postal address information in VCard.</p>
         
*/
public final  class VCardDeliveryAddress
{
    private String poBox;
    private String extendedAddress;
    private String street;
    private String locality;
    private String region;
    private String postalCode;
    private String country;
    /**
     * Flag value that matches the VCardDeliveryAddressType constants; a value outside 1..64
     * produces an item with no types.
     */
    private int type;
    private c<String, Integer> typeNames = new a_2<String, Integer>();

    /**
     * Registers seven names, one for each of the flags 1, 2, 4, 8, 16, 32 and 64.
     */
    public VCardDeliveryAddress()
    {
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 2);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 32);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 16);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 1);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 4);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 64);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 8);
    }

    /**
    
                <p>Gets Post Office Box of address.</p>
             
    */
    public final String getPoBox()
    {
        return poBox;
    }

    /**
    
                <p>Gets extended address.</p>
             
    */
    public final String getExtendedAddress()
    {
        return extendedAddress;
    }

    /**
    
                <p>Gets street.</p>
             
    */
    public final String getStreet()
    {
        return street;
    }

    /**
    
                <p>Gets locality.</p>
             
    */
    public final String getLocality()
    {
        return locality;
    }

    /**
    
                <p>Gets region.</p>
             
    */
    public final String getRegion()
    {
        return region;
    }

    /**
    
                <p>Gets postal code.</p>
             
    */
    public final String getPostalCode()
    {
        return postalCode;
    }

    /**
    
                <p>Gets country.</p>
             
    */
    public final String getCountry()
    {
        return country;
    }

    MapiPropertyItem toProperty(boolean isUnicode)
    {
        MapiPropertyItem item = new MapiPropertyItem();
        // VCardContact asks for both forms of each address. With isUnicode true the item gets a
        // different name and encoding 0; otherwise only the name is set.
        if (isUnicode)
        {
            item.setName(StringDecoder.decode(new byte[]{}));
            item.setEncoding(0);
        }
        else
            item.setName(StringDecoder.decode(new byte[]{}));
        // The parts always go in this order: PO box, extended address, street, locality, region,
        // postal code, country, so their positions in the joined value stay fixed.
        item.setValue(MapiPropertyItem.joinValues(new String[]{this.getPoBox(),
            this.getExtendedAddress(),
            this.getStreet(),
            this.getLocality(),
            this.getRegion(),
            this.getPostalCode(),
            this.getCountry()}));
        // Example: type 64 passes, and its name from EnumHelper.toString is split on spaces into
        // the types. Type 0 or 128 fails the range check and sets no types.
        if (type > 0 && this.type <= 64)
            item.setTypes(T.a(EnumHelper.toString(VCardDeliveryAddressType.class, this.type), " ", T.a));
        return item;
    }

}
