/*
 * An ObjectItem that carries the TextObject children decoded by ObjectModelSerializer.read and
 * returns them from its getTextObjects override; id, type, offsets and bounds are applied
 * afterwards through inherited setters.
 */
package com.belvovio.search.internal.c.a.i.internal.holders;

import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.ObjectItem;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.TextObject;
import com.belvovio.search.internal.c.a.i.internal.objects.ObjectHolder;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ItemList;

public class ObjectGroupHolder extends ObjectItem implements ObjectHolder {

    private final ItemList<TextObject> items;

    public ObjectGroupHolder(ItemList<TextObject> innerItems) {
        // Stored by reference with no copy, so the caller's list is shared.
        this.items = innerItems;
    }

    @Override
    public ItemList<TextObject> getTextObjects() {
        return items;
    }
}
