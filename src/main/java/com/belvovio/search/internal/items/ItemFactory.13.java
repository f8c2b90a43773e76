package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class ItemFactory
{
    // Builds the item list, logging each item as it is added.
    static ItemList createReport()
    {
        ItemList result = new ItemList();
        
        SearchItem element0 = createNode(StringDecoder.decode(new byte[]{}),
                null, null, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        result.addItem(element0);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), element0.toString()));
        
        SearchItem element1 = createNode(StringDecoder.decode(new byte[]{}),
                null, null, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        result.addItem(element1);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), element1.toString()));
        
        SearchItem element2 = createNode(StringDecoder.decode(new byte[]{}), null, null, StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        result.addItem(element2);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), element2.toString()));

        SearchItem element3 = createPairNode(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        result.addItem(element3);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), element3.toString()));

        SearchItem element4 = createPairNode(StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        result.addItem(element4);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}),
                element4.toString()));
        
        return result;
    }
}
