package com.belvovio.search.internal.items;

import com.belvovio.runtime.collections.KeywordTable;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class ItemFactory {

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


        return switch (nameIndex.indexOf(name))
        {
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
            default -> new ItemList();
        };

    }

    // Builds two items, checking each one's text before adding it.

    static ItemList createEqualityCases()
    {
        ItemList node = new ItemList();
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
        Logger2.check(StringHelper.areEqual(
                StringDecoder.decode(new byte[] { }),
                item.toString()));
        node.addItem(item);
        Item option = createNode(
                StringDecoder.decode(new byte[] { }),
                null, null,
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }),
                StringDecoder.decode(new byte[] { }));
        Logger2.check(
                StringDecoder.decode(new byte[] { }).equals(option.toString()));
        node.addItem(option);
        return node;
    }

    // Builds a single item and checks its text after adding it.

    static ItemList createFilterCases()
    {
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
        collection.addItem(option);
        Logger2.check(StringHelper.areEqual(
                StringDecoder.decode(new byte[] { }),
                option.toString()));
        return collection;
    }

}
