/*
 * Maps a suite name to a prebuilt ItemList and supplies the builders that produce each list.
 * getSuite asks the static nameIndex table for a number and switches on it to pick one builder,
 * falling back to an empty list. Each builder creates a fresh ItemList and makes its entries
 * through createNode or createPairNode. createNode wraps one PrimaryValue; createPairNode wraps a
 * PrimaryValue followed by a SecondaryValue. The builder then adds each entry and passes its
 * toString text either to a log call or to Logger2.check. The only shared state is nameIndex,
 * built once when the class loads and never reassigned.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.collections.KeywordTable;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.core.platform.base.system.lang.Text;

/**
 * Declares no constructor or instance fields, and every member is static and package-private, so
 * code in this package calls getSuite or a builder directly on the class.
 */
class ItemFactory {

    /**
     * Holds the 25 decoded suite names that getSuite looks up. The switch labels 0 to 24 are the
     * only link between a name and its builder. Adding, removing or reordering an entry here
     * therefore has to be checked against the switch. Being static final, the table is built
     * during class initialization, before any call to getSuite can run.
     */
    private static final KeywordTable nameIndex = new KeywordTable(
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }),
            StringDecoder.decode(new byte[] { }));


    // Builds the item list registered under the given name; unknown names yield an empty list.

    static ItemList getSuite(String name)
    {


        // Dispatches on the integer returned by nameIndex.indexOf. A result of 3, for example,
        // runs buildFirstBatch and returns its list. Any result outside 0 through 24, such as -1,
        // reaches default. The switch expression returns the builder's list directly, and nothing
        // is cached between calls.
        return switch (nameIndex.indexOf(name))
        {
            // Cases 0 and 1 reach the builders that assert each item's text with Logger2.check;
            // builders such as buildItemList log the text instead.
            case 0 -> createEqualityCases();
            case 1 -> createFilterCases();
            case 2 -> buildItemList();
            case 3 -> buildFirstBatch();
            case 4 -> buildSecondBatch();
            case 5 -> createDefaults();
            case 6 -> buildMixedItems();
            case 7 -> buildPairItems();
            case 8 -> buildSingleItem();
            case 9 -> createFirstRecordList();
            case 10 -> createSecondRecordList();
            case 11 -> createThirdRecordList();
            case 12 -> createCombinedRecordList();
            case 13 -> buildResults();
            case 14 -> buildItems();
            case 15 -> buildCatalog();
            case 16 -> createItemList();
            case 17 -> createDefaultItems();
            case 18 -> createAlternateItems();
            case 19 -> createPrimaryItems();
            case 20 -> createSecondaryItems();
            case 21 -> buildReport();
            case 22 -> createFallbackItems();
            case 23 -> createBasicItems();
            case 24 -> createDefaultNodes();
            // Returning a new ItemList rather than null lets callers use the result for an
            // unrecognised name without a null check.
            default -> new ItemList();
        };

    }

    // Builds two items, checking each one's text before adding it.

    static ItemList createEqualityCases()
    {
        // Collects the two verified items; each one is added only after its check call has run.
        ItemList node = new ItemList();
        // Arguments map by position. The name comes first, then before, regex, textBefore,
        // textRegEx and textAfter for the primary value, then the same five for the secondary
        // value.
        Item item = createPairNode(
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }));
        // StringHelper.areEqual compares the decoded expected text with item.toString, and the
        // boolean goes to Logger2.check. Whatever the check does on false happens before the item
        // is added on the next line.
        Logger2.check(StringHelper.areEqual(
                StringDecoder.decode(new byte[] { }),
                item.toString()));
        node.addItem(item);
        // Passing null for before and regex makes createNode skip the BeforeProperty and the
        // FilterFieldBuilder, so this value ends up with three properties: TextBefore, TextRegex
        // and TextAfter.
        Item option = createNode(
                StringDecoder.decode(new byte[] { }),
                null, null,
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }));
        // Uses String.equals on the decoded expectation instead of StringHelper.areEqual as above;
        // the result again reaches Logger2.check before the add.
        Logger2.check(
                StringDecoder.decode(new byte[] { }).equals(option.toString()));
        node.addItem(option);
        return node;
    }

    // Builds a single item and checks its text after adding it.

    static ItemList createFilterCases()
    {
        // Holds the single pair item that this builder verifies.
        ItemList collection = new ItemList();
        Item option = createPairNode(
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }));
        // Unlike createEqualityCases, the item is added before its text is checked, so the list
        // already holds it when Logger2.check runs.
        collection.addItem(option);
        Logger2.check(StringHelper.areEqual(
                StringDecoder.decode(new byte[] { }),
                option.toString()));
        return collection;
    }

    // Builds the default item list; each entry is logged as it is created.
    static ItemList buildItemList() {
        // Accumulates five entries: three pair items followed by two single items.
        final ItemList list = new ItemList();
        // One variable is reused for all five entries. Each value is added to the list before the
        // variable is reassigned, so no entry is lost.
        SearchItem item;

        // Each pair entry takes eleven arguments. A null in a before or regex slot would drop that
        // property, while the text slots go straight into property constructors.
        item = createPairNode(
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}));
        // For the three pair entries the log line is written before addItem. For the two single
        // entries below, the order is reversed.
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

        // Single-value entries pass null for before and regex, so each carries only the
        // TextBefore, TextRegex and TextAfter properties.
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

        // Returns the list after its five addItem calls.
        return list;
    }

  /**
   * Builds a list of two pair nodes and one single node, logging each node as it is added.
   **/
  static ItemList getFirstItemList() {

    // Receives two pair items and one single item, in that order.
    ItemList itemList = new ItemList();

    // Each item here is added first and then logged through Logger.log with text from
    // Text.Strings.format. This logger and formatter differ from the Logger2 and DebugLog calls in
    // other builders.
    Item node1 = createPairNode(EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node1);
    Logger.log(Text.Strings.format(EncodedStrings.decode(new byte[] {}), node1.toString()));

    Item node2 = createPairNode(EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node2);
    Logger.log(Text.Strings.format(EncodedStrings.decode(new byte[] {}), node2.toString()));

    // The format string for the third entry is decoded into messageFormat before that item is
    // built; only the log call at the end of this step uses it.
    String messageFormat = EncodedStrings.decode(new byte[] {});
    Item node3 = createNode(EncodedStrings.decode(new byte[] {}), null, null, EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node3);
    Logger.log(Text.Strings.format(messageFormat, node3.toString()));

    return itemList;
  }

  /**
   * Builds a list of one pair node and two single nodes, logging each node as it is added.
   **/
  static ItemList getSecondItemList() {

    // Receives one pair item followed by two single items, the reverse of the mix in
    // getFirstItemList.
    ItemList itemList = new ItemList();

    Item node1 = createPairNode(EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node1);
    Logger.log(Text.Strings.format(EncodedStrings.decode(new byte[] {}), node1.toString()));

    // before and regex are null, so each single item here gets three properties. The pair item
    // above gets three to five per value, depending on its own null arguments.
    Item node2 = createNode(EncodedStrings.decode(new byte[] {}), null, null, EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node2);
    Logger.log(Text.Strings.format(EncodedStrings.decode(new byte[] {}), node2.toString()));

    Item node3 = createNode(EncodedStrings.decode(new byte[] {}), null, null, EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node3);
    Logger.log(Text.Strings.format(EncodedStrings.decode(new byte[] {}), node3.toString()));

    return itemList;
  }

	/**
	 * Builds an item list holding one item.
	 * @return Item collection.
	 */
	static ItemList buildSingleItem() {
		ItemList itemList = new ItemList();
		// The primary and secondary values each get between three and five properties, depending
		// on whether their before and regex arguments are null.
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
		// The item is logged after it is added, using StringHelper.format with a decoded pattern
		// and the item's text.
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[]{}), item.toString()));
		return itemList;
	}

	/**
	 * Builds a list of two pair items, adding and then logging each one.
	 */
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
		// The variable is reassigned only after the first item is already in the list, so both
		// items stay reachable through the list.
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

	/**
	 * Builds a list of one single item followed by one pair item, adding and then logging each.
	 */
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

	/*
	 * Builds predefined item lists. Each factory method creates a list, adds one or
	 * two items to it and logs every item it adds.
	 */
	// Methods
	static ItemList createFirstRecordList()
	{
		// Holds the one single item that this builder creates.
		ItemList k = new ItemList();
		// Only the name and the three text arguments are supplied; the null before and regex leave
		// the value with three properties.
		Item r = createNode(StringDecoder.decode(new byte[] { }), null, null, StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
		k.addItem(r);
		// These record-list builders log through StringHelper.concat, not StringHelper.format,
		// passing a decoded string and the item's text.
		Logger2.log(StringHelper.concat(StringDecoder.decode(new byte[] { }), r.toString()));
		return k;
	}
	/**
	 * Same shape as createFirstRecordList: one single item, added and then logged.
	 */
	static ItemList createSecondRecordList()
	{
		ItemList k = new ItemList();
		Item r = createNode(StringDecoder.decode(new byte[] { }), null, null, StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
		k.addItem(r);
		Logger2.log(StringHelper.concat(StringDecoder.decode(new byte[] { }), r.toString()));
		return k;
	}
	/**
	 * Same shape again: one single item, added before it is logged.
	 */
	static ItemList createThirdRecordList()
	{
		ItemList k = new ItemList();
		Item r = createNode(StringDecoder.decode(new byte[] { }), null, null, StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
		k.addItem(r);
		Logger2.log(StringHelper.concat(StringDecoder.decode(new byte[] { }), r.toString()));
		return k;
	}
	/**
	 * Combines one single item and one pair item in a single list.
	 */
	static ItemList createCombinedRecordList()
	{
		ItemList k = new ItemList();
		Item r = createNode(StringDecoder.decode(new byte[] { }), null, null, StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
		k.addItem(r);
		Logger2.log(StringHelper.concat(StringDecoder.decode(new byte[] { }), r.toString()));
		// The pair item is logged before it is added, the reverse of the single item above.
		Item r1 = createPairNode(StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
		Logger2.log(StringHelper.concat(StringDecoder.decode(new byte[] { }), r1.toString()));
		k.addItem(r1);
		return k;
	}

	// Builds the item list and logs each item as it is added.
	static ItemList buildResults() {
		// Collects one single item and then four pair items, five entries in total.
		ItemList k = new ItemList();
		Item r = createNode(StringDecoder.decode(new byte[] {}), null, null, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		k.addItem(r);
		// Names StringHelper by its fully qualified name, which is the same class imported at the
		// top of the file.
		Logger2.log(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[] {}), r.toString()));
		// Reuses the variable for each pair item; every value is added before the next assignment
		// replaces it.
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

	static ItemList buildItems()
	{
		// Collects one single item followed by five pair items, six entries in total.
		ItemList items = new ItemList();

		Item item;

		item = createNode(StringDecoder.decode(new byte[] {  }), null, null, StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		// Logs through Logger.log rather than Logger2.log; both receive the string built by
		// StringHelper.format.
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = createPairNode(StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = createPairNode(StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = createPairNode(StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = createPairNode(StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = createPairNode(StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
				StringDecoder.decode(new byte[] {  }));
		items.addItem(item);
		Logger.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		return items;
	}

	static ItemList buildCatalog()
	{
		// Declared before the list and reused for all six entries: three single items, then three
		// pair items.
		Item item;
		ItemList catalog = new ItemList();

		// Each item is created, added to the catalog and logged
		item = ItemFactory.createNode(StringDecoder.decode(new byte[] {  }),
		null, 
		null, 
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  })
		);
		catalog.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));
		
		item = ItemFactory.createNode(StringDecoder.decode(new byte[] {  }),
		null, 
		null, 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  })
		);
		catalog.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		item = ItemFactory.createNode(StringDecoder.decode(new byte[] {  }),
		null, 
		null, 
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  })
		);
		catalog.addItem(item);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));
		
		// From here the entries are pair items. The catalog's last three entries each hold two
		// values, against one value for each of the first three.
		item = ItemFactory.createPairNode(StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  })
		);	
		catalog.addItem(item);
                Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));
		
		item = ItemFactory.createPairNode(StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  })
		);
		catalog.addItem(item);
                Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));
		
		item = ItemFactory.createPairNode(StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),  
		StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }),
		StringDecoder.decode(new byte[] {  }), 
		StringDecoder.decode(new byte[] {  }) 
		);
		catalog.addItem(item);	
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[] {  }), item.toString()));

		return catalog;
	}

	// Builds a list of nodes, logging each node as it is added.
	static ItemList createItemList()
	{
		// Collects five single items followed by one pair item, six entries in total.
		ItemList item_list = new ItemList();
		Item item;
		// Each single item here gets three properties, because before and regex are passed as
		// null.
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

    // Builds predefined item lists; each item is added to the list and then logged.
    static ItemList createDefaultItems() {
        // Collects three single items and then one pair item.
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
        // Logs through StringHelper.StringExtensions.concat with a decoded string and the item's
        // text, after the item is already in the list.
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
        // Same shape as createDefaultItems: three single items, then one pair item, each added
        // before it is logged.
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

    /**
     * Creates primary items
     *
     * @return Item list
     */
    static ItemList createPrimaryItems() {
        // Collects one single item and then one pair item, logging each after adding it.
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
        // Collects a pair item, then three single items, then a second pair item, five entries in
        // total.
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

    // Builds the item list, logging each item as it is added.
    static ItemList createReport()
    {
        // Collects three single items and then two pair items, each added before it is logged.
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

	static ItemList createDefaultItems2() {
		// Collects two single items and then three pair items, five entries in total.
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
		// Holds one single item, added and then logged.
		ItemList k = new ItemList();

		Item r = createNode(StringDecoder.decode(new byte[]{}), null, null, StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		k.addItem(r);
		Logger2.log(StringHelper.format(StringDecoder.decode(new byte[]{}), r.toString()));

		return k;
	}

	static ItemList createDefaultNodes()
	{
		// Collects one single item and one pair item, logging each with StringHelper.concat after
		// adding it.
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
	
	/**
	 * Builds one item whose name sits in its own PropertyList and whose content is an inner
	 * ItemList holding one PrimaryValue. Properties go on in a fixed order: optional
	 * BeforeProperty, TextBeforeProperty, TextRegexProperty, optional FilterFieldBuilder, then
	 * TextAfterProperty. With before and regex both null the list has three entries; with both set
	 * it has five. Each call to it in this class passes null for both.
	 */
	static Item createNode(
		String name,
		String before,
		String regex,
		String textBefore,
		String textRegEx,
		String textAfter)
	{
		// A fresh list is made on each call, so no PropertyList is shared between items.
		PropertyList propertyList = new PropertyList();
		
		// A null before leaves the property out entirely rather than storing an empty one.
		if (before != null)
			propertyList.add(new BeforeProperty(before));
		
		// textBefore, textRegEx and textAfter are added without a null check, so a null reaches
		// the property constructors as it is.
		propertyList.add(new TextBeforeProperty(textBefore));
		propertyList.add(new TextRegexProperty(textRegEx));
		// A non-null regex adds a FilterFieldBuilder built with a newly constructed FilterOptions,
		// so no options object is shared between items. It lands after the regex text property and
		// before the after text.
		if (regex != null)
			propertyList.add(new FilterFieldBuilder(new FilterOptions(), regex));
		propertyList.add(new TextAfterProperty(textAfter));
		
		// The value takes the finished property list; this method does not touch that list again
		// afterwards.
		PrimaryValue value = new PrimaryValue(propertyList);
		
		// The name goes in a separate PropertyList, so the Item constructor receives the name data
		// and the value data as two distinct arguments.
		PropertyList namePropertyList = new PropertyList();
		
		namePropertyList.add(new NameProperty(name));
		
		// The inner ItemList holds the item's values; a single node gets exactly one.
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
		// Two independent lists, one per value, filled in the same order as in createNode. The
		// adds to the two lists are interleaved, but each value receives only its own list's
		// order. Example: before1 set and regex1 null, with before2 null and regex2 set, gives
		// four properties in each list.
		PropertyList propertyList1 = new PropertyList();
		PropertyList propertyList2 = new PropertyList();
		
		// Each before argument is tested on its own, so one value can carry a BeforeProperty while
		// the other does not.
		if (before1 != null)
			propertyList1.add(new BeforeProperty(before1));
		if (before2 != null)
			propertyList2.add(new BeforeProperty(before2));
		propertyList1.add(new TextBeforeProperty(textBefore1));
		propertyList1.add(new TextRegexProperty(textRegEx1));
		propertyList2.add(new TextBeforeProperty(textBefore2));
		propertyList2.add(new TextRegexProperty(textRegEx2));
		// Filter builders go after the regex text property and before textAfter, so pair values
		// lay out their properties the same way single values do.
		if (regex1 != null)
			propertyList1.add(new FilterFieldBuilder(new FilterOptions(), regex1));
		if (regex2 != null)
			propertyList2.add(new FilterFieldBuilder(new FilterOptions(), regex2));
		propertyList1.add(new TextAfterProperty(textAfter1));
		propertyList2.add(new TextAfterProperty(textAfter2));
		
		// The first argument group becomes the PrimaryValue and the second the SecondaryValue;
		// swapping the groups at a call site swaps which value is which.
		PrimaryValue value1 = new PrimaryValue(propertyList1);
		SecondaryValue value2 = new SecondaryValue(propertyList2);
		
		PropertyList namePropertyList = new PropertyList();
		
		namePropertyList.add(new NameProperty(name));
		
		// addItem is called for the primary value first and then for the secondary value.
		ItemList atomicList = new ItemList();
		atomicList.addItem(value1);
		atomicList.addItem(value2);
		
		return new Item(namePropertyList, atomicList);
	}

}
