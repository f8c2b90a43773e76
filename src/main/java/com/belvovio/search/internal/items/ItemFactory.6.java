package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

/*
 * Builds predefined item lists. Each factory method creates a list, adds one or
 * two items to it and logs every item it adds.
 */
class ItemFactory
{
	// Methods
	static ItemList createFirstRecordList()
	{
		ItemList k = new ItemList();
		Item r = createNode(StringDecoder.decode(new byte[] { }), null, null, StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
		k.addItem(r);
		Logger2.log(StringHelper.concat(StringDecoder.decode(new byte[] { }), r.toString()));
		return k;
	}
	static ItemList createSecondRecordList()
	{
		ItemList k = new ItemList();
		Item r = createNode(StringDecoder.decode(new byte[] { }), null, null, StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
		k.addItem(r);
		Logger2.log(StringHelper.concat(StringDecoder.decode(new byte[] { }), r.toString()));
		return k;
	}
	static ItemList createThirdRecordList()
	{
		ItemList k = new ItemList();
		Item r = createNode(StringDecoder.decode(new byte[] { }), null, null, StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
		k.addItem(r);
		Logger2.log(StringHelper.concat(StringDecoder.decode(new byte[] { }), r.toString()));
		return k;
	}
	static ItemList createCombinedRecordList()
	{
		ItemList k = new ItemList();
		Item r = createNode(StringDecoder.decode(new byte[] { }), null, null, StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
		k.addItem(r);
		Logger2.log(StringHelper.concat(StringDecoder.decode(new byte[] { }), r.toString()));
		Item r1 = createPairNode(StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
		Logger2.log(StringHelper.concat(StringDecoder.decode(new byte[] { }), r1.toString()));
		k.addItem(r1);
		return k;
	}
}
