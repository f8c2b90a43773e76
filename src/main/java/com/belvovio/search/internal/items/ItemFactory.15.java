package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class ItemFactory
{
	static ItemList createDefaultNodes()
	{
		ItemList itemList = new ItemList();
		
		Item node = createNode(
			EncodedStrings.decode(new byte[]{}),
			null,
			null,
			EncodedStrings.decode(new byte[]{}),
			EncodedStrings.decode(new byte[]{}),
			EncodedStrings.decode(new byte[]{}));
		itemList.addItem(node);
		Logger2.log(StringHelper.concat(EncodedStrings.decode(new byte[]{}), node.toString()));
		
		Item pairNode = createPairNode(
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
			EncodedStrings.decode(new byte[]{}));
		itemList.addItem(pairNode);
		Logger2.log(StringHelper.concat(EncodedStrings.decode(new byte[]{}), pairNode.toString()));
		
		return itemList;
	}
	
	static Item createNode(
		String name,
		String before,
		String regex,
		String textBefore,
		String textRegEx,
		String textAfter)
	{
		PropertyList propertyList = new PropertyList();
		
		if (before != null)
			propertyList.add(new BeforeProperty(before));
		
		propertyList.add(new TextBeforeProperty(textBefore));
		propertyList.add(new TextRegexProperty(textRegEx));
		if (regex != null)
			propertyList.add(new FilterFieldBuilder(new FilterOptions(), regex));
		propertyList.add(new TextAfterProperty(textAfter));
		
		PrimaryValue value = new PrimaryValue(propertyList);
		
		PropertyList namePropertyList = new PropertyList();
		
		namePropertyList.add(new NameProperty(name));
		
		ItemList atomicList = new ItemList();
		atomicList.addItem(value);
		
		return new Item(namePropertyList, atomicList);
	}

	// Builds a node holding two values: a primary one and a secondary one.
	static Item createPairNode(
		String name,
		String before1,
		String regex1,
		String textBefore1,
		String textRegEx1,
		String textAfter1,
		String before2,
		String regex2,
		String textBefore2,
		String textRegEx2,
		String textAfter2)
	{
		PropertyList propertyList1 = new PropertyList();
		PropertyList propertyList2 = new PropertyList();
		
		if (before1 != null)
			propertyList1.add(new BeforeProperty(before1));
		if (before2 != null)
			propertyList2.add(new BeforeProperty(before2));
		propertyList1.add(new TextBeforeProperty(textBefore1));
		propertyList1.add(new TextRegexProperty(textRegEx1));
		propertyList2.add(new TextBeforeProperty(textBefore2));
		propertyList2.add(new TextRegexProperty(textRegEx2));
		if (regex1 != null)
			propertyList1.add(new FilterFieldBuilder(new FilterOptions(), regex1));
		if (regex2 != null)
			propertyList2.add(new FilterFieldBuilder(new FilterOptions(), regex2));
		propertyList1.add(new TextAfterProperty(textAfter1));
		propertyList2.add(new TextAfterProperty(textAfter2));
		
		PrimaryValue value1 = new PrimaryValue(propertyList1);
		SecondaryValue value2 = new SecondaryValue(propertyList2);
		
		PropertyList namePropertyList = new PropertyList();
		
		namePropertyList.add(new NameProperty(name));
		
		ItemList atomicList = new ItemList();
		atomicList.addItem(value1);
		atomicList.addItem(value2);
		
		return new Item(namePropertyList, atomicList);
	}
}
