/*
 * Wraps a LinkedList of PathItems so that paths can be built from either end, walked forward or
 * backward, and reversed. The iterators come straight from the list, so their remove calls delete
 * items from it, which ClosedPathBuilder relies on.
 */
package com.belvovio.search.internal.c.a.i.internal.path;

import java.util.Iterator;
import java.util.LinkedList;

public class PathItemList {

    private LinkedList<PathItem> items;

    public PathItemList() {
        this.items = new LinkedList<PathItem>();
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    public void prepend(PathItem item) {
        items.addFirst(item);
    }

    public void append(PathItem item) {
        items.addLast(item);
    }

    public Iterator<PathItem> iterator() {
        return items.iterator();
    }

    public Iterator<PathItem> reverseIterator() {
        return items.descendingIterator();
    }

    /**
     * Walks forward with a cursor (cx, cy) holding the current point. Each segment is prepended as
     * the reverse segment ending at the cursor, with cubic control points swapped, and a final
     * moveTo to the last cursor position starts the result. For example, moveTo(0,0),
     * lineTo(10,0), lineTo(10,10) becomes moveTo(10,10), lineTo(10,0), lineTo(0,0). Close items
     * are skipped and moveTo items add nothing, so several subpaths are joined into one; an empty
     * list gives moveTo(0,0).
     */
    public PathItemList reversed() {
        PathItemList reversedPath = new PathItemList();
        float cx = 0, cy = 0;
        for (PathItem i : items) {
            float[] c = i.getCoords();
            switch(i.getType()) {
                case 4:
                    reversedPath.prepend(PathItem.lineTo(cx, cy));
                    cx = c[0];
                    cy = c[1];
                    break;
                case 2:
                    cx = c[0];
                    cy = c[1];
                    break;
                case 6:
                    reversedPath.prepend(PathItem.quadTo(c[0], c[1], cx, cy));
                    cx = c[2];
                    cy = c[3];
                    break;
                case 8:
                    reversedPath.prepend(PathItem.cubicTo(c[2], c[3], c[0], c[1], cx, cy));
                    cx = c[4];
                    cy = c[5];
                    break;
            }
        }
        reversedPath.prepend(PathItem.moveTo(cx, cy));
        return reversedPath;
    }
}
