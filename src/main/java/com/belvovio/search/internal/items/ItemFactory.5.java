package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class ItemFactory {

	/**
	 * Builds an item list holding one item.
	 * @return Item collection.
	 */
	static ItemList buildSingleItem() {
		ItemList itemList = new ItemList();
		Item item = createPairNode(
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
		itemList.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[]{}), item.toString()));
		return itemList;
	}

	static ItemList buildPairItems() {
		ItemList itemList = new ItemList();
		Item item = createPairNode(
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
		itemList.addItem(item);
		Logger.log(StringHelper.format(
				StringDecoder.decode(new byte[]{}),
				item.toString()));
		item = createPairNode(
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
		itemList.addItem(item);
		Logger.log(StringHelper.format(
				StringDecoder.decode(new byte[]{}),
				item.toString()));
		return itemList;
	}

	static ItemList buildMixedItems() {
		ItemList itemList = new ItemList();
		Item item = createNode(
				StringDecoder.decode(new byte[]{}),
				null,
				null,
				StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}));
		itemList.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[]{}), item.toString()));
		item = createPairNode(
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
		itemList.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[]{}), item.toString()));
		return itemList;
	}
}
