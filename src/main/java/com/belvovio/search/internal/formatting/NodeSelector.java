/*
 * Walks a tree level by level to pick nodes: select starts from the root and, for each entry in
 * the attribute types, replaces the current set with the nodes collected from every member of that
 * set. Each level collects with an ItemCollectorBase made for its type, keeps the items that pass
 * the filter, then takes a slice by start, step and count.
 */
package com.belvovio.search.internal.formatting;

import java.util.ArrayList;
import com.belvovio.search.internal.border.internal.ListUtil;

/// <summary>
/// Selects nodes depending on tree iterator attributes.
/// </summary>
final class NodeSelector
{
    private ItemOptions context;

    public NodeSelector(ItemOptions context)
    {
        this.context = context;
    }

    public final ArrayList<TreeItem> select(SelectorAttributes attributes,
        TreeItem root)
    {
        TreeItemList current = new TreeItemList();
        current.add(root);
        // Attribute arrays shorter than the types array fall back to recursive true, filter 0,
        // start 1, step 1 and count 0 (all items); with no types, the root alone is returned.
        for (int nodeCount = 0; nodeCount < attributes.getTypes().length;
            nodeCount++)
        {
            int type = attributes.getTypes()[nodeCount];
            boolean recursive = nodeCount >= attributes.getRecursiveFlags().length || attributes.getRecursiveFlags()[nodeCount];
            int filter = nodeCount >= attributes.getFilters().length ? 0 : attributes.getFilters()[nodeCount];
            int start = nodeCount >= attributes.getStarts().length ? 1 : attributes.getStarts()[nodeCount];
            int step = nodeCount >= attributes.getSteps().length ? 1 : attributes.getSteps()[nodeCount];
            int max = nodeCount >= attributes.getCounts().length ? 0 : attributes.getCounts()[nodeCount];
            
            TreeItemList next = new TreeItemList();
            for (TreeItem item : current.getItems())
            {
                next.addAll(
                    selectFrom(item, type, filter, recursive, start, step, max));
            }
            current = next;
        }
        return current.getItems();
    }

    private ArrayList<TreeItem> selectFrom(TreeItem item, int type,
        int filter, boolean recursive, int start, int step, int max)
    {
        ItemCollectorBase collector = ItemCollectorBase.create(context, type,
            recursive);
        // Filtering runs before slicing, so start and count refer to positions among matching
        // items only.
        return slice(
            filterByType(collector.collect(item), filter),
            start, step, max);
    }

    private static ArrayList<TreeItem> slice(ArrayList<TreeItem> list,
        int start, int step, int max)
    {
        if (max < 0)
            throw new IllegalStateException(
                "Invalid 'cnt' value in iterator attributes.");
        // A count of zero takes every item.
        if (max == 0)
            max = list.size();
        
        int from;
        // Start is one-based, and zero is treated like one. A negative start counts from the end,
        // so -2 on five items gives index 3. A start past either end leaves the slice empty.
        if (start == 0)
            from = 0;
        else if (start < 0)
        {
            if (start >= -list.size())
                from = list.size() + start;
            else
                from = list.size() + 1;
        }
        else
            from = start - 1;
        
        // A negative step jumps by the list size, so at most one item is taken.
        if (step == 0)
            step = 1;
        else if (step < 0)
            step = list.size();
        
        ArrayList<TreeItem> slice = new ArrayList<TreeItem>();
        for (int i = 0, current = from;
            current < list.size() && i < max; i++, current += step)
            ListUtil.add(slice, list.get(current));
        
        return slice;
    }

    private static ArrayList<TreeItem> filterByType(ArrayList<TreeItem> list,
        int filter)
    {
        ArrayList<TreeItem> filtered = new ArrayList<TreeItem>();
        for (TreeItem item : list)
        {
            if (ItemOptions.matchesFilter(filter, item.getType()))
                ListUtil.add(filtered, item);
        }
        return filtered;
    }
}
