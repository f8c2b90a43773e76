/*
 * Keeps NamedItem objects in insertion order, with access by index, lookup by name, iteration, and
 * copying item by item.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringUtils2;
import java.util.ArrayList;
import java.util.Iterator;

final class NamedItemList implements Iterable<NamedItem> {

    private ArrayList<NamedItem> items = new ArrayList<NamedItem>();

    final int getCount() {
        return items.size();
    }

    final NamedItem getAt(int index) {
        return items.get(index);
    }

    /**
     * Linear scan that compares names with StringUtils2.areEqual; when names repeat, the earliest
     * item wins, and null is returned when nothing matches.
     */
    final NamedItem findByName(String name) {
        for (NamedItem item : items) {
            if (StringUtils2.areEqual(item.getName(), name)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public final Iterator<NamedItem> iterator() {
        return items.iterator();
    }

    /**
     * Null is rejected before adding; the returned index is the new item's position, for example 0
     * for the first item added.
     */
    final int add(NamedItem value) {
        MathUtil2.checkNotNull(value, "value");
        ListUtil.add(items, value);
        return items.size() - 1;
    }

    final void clear() {
        items.clear();
    }

    /**
     * Builds a new list by calling copy on each item in order, so the two lists never share the
     * same ArrayList.
     */
    final NamedItemList copy() {
        NamedItemList result = new NamedItemList();
        for (NamedItem item : items) {
            ListUtil.add(result.items, item.copy());
        }
        return result;
    }
}
