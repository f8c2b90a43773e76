package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class ItemFactory {

    /**
     * Creates primary items
     *
     * @return Item list
     */
    static ItemList createPrimaryItems() {
        ItemList itemList = new ItemList();

        Node lattice1 = createNode(
                StringDecoder.decode(new byte[]{}),
                null,
                null,
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        itemList.addItem(lattice1);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), lattice1.toString()));

        Node lattice2 = createPairNode(
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        itemList.addItem(lattice2);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), lattice2.toString()));

        return itemList;
    }

    /**
     * Creates secondary items
     *
     * @return Item list
     */
    static ItemList createSecondaryItems() {
        ItemList itemList = new ItemList();

        Node lattice1 = createPairNode(
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        itemList.addItem(lattice1);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), lattice1.toString()));

        Node lattice2 = createNode(
                StringDecoder.decode(new byte[]{}),
                null,
                null,
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        itemList.addItem(lattice2);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), lattice2.toString()));

        Node lattice3 = createNode(
                StringDecoder.decode(new byte[]{}),
                null,
                null,
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        itemList.addItem(lattice3);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), lattice3.toString()));

        Node lattice4 = createNode(
                StringDecoder.decode(new byte[]{}),
                null,
                null,
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        itemList.addItem(lattice4);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), lattice4.toString()));

        Node lattice5 = createPairNode(
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}));
        itemList.addItem(lattice5);
        Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), lattice5.toString()));

        return itemList;
    }

}
