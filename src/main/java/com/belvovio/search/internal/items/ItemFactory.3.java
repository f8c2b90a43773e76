package com.belvovio.search.internal.items;

import com.belvovio.runtime.core.platform.base.system.lang.Text;

class ItemFactory {
  /**
   * Builds a list of two pair nodes and one single node, logging each node as it is added.
   **/
  static ItemList getFirstItemList() {

    ItemList itemList = new ItemList();

    Item node1 = createPairNode(EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node1);
    Logger.log(Text.Strings.format(EncodedStrings.decode(new byte[] {}), node1.toString()));

    Item node2 = createPairNode(EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node2);
    Logger.log(Text.Strings.format(EncodedStrings.decode(new byte[] {}), node2.toString()));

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

    ItemList itemList = new ItemList();

    Item node1 = createPairNode(EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node1);
    Logger.log(Text.Strings.format(EncodedStrings.decode(new byte[] {}), node1.toString()));

    Item node2 = createNode(EncodedStrings.decode(new byte[] {}), null, null, EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node2);
    Logger.log(Text.Strings.format(EncodedStrings.decode(new byte[] {}), node2.toString()));

    Item node3 = createNode(EncodedStrings.decode(new byte[] {}), null, null, EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}), EncodedStrings.decode(new byte[] {}));
    itemList.addItem(node3);
    Logger.log(Text.Strings.format(EncodedStrings.decode(new byte[] {}), node3.toString()));

    return itemList;
  }

}
