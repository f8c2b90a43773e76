/*
 * Node holding a mutable list of DataItem entries; it registers no descriptors, so serializeNode
 * emits only its attributes.
 */
package com.belvovio.search.internal.c.a.i.internal.datatree;

import com.belvovio.search.internal.bundled.lib.core.system.collections.Generic.ObjectList;

public class ItemList<T> extends DataNode {
    private ObjectList<DataItem<T>> items = new ObjectList<DataItem<T>>();

    public final ObjectList<DataItem<T>> getItems() {
        return items;
    }
}
