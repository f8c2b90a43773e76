/*
 * Implements a hash table over non-null keys, with open addressing and double hashing over an
 * array of Slot buckets, exposed through the IDictionary family and java.util.Map. insert,
 * get_Item, containsKey and removeItem derive the start bucket and the step from the key's hash in
 * the same way, and they share one collision bit and one tombstone marker, so every probe stops at
 * the slot where a matching insert would have stopped. Each write sets isModifying and bumps
 * modificationCount, which lets get_Item retry without a lock and lets enumerators detect change.
 * grow and rehash rebuild the array through resize when count, or the tally of collision marks,
 * passes threshold. Nested types supply the comparer, the enumerator, key and value views,
 * read-only snapshot sets and a locking wrapper.
 */
package com.belvovio.collections.hashtable;

import com.belvovio.internal.common.ported.framework.runtime.collections.ArrayView;
import com.belvovio.internal.common.ported.framework.runtime.collections.DirectoryBase;
import com.belvovio.internal.common.ported.framework.runtime.collections.dictionary.comparers.KeyEqualityComparer;
import com.belvovio.internal.common.ported.framework.runtime.collections.exceptions.ArgumentNullException;
import com.belvovio.internal.common.ported.framework.runtime.collections.exceptions.ArgumentOutOfRangeException;
import com.belvovio.internal.common.ported.framework.runtime.collections.exceptions.EnumerationException;
import com.belvovio.internal.common.ported.framework.runtime.collections.exceptions.InvalidOperationException;
import com.belvovio.internal.common.ported.framework.runtime.collections.exceptions.ReadOnlyException;
import com.belvovio.internal.common.ported.framework.runtime.system.numbers.PrimeNumbers;
import com.belvovio.a.c.a.a.e.a.conversion.IDictionaryBase;
import com.belvovio.a.c.a.a.e.a.conversion.ObjectHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.internal.common.ported.framework.runtime.system.threading.ThreadHelper;
import com.belvovio.internal.common.ported.framework.runtime.system.types.KeywordTable;
import com.belvovio.internal.common.ported.framework.runtime.system.types.NumberFormatter;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HashtableMap implements IDictionaryBase, IDictionary, Map {
    private static final KeywordTable KEYWORDS = new KeywordTable("LoadFactor", "HashSize", "KeyComparer", "Comparer", "HashCodeProvider", "Keys", "Values");
    private static final String HASHTABLE_OVERFLOW_ERROR = "Hashtable's capacity overflowed and went negative. Check load factor, "
                    + "capacity and the current size of the table";
    /**
     * insert fills {0} with the stored key and {1} with the key being added.
     */
    private static final String ITEM_EXISTS_ERROR = "Item has already been added. Key in dictionary: '{0}'  Key "
                    + "being added: '{1}'";
    private static final String KEY_CANNOT_BE_NULL_ERROR = "Key cannot be null";
    private static final String LOAD_FACTOR_ERROR = "Load factor needs to be between {0} and {1}";

    // A slot whose key is the bucket array itself marks a removed entry;
    // the sign bit of hashAndFlags marks that a collision passed through the slot.
    private Slot[] buckets;
    /**
     * Live entries only; tombstones are not counted.
     */
    private int count;
    /**
     * insert grows the table once count reaches this value. It is derived from the scaled
     * loadFactor times the bucket count.
     */
    private int threshold;
    /**
     * Counts the collision bits newly set by insert and insertIntoBuckets since the last resize,
     * not removals. Once it passes threshold on a table with more than 100 entries, it triggers a
     * same-size rehash.
     */
    private int deletedCount;
    /**
     * Holds the caller's factor already multiplied by 0.72, so the default of 1 is held as 0.72.
     */
    private float loadFactor;
    /**
     * When null, keys use their own hashCode and equals.
     */
    private KeyEqualityComparer keyComparer;
    /**
     * Read by get_Item's retry loop and compared by Enumerator to detect writes made since it
     * started.
     */
    private volatile int modificationCount;
    /**
     * True only while a write is updating slot fields or swapping arrays, so that get_Item can
     * spin past half-done writes.
     */
    private volatile boolean isModifying;
    /**
     * Created lazily by getKeys and then reused; it reads the table live rather than copying it.
     */
    private CollectionView keysView;
    private CollectionView valuesView;
    private final Object syncRoot = new Object();

    /**
     * Creates new empty instance with default capacity and load factor
     */
    public HashtableMap() {
        // Capacity 0 at factor 1 yields 11 buckets with threshold 7.
        this(0, 1);
    }

    /**
     * Constructor for internal use
     */
    HashtableMap(boolean createSyncRoot) {
        // Used by SynchronizedTable
    }

    /**
     * Creates new instance with specified key comparer
     *
     * @param comparer key comparer
     */
    public HashtableMap(KeyEqualityComparer comparer) {
        this(0, 1, comparer);
    }

    /**
     * Creates new instance with specified hash code provider and comparer
     *
     * @param hashCodeProvider hash code provider
     * @param comparer         object comparer
     */
    @Deprecated
    public HashtableMap(HashCodeProvider hashCodeProvider, Comparator comparer) {
        this(0, 1, hashCodeProvider, comparer);
    }

    /**
     * Creates new instance with specified capacity and key comparer
     *
     * @param capacity initial capacity
     * @param comparer key comparer
     */
    public HashtableMap(int capacity, KeyEqualityComparer comparer) {
        this(capacity, 1, comparer);
    }

    /**
     * Creates new instance with specified capacity and load factor
     * @param capacity initial capacity
     * @param loadFactor load factor
     * @throws ArgumentOutOfRangeException if capacity is negative or loadFactor is out of range
     */
    public HashtableMap(int capacity, float loadFactor) {
        // A negative capacity is rejected before the factor is checked, and NaN is rejected
        // explicitly because NaN fails both range comparisons.
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity", "Non-negative number required");
        } else if ((loadFactor < 0.1F) || (loadFactor > 1.0F) || Float.isNaN(loadFactor)) {
            throw new ArgumentOutOfRangeException("loadFactor", StringHelper.format(LOAD_FACTOR_ERROR,
                    new Object[]{Double.valueOf(0.1D), Double.valueOf(1.0D)}));
        } else {
            // After scaling, the smallest accepted factor of 0.1 is stored as 0.072; threshold and
            // every later resize use this scaled value.
            loadFactor *= 0.72F;
            this.loadFactor = loadFactor;

            // This is the bucket count needed so that capacity entries stay under threshold; for
            // example, capacity 100 at 0.72 needs about 138.9 buckets.
            double size = capacity / loadFactor;

            // 2.147483647E9 is Integer.MAX_VALUE, the largest possible array length.
            if (size > 2.147483647E+009D) {
                throw new InvalidOperationException(HASHTABLE_OVERFLOW_ERROR);
            } else {
                // Sizes of 11 or less use 11 buckets; larger sizes take whatever
                // PrimeNumbers.getPrime returns for the truncated value, for example getPrime(138)
                // for capacity 100.
                int tableSizePrime = size > 11.0D ? PrimeNumbers.getPrime((int) size) : 11;
                buckets = createBuckets(tableSizePrime);
                // With 11 buckets, (int)(0.72 * 11) gives 7, so the eighth insert grows the table
                // before it places its key.
                threshold = (int) (this.loadFactor * tableSizePrime);
                isModifying = false;
            }
        }
    }

    /**
     * Creates new instance using specific dictionary, hash code provider, and comparer
     * @param d specified dictionary
     * @param hashCodeProvider hash code provider
     * @param comparer key comparer
     */
    @Deprecated
    public HashtableMap(IDictionary d, HashCodeProvider hashCodeProvider, Comparator comparer) {
        this(d, 1, hashCodeProvider, comparer);
    }

    /**
     * Creates new instance with specified capacity, hash code provider, and comparer
     * @param capacity initial capacity
     * @param hashCodeProvider hash code provider
     * @param comparer key comparer
     */
    @Deprecated
    public HashtableMap(int capacity, HashCodeProvider hashCodeProvider, Comparator comparer) {
        this(capacity, 1, hashCodeProvider, comparer);
    }

    /**
     * Creates new instance with specified capacity, load factor and key comparer
     * @param capacity initial capacity
     * @param loadFactor load factor
     * @param comparer key comparer
     */
    public HashtableMap(int capacity, float loadFactor, KeyEqualityComparer comparer) {
        this(capacity, loadFactor);

        // The comparer is set after the chained constructor has built the buckets; null keeps
        // key-native hashing and equality.
        keyComparer = comparer;
    }

    /**
     * Creates new instance using specific dictionary, load factor, hash code provider, and comparer
     * @param d specified dictionary
     * @param loadFactor load factor
     * @param hashCodeProvider hash code provider
     * @param comparer key comparer
     */
    @Deprecated
    public HashtableMap(IDictionary d, float loadFactor, HashCodeProvider hashCodeProvider,
                        Comparator comparer) {
        // The size is read before the null check because Java requires the chained this(...) call
        // to come first; a null d builds an empty table and then throws.
        this((d != null) ? d.size() : 0, loadFactor, hashCodeProvider, comparer);

        if (d == null) {
            throw new ArgumentNullException("d", "Dictionary cannot be null");
        } else {
            // Entries are copied through addItem, so a key that d's enumerator yields twice throws
            // rather than overwriting.
            DictionaryEnumerator de = d.getEnumerator();
            DictionaryEnumerator iter = de;

            while (iter.hasNext()) {
                addItem(iter.getKey(), iter.getValue());
            }

        }
    }

    /**
     * Creates new instance with specified capacity, load factor, hash code provider, and comparer
     * @param capacity initial capacity
     * @param loadFactor load factor
     * @param hashCodeProvider hash code provider
     * @param comparer key comparer
     */
    @Deprecated
    public HashtableMap(int capacity, float loadFactor, HashCodeProvider hashCodeProvider,
                        Comparator comparer) {
        this(capacity, loadFactor);

        // With both arguments null, key-native hashing is kept; otherwise KeyComparer falls back
        // per operation to the missing part.
        if ((hashCodeProvider == null) && (comparer == null)) {
            keyComparer = null;
        } else {
            keyComparer = new KeyComparer(comparer, hashCodeProvider);
        }
    }

    /**
     * Add new key - value pair into Hashtable
     * @param key key, must not null
     * @param value value
     */
    @Override
    public void addItem(Object key, Object value) {
        // With add set to true, insert throws on an existing key, while set_Item replaces the
        // value.
        insert(key, value, true);
    }

    /**
     * Remove all items from Hashtable
     */
    @Override
    public void clear() {
        // Clearing an empty table changes nothing, not even modificationCount, so open enumerators
        // stay valid.
        if (count != 0) {
            isModifying = true;

            // Collision bits are reset along with keys, so later probes stop at their first slot
            // again. The array length and threshold are kept.
            for (int i = 0; i < buckets.length; i++) {
                buckets[i].hashAndFlags = 0;
                buckets[i].key = null;
                buckets[i].value = null;
            }

            count = 0;
            deletedCount = 0;
            incrementModificationCount();
            isModifying = false;
        }
    }

    /**
     * Create deep clone of that Hashtable
     */
    @Override
    public Object deepClone() {
        // Live entries are reinserted through set_Item, so the copy's slot layout follows its own
        // bucket count rather than the source's.
        Slot[] lbuckets = buckets;
        // Threshold comes from this constructor's default factor; the copied loadFactor takes
        // effect only at the copy's next resize.
        HashtableMap t = new HashtableMap(count, keyComparer);
        // The copy starts with the source's modificationCount; each set_Item below adds one to it.
        t.modificationCount = modificationCount;
        t.loadFactor = loadFactor;
        t.count = 0;

        for (int i = buckets.length; i > 0;) {
            i--;

            Object keyv = lbuckets[i].key;

            // The check skips both empty slots and tombstones, which hold the source bucket array
            // as their key.
            if ((keyv != null) && (keyv != lbuckets)) {
                t.set_Item(keyv, lbuckets[i].value);
            }
        }

        return t;
    }

    /**
     * Returns true if Hashtable contains particular key
     * @param key key, must not null
     */
    @Override
    public boolean contains(Object key) {
        return containsKey(key);
    }

    /**
     * Returns true if Hashtable contains particular key
     * @param key key, must not null
     */
    @Override
    public boolean containsKey(Object key) {
        long hashCode = 0L;
        long seed = 0L;
        Slot currentSlot = new Slot();

        if (key == null) {
            throw new ArgumentNullException("key", KEY_CANNOT_BE_NULL_ERROR);
        } else {
            Slot[] lbuckets = buckets;
            long[] seedVal = new long[1];

            long[] incVal = new long[1];
            hashCode = hashKey(key, lbuckets.length, seedVal, incVal);
            seed = seedVal[0];
            long inc = incVal[0];
            int bn = 0;
            // The start bucket is computed the same way as in insert: for hash 100 in 11 buckets,
            // it is 100 % 11 = 1, and with step 5 the probe visits 1, 6, 0, 5 and so on.
            int b = (int) (((hashCode & 4294967295L) % lbuckets.length));

            do {
                lbuckets[b].copyTo(currentSlot);

                // An empty slot ends the search, because insert would have placed a key here
                // before probing further.
                if (currentSlot.key == null) {
                    return false;
                } else if (((currentSlot.hashAndFlags & 2147483647L) == (hashCode & 4294967295L)) &&
                        keyEquals(currentSlot.key, key)) {
                    return true;
                } else {
                    b = (int) (((b + (inc & 4294967295L)) % lbuckets.length));

                    // A slot that no insert ever probed past cannot have the wanted key beyond it,
                    // so the search ends.
                    if (currentSlot.hashAndFlags >= 0) {
                        break;
                    }
                }
            } while (++bn < lbuckets.length);

            return false;
        }
    }

    /**
     * Returns true if Hashtable contains particular value
     * @param value value, may be null
     */
    @Override
    public boolean containsValue(Object value) {
        int i;
        Slot[] lbuckets;

        // For null, each key is also checked, because empty slots and tombstones hold null values
        // too.
        if (value == null) {
            for (i = (lbuckets = buckets).length; --i >= 0;) {
                if ((lbuckets[i].key != null) && (lbuckets[i].key != buckets) &&
                        (lbuckets[i].value == null)) {
                    return true;
                }
            }
        } else {
            // No key check is needed here: removeItem and clear null the value, so only live slots
            // hold non-null values. The stored value's equals decides each match.
            for (i = (lbuckets = buckets).length; --i >= 0;) {
                Object cur = lbuckets[i].value;

                if ((cur != null) && (cur.equals(value))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Writes the live entries as DictionaryEntry objects, from the highest bucket down, at
     * consecutive indexes from arrayIndex; copyTo checks the room first.
     */
    private void copyEntriesTo(ArrayView array, int arrayIndex) {
        Slot[] lbuckets = buckets;

        for (int i = buckets.length; --i >= 0;) {
            Object k = lbuckets[i].key;

            if ((k != null) && (k != buckets)) {
                array.setValue(new DictionaryEntry(k, lbuckets[i].value).copy(), arrayIndex++);
            }
        }
    }

    /**
     * Called by KeyCollection.copyTo after its bounds checks; the keys come out in descending
     * bucket order.
     */
    void copyKeysTo(ArrayView array, int arrayIndex) {
        Slot[] lbuckets = buckets;

        for (int i = buckets.length; --i >= 0;) {
            Object k = lbuckets[i].key;

            if ((k != null) && (k != buckets)) {
                array.setValue(k, arrayIndex++);
            }
        }
    }

    @Override
    public void copyTo(ArrayView array, int arrayIndex) {
        // The room check uses count, so a 10-element array with index 8 fails for 3 entries (10 -
        // 8 = 2 < 3).
        if (array == null) {
            throw new ArgumentNullException("array", "Array cannot be null");
        } else if (array.getRank() != 1) {
            throw new InvalidOperationException("Only single dimensional arrays are supported for the requested action");
        } else if (arrayIndex < 0) {
            throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
        } else if (array.getLength() - arrayIndex < count) {
            throw new InvalidOperationException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
        } else {
            copyEntriesTo(array, arrayIndex);
        }
    }

    /**
     * Called by ValueCollection.copyTo; values come out in the same bucket order as copyKeysTo, so
     * each value lines up with its key.
     */
    void copyValuesTo(ArrayView array, int arrayIndex) {
        Slot[] lbuckets = buckets;

        for (int i = buckets.length; --i >= 0;) {
            Object keyv = lbuckets[i].key;

            if ((keyv != null) && (keyv != buckets)) {
                array.setValue(lbuckets[i].value, arrayIndex++);
            }
        }
    }

    private void grow() {
        // The bucket count is doubled before the size is requested, so 11 buckets ask for
        // getPrime(22).
        int newsize = PrimeNumbers.getPrime(buckets.length * 2);
        resize(newsize);
    }

    /**
     * Returns DictionaryEnumerator object
     */
    @Override
    public DictionaryEnumerator getEnumerator() {
        // Mode 3 makes next() return DictionaryEntry objects rather than bare keys or values.
        return new Enumerator(this, Enumerator.CTOR_MODE_BOTH);
    }

    /**
     * Returns hash code for particular object
     * @param key key
     */
    protected int getHash(Object key) {
        // Both key hashing and every stored hash come from here, so a comparer must hash keys that
        // it calls equal to the same value.
        if (keyComparer != null) {
            return keyComparer.hashCode(key);
        }

        return key.hashCode();
    }

    // Computes the probe start (seed) and the double-hashing step (increment)
    private long hashKey(Object key, int buckets, long[] seedOut, long[] incOut) {
        // The parameter named buckets is the table length and hides the field here. Masking the
        // sign bit keeps the hash clear of the collision flag. The step is 1 plus ((hash >> 5) +
        // 1) % (length - 1), so it lies between 1 and length - 1 and is never 0. For hash 100 and
        // 11 buckets, the step is 1 + 4 % 10 = 5, and because 11 is prime, any such step visits
        // every slot.
        long hc = getHash(key) & 2147483647L;
        seedOut[0] = hc;
        incOut[0] = (1L + (((seedOut[0] & 4294967295L) >> 5) + 1L) % (buckets - 1));

        return hc;
    }

    private void insert(Object key, Object value, boolean add) {
        long hashCode = 0L;
        long seed = 0L;

        if (key == null) {
            throw new ArgumentNullException("key", KEY_CANNOT_BE_NULL_ERROR);
        } else {
            // This check runs before probing, even when the key turns out to exist already. A
            // same-size rehash clears the accumulated collision bits once they outnumber threshold
            // and more than 100 entries are stored.
            if (count >= threshold)
                grow();
            else if ((deletedCount > threshold) && (count > 100)) {
                rehash();
            }

            long[] seedVal = new long[1];

            long[] incVal = new long[1];
            hashCode = hashKey(key, buckets.length, seedVal, incVal);
            seed = seedVal[0];
            long inc = incVal[0];
            int bn = 0;
            int b = (int) (((seed & 4294967295L) % buckets.length));
            // Records the first reusable tombstone on the probe path, so that a new entry fills it
            // rather than a later empty slot.
            int lastDeleted = -1;
            do {
                // Only tombstones that carry the collision bit are remembered; removeItem leaves
                // the bucket-array marker only in that case.
                if ((lastDeleted == -1) && (buckets[b].key == buckets) && (buckets[b].hashAndFlags < 0)) {
                    lastDeleted = b;
                }

                // A free slot is either empty or a tombstone without the collision bit. Reaching
                // one proves the key is absent further on, so the entry goes into the remembered
                // tombstone if there is one, otherwise here.
                if ((buckets[b].key == null) || ((buckets[b].key == buckets) && ((buckets[b].hashAndFlags & 0x80000000)
                        == 0L))) {
                    if (lastDeleted != -1) {
                        b = lastDeleted;
                    }

                    isModifying = true;
                    buckets[b].value = value;
                    buckets[b].key = key;
                    // OR keeps any collision bit already in the slot, so lookups for other keys
                    // still probe past it.
                    buckets[b].hashAndFlags |= (int) (hashCode & 4294967295L);
                    count += 1;
                    incrementModificationCount();
                    isModifying = false;
                    return;
                }

                // A duplicate is found only after a hash match; for add it throws with both keys
                // in the message, otherwise only the value changes.
                if (((buckets[b].hashAndFlags & 0x7FFFFFFF) == (hashCode & 4294967295L)) &&
                        (keyEquals(buckets[b].key, key))) {
                    if (add) {
                        throw new InvalidOperationException(StringHelper.format(ITEM_EXISTS_ERROR,
                                new Object[]{buckets[b].key, key}));
                    }

                    isModifying = true;
                    buckets[b].value = value;
                    incrementModificationCount();
                    isModifying = false;
                    return;
                }

                // Until a tombstone is found, each occupied slot passed without the bit gets it,
                // so later lookups continue past it; each newly set bit adds one to deletedCount.
                if ((lastDeleted == -1) && (buckets[b].hashAndFlags >= 0)) {
                    Slot collided = buckets[b];
                    collided.hashAndFlags = (int) (collided.hashAndFlags | 0xFFFFFFFF80000000L);
                    deletedCount += 1;
                }

                b = (int) (((b + (inc & 4294967295L)) % buckets.length));
            } while (++bn < buckets.length);

            // After a full cycle with no free slot, a remembered tombstone is reused; without one,
            // the insert fails with EnumerationException.
            if (lastDeleted == -1) {
                throw new EnumerationException("Hashtable insert failed. Load factor too high.");
            }

            isModifying = true;
            buckets[lastDeleted].value = value;
            buckets[lastDeleted].key = key;
            buckets[lastDeleted].hashAndFlags |= (int) (hashCode & 4294967295L);
            count += 1;
            incrementModificationCount();
            isModifying = false;
        }
    }

    protected boolean keyEquals(Object item, Object key) {
        // The tombstone marker never matches a key, so comparers never receive the bucket array.
        if (ObjectHelper.referenceEquals(buckets, item)) {
            return false;
        }

        if (keyComparer != null) {
            return keyComparer.equals(item, key);
        }

        return (item != null) && (item.equals(key));
    }

    /**
     * Places one entry during resize, using the same start and step formula as hashKey, so lookups
     * in the new table follow the same sequence.
     */
    private void insertIntoBuckets(Slot[] newBucketTable, Object key, Object value, int hashCode) {
        long hc = hashCode;
        long seed = hc;
        long inc = (1L + (((seed & 4294967295L) >> 5) + 1L) % (newBucketTable.length - 1));
        int b = (int) (((seed & 4294967295L) % newBucketTable.length));

        // Occupied slots that are passed get the collision bit and bump deletedCount, as in
        // insert; resize resets the tally beforehand.
        while ((newBucketTable[b].key != null) && (newBucketTable[b].key != buckets)) {
            if (newBucketTable[b].hashAndFlags >= 0) {
                Slot collided = newBucketTable[b];
                collided.hashAndFlags = (int) (collided.hashAndFlags | 0xFFFFFFFF80000000L);
                deletedCount += 1;
            }

            b = (int) (((b + (inc & 4294967295L)) % newBucketTable.length));
        }

        newBucketTable[b].value = value;
        newBucketTable[b].key = key;
        // The hash arrives without the flag, so the slot's sign bit reflects only collisions made
        // during this rebuild.
        newBucketTable[b].hashAndFlags |= hashCode;
    }

    private void rehash() {
        // Rebuilding at the same length drops the tombstones and the stale collision bits that
        // lengthen probes.
        resize(buckets.length);
    }

    private void resize(int newsize) {
        deletedCount = 0;
        Slot[] newBucketTable = createBuckets(newsize);

        for (int i = 0; i < buckets.length; i++) {
            // Each old slot is read through a copy, so its key, value and hash are taken together.
            Slot old = buckets[i].copy();

            if ((old.key != null) && (old.key != buckets)) {
                // The stored hash is passed with the flag masked off, so no collision bit carries
                // over from the old table.
                insertIntoBuckets(newBucketTable, old.key, old.value, old.hashAndFlags & 2147483647);
            }
        }

        // The new array is complete before it replaces the old one, and the swap is bracketed by
        // isModifying and a count bump, so get_Item re-reads its slots and open enumerators report
        // the change.
        isModifying = true;
        buckets = newBucketTable;
        // For example, 23 buckets at 0.72 would give a threshold of 16.
        threshold = (int) (loadFactor * newsize);
        incrementModificationCount();
        isModifying = false;
    }

    /**
     * Remove single item from Hashtable
     * @param key item's key
     */
    public void removeItem(Object key) {
        long hashCode = 0L;
        long seed = 0L;
        Slot currentSlot = new Slot();

        if (key == null) {
            throw new ArgumentNullException("key", KEY_CANNOT_BE_NULL_ERROR);
        } else {
            long[] seedVal = new long[1];
            long[] incVal = new long[1];
            hashCode = hashKey(key, buckets.length, seedVal, incVal);
            seed = seedVal[0];
            long inc = incVal[0];
            int bn = 0;
            int b = (int) (((seed & 4294967295L) % buckets.length));

            do {
                buckets[b].copyTo(currentSlot);

                // Unlike containsKey, this method does not stop on a null key directly; an empty
                // slot has a clear sign bit, so the check below ends the search.
                if (((currentSlot.hashAndFlags & 2147483647L) == (hashCode & 4294967295L)) &&
                        keyEquals(currentSlot.key, key)) {
                    isModifying = true;
                    Slot removed = buckets[b];
                    // Only the collision bit is kept. If it was set, the slot becomes a tombstone
                    // so probes continue past it; otherwise the slot becomes empty again.
                    removed.hashAndFlags = (int) (removed.hashAndFlags & 0xFFFFFFFF80000000L);

                    if (buckets[b].hashAndFlags != 0) {
                        buckets[b].key = buckets;
                    } else {
                        buckets[b].key = null;
                    }

                    buckets[b].value = null;
                    count -= 1;
                    incrementModificationCount();
                    isModifying = false;
                    return;
                }

                b = (int) (((b + (inc & 4294967295L)) % buckets.length));

                // A slot without the collision bit ends the search, and a missing key is ignored
                // without error.
                if (currentSlot.hashAndFlags >= 0) {
                    return;
                }
            }
            while (++bn < buckets.length);
        }
    }

    /**
     * Returns synchronized version of Hashtable
     * @param table Hashtable
     */
    public static HashtableMap synchronizedTable(HashtableMap table) {
        if (table == null) {
            throw new ArgumentNullException("table");
        } else {
            // The wrapper shares the given table's data and syncRoot rather than copying them.
            return new SynchronizedTable(table);
        }
    }

    Entry[] toEntries() {
        // The array is sized by count and filled from the highest bucket down; entrySet builds its
        // snapshot from it.
        Entry[] entries = new Entry[count];
        int totalItems = 0;

        Slot[] lbuckets = buckets;

        for (int i = buckets.length; --i >= 0;) {
            Object k = lbuckets[i].key;

            if ((k != null) && (k != buckets)) {
                Entry entry = new Entry(k, lbuckets[i].value);
                entries[(totalItems++)] = entry;
            }
        }

        return entries;
    }

    private void incrementModificationCount() {
        // A volatile increment is a separate read and write, so the count stays exact only while
        // writers run one at a time, as they do under SynchronizedTable's lock.
        modificationCount += 1;
    }

    private Slot[] createBuckets(int size) {
        // Every slot is created up front, so the other methods write slot fields without null
        // checks.
        Slot[] newBuckets = new Slot[size];

        for (int i = 0; i < newBuckets.length; i++) {
            newBuckets[i] = new Slot();
        }

        return newBuckets;
    }

    /**
     * Returns number of items in Hashtable
     */
    @Override
    public int size() {
        return count;
    }

    /**
     * Returns value indicating if Hashtable is synchronized
     */
    @Override
    public boolean isSynchronized() {
        // A plain table reports false; SynchronizedTable overrides this method to report true.
        return false;
    }

    /**
     * Returns item associated to key
     * @param key item's key
     */
    @Override
    public Object get_Item(Object key) {
        long hashCode = 0L;
        long seed = 0L;
        Slot currentSlot = new Slot();

        if (key == null) {
            throw new ArgumentNullException("key", KEY_CANNOT_BE_NULL_ERROR);
        } else {
            Slot[] lbuckets = buckets;

            long[] seedVal = new long[1];

            long[] incVal = new long[1];
            hashCode = hashKey(key, lbuckets.length, seedVal, incVal);
            seed = seedVal[0];
            long inc = incVal[0];
            int bn = 0;
            int b = (int) (((seed & 4294967295L) % lbuckets.length));

            do {
                int spin = 0;
                int modCount;
                // Re-read the slot until no writer changed the table meanwhile
                do {
                    // Reads the counter, copies the slot, and repeats if a write was running or
                    // finished in between, so the key, value and hash come from one state. Every
                    // eighth try calls ThreadHelper.sleep(1).
                    modCount = modificationCount;
                    lbuckets[b].copyTo(currentSlot);
                    spin++;

                    if (spin % 8 == 0)
                        ThreadHelper.sleep(1);
                }
                while ((isModifying) || (modCount != modificationCount));

                // An empty slot means the key is absent; null is also returned for a stored null
                // value, so the two cases look the same.
                if (currentSlot.key == null) {
                    return null;
                }

                if (((currentSlot.hashAndFlags & 2147483647L) == (hashCode & 4294967295L)) &&
                        (keyEquals(currentSlot.key, key))) {
                    return currentSlot.value;
                }

                b = (int) (((b + (inc & 4294967295L)) % lbuckets.length));
            }
            while ((currentSlot.hashAndFlags < 0) && (++bn < lbuckets.length));

            return null;
        }
    }

    /**
     * Sets or adds item to Hashtable
     * @param key item's key
     * @param value item value
     */
    @Override
    public void set_Item(Object key, Object value) {
        // With add set to false, insert replaces the value of an existing key instead of throwing.
        insert(key, value, false);
    }

    /**
     * Returns collection key view
     */
    @Override
    public CollectionView getKeys() {
        if (keysView == null) {
            // The view delegates every call to this table, so it reflects later changes.
            keysView = new KeyCollection(this);
        }
        return keysView;
    }

    /**
     * Returns internal lock object
     */
    @Override
    public Object getSyncRoot() {
        return syncRoot;
    }

    /**
     * Returns collection values view
     */
    public CollectionView getValues() {
        if (valuesView == null) {
            valuesView = new ValueCollection(this);
        }
        return valuesView;
    }

    /**
     * Returns true if Hashtable is empty
     */
    @Override
    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public Object get(Object key) {
        return get_Item(key);
    }

    @Override
    public Object put(Object key, Object value) {
        // The old value comes from a separate lookup before set_Item, so null is returned both for
        // a new key and for a key that mapped to null.
        Object previousValue = get_Item(key);
        set_Item(key, value);
        return previousValue;
    }

    @Override
    public Object remove(Object key) {
        // A null key throws in get_Item before removeItem runs, and a missing key returns null.
        Object previousValue = get_Item(key);
        removeItem(key);
        return previousValue;
    }

    @Override
    public void putAll(Map m) {
        // Entries are put one at a time, so a failure partway, such as a null key, leaves the
        // earlier entries in the table.
        for (Object key : m.keySet()) {
            put(key, m.get(key));
        }
    }

    @Override
    public Set keySet() {
        // Copies the current keys into a fresh array; the returned set does not follow later
        // changes and rejects every mutation.
        ArrayView a = ArrayView.fromArray(new Object[size()]);
        getKeys().copyTo(a, 0);

        return new ItemSet(a);
    }

    @Override
    public Collection values() {
        // The values are an array snapshot wrapped as a set, so equal values remain separate
        // elements.
        ArrayView a = ArrayView.fromArray(new Object[size()]);
        getValues().copyTo(a, 0);

        return new ItemSet(a);
    }

    @Override
    public Set entrySet() {
        Entry[] entries = toEntries();
        Map.Entry[] javaEntries = new Map.Entry[entries.length];

        for (int i = 0; i < javaEntries.length; i++) {
            // Each pair is copied into a SimpleEntry, so calling setValue on it changes only that
            // entry, not the table.
            javaEntries[i] = new AbstractMap.SimpleEntry<>(entries[i].getKey(), entries[i].getValue());
        }

        return new ItemSet(ArrayView.fromArray(javaEntries));
    }

    /**
     * Returns DictionaryIterator object
     */
    @Override
    public DictionaryIterator getEntryEnumerator() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    /**
     * Class that implements KeyEqualityComparer
     */
    private static class KeyComparer implements KeyEqualityComparer {
        /**
         * When null, compare falls back to the Comparable behavior of the first argument.
         */
        private Comparator comparer;
        private HashCodeProvider hashCodeProvider;

        KeyComparer(Comparator comparer, HashCodeProvider hashCodeProvider) {
            this.comparer = comparer;
            this.hashCodeProvider = hashCodeProvider;
        }

        /**
         * Identical references compare equal and null sorts first. Without a Comparator, x must be
         * castable to Comparable by NumberFormatter.tryCast; if it is not, an exception is thrown.
         */
        public int compare(Object x, Object y) {
            if (x == y) {
                return 0;
            } else if (x == null) {
                return -1;
            } else if (y == null) {
                return 1;
            } else if (comparer != null) {
                return comparer.compare(x, y);
            } else {
                Comparable c = NumberFormatter.tryCast(x, Comparable.class);

                if (c == null) {
                    throw new InvalidOperationException("At least one object must implement java.lang.Comparable");
                } else {
                    return c.compareTo(y);
                }
            }
        }

        @Override
        public boolean equals(Object x, Object y) {
            return equalsT(x, y);
        }

        @Override
        public int hashCode(Object obj) {
            return hashCodeT(obj);
        }

        @Override
        public boolean equalsT(Object x, Object y) {
            // Keys match when compare returns 0, so a Comparator decides equality even where the
            // objects' own equals disagrees.
            return compare(x, y) == 0;
        }

        @Override
        public int hashCodeT(Object obj) {
            // Null keys never reach this method from the table, because the public methods reject
            // them first.
            if (obj == null) {
                throw new ArgumentNullException("obj");
            } else if (hashCodeProvider != null) {
                return hashCodeProvider.hashCode(obj);
            } else {
                return obj.hashCode();
            }
        }
    }

    /**
     * Class that implements DictionaryEnumerator
     */
    private static class Enumerator implements DictionaryEnumerator {
        /**
         * Selects what next() returns: keys (1), values (2), or DictionaryEntry objects (3).
         */
        private static final int CTOR_MODE_BOTH = 3;
        private static final int CTOR_MODE_KEYS = 1;
        private static final int CTOR_MODE_VALUES = 2;

        private HashtableMap owner;
        private int expectedModCount;
        private int remaining;
        private int mode;
        private Object currentKey;
        private Object currentValue;
        private boolean hasCurrent;

        Enumerator(HashtableMap owner, int mode) {
            this.owner = owner;
            // Counts down from the bucket length, so entries come out from the highest bucket
            // index to the lowest.
            remaining = owner.buckets.length;
            // This snapshot is compared with the owner's counter in hasNext and reset, so any
            // write after creation makes them throw.
            expectedModCount = owner.modificationCount;
            hasCurrent = false;
            this.mode = mode;
        }

        @Override
        public boolean hasNext() {
            // hasNext both checks for change and advances to the next live slot, caching its key
            // and value; next and the getters only read that cache.
            if (expectedModCount != owner.modificationCount) {
                throw new EnumerationException("Collection was modified; enumeration operation may not execute");
            }

            while (remaining > 0) {
                remaining -= 1;

                Object k = owner.buckets[remaining].key;

                if ((k != null) && (k != owner.buckets)) {
                    currentKey = k;
                    currentValue = owner.buckets[remaining].value;
                    hasCurrent = true;
                    return true;
                }
            }

            hasCurrent = false;
            return false;
        }

        @Override
        public void reset() {
            // Restarting is also refused once the table has changed, and the walk starts again
            // from the current array's length.
            if (expectedModCount != owner.modificationCount) {
                throw new EnumerationException("Collection was modified; enumeration operation may not execute");
            }

            hasCurrent = false;
            remaining = owner.buckets.length;
            currentKey = null;
            currentValue = null;
        }

        @Override
        public Object next() {
            // Does not advance, so calling next twice without hasNext returns the same item.
            if (!hasCurrent) {
                throw new EnumerationException("Enumeration has either not started or has already finished");
            }

            if (mode == CTOR_MODE_KEYS) {
                return currentKey;
            }

            if (mode == CTOR_MODE_VALUES) {
                return currentValue;
            }

            return new DictionaryEntry(currentKey, currentValue);
        }

        @Override
        public DictionaryEntry nextEntry() {
            if (!hasCurrent) {
                throw new EnumerationException("Enumeration has either not started or has already finished");
            }

            return new DictionaryEntry(currentKey, currentValue);
        }

        @Override
        public Object getKey() {
            if (!hasCurrent) {
                throw new EnumerationException("Enumeration has not started. Call HasNext");
            }

            return currentKey;
        }

        @Override
        public Object getValue() {
            if (!hasCurrent) {
                throw new EnumerationException("Enumeration has either not started or has already finished");
            }

            return currentValue;
        }

        @Override
        public void remove() {
            // Removal through the enumerator is not supported.
            throw new ReadOnlyException();
        }
    }

    /**
     * A plain key-value pair used to hand a snapshot of the entries from toEntries to entrySet.
     */
    private static class Entry
    {
        private Object key;
        private Object value;

        public Entry(Object key, Object value)
        {
            this.value = value;
            this.key = key;
        }

        public Object getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * Bucket holding a key, its value and its hash with the collision flag
     */
    private static class Slot extends DirectoryBase {
        /**
         * Holds a live key, null when the slot is empty, or the owning bucket array as the
         * tombstone marker.
         */
        public Object key;
        public Object value;
        /**
         * The low 31 bits hold the masked hash, and the sign bit is the collision flag set when a
         * probe passes this slot.
         */
        public int hashAndFlags;

        public Slot() {
        }

        /**
         * Readers copy a slot into a local Slot so that they examine one set of field values.
         */
        public void copyTo(Slot s) {
            s.key = key;
            s.value = value;
            s.hashAndFlags = hashAndFlags;
        }

        public Slot copy() {
            Slot s = new Slot();
            copyTo(s);

            return s;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean matches(Slot pair) {
            // All three fields must match, the collision flag included, so two slots holding the
            // same entry differ if only one was passed by a probe.
            return (ObjectHelper.areEqual(pair.key, key)) &&

                    (ObjectHelper.areEqual(pair.value, value)) &&

                    (pair.hashAndFlags == hashAndFlags);
        }

        @Override
        public boolean equals(Object obj) {
            // The assertion fires only when assertions are enabled; otherwise a null argument
            // reaches the next check and returns false.
            assert (obj != null);
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }

            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }

            if (!(obj instanceof Slot))
                return false;

            return matches((Slot) obj);
        }

        @Override
        public int hashCode() {
            // Combines the same three fields that matches compares, keeping hashCode consistent
            // with equals.
            int result = key != null ? key.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            result = 31 * result + hashAndFlags;
            return result;
        }

        @Override
        public Object Clone() {
            // Returns the same shallow copy as clone(); the key and value objects are shared, not
            // duplicated.
            return copy();
        }
    }

    /**
     * Class that implements CollectionView
     */
    private static class KeyCollection implements CollectionView {
        /**
         * The view holds no data of its own; every call reads the target table live.
         */
        private HashtableMap target;

        KeyCollection(HashtableMap target) {
            this.target = target;
        }

        @Override
        public void copyTo(ArrayView arr, int index) {
            // The checks mirror HashtableMap.copyTo but compare the room with target.size().
            if (arr == null) {
                throw new ArgumentNullException("array", "Array cannot be null");
            } else if (arr.getRank() != 1) {
                throw new InvalidOperationException("Only single dimensional arrays are supported for the requested action");
            } else if (index < 0) {
                throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
            } else if (arr.getLength() - index < target.size()) {
                throw new InvalidOperationException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
            } else {
                target.copyKeysTo(arr, index);
            }
        }

        @Override
        public DictionaryIterator getEntryEnumerator() {
            // The key enumerator walks the live table, so writes to the target make its hasNext
            // throw.
            return new Enumerator(target, Enumerator.CTOR_MODE_KEYS);
        }

        @Override
        public int size() {
            return target.size();
        }

        @Override
        public boolean isSynchronized() {
            return target.isSynchronized();
        }

        @Override
        public Object getSyncRoot() {
            return target.getSyncRoot();
        }

        @Override
        public Iterator iterator() {
            return getEntryEnumerator();
        }
    }

    /**
     * Class that implements CollectionView
     */
    private static class ValueCollection implements CollectionView {
        /**
         * Reads the target table live, like KeyCollection.
         */
        private HashtableMap target;

        ValueCollection(HashtableMap target) {
            this.target = target;
        }

        @Override
        public void copyTo(ArrayView arr, int index) {
            if (arr == null) {
                throw new ArgumentNullException("array", "Array cannot be null");
            } else if (arr.getRank() != 1) {
                throw new InvalidOperationException("Only single dimensional arrays are supported for the requested action");
            } else if (index < 0) {
                throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
            } else if (arr.getLength() - index < target.size()) {
                throw new InvalidOperationException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
            } else {
                // Values come out in the same descending bucket order as copyKeysTo.
                target.copyValuesTo(arr, index);
            }
        }

        @Override
        public DictionaryIterator getEntryEnumerator() {
            // The value enumerator is subject to the same change check as the key enumerator.
            return new Enumerator(target, Enumerator.CTOR_MODE_VALUES);
        }

        @Override
        public int size() {
            return target.size();
        }

        @Override
        public boolean isSynchronized() {
            return target.isSynchronized();
        }

        @Override
        public Object getSyncRoot() {
            return target.getSyncRoot();
        }

        @Override
        public Iterator iterator() {
            return getEntryEnumerator();
        }
    }

    /**
     * A read-only set over a fixed array snapshot; lookups and iteration go to the ArrayView, and
     * every mutator throws ReadOnlyException.
     */
    private class ItemSet implements Set {
        private ArrayView items;

        ItemSet(ArrayView items) {
            this.items = items;
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public boolean isEmpty() {
            return items.size() == 0;
        }

        @Override
        public boolean contains(Object o) {
            // Membership is decided by ArrayView.contains, not by the table's key comparer.
            return items.contains(o);
        }

        @Override
        public Iterator iterator() {
            return items.getEntryEnumerator();
        }

        @Override
        public Object[] toArray() {
            // Each call returns a new array, so changes to it do not reach the snapshot.
            Object[] ret = new Object[size()];
            ArrayView a = ArrayView.fromArray(ret);

            items.copyTo(a, 0);
            return ret;
        }

        @Override
        public boolean add(Object e) {
            throw new ReadOnlyException("Collection is read only");
        }

        @Override
        public boolean remove(Object o) {
            throw new ReadOnlyException("Collection is read only");
        }

        @Override
        public boolean containsAll(Collection c) {
            // Stops at the first missing element; an empty collection yields true.
            Iterator it = c.iterator();

            while (it.hasNext()) {
                Object item = it.next();

                if (!contains(item)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean addAll(Collection c) {
            throw new ReadOnlyException("Collection is read only");
        }

        @Override
        public boolean retainAll(Collection c) {
            throw new ReadOnlyException("Collection is read only");
        }

        @Override
        public boolean removeAll(Collection c) {
            throw new ReadOnlyException("Collection is read only");
        }

        @Override
        public void clear() {
            throw new ReadOnlyException("Collection is read only");
        }

        @Override
        public Object[] toArray(Object[] a) {
            // A new array of a's component type is created only when a is too short; in a longer
            // array, slots past size() are left as they were.
            if (a.length < size()) {
                a = (Object[]) java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), size());
            }

            items.copyTo(ArrayView.fromArray(a), 0);
            return a;
        }
    }

    /**
     * Forwards calls to a wrapped table. Writes, deepClone, containsValue, copyTo and the view
     * getters run under synchronized on the target's syncRoot, while key lookups, size, isEmpty,
     * toEntries and enumeration run without the lock. Methods it does not override, such as put,
     * remove and keySet, reach the target through the overridden methods they call.
     */
    private static class SynchronizedTable extends HashtableMap {
        protected HashtableMap target;

        SynchronizedTable(HashtableMap target) {
            // super(false) leaves this object's own buckets unset; the overridden methods go to
            // target instead.
            super(false);
            this.target = target;
        }

        @Override
        public void addItem(Object key, Object value) {
            synchronized (target.getSyncRoot()) {
                target.addItem(key, value);
            }
        }

        @Override
        public void clear() {
            synchronized (target.getSyncRoot()) {
                target.clear();
            }
        }

        @Override
        public Object deepClone() {
            synchronized (target.getSyncRoot()) {
                // The clone is wrapped again, so it gets its own syncRoot rather than sharing the
                // source's lock.
                return synchronizedTable((HashtableMap) target.deepClone());
            }
        }

        @Override
        public boolean contains(Object key) {
            // Runs without the lock, so it can race with concurrent writes on the target.
            return target.contains(key);
        }

        @Override
        public boolean containsKey(Object key) {
            return target.containsKey(key);
        }

        @Override
        public boolean containsValue(Object key) {
            synchronized (target.getSyncRoot()) {
                return target.containsValue(key);
            }
        }

        @Override
        public void copyTo(ArrayView arr, int index) {
            synchronized (target.getSyncRoot()) {
                target.copyTo(arr, index);
            }
        }

        @Override
        public DictionaryEnumerator getEnumerator() {
            // The enumerator runs without the lock; a write from another thread makes its next
            // hasNext throw.
            return target.getEnumerator();
        }

        @Override
        public void removeItem(Object key) {
            synchronized (target.getSyncRoot()) {
                target.removeItem(key);
            }
        }

        @Override
        Entry[] toEntries() {
            // Runs without the lock, so entrySet can run while another thread writes to the
            // target.
            return target.toEntries();
        }

        @Override
        public int size() {
            return target.size();
        }

        @Override
        public boolean isSynchronized() {
            return true;
        }

        @Override
        public boolean isEmpty() {
            return target.isEmpty();
        }

        @Override
        public Object get_Item(Object key) {
            // Runs without the lock and depends on target's retry loop to avoid reading
            // half-written slots.
            return target.get_Item(key);
        }

        @Override
        public void set_Item(Object key, Object value) {
            // The inherited put calls get_Item and then this method, so the old value read and the
            // write are not one locked step.
            synchronized (target.getSyncRoot()) {
                target.set_Item(key, value);
            }
        }

        @Override
        public CollectionView getKeys() {
            synchronized (target.getSyncRoot()) {
                return target.getKeys();
            }
        }

        @Override
        public Object getSyncRoot() {
            return target.getSyncRoot();
        }

        @Override
        public CollectionView getValues() {
            synchronized (target.getSyncRoot()) {
                return target.getValues();
            }
        }

        @Override
        public DictionaryIterator getEntryEnumerator() {
            return getEnumerator();
        }

        @Override
        public Iterator iterator() {
            return getEnumerator();
        }
    }
}
