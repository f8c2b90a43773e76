/*
 * Keeps object groups in the order they are added and searches them, either for a node by id
 * across the nodes of every group or for the groups of a given kind.
 */
package com.belvovio.search.internal.fileformats.cdr.types;

import com.belvovio.search.internal.c.a.i.fileformats.cdr.objects.CdrObjectGroup;
import com.belvovio.search.internal.c.a.i.internal.nodes.CdrObjectNode;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class CdrObjectCollection {
    private final ObjectList<CdrObjectGroup> items = new ObjectList<>();

    public final void add(CdrObjectGroup item) {
        items.addItem(item);
    }

    /**
     * Linear scan that visits groups first and then each group's nodes, returning the first node
     * whose id matches, or null when none does.
     */
    public final CdrObjectNode findElement(int objectId) {
        Iterator iterator = items.getIterator();
        while (iterator.hasNext()) {
            CdrObjectGroup item = (CdrObjectGroup) iterator.next();
            // A group whose node list is null has nothing to search and is skipped rather than
            // dereferenced.
            if (item.getNodes() == null) {
                continue;
            }
            Iterator nodeIterator = item.getNodes().getIterator();
            while (nodeIterator.hasNext()) {
                CdrObjectNode node = (CdrObjectNode) nodeIterator.next();
                if (node.getId() == objectId) {
                    return node;
                }
            }
        }

        return null;
    }

    @Deprecated
    public final CdrObjectGroup[] getItemsOfKind(int kind) {
        ObjectList result = new ObjectList<>();
        Iterator iterator = items.getIterator();
        while (iterator.hasNext()) {
            CdrObjectGroup item = (CdrObjectGroup) iterator.next();
            if (item.getKind() == kind) {
                result.addItem(item);
            }
        }
        return (CdrObjectGroup[]) result.toArray(new CdrObjectGroup[0]);
    }
}
