/*
 * Turns each indexed item that has no entry yet into a hidden named style record whose entries
 * mirror the item's highlight occurrences and form a tree. populate drives the work: it takes the
 * first pool id not already found among the context records, registers the item in the index's
 * entry map, builds entries through buildEntries (which uses collectHits and the recursive
 * assignLevels), appends one placeholder segment per tree level, optionally links query nodes to
 * matching entries through attachHighlights, and adds the style to the context records last. The
 * positions map filled in buildEntries is read again by attachHighlights. Every loop disposes its
 * iterator when that iterator implements Closeable2, even when the loop exits by exception.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary;
import com.belvovio.search.internal.c.a.t.private_.collections.MapEntry;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.NullableValue;
import com.belvovio.search.internal.c.a.t.private_.lang.TypeUtil;

import java.util.Iterator;

final class IndexEntryBuilder
{
    /**
     * Record store that nextFreeId searches for taken ids and that populate appends each finished
     * style to.
     */
    private final Context context;
    /**
     * Source of the items, the existing entries, the highlight occurrences and the highlight
     * groups, the last three keyed or filtered by item id.
     */
    private final IndexData index;
    /**
     * Query nodes keyed by integer id; attachHighlights resolves each highlight's reference id
     * against this map through NodeLookup.
     */
    private final Dictionary<Integer, QueryNode> entryMap;

    IndexEntryBuilder(Context context, IndexData index, Dictionary<Integer, QueryNode> entryMap)
    {
        this.context = context;
        this.index = index;
        this.entryMap = entryMap;
    }

    public final void populate(boolean attach)
    {
        Iterator iterator = this.index.getItems().getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                IndexedItem item = (IndexedItem) iterator.next();
                // Items that already have an entry are left untouched, so calling populate again
                // only handles items added since.
                if (this.index.getEntries().containsKey(item.getId()))
                {
                    continue;
                }

                int freeId = this.nextFreeId();
                // nextFreeId returns 0 when every pool id already has a record; such an item gets
                // no entry registered, so a later populate call can try it again.
                if (freeId == 0)
                {
                    continue;
                }

                NamedStyle style = new NamedStyle();
                // The chosen free id is stored as the style's level in text form.
                style.setLevel(Int32Text.toText(freeId));
                style.setTitle(item.getTitle());
                style.setVisible(false);

                IndexItem indexItem = new IndexItem(item, style);
                // The item is registered before its entries are built, so the entry map holds it
                // even when the item has no highlights.
                this.index.getEntries().addItem(item.getId(), indexItem);

                Dictionary<Integer, Integer> positions = new Dictionary<Integer, Integer>();
                // levelCount is the deepest tree level found, 0 when no occurrence belongs to the
                // item.
                int levelCount = this.buildEntries(item, style, positions);

                // One zero-length placeholder of size 4 per level; for example a tree three levels
                // deep adds three segments, and an item without occurrences adds none.
                for (int level = 0; level < levelCount; ++level)
                {
                    Placeholder placeholder = new Placeholder();
                    placeholder.setLength(0);
                    placeholder.setSize(4);
                    style.getSegments().add(placeholder);
                }

                // Linking reads the positions map that buildEntries has just filled, so it must
                // run after it.
                if (attach)
                {
                    this.attachHighlights(item, style, positions);
                }

                // The style is recorded only once its entries and segments are complete.
                this.context.getRecords().addRecord(style);
            }
        }
        finally
        {
            if (TypeUtil.implementsType(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
    }

    private int buildEntries(IndexedItem item, NamedStyle style, Dictionary<Integer, Integer> positions)
    {
        // Only occurrences whose item id matches, kept in highlight order.
        ResizableList<Occurrence> hits = this.collectHits(item);
        Dictionary<EntryNode, NullableValue<Integer>> parentIds = new Dictionary<EntryNode, NullableValue<Integer>>();

        Iterator iterator = hits.getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                Occurrence occurrence = (Occurrence) iterator.next();
                EntryNode node = new EntryNode();
                node.setGroup(occurrence.getGroup());
                node.setKind(6);
                node.setPosition(occurrence.getPosition());
                node.setWeight(new NullableValue<Double>(occurrence.getWeight()));
                node.setValue(occurrence.getValue());
                node.setDescription(occurrence.getDescription());
                style.getEntries().add(node);

                // Maps each entry's position to the position of the occurrence it came from;
                // attachHighlights uses it to match entries against highlights.
                positions.addItem(node.getPosition(), occurrence.getPosition());
                // Each node's own index serves as the parent link that assignLevels compares
                // against other nodes' positions.
                parentIds.addItem(node, new NullableValue<Integer>(node.getIndex()));
            }
        }
        finally
        {
            if (TypeUtil.implementsType(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }

        // A one-element array lets the recursive assignLevels report the deepest level back to
        // this method.
        int[] maxDepth = new int[] { 0 };
        assignLevels(parentIds, null, maxDepth);
        int depth = maxDepth[0];
        // Normalization runs only after every depth and group has been set by assignLevels.
        style.getEntries().normalizeLevels();
        return depth;
    }

    private ResizableList<Occurrence> collectHits(IndexedItem item)
    {
        ResizableList<Occurrence> hits = new ResizableList<Occurrence>();

        Iterator iterator = this.index.getHighlights().getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                Occurrence occurrence = (Occurrence) iterator.next();
                // Every highlight is scanned for every item, collecting those with the same item
                // id.
                if (occurrence.getItemId() == item.getId())
                {
                    hits.addItem(occurrence);
                }
            }
        }
        finally
        {
            if (TypeUtil.implementsType(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }

        return hits;
    }

    private int nextFreeId()
    {
        // Candidates are tried in the pool's iteration order; the first one with no record in the
        // context wins.
        Iterator iterator = IdPool.getInstance().getIterator();
        try
        {
            while (iterator.hasNext())
            {
                int candidate = TypeUtil.castTo(iterator.next(), int.class).intValue();
                if (this.context.getRecords().findRecord(candidate) == null)
                {
                    return candidate;
                }
            }

            // 0 signals that no free id was found; populate then skips the item.
            return 0;
        }
        finally
        {
            if (TypeUtil.implementsType(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }
    }

    private void attachHighlights(IndexedItem item, NamedStyle style, Dictionary<Integer, Integer> positions)
    {
        ResizableList[] found = new ResizableList[] { null };
        // tryGetValue writes the group list into found[0]; an item with no group gets no links at
        // all.
        if (!this.index.getGroups().tryGetValue(item.getId(), found))
        {
            return;
        }
        ResizableList highlights = found[0];

        Iterator iterator = highlights.getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                Highlight highlight = (Highlight) iterator.next();
                QueryNode node = NodeLookup.findNode(this.entryMap, highlight.getRefId());
                // Highlights whose reference id resolves to no query node are ignored.
                if (node == null)
                {
                    continue;
                }

                Iterator entryIterator = style.getEntries().iterator();
                try
                {
                    while (entryIterator.hasNext())
                    {
                        EntryNode entry = (EntryNode) entryIterator.next();
                        // Every entry whose mapped occurrence position equals the highlight's
                        // position is linked, so one highlight can add several IndexRecords to the
                        // same node.
                        if (positions.getItem(entry.getPosition()).intValue() == highlight.getPosition())
                        {
                            node.getSettings().add(new IndexRecord(style, entry));
                        }
                    }
                }
                finally
                {
                    if (TypeUtil.implementsType(entryIterator, Closeable2.class))
                    {
                        ((Closeable2) entryIterator).dispose();
                    }
                }
            }
        }
        finally
        {
            if (TypeUtil.implementsType(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }

    }

    // Walks the parent links from the roots down, setting each entry's depth and tracking the deepest level.
    private static void assignLevels(Dictionary<EntryNode, NullableValue<Integer>> parentIds, EntryNode parent, int[] maxDepth)
    {
        // A null parent starts the walk at the roots; a non-null parent descends to that parent's
        // children, scanning the whole map on each call.
        if (parent == null)
        {
            Iterator iterator = parentIds.getEntries();
            try
            {
                while (iterator.hasNext())
                {
                    MapEntry entry = (MapEntry) iterator.next();
                    // Entries without a parent id, or with MIN_VALUE or 0, are roots.
                    var isMinValue = ((NullableValue<Integer>)entry.getValue()).hasValue() && ((Integer)((NullableValue<Integer>)entry.getValue()).getValueAs(int.class)).intValue() == Integer.MIN_VALUE;
                    var isZero = ((NullableValue<Integer>)entry.getValue()).hasValue() && ((Integer)((NullableValue<Integer>)entry.getValue()).getValueAs(int.class)).intValue() == 0;
                    if (((NullableValue<Integer>)entry.getValue()).hasValue() && !isMinValue && !isZero)
                    {
                        continue;
                    }

                    ((EntryNode)entry.getKey()).setDepth(1);
                    ((EntryNode)entry.getKey()).setGroup(0);
                    // Roots sit at depth 1 with group 0, so any item with at least one root
                    // reports a depth of at least 1.
                    maxDepth[0] = MathClamp.max(maxDepth[0], 1);
                    assignLevels(parentIds, (EntryNode)entry.getKey(), maxDepth);
                }
            }
            finally
            {
                if (TypeUtil.implementsType(iterator, Closeable2.class))
                {
                    ((Closeable2) iterator).dispose();
                }
            }
        }
        else
        {
            Iterator iterator = parentIds.getEntries();
            try
            {
                while (iterator.hasNext())
                {
                    MapEntry entry = (MapEntry) iterator.next();
                    // A child is any entry whose parent id equals the parent's position; it gets
                    // depth one more than the parent and the parent's position as its group.
                    // Example: a root at position 5 and an entry with parent id 5 give that entry
                    // depth 2, group 5 and a maxDepth of at least 2.
                    if (((NullableValue<Integer>)entry.getValue()).hasValue() && ((Integer)((NullableValue<Integer>)entry.getValue()).getValueAs(int.class)).intValue() == parent.getPosition())
                    {
                        ((EntryNode)entry.getKey()).setDepth(parent.getDepth() + 1);
                        ((EntryNode)entry.getKey()).setGroup(parent.getPosition());
                        maxDepth[0] = MathClamp.max(maxDepth[0], ((EntryNode)entry.getKey()).getDepth());
                        assignLevels(parentIds, (EntryNode)entry.getKey(), maxDepth);
                    }
                }
            }
            finally
            {
                if (TypeUtil.implementsType(iterator, Closeable2.class))
                {
                    ((Closeable2) iterator).dispose();
                }
            }
        }

    }
}
