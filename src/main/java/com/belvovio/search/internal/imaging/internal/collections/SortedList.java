/*
 * Keeps key/value pairs in an array of Entry slots ordered by key, using binarySearch with the
 * supplied Comparator, or DefaultComparer.INSTANCE when none is given. Every insert, replace and
 * lookup goes through binarySearch. put then either overwrites a slot's value or calls growAt to
 * open a gap at the insertion point, and removeAt closes a gap by shifting later slots left. Keys,
 * Values and the entry enumerator are live views over the same instance and share count and
 * modCount: each structural change bumps modCount, and an Enumerator whose snapshot no longer
 * matches throws on its next use.
 */
package com.belvovio.search.internal.imaging.internal.collections;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.internal.valuetypes.BaseObject;
import com.belvovio.search.internal.imaging.system.EnumBase;
import com.belvovio.search.internal.imaging.system.SerializableType;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Slots 0..count-1 hold keys in increasing comparator order with no duplicates. Slots from count
 * up to the capacity also hold Entry objects, because createEntries fills every slot and put
 * writes key and value into a slot directly.
 */
@SerializableType
public class SortedList implements DeepCloneable, IDictionary {

    /**
     * Lock object handed out by getSyncRoot; no method here locks on it.
     */
    private final Object syncRoot;
    /**
     * Its length is the capacity. Only the first count slots are meaningful.
     */
    private Entry[] entries;
    private Comparator comparator;
    private int count;
    /**
     * Bumped by put, removeAt and clear. Enumerators compare it with the value they captured.
     */
    private int modCount;
    /**
     * Read only by initialize when exact is false. clear resets it to 16.
     */
    private int defaultCapacity;

    public SortedList() {
        this(null, 16);
    }

    /**
     * A negative capacity is rejected. The array is sized exactly to capacity because exact is
     * true, so a capacity of 0 starts with no slots and the first put grows it to 2 via growAt(1,
     * 0).
     */
    public SortedList(Comparator comparator, int capacity) {
        this.syncRoot = new Object();
        if (capacity < 0) {
            throw new ArgumentException2("capacity");
        } else {
            if (capacity == 0) {
                this.defaultCapacity = 0;
            } else {
                this.defaultCapacity = 16;
            }

            this.comparator = comparator;
            this.initialize(capacity, true);
        }
    }

    public SortedList(Comparator comparator) {
        this.syncRoot = new Object();
        this.comparator = comparator;
        this.initialize(16, true);
    }

    /**
     * Adds every entry of dictionary one by one, so the result is sorted by this comparator
     * whatever the source order. A key that compares equal to one already added makes add throw.
     */
    public SortedList(IDictionary dictionary, Comparator comparator) {
        this.syncRoot = new Object();
        if (dictionary == null) {
            throw new ArgumentNullException("dictionary");
        } else {
            this.initialize(dictionary.size(), true);
            // Must be assigned before the loop below because add searches with it; initialize does
            // not read it.
            this.comparator = comparator;

            IDictionaryEnumerator enumerator = dictionary.getEntryEnumerator();
            while (enumerator.hasNext()) {
                this.add(enumerator.getKey(), enumerator.getValue());
            }

        }
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public Object getSyncRoot() {
        return this.syncRoot;
    }

    public boolean isFixedSize() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    @Override
    public ICollection getKeys() {
        return new SortedList.Keys(this);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value; containsKey
     * tells the two apart.
     */
    @Override
    public Object get(Object key) {
        if (key == null) {
            throw new ArgumentNullException();
        } else {
            return this.findValue(key);
        }
    }

    /**
     * In this class isReadOnly and isFixedSize both return false, so a non-null key reaches put
     * with replace true. An existing key has its value overwritten; a new key is inserted in
     * order.
     */
    @Override
    public void set(Object key, Object value) {
        if (key == null) {
            throw new ArgumentNullException();
        } else if (this.isReadOnly()) {
            throw new NotSupportedException2("SortedList is Read Only.");
        } else {
            int index = this.binarySearch(key);
            if (index < 0 && this.isFixedSize()) {
                throw new NotSupportedException2("Key not found and SortedList is fixed size.");
            } else {
                this.put(key, value, true);
            }
        }
    }

    /**
     * Can exceed size, since growAt allocates twice the capacity it is asked for.
     */
    public int getCapacity() {
        return this.entries.length;
    }

    @Override
    public IDictionaryEnumerator getEntryEnumerator() {
        return new SortedList.Enumerator(this, 2);
    }

    @Override
    public void add(Object key, Object value) {
        this.put(key, value, false);
    }

    @Override
    public void clear() {
        // Replaces the array with 16 fresh slots instead of clearing the old ones, and bumps
        // modCount so open enumerators fail.
        this.defaultCapacity = 16;
        Entry[] newEntries = createEntries(this.defaultCapacity);
        this.entries = newEntries;
        this.count = 0;
        ++this.modCount;
    }

    @Override
    public boolean containsKey(Object key) {
        if (null == key) {
            throw new ArgumentNullException();
        } else {
            // A RuntimeException from the search, such as one thrown by the comparator, is
            // rethrown as IllegalStateException without its cause.
            try {
                boolean found = this.binarySearch(key) >= 0;
                return found;
            } catch (RuntimeException e) {
                throw new IllegalStateException();
            }
        }
    }

    /**
     * A missing key is ignored. Otherwise its slot is removed through removeAt.
     */
    @Override
    public void remove2(Object key) {
        int index = this.indexOfKey(key);
        if (index >= 0) {
            this.removeAt(index);
        }

    }

    /**
     * Checks run in this order: null array, negative index, more than one dimension, index past
     * the end, too little room. For example, 3 entries into a length-5 array at index 3 fail the
     * last check, because 5 - 3 = 2 < 3. Entries are written in key order.
     */
    @Override
    public void copyTo(SystemArray array, int destIndex) {
        if (null == array) {
            throw new ArgumentNullException();
        } else if (destIndex < 0) {
            throw new ArgumentException2();
        } else if (array.getRank() > 1) {
            throw new InvalidArgumentException("array is multi-dimensional");
        } else if (destIndex >= array.getTotalLength()) {
            throw new ArgumentNullException("arrayIndex is greater than or equal to array.Length");
        } else if (this.size() > array.getTotalLength() - destIndex) {
            throw new ArgumentNullException("Not enough space in array from arrayIndex to end of array");
        } else {
            IDictionaryEnumerator enumerator = this.getEntryEnumerator();

            // The loop body is empty. The update clause stores each boxed entry that hasNext has
            // just loaded, then advances destId.
            for (int destId = destIndex; enumerator.hasNext(); array.setValue(enumerator.getEntry().box(), destId++)) {
            }
        }
    }

    @Override
    public Object deepClone() {
        // Rebuilds through the dictionary constructor, so the clone gets its own Entry slots sized
        // exactly to count. It then takes this list's modCount.
        SortedList clone = new SortedList(this, this.comparator);
        clone.modCount = this.modCount;
        return clone;
    }

    public IList getValues() {
        return new SortedList.Values(this);
    }


    /**
     * Shifting slots index+1..count-1 one place left overwrites the removed entry. For example,
     * count 4 and index 1 move slots 2 and 3 into slots 1 and 2. Only when the last used slot is
     * removed are its key and value set to null.
     */
    public void removeAt(int index) {
        Entry[] storage = this.entries;
        int length = this.size();
        if (index >= 0 && index < length) {
            if (index != length - 1) {
                copyEntries(storage, index + 1, storage, index, length - 1 - index);
            } else {
                storage[index].key = null;
                storage[index].value = null;
            }

            --this.count;
            ++this.modCount;
        } else {
            throw new ArgumentException2("index out of range");
        }
    }

    /**
     * Comparator failures during the search are rethrown as FontFormatException.
     */
    public int indexOfKey(Object key) {
        if (null == key) {
            throw new ArgumentNullException();
        } else {
            int index;
            try {
                index = this.binarySearch(key);
            } catch (RuntimeException e) {
                throw new FontFormatException();
            }

            // any negative search result becomes -1
            return index | index >> 31;
        }
    }

    /**
     * Any RuntimeException from containsKey is rethrown as a fresh IllegalStateException.
     */
    public boolean contains(Object key) {
        if (null == key) {
            throw new ArgumentNullException();
        } else {
            try {
                boolean found = this.containsKey(key);
                return found;
            } catch (RuntimeException e) {
                throw new IllegalStateException();
            }
        }
    }


    public Object getValueAt(int index) {
        if (index >= 0 && index < this.size()) {
            return this.entries[index].value;
        } else {
            throw new ArgumentException2("index out of range");
        }
    }

    public Object getKeyAt(int index) {
        if (index >= 0 && index < this.size()) {
            return this.entries[index].key;
        } else {
            throw new ArgumentException2("index out of range");
        }
    }

    /**
     * Makes room for one entry at index. If capacity exceeds the array length, it allocates twice
     * capacity and copies the old entries, leaving slot index free when index lies inside the used
     * range; otherwise it shifts the entries from index onward right by one, in place. An index
     * equal to size appends, so nothing shifts. For example, with length 4, count 4 and an insert
     * at 2: 5 > 4 gives 10 slots, slots 0-1 copy to 0-1 and 2-3 copy to 3-4, leaving slot 2 an
     * empty Entry.
     */
    private void growAt(int capacity, int index) {
        Entry[] oldEntries = this.entries;
        Entry[] newEntries = null;
        int currentCapacity = this.getCapacity();
        int middleOfList = index >= 0 && index < this.size() ? 1 : 0;
        if (capacity > currentCapacity) {
            newEntries = createEntries(capacity << 1);
        }

        if (newEntries != null) {
            if (middleOfList != 0) {
                int precount = index;
                if (precount > 0) {
                    copyEntries(oldEntries, 0, newEntries, 0, precount);
                }

                int postcount = this.size() - index;
                if (postcount > 0) {
                    copyEntries(oldEntries, index, newEntries, index + 1, postcount);
                }
            } else {
                copyEntries(oldEntries, 0, newEntries, 0, this.size());
            }

            this.entries = newEntries;
        } else if (middleOfList != 0) {
            copyEntries(oldEntries, index, oldEntries, index + 1, this.size() - index);
        }

    }


    /**
     * With replace false, an existing key throws. With replace true only the value changes, yet
     * modCount still rises, so open enumerators fail even though count stays the same.
     */
    private void put(Object key, Object value, boolean replace) {
        if (key == null) {
            throw new ArgumentNullException("null key");
        } else {
            Entry[] storage = this.entries;

            int index;
            try {
                // Comparator failures are rethrown as FontFormatException.
                index = this.binarySearch(key);
            } catch (RuntimeException e) {
                throw new FontFormatException();
            }

            if (index >= 0) {
                if (!replace) {
                    String message = StringHelper.format("Key '{0}' already exists in list.", new Object[]{key});
                    throw new InvalidArgumentException(message);
                }

                storage[index].value = value;
                ++this.modCount;
            } else {
                // Recovers the insertion point. For keys 10, 20, 30 and key 25, binarySearch
                // returns ~2 = -3, this gives 2, growAt(4, 2) opens slot 2, and 25 lands between
                // 20 and 30.
                index = ~index;
                if (index > this.getCapacity() + 1) {
                    throw new RuntimeException(StringHelper.concat(new Object[]{"SortedList::internal error (", key, ", ", value, ") at [", index, "]"}));
                }

                this.growAt(this.size() + 1, index);
                // Reread because growAt may have replaced this.entries with a larger array.
                storage = this.entries;
                storage[index].key = key;
                storage[index].value = value;
                ++this.count;
                ++this.modCount;
            }

        }
    }

    private Object findValue(Object key) {
        int index = this.binarySearch(key);
        return index >= 0 ? this.entries[index].value : null;
    }

    /**
     * With exact false, a capacity below defaultCapacity is raised to it. Every constructor passes
     * true, so the requested size is used as given.
     */
    private void initialize(int capacity, boolean exact) {
        if (!exact && capacity < this.defaultCapacity) {
            capacity = this.defaultCapacity;
        }

        this.entries = createEntries(capacity);
        this.count = 0;
        this.modCount = 0;
    }

    /**
     * itemType picks keys (0) or values (1) through the Enumerator's mode. The destination must
     * hold size items from i onward; for example, size 3 needs i + 3 <= length.
     */
    private void copyItems(SystemArray arr, int i, int itemType) {
        if (arr == null) {
            throw new ArgumentNullException("arr");
        } else if (i >= 0 && i + this.size() <= arr.getTotalLength()) {
            HashTableEnumerator enumerator = new Enumerator(this, itemType);

            while (enumerator.hasNext()) {
                arr.setValue(enumerator.next(), i++);
            }

        } else {
            throw new ArgumentException2("i");
        }
    }

    // returns the index of the key, or the bitwise complement of its insertion point
    private int binarySearch(Object key) {
        SortedList.Entry[] storage = this.entries;
        int length = this.size();
        // An empty list yields -1, which is ~0, meaning insert at slot 0.
        if (length == 0) {
            return -1;
        } else {
            Comparator c = this.comparator == null ? DefaultComparer.INSTANCE : this.comparator;
            int lo = 0;

            for (int hi = length - 1; lo <= hi; ) {
                // Parsed as (lo + hi) >> 1 because + binds tighter than >>. Trace for keys 10, 20,
                // 30 and key 25: i = 1 sees 20 < 25 so lo = 2; i = 2 sees 30 > 25 so hi = 1; the
                // loop ends and ~2 is returned.
                int i = lo + hi >> 1;
                int j = c.compare(storage[i].key, key);
                if (j == 0) {
                    return i;
                }

                if (j < 0) {
                    lo = i + 1;
                } else {
                    hi = i - 1;
                }
            }

            return ~lo;
        }
    }

    /**
     * Every slot gets its own Entry, so callers can write key and value into any slot below the
     * capacity without a null check.
     */
    static SortedList.Entry[] createEntries(int capacity) {
        SortedList.Entry[] entries = new SortedList.Entry[capacity];

        for (int i = 0; i < capacity; ++i) {
            entries[i] = new SortedList.Entry();
        }

        return entries;
    }

    /**
     * True when spans of the given length starting at the two indexes share an index. For example,
     * (1, 2, 3) covers 1-3 and 2-4.
     */
    private static boolean rangesOverlap(int sourceIndex, int destIndex, int length) {
        return sourceIndex < destIndex && sourceIndex + length > destIndex || destIndex < sourceIndex && destIndex + length > sourceIndex;
    }

    /**
     * Each destination slot receives a new Entry copied from its source, so no slot object is
     * shared between positions. Overlapping ranges in one array are first snapshotted into a
     * temporary array; otherwise a forward in-place copy such as shifting 1-3 to 2-4 would read
     * slot 2 after it already held slot 1's contents.
     */
    static void copyEntries(SortedList.Entry[] src, int srcIndex, SortedList.Entry[] dst, int dstIndex, int length) {
        SortedList.Entry[] source;
        if (src == dst && rangesOverlap(srcIndex, dstIndex, length)) {
            source = new SortedList.Entry[length];

            System.arraycopy(src, srcIndex, source, 0, length);
            srcIndex = 0;
        } else {
            source = src;
        }

        for (int i = 0; i < length; ++i) {
            dst[dstIndex + i] = source[srcIndex + i].copy();
        }

    }

    @Override
    public HashTableEnumerator getEnumerator() {
        return this.getEntryEnumerator();
    }

    @Override
    public Iterator iterator() {
        return this.getEntryEnumerator();
    }

    /**
     * Registers names for enumerator modes 0, 1 and 2 so the unsupported-mode message in
     * Enumerator.next can print a name.
     */
    private static final class Mode extends EnumBase {
        static {
            EnumBase.register(new EnumBase.ValueMap(SortedList.Mode.class, Integer.class) {
                {
                    this.addValue("KEY_MODE", 0L);
                    this.addValue("VALUE_MODE", 1L);
                    this.addValue("ENTRY_MODE", 2L);
                }
            });
        }
    }

    /**
     * Live, read-only key list: size and getAt read the backing SortedList directly, so later
     * changes to it show through. add and removeAt throw.
     */
    @SerializableType
    private static class Keys implements IList {
        private SortedList sortedList;

        public Keys(SortedList sortedList) {
            if (sortedList == null) {
                throw new ArgumentNullException();
            } else {
                this.sortedList = sortedList;
            }
        }

        @Override
        public int size() {
            return this.sortedList.size();
        }

        @Override
        public Object getSyncRoot() {
            return this.sortedList.getSyncRoot();
        }

        @Override
        public void copyTo(SystemArray dest, int start) {
            this.sortedList.copyItems(dest, start, 0);
        }

        @Override
        public Object getAt(int i) {
            return this.sortedList.getKeyAt(i);
        }

        @Override
        public int add(Object key) {
            throw new NotSupportedException2("IList::Add not supported");
        }

        @Override
        public void removeAt(int index) {
            throw new NotSupportedException2("IList::RemoveAt not supported");
        }

        @Override
        public HashTableEnumerator getEnumerator() {
            return new SortedList.Enumerator(this.sortedList, 0);
        }

        @Override
        public Iterator iterator() {
            return this.getEnumerator();
        }
    }

    /**
     * Live, read-only value list over the backing SortedList, mirroring Keys but reading values.
     */
    @SerializableType
    private static class Values implements IList {
        private SortedList sortedList;

        public Values(SortedList sortedList) {
            if (sortedList == null) {
                throw new ArgumentNullException();
            } else {
                this.sortedList = sortedList;
            }
        }

        @Override
        public int size() {
            return this.sortedList.size();
        }

        @Override
        public Object getSyncRoot() {
            return this.sortedList.getSyncRoot();
        }

        @Override
        public void copyTo(SystemArray dest, int start) {
            this.sortedList.copyItems(dest, start, 1);
        }


        @Override
        public Object getAt(int i) {
            return this.sortedList.getValueAt(i);
        }

        @Override
        public int add(Object value) {
            throw new NotSupportedException2("IList::Add not supported");
        }

        @Override
        public void removeAt(int index) {
            throw new NotSupportedException2("IList::RemoveAt not supported");
        }

        @Override
        public HashTableEnumerator getEnumerator() {
            return new SortedList.Enumerator(this.sortedList, 1);
        }

        @Override
        public Iterator iterator() {
            return this.getEnumerator();
        }
    }

    /**
     * Captures modCount and count when created; any later change to the list makes hasNext and
     * reset throw. hasNext must come before each read. getKey, getValue, getEntry and next return
     * only what the last hasNext stored, and throw before the first hasNext (index -1) or after
     * the end.
     */
    private static final class Enumerator implements DeepCloneable, IDictionaryEnumerator {
        private final SortedList sortedList;
        private Object currentKey;
        private Object currentValue;
        private int modCount;
        private int index;
        private int count;
        private final int mode;
        private boolean disposed = false;

        public Enumerator(SortedList sortedList, int mode) {
            this.sortedList = sortedList;
            this.modCount = sortedList.modCount;
            this.count = sortedList.size();
            this.mode = mode;
            this.reset();
        }

        public void reset() {
            if (this.sortedList.modCount == this.modCount && !disposed) {
                this.index = -1;
                this.currentKey = null;
                this.currentValue = null;
            } else {
                throw new IllegalStateException("SortedList.Enumerator: snapshot out of sync.");
            }
        }

        @Override
        public boolean hasNext() {
            if (this.sortedList.modCount == this.modCount && !disposed) {
                SortedList.Entry[] entries = this.sortedList.entries;
                // index starts at -1, so the first call moves to slot 0. A copy of the entry fixes
                // currentKey and currentValue for this step.
                if (++this.index < this.count) {
                    SortedList.Entry entry = entries[this.index].copy();
                    this.currentKey = entry.key;
                    this.currentValue = entry.value;
                    return true;
                } else {
                    this.currentKey = null;
                    this.currentValue = null;
                    return false;
                }
            } else {
                throw new FontFormatException("SortedList.Enumerator: snapshot out of sync.");
            }
        }

        @Override
        public AttributeEntry getEntry() {
            if (!disposed && this.index < this.count && this.index != -1) {
                return new AttributeEntry(this.currentKey, this.currentValue);
            } else {
                throw new IllegalStateException("SortedList.Enumerator: snapshot out of sync.");
            }
        }

        @Override
        public Object getKey() {
            if (!disposed && this.index < this.count && this.index != -1) {
                return this.currentKey;
            } else {
                throw new IllegalStateException("SortedList.Enumerator: snapshot out of sync.");
            }
        }

        @Override
        public Object getValue() {
            if (!disposed && this.index < this.count && this.index != -1) {
                return this.currentValue;
            } else {
                throw new IllegalStateException("SortedList.Enumerator: snapshot out of sync.");
            }
        }

        /**
         * Does not advance; it returns the item that hasNext last loaded, in the form mode
         * selects.
         */
        @Override
        public Object next() {
            if (!disposed && this.index < this.count && this.index != -1) {

                switch (this.mode) {
                    case 0: // KEY_MODE
                        return this.currentKey;
                    case 1: // VALUE_MODE
                        return this.currentValue;
                    case 2: // ENTRY_MODE
                        return this.getEntry();
                    default:
                        throw new NotSupportedException2(StringHelper.concat(new String[]{EnumBase.getName(SortedList.Mode.class, this.mode), " is not a supported mode."}));
                }
            } else {
                throw new IllegalStateException("SortedList.Enumerator: snapshot out of sync.");
            }
        }

        /**
         * The new enumerator is built against the list's current modCount, then takes this one's
         * snapshot and position, so the two fail together if the list changes.
         */
        @Override
        public Object deepClone() {
            SortedList.Enumerator clone = new SortedList.Enumerator(this.sortedList, this.mode);
            clone.modCount = this.modCount;
            clone.index = this.index;
            clone.count = this.count;
            clone.currentKey = this.currentKey;
            clone.currentValue = this.currentValue;
            clone.disposed = this.disposed;
            return clone;
        }

        @Override
        public void remove() {
            throw new NotSupportedException2();
        }
    }

    /**
     * Mutable key/value slot. Slot objects are written in place by put and replaced by copies in
     * copyEntries.
     */
    @SerializableType
    public static class Entry extends BaseObject {
        Object key;
        Object value;

        public Entry() {
        }

        public void copyTo(SortedList.Entry dest) {
            dest.key = this.key;
            dest.value = this.value;
        }

        public SortedList.Entry copy() {
            SortedList.Entry entry = new SortedList.Entry();
            this.copyTo(entry);
            return entry;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean equalsEntry(SortedList.Entry other) {
            return TypeHelper.objectsEqual(other.key, this.key) && TypeHelper.objectsEqual(other.value, this.value);
        }

        /**
         * Two entries are equal when both keys and both values match under
         * TypeHelper.objectsEqual.
         */
        @Override
        public boolean equals(Object o) {
            assert o != null;

            if (TypeHelper.referenceEquals(null, o)) {
                return false;
            } else if (TypeHelper.referenceEquals(this, o)) {
                return true;
            } else {
                return !(o instanceof SortedList.Entry) ? false : this.equalsEntry((SortedList.Entry) o);
            }
        }

        /**
         * For example, key hash 2 and value hash 3 give 31 * 2 + 3 = 65. A null part counts as 0.
         */
        @Override
        public int hashCode() {
            return 31 * (this.key != null ? this.key.hashCode() : 0) + (this.value != null ? this.value.hashCode() : 0);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }


        @Override
        public void CloneTo(Object dest) {
            this.copyTo((SortedList.Entry) dest);
        }

    }
}
