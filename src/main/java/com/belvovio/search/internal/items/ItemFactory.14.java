package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class ItemFactory {
	static ItemList createDefaultItems2() {
		ItemList k = new ItemList();

		Item r = createNode(StringDecoder.decode(new byte[]{}), null, null, StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		k.addItem(r);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), r.toString()));

		r = createNode(StringDecoder.decode(new byte[]{}), null, null, StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		k.addItem(r);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), r.toString()));

		r = createPairNode(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		k.addItem(r);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), r.toString()));

		r = createPairNode(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		k.addItem(r);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), r.toString()));

		r = createPairNode(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		k.addItem(r);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), r.toString()));

		return k;
	}

	static ItemList createBasicItems() {
		ItemList k = new ItemList();

		Item r = createNode(StringDecoder.decode(new byte[]{}), null, null, StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		k.addItem(r);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), r.toString()));

		return k;
	}
}
