/*
 * Keeps a list of ObjectItem entries supplied at construction and returns it from its
 * getObjectItems override of the ObjectHolder getter, on top of the ObjectContainer base.
 */
package com.belvovio.search.internal.c.a.i.internal.holders;

import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.ObjectContainer;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.ObjectItem;
import com.belvovio.search.internal.c.a.i.internal.objects.ObjectHolder;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ItemList;

public class FrameGroupHolder extends ObjectContainer
        implements ObjectHolder {
    private final ItemList<ObjectItem> items;

    public FrameGroupHolder(ItemList<ObjectItem> itemList) {
        // The list is stored by reference, so changes made through the caller's list show up here.
        items = itemList;
    }

    @Override
    public ItemList<ObjectItem> getObjectItems() {
        return items;
    }
}
