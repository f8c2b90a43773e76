package com.belvovio.search.internal.items;

import com.belvovio.runtime.system.core.text.format.util.Text;

class ItemFactory
{
  // Builds the default item list and logs each item as it is added.
  static ItemList createDefaults()
  {
    ItemList defaults = new ItemList();

    Item item = createPairNode(StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]));
    defaults.addItem(item);
    Logger2.log(Text.Formatter.format(StringDecoder.decode(new byte[0]), item.toString()));

    Item item1 = createPairNode(StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]));
    defaults.addItem(item1);
    Logger2.log(Text.Formatter.format(StringDecoder.decode(new byte[0]), item1.toString()));

    Item item2 = createPairNode(StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]));
    defaults.addItem(item2);
    Logger2.log(Text.Formatter.format(StringDecoder.decode(new byte[0]), item2.toString()));

    Item item3 = createNode(StringDecoder.decode(new byte[0]), null, null, StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]));
    defaults.addItem(item3);
    Logger2.log(Text.Formatter.format(StringDecoder.decode(new byte[0]), item3.toString()));

    Item item4 = createNode(StringDecoder.decode(new byte[0]), null, null, StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]), StringDecoder.decode(new byte[0]));
    defaults.addItem(item4);
    Logger2.log(Text.Formatter.format(StringDecoder.decode(new byte[0]), item4.toString()));

    return defaults;
  }
}
