package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

// Builds predefined item lists; each item is added to the list and then logged.
class ItemFactory {

    static ItemList createDefaultItems() {
        ItemList items = new ItemList();

        Item item1 = createNode(
                EncodedStrings.decode(new byte[]{}),
                null,
                null,
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{})
        );
        items.addItem(item1);
        Logger2.log(StringHelper.StringExtensions.concat(EncodedStrings.decode(new byte[]{}), item1.toString()));

        Item item2 = createNode(
                EncodedStrings.decode(new byte[]{}),
                null,
                null,
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{})
        );
        items.addItem(item2);
        Logger2.log(StringHelper.StringExtensions.concat(EncodedStrings.decode(new byte[]{}), item2.toString()));

        Item item3 = createNode(
                EncodedStrings.decode(new byte[]{}),
                null,
                null,
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{})
        );
        items.addItem(item3);
        Logger2.log(StringHelper.StringExtensions.concat(EncodedStrings.decode(new byte[]{}), item3.toString()));

        Item item4 = createPairNode(
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{})
        );
        items.addItem(item4);
        Logger2.log(StringHelper.StringExtensions.concat(EncodedStrings.decode(new byte[]{}), item4.toString()));

        return items;
    }

    static ItemList createAlternateItems() {
        ItemList items = new ItemList();

        Item item1 = createNode(
                EncodedStrings.decode(new byte[]{}),
                null,
                null,
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{})
        );
        items.addItem(item1);
        Logger2.log(StringHelper.StringExtensions.concat(EncodedStrings.decode(new byte[]{}), item1.toString()));

        Item item2 = createNode(
                EncodedStrings.decode(new byte[]{}),
                null,
                null,
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{})
        );
        items.addItem(item2);
        Logger2.log(StringHelper.StringExtensions.concat(EncodedStrings.decode(new byte[]{}), item2.toString()));

        Item item3 = createNode(
                EncodedStrings.decode(new byte[]{}),
                null,
                null,
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{})
        );
        items.addItem(item3);
        Logger2.log(StringHelper.StringExtensions.concat(EncodedStrings.decode(new byte[]{}), item3.toString()));

        Item item4 = createPairNode(
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{})
        );
        items.addItem(item4);
        Logger2.log(StringHelper.StringExtensions.concat(EncodedStrings.decode(new byte[]{}), item4.toString()));

        return items;
    }
}
