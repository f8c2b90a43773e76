/*
 * A TextObject that holds a CmxObject list given at construction and returns it from its
 * getCmxObjects override, so callers going through ObjectHolder see exactly that list.
 */
package com.belvovio.search.internal.c.a.i.internal.holders;

import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.CmxObject;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.TextObject;
import com.belvovio.search.internal.c.a.i.internal.objects.ObjectHolder;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ItemList;

public class ShapeCollectionHolder extends TextObject
        implements ObjectHolder {

    private final ItemList<CmxObject> items;

    public ShapeCollectionHolder(ItemList<CmxObject> items) {
        // No copy is made; the caller's list is shared with this holder.
        this.items = items;
    }

    @Override
    public ItemList<CmxObject> getCmxObjects() {
        return items;
    }
}
