/*
 * Reads a count-prefixed byte run from the value found on the source node and passes the unsigned
 * values to either the short or the long list target. Both overrides decode in the same way; only
 * the list wrapper and the target that receives it differ.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.collections.IList;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;

class ListPropertyHandler extends BaseHandler {
    @Override
    protected void applyShortList() {
        IList values;
        ValueHolder holder = NodeLookup.lookup(getSource(), Integer.valueOf(574619694), ValueHolder.defaultHolder.copyHolder()).copyHolder();
        // With no value present, the method returns before anything is set, so the target keeps
        // whatever list it already had.
        if (!holder.hasValue()) {
            return;
        }
        // First byte holds the count, the following bytes the values
        int count = holder.getByte(0) & 0xFF;
        values = new ResizableList<>(count);
        for (int i = 0; i < count; ++i) {
            values.addItem(holder.getByte(i + 1) & 0xFF);
        }
        getShortTarget().setValueList(new ShortListValue(values));
    }

    @Override
    protected void applyLongList() {
        IList values;
        ValueHolder holder = NodeLookup.lookup(getSource(), Integer.valueOf(574619694), ValueHolder.defaultHolder.copyHolder()).copyHolder();
        // This uses the same decode as applyShortList, including the early return when there is no
        // value.
        if (!holder.hasValue()) {
            return;
        }
        int count = holder.getByte(0) & 0xFF;
        values = new ResizableList<>(count);
        for (int i = 0; i < count; ++i) {
            values.addItem(holder.getByte(i + 1) & 0xFF);
        }
        getLongTarget().setValueList(new LongListValue(values));
    }
}
