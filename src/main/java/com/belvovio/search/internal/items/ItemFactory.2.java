package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class ItemFactory {

    // Builds the default item list; each entry is logged as it is created.
    static ItemList buildItemList() {
        final ItemList list = new ItemList();
        SearchItem item;

        item = createPairNode(
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}));
        DebugLog.write(StringHelper.Format.format(EncodedStrings.decode(new byte[]{}), item.toString()));
        list.addItem(item);

        item = createPairNode(
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}));
        DebugLog.write(StringHelper.Format.format(EncodedStrings.decode(new byte[]{}), item.toString()));
        list.addItem(item);

        item = createPairNode(
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}));
        DebugLog.write(StringHelper.Format.format(EncodedStrings.decode(new byte[]{}), item.toString()));
        list.addItem(item);

        item = createNode(
                EncodedStrings.decode(new byte[]{}), null, null, EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{})
        );
        list.addItem(item);
        DebugLog.write(StringHelper.Format.format(EncodedStrings.decode(new byte[]{}), item.toString()));

        item = createNode(
                EncodedStrings.decode(new byte[]{}), null, null, EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{})
        );
        list.addItem(item);
        DebugLog.write(StringHelper.Format.format(EncodedStrings.decode(new byte[]{}), item.toString()));

        return list;
    }

}
