/*
 * Maps int keys to short values with a parallel-array chained hash table. buckets hold chain heads
 * as slot index plus one, links packs each slot's stored hash and next index, and keys and values
 * share the slot index. add links a new key at its chain head after a duplicate check and a growth
 * test; get, containsKey and tryGetValue each hash the key, pick the bucket and walk the chain.
 * The default comparer uses the int itself as its hash, and iterators check version, which only
 * add changes.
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
public class IntShortDictionary implements Iterable<IntShortDictionary.Entry> {
    // Slot index + 1 of each chain head; 0 means an empty bucket.
    private int[] buckets;
    private LinkArray links;
    private int[] keys;
    private short[] values;
    private Comparer comparer;
    private int used;
    private int freeList;
    private int count;
    private int threshold;

    private int version;

    /**
     * Returns the short stored for key, or 0 when the key is absent, so a stored 0 and a missing
     * key look the same; containsKey or tryGetValue tell them apart.
     */
    public short get(int key)
    {
        // The high bit marks a slot as used.
        int hash = comparer.hashCode(key) | 0x80000000;
        // Masking off the high bit keeps the bucket index non-negative. Example with 12 buckets:
        // key 29 hashes to 29, is stored as 29 | 0x80000000 and lands in bucket 29 % 12 = 5. Key
        // -1 masks to 0x7FFFFFFF and lands in bucket 2147483647 % 12 = 7.
        int entry = buckets[(hash & 0x7FFFFFFF) % buckets.length] - 1;

        while (entry != -1)
        {
            if (links.hash(entry) == hash && comparer.equals(keys[entry], key))
                return values[entry];
            entry = links.next(entry);
        }

        return ValueUtil.defaultShort();
    }

    public IntShortDictionary()
    {
        initialize(10, null);
    }

    /**
     * Rejects a negative capacity, treats 0 as 10, and sizes the arrays so that capacity keys fit
     * under the 90% threshold; a null comparer falls back to the shared default.
     */
    private void initialize(int capacity, Comparer customComparer) {
        if (capacity < 0)
            throw new ArgumentException2("capacity");
        comparer = customComparer != null ? customComparer : DefaultIntComparer.getInstance();

        if (capacity == 0)
            capacity = 10;

        allocate((int)(capacity / 0.9f) + 1);
        version = 0;
    }

    private void allocate(int size) {
        buckets = new int[size];
        links = new LinkArray(size);
        freeList = -1;
        keys = new int[size];
        values = new short[size];
        used = 0;
        threshold = (int)(buckets.length * 0.9f);
        if (threshold == 0 && buckets.length > 0)
            threshold = 1;
    }

    /**
     * Grows the slot arrays and rebuilds only the chains. Each entry's hash is recomputed from its
     * key through the comparer rather than read from the old links.
     */
    private void resize() {
        int newSize = CapacityHelper.nextCapacity((buckets.length << 1) | 1);
        int[] newBuckets = new int[newSize];
        LinkArray newLinks = new LinkArray(newSize);

        // Each old entry is pushed onto the head of its new bucket's chain, so entries that share
        // a new bucket end up in the reverse of the order they were visited.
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

    public void add(int key, short value)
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

        // The count check happens only after the duplicate scan, so a rejected duplicate leaves
        // count unchanged.
        if (++this.count > threshold)
        {
            resize();
            bucket = (hash & 0x7FFFFFFF) % buckets.length;
        }
        // Takes the head of the free list when there is one, otherwise the next never-used slot.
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

    public boolean containsKey(int key)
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
     * Writes into value[0] only on a hit and returns whether the key was found; value needs at
     * least one element.
     */
    public boolean tryGetValue(int key, short[] value)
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
    public Iterator<Entry> iterator() {
        return new EntryIterator(this);
    }

    public static class Entry {
        private final int key;
        private final short value;

        public Entry() {
            this.key = ValueUtil.defaultInt();
            this.value = ValueUtil.defaultShort();
        }

        public Entry(int key, short value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public short getValue() {
            return value;
        }
    }

    /**
     * Scans slots in index order, not bucket order, so entries come out in insertion order as long
     * as slots are taken one after another from used.
     */
    public static class EntryIterator implements Iterator {
        private final IntShortDictionary owner;
        private int index;
        private final int expectedVersion;

        Entry current = new Entry();

        EntryIterator(IntShortDictionary owner)
        {
            this.owner = owner;
            this.expectedVersion = owner.version;
        }

        @Override
        public boolean hasNext() {
            checkVersion();

            // -1 marks a finished scan, so later calls return false without rescanning.
            if (index < 0)
                return false;

            while (index < owner.used)
            {
                int slot = index++;
                // Slots in use carry the high hash bit.
                if ((owner.links.hash(slot) & 0x80000000) != 0) {
                    current = new Entry(owner.keys[slot], owner.values[slot]);
                    return true;
                }
            }
            index = -1;
            return false;
        }

        /**
         * Returns the entry found by the last successful hasNext. It throws if no entry has been
         * found yet, if the scan is over, or if the dictionary has changed.
         */
        public Entry current() {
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

    static class DefaultIntComparer implements Comparer {
        private static WeakReference<DefaultIntComparer> instance = new WeakReference<DefaultIntComparer>(null);

        /**
         * Synchronized so that concurrent first calls share one instance; the instance is
         * recreated if the weak reference has been cleared.
         */
        static synchronized DefaultIntComparer getInstance() {
            DefaultIntComparer result = instance.get();
            if (result == null) {
                result = new DefaultIntComparer();
                instance = new WeakReference<DefaultIntComparer>(result);
            }
            return result;
        }

        private DefaultIntComparer() {
        }

        @Override
        public boolean equals(int left, int right) {
            return left == right;
        }

        @Override
        public int hashCode(int key) {
            // ValueUtil.hash(int) returns the key unchanged, so consecutive keys map to
            // consecutive buckets modulo the table length.
            return ValueUtil.hash(key);
        }
    }

    public interface Comparer {
        boolean equals(int left, int right);
        int hashCode(int key);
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
            // The cast keeps the lower 32 bits as a signed int, so a stored chain end reads back
            // as -1.
            return (int)(data[index]);
        }

        void setHash(int index, int value) {
            // The hash is masked to 32 bits before shifting so that its sign bit does not spread;
            // the lower half holding next is kept.
            data[index] = (data[index] & 0xFFFFFFFFL) | (value & 0xFFFFFFFFL) << 32;
        }

        void setNext(int index, int value) {
            data[index] = (data[index] & 0xFFFFFFFF00000000L) | (value & 0xFFFFFFFFL);
        }

        void set(int index, int hash, int next) {
            data[index] = ((long)hash << 32) | (next & 0xFFFFFFFFL);
        }
    }
}
