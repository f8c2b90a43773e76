/*
 * Holds an ordered list of TextLayoutNode entries with two lookups: entryIndex maps an entry to
 * its stored instance, and keyIndex maps each ENTRY_ID to its position in the list. The readOnly
 * flag splits the roles. A writable collection creates entries through createEntry, assigns IDs,
 * and pushes each entry into the query's pages and the node's child list. Read-only collections
 * act as those mirrors and accept entries only through insertEntry. Any removal shifts positions,
 * so keyIndex is rebuilt afterwards, and removeIndices defers those rebuilds until its batch is
 * done.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.exceptions.ValueException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.EntrySource;
import com.belvovio.search.internal.c.a.t.private_.collections.IDictionary;
import com.belvovio.search.internal.c.a.t.private_.collections.IList;
import com.belvovio.search.internal.c.a.t.private_.collections.MapEntry;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;

import java.util.Comparator;
import java.util.Iterator;

public class NodeCollection extends AbstractCollection {
    /**
     * Order here defines the positions stored in keyIndex.
     */
    private final IList<TextLayoutNode> entries = new ResizableList<TextLayoutNode>();

    /**
     * Maps each entry to itself, so creating an equal entry again returns the already stored
     * instance.
     */
    private final IDictionary<TextLayoutNode, TextLayoutNode> entryIndex =
            new Dictionary2<TextLayoutNode, TextLayoutNode>();

    /**
     * Left false by the two constructors that do not take it.
     */
    private boolean readOnly;
    private final IDictionary<Integer, Integer> keyIndex = new Dictionary2<Integer, Integer>();
    private final Context owner;
    /**
     * Starts at 1 for new collections, at the highest loaded ID plus one after loading, and at the
     * sorter's next value after rebuildIndex.
     */
    private IndexAllocator idGenerator;

    NodeCollection(Context ownerQ, boolean readOnly) {
        this.owner = ownerQ;
        this.readOnly = readOnly;
        this.idGenerator = new IndexAllocator(1);
    }

    NodeCollection(Context ownerQ) {
        this.owner = ownerQ;
        this.idGenerator = new IndexAllocator(1);
    }

    NodeCollection(EntrySource<TextLayoutNode> source, Context ctx) {
        this.owner = ctx;
        loadEntries(source);
    }

    /**
     * Rejects read-only collections, a null query and negative weights; a weight of 0.0 is
     * accepted.
     */
    public final TextLayoutNode createEntry(QueryNode query, Node2 node, double weight) {
        if (isReadOnly())
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));

        if (query == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));

        if (weight < 0.0)
            throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

        TextLayoutNode temp = new TextLayoutNode(query, node);
        // A duplicate returns the existing entry before an ID is drawn or a distance is added, so
        // the weight argument is ignored in that case.
        if (entryIndex.containsKey(temp))
            return entryIndex.get_Item(temp);

        temp.setTyped(Integer.class, FieldKeys2.ENTRY_ID.key(), this.idGenerator.nextId());

        entries.addItem(temp);
        entryIndex.addItem(temp, temp);

        // The entry was just appended, so its position is size() - 1; the third entry created gets
        // position 2.
        if (!keyIndex.containsKey(temp.getTyped(Integer.class, FieldKeys2.ENTRY_ID.key())))
            this.keyIndex.addItem(temp.getTyped(Integer.class, FieldKeys2.ENTRY_ID.key()), this.size() - 1);

        // The query's pages and the node's child list receive the entry through insertEntry. The
        // child list made by Node2(Context) is read-only, so it accepts the entry.
        query.getPages().insertEntry(temp);

        if (node != null)
            node.getChildList().insertEntry(temp);

        query.getDistances().addDistance(temp, weight);
        return temp;
    }

    public final TextLayoutNode createEntry(QueryNode query, Node2 node) {
        return createEntry(query, node, 1.0);
    }

    public final boolean addEntryUnsupported(TextLayoutNode entry) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
    }

    /**
     * Accepts entries only on read-only collections, the mirror side of createEntry.
     */
    final void insertEntry(TextLayoutNode entry) {
        if (!isReadOnly())
            throw new ValueException(StringDecoder.decode(new byte[]{}));

        // Empty pages are removed from the entry's query before the entry is appended.
        entry.getQuery().removeEmptyPages();
        entries.addItem(entry);

        {
            // Unboxes ENTRY_ID, so an entry without an ID throws NullPointerException.
            int id = (Integer) entry.getTyped(Integer.class, FieldKeys2.ENTRY_ID.key());
            Integer[] idHolder = {0};
            boolean missing = !keyIndex.tryGetValue(id, idHolder);
            idHolder[0].intValue();
            // Only the first position recorded for an ID is kept.
            if (missing) {
                keyIndex.addItem(id, this.size() - 1);
            }

        }

        // The entry is appended to the list unconditionally, but it enters entryIndex only once,
        // so a repeated insert appears twice in the list and once in the lookup.
        TextLayoutNode[] holder = new TextLayoutNode[]{null};
        boolean contains = entryIndex.tryGetValue(entry, holder);
        boolean status = !contains;
        TextLayoutNode out = holder[0];
        if (status)
            entryIndex.addItem(entry, entry);
    }

    /**
     * Sorts entries by their ENTRY_ID order key, renumbers keyIndex to the new positions, then
     * restarts ID allocation from the sorter's next value.
     */
    final void rebuildIndex() {
        IndexSorter sorter = new IndexSorter<>(1, FieldKeys2.ENTRY_ID.orderKey());
        MathUtil.sort(entries, sorter, 0);
        rebuildLookup();
        idGenerator = new IndexAllocator(sorter.nextValue());
    }

    @Override
    public void clear() {
        if (readOnly)
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));

        // Always removes the head; each removeEntry call rebuilds keyIndex and unlinks the entry
        // from its pages and child list.
        while (entries.size() > 0)
            removeEntry(entries.getItem(0));
    }

    @Override
    public final boolean contains(Object e) {
        return entries.containsItem((TextLayoutNode) e);
    }

    public final TextLayoutNode findByKey(int key) {
        Integer[] positionHolder = {0};
        // Returns null for an unknown ID; the stored position is correct only while keyIndex has
        // been rebuilt since the last removal.
        TextLayoutNode entry = !keyIndex.tryGetValue(key, positionHolder)
                ? null
                : entries.getItem(positionHolder[0].intValue());
        positionHolder[0].intValue();
        return entry;
    }

    final TextLayoutNode getFirstEntry() {
        // Returns null rather than throwing when the collection is empty.
        return entries.size() > 0 ? entries.getItem(0) : null;
    }

    final TextLayoutNode getEntry(int index) {
        return entries.getItem(index);
    }

    @Override
    public final int indexOf(Object o) {
        return entries.indexOfItem((TextLayoutNode) o);
    }

    /**
     * Skips entries with a null query, so positions count only the entries kept. Source IDs 4,
     * then one with a null query, then 9 map to positions 0 and 1, and the generator starts at 10.
     */
    private void loadEntries(EntrySource<TextLayoutNode> source) {
        int maxId = 0;
        int index = 0;
        Iterator iterator = source.iterator();
        try {
            while (iterator.hasNext()) {
                TextLayoutNode entry = (TextLayoutNode) iterator.next();
                if (entry.getQuery() == null) {
                    continue;
                }
                int id = (Integer) entry.getTyped(Integer.class, FieldKeys2.ENTRY_ID.key());
                entries.addItem(entry);
                keyIndex.addItem(id, index++);

                if (!entryIndex.containsKey(entry))
                    entryIndex.addItem(entry, entry);

                if (id > maxId)
                    maxId = (Integer) entry.getTyped(Integer.class, FieldKeys2.ENTRY_ID.key());

                // Each loaded entry is attached to this collection's context and refreshed.
                entry.setOwner(this.owner);
                entry.refresh();
            }
        } finally {
            // Disposes the iterator in finally when it is closeable, even if loading throws.
            if (TypeUtil.is(iterator, Closeable2.class))
                ((Closeable2) iterator).dispose();
        }

        idGenerator = new IndexAllocator(maxId + 1);
    }

    @Override
    public final boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public final Iterator<TextLayoutNode> iterator() {
        return entries.iterator();
    }

    private void rebuildLookup() {
        // Clears and reassigns every ID to its current list position; used after sorting and
        // removals.
        keyIndex.clear();
        for (int i = 0; i < entries.size(); i++) {
            keyIndex.addItem(entries.getItem(i).getTyped(Integer.class, FieldKeys2.ENTRY_ID.key()), i);
        }
    }

    @Override
    public final boolean remove(Object o) {
        if (readOnly)
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));

        return removeEntry((TextLayoutNode) o);
    }

    @Override
    final void removeInternal(int index) {
        if (readOnly)
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));

        removeEntry(entries.getItem(index));
    }

    final boolean removeEntry(TextLayoutNode value) {
        return removeEntry(value, true);
    }

    /**
     * Passing false skips the keyIndex rebuild, which lets removeIndices rebuild each affected
     * collection once. The result reflects only removal from the list.
     */
    final boolean removeEntry(TextLayoutNode value, boolean rebuild) {
        boolean result = entries.removeItem(value);
        if (rebuild)
            rebuildLookup();

        entryIndex.removeItemByKey(value);

        // Read-only mirrors stop here. Removal from a child list therefore does not cascade back
        // into pages, which keeps writable-to-mirror removal from recursing.
        if (isReadOnly())
            return result;

        value.getQuery().getPages().removeEntry(value);

        if (value.getNode() != null) {
            value.getNode().getChildList().removeEntry(value);
        }

        return result;
    }

    /**
     * Positions are read from the live list, so each index refers to the list as left by earlier
     * removals in this loop; indices [0, 0] remove the first two entries.
     */
    final void removeIndices(IList<Integer> indices) {
        if (indices == null || (indices.size() == 0))
            return;

        // Queries are keyed by SORT_KEY and nodes by NODE_INDEX, so each affected linked
        // collection is rebuilt once however many of its entries are removed.
        Dictionary2<Integer, QueryNode> queries = new Dictionary2<Integer, QueryNode>();
        Dictionary2<Integer, Node2> nodes = new Dictionary2<Integer, Node2>();

        {
            for (int i = 0; i < indices.size(); i++) {
                TextLayoutNode entry = entries.getItem(indices.getItem(i).intValue());
                entryIndex.removeItemByKey(entry);

                entries.removeAt(indices.getItem(i).intValue());
                QueryNode query = entry.getQuery();

                int qHash = query.getValueOf(FieldKeys.SORT_KEY.key()).intValue();
                if (!queries.containsKey(qHash))
                    queries.addItem(qHash, query);

                // Passes false to defer the lookup rebuild until every index is processed.
                query.getPages().removeEntry(entry, false);

                Node2 node = entry.getNode();
                if (node != null) {
                    {
                        int nIndex = (Integer) node.getTyped(Integer.class, AttributeKey.NODE_INDEX.key());
                        if (!nodes.containsKey(nIndex))
                            nodes.addItem(nIndex, node);
                    }
                    node.getChildList().removeEntry(entry, false);
                }

            }

        }

        // Rebuilds the child-list lookups of the affected nodes, then the page lookups of the
        // affected queries, disposing each closeable iterator.
        Iterator nodeIterator = nodes.entryIterator();
        try {
            while (nodeIterator.hasNext()) {
                ((Node2) ((MapEntry) nodeIterator.next()).getValue()).getChildList().rebuildLookup();
            }
        } finally {
            if (TypeUtil.is(nodeIterator, Closeable2.class))
                ((Closeable2) nodeIterator).dispose();
        }

        Iterator queryIterator = queries.entryIterator();
        try {
            while (queryIterator.hasNext()) {
                ((QueryNode) ((MapEntry) queryIterator.next()).getValue()).getPages().rebuildLookup();
            }
        } finally {
            if (TypeUtil.is(queryIterator, Closeable2.class))
                ((Closeable2) queryIterator).dispose();
        }

        // This collection's own keyIndex is rebuilt last, after all positions have shifted.
        rebuildLookup();
    }

    @Override
    public final int size() {
        return entries.size();
    }

    ResizableList<TextLayoutNode> copyEntries() {
        return new ResizableList<TextLayoutNode>(entries);
    }

    final void addEntry(TextLayoutNode node) {
        insertEntry(node);
    }

    public TextLayoutNode getAt(int index) {
        return getEntry(index);
    }

    public TextLayoutNode removeAt(int index) {
        // The entry is fetched before removal, since removal shifts every later position.
        TextLayoutNode result = getAt(index);
        removeInternal(index);
        return result;
    }

    @Override
    public void sort(Comparator comparator) {
        super.sort(comparator);
    }

    @Override
    void addInternal(Object node) {
        // Routes to insertEntry, so this works only on read-only collections.
        this.addEntry((TextLayoutNode) node);
    }

    @Override
    Object getInternal(int index) {
        return this.getEntry(index);
    }

    @Override
    public Object remove(int index) {
        return this.removeAt(index);
    }

    @Override
    public Object get(int index) {
        return this.getAt(index);
    }

    @Override
    public boolean add(Object node) {
        // Always throws: adding through the Collection interface is unsupported, and entries come
        // in through createEntry or insertEntry.
        return this.addEntryUnsupported((TextLayoutNode) node);
    }
}
