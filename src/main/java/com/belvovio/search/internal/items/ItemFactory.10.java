package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class ItemFactory
{
	// Builds a list of nodes, logging each node as it is added.
	static ItemList createItemList()
	{
		ItemList item_list = new ItemList();
		Item item;
		item = createNode(StringDecoder.decode(new byte[] {}), null, null, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		item_list.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {}), item.toString()));
		item = createNode(StringDecoder.decode(new byte[] {}), null, null, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		item_list.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {}), item.toString()));
		item = createNode(StringDecoder.decode(new byte[] {}), null, null, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		item_list.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {}), item.toString()));
		item = createNode(StringDecoder.decode(new byte[] {}), null, null, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		item_list.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {}), item.toString()));
		item = createNode(StringDecoder.decode(new byte[] {}), null, null, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		item_list.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {}), item.toString()));
		item = createPairNode(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		item_list.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {}), item.toString()));
		return item_list;
	}
}
