/*
 * Splits a packed buffer into slices keyed by int and exposes them through a read-only
 * ValueSource. The constructor parses only when the holder has data. A header whose declared
 * length does not match the buffer leaves the table empty. Parsing first collects offset and key
 * pairs, then cuts each entry from its offset up to the next entry's offset, or up to the end of
 * the buffer for the last entry.
 */
package com.aspose.engine;

import com.belvovio.search.internal.core.api.types.private_.collections.Dictionary;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.core.api.types.private_.collections.KeyValuePair;
import com.belvovio.search.internal.core.api.types.private_.collections.OrderedTable;
import com.belvovio.search.internal.core.api.types.private_.collections.TypedEnumerator;
import com.belvovio.search.internal.core.api.types.private_.enumeration.Enumerator;

import java.util.Iterator;

class ValueTable {
    /**
     * Written only during construction, and shared with every view returned by asSource.
     */
    private final Dictionary<Integer, ValueHolder> entries;

    public ValueTable(ValueHolder holder) {
        entries = new Dictionary2<>();
        if (holder.hasData())
            parse(holder.toHolder());
    }

    public final ValueSource<ValueHolder> asSource() {
        return new ReadOnlyView(entries);
    }

    private void parse(ValueHolder holder) {
        // Layout: total length, entry count, then (offset, key) pairs of 4-byte ints.
        OrderedTable offsets = new OrderedTable<Integer, Integer>();
        int count = CellValueCodec.readInt(holder.toHolder(), 0);
        int size = CellValueCodec.readInt(holder.toHolder(), 4);
        int offset = 8;
        // The first int must equal the buffer length, so a 40-byte buffer whose header says 36
        // yields an empty table.
        if (holder.length() != count)
            return;
        int index = 0;
        // The loop stops after size pairs or when the next 8-byte pair would run past count, and a
        // repeated key keeps its first offset.
        for (; index < size && offset + 8 <= count; offset += 8, index++) {
            int value = CellValueCodec.readInt(holder.toHolder(), offset);
            int key = CellValueCodec.readInt(holder.toHolder(), offset + 4);
            if (!offsets.containsKey(key))
                offsets.addItem(key, value);
        }
        // Slices follow insertion order, and each one ends where the next starts: key 5 at 24 and
        // key 9 at 30 in a 40-byte buffer give lengths 6 and 10.
        for (int i = 0; i < offsets.size(); i++) {
            int keyValue = (int) offsets.getKeys().elementAt(i);
            int startValue = (int) offsets.getValues().elementAt(i);
            int end = i == offsets.size() - 1 ? holder.length() :
                    (int) offsets.getValues().elementAt(i + 1);
            entries.addItem(keyValue, holder.slice(startValue, end -
                    startValue).toHolder());
        }
    }

    /**
     * Wraps the table's own dictionary rather than a copy, and exposes only lookups and
     * enumeration.
     */
    private static final class ReadOnlyView implements ValueSource {
        private final Dictionary<Integer, ValueHolder> view;

        public ReadOnlyView(Dictionary<Integer, ValueHolder> view) {
            this.view = view;
        }

        @Override
        public final boolean hasKey(int key) {
            return view.containsKey(key);
        }

        public final ValueHolder getOrEmpty(int key) {
            // A missing key yields ValueHolder.EMPTY instead of an error.
            return NodeLookup.lookupOrDefault(view, key,
                    ValueHolder.EMPTY.toHolder());
        }

        public final ValueHolder get(int key) {
            return view.get_Item(key);
        }

        @Override
        public final TypedEnumerator<KeyValuePair<Integer, ValueHolder>> entryEnumerator() {
            return view.enumerateEntries();
        }

        public final boolean tryGet(int key, ValueHolder[] values) {
            return view.tryGetValue(key, values);
        }

        @Override
        public boolean tryGetObject(int key, Object[] values) {
            // The Object array must really be a ValueHolder array, as lookupBoxKind passes, or the
            // cast throws ClassCastException.
            return this.tryGet(key, (ValueHolder[]) values);
        }

        @Override
        public Object getObject(int key) {
            return this.get(key);
        }

        @Override
        public Object getOrEmptyObject(int key) {
            return this.getOrEmpty(key);
        }

        @Override
        public Enumerator rawEnumerator() {
            // rawEnumerator and iterator both delegate to entryEnumerator, so every way of
            // iterating walks the same key and slice pairs.
            return entryEnumerator();
        }

        @Override
        public Iterator iterator() {
            return entryEnumerator();
        }
    }
}
