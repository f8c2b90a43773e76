/*
 * Renders any iterable as bracketed, comma-separated text of each item's toString, with "null" for
 * a null item.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu;

/** The text of a collection: its items' text, comma separated, in brackets. */
public final class CollectionFormatter {
    private CollectionFormatter() {
    }

    public static String format(Iterable<?> items) {
        // A null iterable gives an empty string while an empty one gives "[]"; the items 1 and 2
        // give "[1, 2]".
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder("[");
        for (Object item : items) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(item);
        }
        return sb.append(']').toString();
    }
}
