package com.belvovio.search.internal.items;

// Builds the item list and logs each item as it is added.
class ItemFactory {

	static ItemList buildResults() {
		ItemList k = new ItemList();
		Item r = createNode(StringDecoder.decode(new byte[] {}), null, null, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		k.addItem(r);
		Logger2.log(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[] {}), r.toString()));
		r = createPairNode(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		k.addItem(r);
		Logger2.log(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[] {}), r.toString()));
		r = createPairNode(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		k.addItem(r);
		Logger2.log(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[] {}), r.toString()));
		r = createPairNode(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		k.addItem(r);
		Logger2.log(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[] {}), r.toString()));
		r = createPairNode(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		k.addItem(r);
		Logger2.log(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[] {}), r.toString()));
		return k;
	}
}
