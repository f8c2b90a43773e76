/*
 * Maps long keys to object values with a parallel-array chained hash table, adding an upsert and a
 * clear. put either updates an existing key, moving it to the front of its chain, or inserts it
 * the way add does, while add throws on a duplicate. get, containsKey and tryGetValue walk the
 * bucket chain chosen from the key's hash. clear empties every array in place while keeping the
 * capacity. put, add and clear each bump version, which invalidates open iterators.
 */
package com.belvovio.search.internal.imaging.internal.collections;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.hashing.CapacityHelper;
import com.belvovio.search.internal.imaging.system.TypeMarker;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

@TypeMarker
public class LongDictionary<ValueType> implements Iterable<LongDictionary.Entry<ValueType>> {
    // Slot index + 1 of each chain head; 0 means an empty bucket.
    private int[] buckets;
    private LinkArray links;
    private long[] keys;
    private ValueType[] values;
    private Comparer comparer;
    private int used;
    private int freeList;
    private int count;
    private int threshold;

    private int version;

    /**
     * Returns null both for a missing key and for a key stored with a null value; containsKey
     * distinguishes the two.
     */
    public ValueType get(long key) {
        // The high bit marks a slot as used.
        int hash = comparer.hashCode(key) | 0x80000000;
        int entry = buckets[(hash & 0x7FFFFFFF) % buckets.length] - 1;

        while (entry != -1)
        {
            if (links.hash(entry) == hash && comparer.equals(keys[entry], key))
                return values[entry];
            entry = links.next(entry);
        }

        return null;
    }

    /**
     * Scans the chain while tracking the previous slot so that a match can be unlinked. On a miss
     * it takes a slot the way add does, but writes next and hash separately. count changes only
     * when a new key is inserted.
     */
    public void put(long key, ValueType value) {
        int hash = comparer.hashCode(key) | 0x80000000;

        int bucket = (hash & 0x7FFFFFFF) % buckets.length;
        int entry = buckets[bucket] - 1;
        // Stays -1 when the match is already the chain head, which needs no relinking.
        int previous = -1;

        if (entry != -1)
        {
            do
            {
                if (links.hash(entry) == hash && comparer.equals(keys[entry], key))
                    break;
                previous = entry;
                entry = links.next(entry);
            } while (entry != -1);
        }

        if (entry == -1)
        {
            // Growth is tested before a slot is taken, and the bucket is recomputed for the new
            // table so that the new slot lands in its new chain.
            if (++this.count > threshold) {
                resize();
                bucket = (hash & 0x7FFFFFFF) % buckets.length;
            }

            entry = freeList;
            if (entry == -1)
                entry = used++;
            else
                freeList = links.next(entry);

            links.setNext(entry, buckets[bucket] - 1);
            buckets[bucket] = entry + 1;
            links.setHash(entry, hash);
            keys[entry] = key;
        }
        else if (previous != -1)
        {
            // Move the found entry to the head of its chain.
            links.setNext(previous, links.next(entry));
            // Example: for chain 4 -> 7 -> 2 with the key at slot 7, previous slot 4 now links to
            // 2, then 7 links to the old head 4 and becomes the head, giving 7 -> 4 -> 2.
            links.setNext(entry, buckets[bucket] - 1);
            buckets[bucket] = entry + 1;
        }

        // Runs on both paths, so an update replaces the value and still counts as a change for
        // open iterators.
        values[entry] = value;
        version++;
    }

    public LongDictionary()
    {
        initialize(10, null);
    }

    private void initialize(int capacity, Comparer customComparer) {
        if (capacity < 0)
            throw new ArgumentException2("capacity");
        comparer = customComparer != null ? customComparer : DefaultLongComparer.getInstance();

        if (capacity == 0)
            capacity = 10;

        allocate((int) (capacity / 0.9f) + 1);
        version = 0;
    }

    private void allocate(int size) {
        buckets = new int[size];
        links = new LinkArray(size);
        freeList = -1;
        keys = new long[size];
        values = (ValueType[]) new Object[size];
        used = 0;
        threshold = (int)(buckets.length * 0.9f);
        if (threshold == 0 && buckets.length > 0)
            threshold = 1;
    }

    /**
     * Rebuilds the chains into larger arrays. Hashes are recomputed from the long keys, and
     * entries keep their slot indices, so keys and values are copied by index.
     */
    private void resize() {
        int newSize = CapacityHelper.nextCapacity((buckets.length << 1) | 1);
        int[] newBuckets = new int[newSize];
        LinkArray newLinks = new LinkArray(newSize);

        for (int bucket : buckets)
            for (int entry = bucket - 1; entry != -1; entry = links.next(entry)) {
                int hash = comparer.hashCode(keys[entry]) | 0x80000000;
                newLinks.setHash(entry, hash);
                int newBucket = (hash & 0x7FFFFFFF) % newSize;
                newLinks.setNext(entry, newBuckets[newBucket] - 1);
                newBuckets[newBucket] = entry + 1;
            }
        buckets = newBuckets;
        links = newLinks;
        keys = Arrays.copyOf(keys, newSize);
        values = Arrays.copyOf(values, newSize);
        threshold = (int)(newSize * 0.9f);
    }

    public void add(long key, ValueType value)
    {
        int hash = comparer.hashCode(key) | 0x80000000;

        int bucket = (hash & 0x7FFFFFFF) % buckets.length;
        int entry = buckets[bucket] - 1;

        while (entry != -1)
        {
            if (links.hash(entry) == hash && comparer.equals(keys[entry], key))
                throw new InvalidArgumentException("An element with the same key already exists in the dictionary.");
            entry = links.next(entry);
        }

        // add fails before touching count when the key is a duplicate; otherwise it grows the
        // table when this key would exceed the threshold.
        if (++this.count > threshold)
        {
            resize();
            bucket = (hash & 0x7FFFFFFF) % buckets.length;
        }
        entry = freeList;
        if (entry == -1)
        {
            entry = used++;
        }
        else
        {
            freeList = links.next(entry);
        }
        links.set(entry, hash, buckets[bucket] - 1);
        buckets[bucket] = entry + 1;

        keys[entry] = key;
        values[entry] = value;

        version++;
    }

    /**
     * Zeroes buckets, keys and links and nulls values so the table drops its references, then
     * resets used and freeList. count goes to 0, but buckets.length and threshold stay as they
     * were, so a grown table stays grown.
     */
    public void clear()
    {
        count = 0;
        Arrays.fill(buckets, 0);
        Arrays.fill(keys, 0);
        Arrays.fill(values, null);
        // Zeroed links clear every stored high bit, so the iterator sees no filled slot.
        links.clear();
        freeList = -1;
        used = 0;
        version++;
    }

    public boolean containsKey(long key)
    {
        int hash = comparer.hashCode(key) | 0x80000000;

        int entry = buckets[(hash & 0x7FFFFFFF) % buckets.length] - 1;

        while (entry != -1)
        {
            if (links.hash(entry) == hash && comparer.equals(keys[entry], key))
                return true;
            entry = links.next(entry);
        }

        return false;
    }

    /**
     * Fills value[0] only on a hit; the caller passes a ValueType array with at least one element.
     */
    public boolean tryGetValue(long key, ValueType[] value)
    {
        int hash = comparer.hashCode(key) | 0x80000000;

        int entry = buckets[(hash & 0x7FFFFFFF) % buckets.length] - 1;

        while (entry != -1)
        {
            if (links.hash(entry) == hash && comparer.equals(keys[entry], key))
            {
                value[0] = values[entry];
                return true;
            }
            entry = links.next(entry);
        }

        return false;
    }

    @Override
    public Iterator<Entry<ValueType>> iterator() {
        return new EntryIterator<>(this);
    }

    public static class Entry<ValueType> {
        private final long key;
        private final ValueType value;

        public Entry() {
            this.key = ValueUtil.defaultLong();
            this.value = null;
        }

        public Entry(long key, ValueType value) {
            this.key = key;

            this.value = value;

        }

        public long getKey() {
            return key;
        }

        public ValueType getValue() {
            return value;
        }
    }

    /**
     * Records version at creation, and any put, add or clear afterwards makes hasNext and next
     * throw. next returns whatever the last successful hasNext found, so the two calls must
     * alternate.
     */
    public static class EntryIterator<ValueType> implements Iterator {
        private final LongDictionary<ValueType> owner;
        private int index;
        private final int expectedVersion;

        Entry<ValueType> current = new Entry<ValueType>();

        EntryIterator(LongDictionary<ValueType> owner)
        {
            this.owner = owner;
            this.expectedVersion = owner.version;
        }

        @Override
        public boolean hasNext() {
            checkVersion();

            if (index < 0)
                return false;

            while (index < owner.used)
            {
                int slot = index++;
                // Slots in use carry the high hash bit.
                if ((owner.links.hash(slot) & 0x80000000) != 0) {
                    current = new Entry<>(owner.keys[slot], owner.values[slot]);
                    return true;
                }
            }
            index = -1;
            return false;
        }

        public Entry<ValueType> current() {
            checkCurrent();
            return current;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private void checkVersion()
        {
            if (owner.version != expectedVersion)
                throw new FontFormatException("out of sync");
        }

        private void checkCurrent() {
            checkVersion();
            if (index <= 0)
                throw new FontFormatException("Current is not valid");
        }

        // hasNext() advances; next() returns the entry it found.
        @Override
        public Object next() {
            return current();
        }
    }

    /**
     * Shared default comparer: equality by ==, and the hash from ValueUtil.hash(long), which folds
     * the upper and lower 32 bits together.
     */
    static class DefaultLongComparer implements Comparer {
        private static WeakReference<DefaultLongComparer> instance = new WeakReference<DefaultLongComparer>(null);

        static synchronized DefaultLongComparer getInstance() {
            DefaultLongComparer result = instance.get();
            if (result == null) {
                result = new DefaultLongComparer();
                instance = new WeakReference<DefaultLongComparer>(result);
            }
            return result;
        }

        private DefaultLongComparer() {
        }

        @Override
        public boolean equals(long left, long right) {
            return left == right;
        }

        @Override
        public int hashCode(long key) {
            return ValueUtil.hash(key);
        }
    }



    public interface Comparer {
        boolean equals(long left, long right);
        int hashCode(long key);
    }

    // Each slot packs the hash in the upper 32 bits and the next slot index in the lower 32 bits.
    @TypeMarker
    public static class LinkArray {
        private final long[] data;

        public LinkArray(int size)
        {
            data = new long[size];
        }

        int hash(int index) {
            return (int)(data[index] >>> 32);
        }

        int next(int index) {
            return (int)(data[index]);
        }

        void setHash(int index, int value) {
            data[index] = (data[index] & 0xFFFFFFFFL) | (value & 0xFFFFFFFFL) << 32;
        }

        void setNext(int index, int value) {
            // Keeps the upper hash half and replaces only the lower next half.
            data[index] = (data[index] & 0xFFFFFFFF00000000L) | (value & 0xFFFFFFFFL);
        }

        void set(int index, int hash, int next) {
            data[index] = ((long)hash << 32) | (next & 0xFFFFFFFFL);
        }

        /**
         * Zeroing data leaves every slot with hash 0 and next 0.
         */
        void clear() {
            Arrays.fill(data, 0);
        }
    }
}
