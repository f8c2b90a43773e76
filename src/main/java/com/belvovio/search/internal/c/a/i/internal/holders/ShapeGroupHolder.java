/*
 * A ShapeObject that holds a CmxObject list given at construction and returns it from its
 * getCmxObjects override, so callers going through ObjectHolder see exactly that list.
 */
package com.belvovio.search.internal.c.a.i.internal.holders;

import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.CmxObject;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.ShapeObject;
import com.belvovio.search.internal.c.a.i.internal.objects.ObjectHolder;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ItemList;

public class ShapeGroupHolder extends ShapeObject
        implements ObjectHolder {
    private final ItemList<CmxObject> items;

    public ShapeGroupHolder(ItemList<CmxObject> itemList) {
        // No copy is made; the caller's list is shared with this holder.
        this.items = itemList;
    }

    @Override
    public ItemList<CmxObject> getCmxObjects() {
        return items;
    }
}
