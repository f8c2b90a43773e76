/*
 * Holds one e-mail address with an integer type and turns it into a MapiPropertyItem for
 * VCardContact. The item's value is the address. When the type lies in 1..8192, the VCardEmailType
 * name, split on spaces, becomes the item's types.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.c;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;

/**
* 
            <p>Represents e-mail address information in vCard.</p>
         
*/
public final  class VCardEmail
{
    private String address;
    private int type;
    private c<String, Integer> typeNames = new a_2<String, Integer>();

    /**
     * Fills the name-to-flag table with fifteen entries covering the flags from 1 to 8192.
     */
    public VCardEmail()
    {
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 1);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 2);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 4);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 8192);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 8);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 16);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 32);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 64);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 128);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 256);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 512);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 1024);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 1024);
        typeNames.addItem(StringDecoder.decode(new byte[]{}), 2048);
        typeNames.addItem("", 4096);
    }

    MapiPropertyItem toProperty()
    {
        MapiPropertyItem item = new MapiPropertyItem();
        item.setName(StringDecoder.decode(new byte[]{}));
        item.setValue(address);
        // Range check example: type 8192, the largest flag, passes and its EnumHelper name is
        // split on spaces into types. Type 0 or 16384 gives an item with no types.
        if (type > 0 && (type <= 8192))
            item.setTypes(T.a(EnumHelper.toString(VCardEmailType.class, this.type), " ", T.a));
        return item;
    }

}
