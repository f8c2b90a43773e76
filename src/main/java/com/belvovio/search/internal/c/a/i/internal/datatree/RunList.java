/*
 * Node holding a mutable list of DataRun entries; it registers no descriptors, so serializeNode
 * emits only its attributes.
 */
package com.belvovio.search.internal.c.a.i.internal.datatree;

import com.belvovio.search.internal.bundled.lib.core.system.collections.Generic.ObjectList;

public class RunList<T> extends DataNode {
    private ObjectList<DataRun<T>> items = new ObjectList<DataRun<T>>();

    public final ObjectList<DataRun<T>> getItems() {
        return items;
    }
}
