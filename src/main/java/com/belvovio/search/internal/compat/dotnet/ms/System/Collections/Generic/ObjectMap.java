/*
 * Implements a dictionary on top of LinkedHashMap and adds checked operations. addItem refuses
 * null or already-present keys, get_Item refuses missing keys, and set_Item adds or replaces. Key
 * and value snapshots are copied out at the time of the call, so later changes to the map do not
 * show in them. Enumerator wraps an iterator over the live map and, for pairs, calls newPair for
 * each entry, so a subclass that overrides newPair changes what every pair enumeration hands out.
 * A change to the map during an enumeration turns the iterator's ConcurrentModificationException
 * into InvalidOperationException.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic;

import com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.dotnet.ms.System.InvalidOperationException;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Dictionary: keys kept in insertion order, null keys refused, adding a present key refused, reading
 * a missing key refused. The named dictionaries of the other packages extend it and hand out their
 * own key/value pair type through newPair.
 */
public class ObjectMap<K, V> extends LinkedHashMap<K, V> {
    public ObjectMap() {
    }

    public ObjectMap(int capacity) {
        // The base must be built first, so it gets at least 0 and the check runs afterwards. A
        // capacity of -5 therefore fails with ArgumentOutOfRangeException rather than
        // LinkedHashMap's IllegalArgumentException.
        super(Math.max(capacity, 0));
        if (capacity < 0) throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("capacity");
    }

    public ObjectMap(Map<? extends K, ? extends V> source) {
        // Copies the pairs through the map constructor rather than addItem, so addItem's key
        // checks do not run for them.
        super(source);
    }

    /** Adds a key that is not present yet. */
    public void addItem(K key, V value) {
        if (key == null) throw new ArgumentNullException("key");
        // Checked before put, so an existing value is never overwritten; adding key "a" twice
        // throws on the second call.
        if (containsKey(key)) throw new ArgumentException("An item with the same key has already been added.");
        put(key, value);
    }

    /** The value of a present key. */
    public V get_Item(K key) {
        if (key == null) throw new ArgumentNullException("key");
        V v = get(key);
        // get returns null both for a missing key and for a key stored with a null value, so
        // containsKey decides, and only a missing key throws.
        if (v == null && !containsKey(key)) throw new NoSuchElementException("The given key '" + key + "' was not present in the dictionary.");
        return v;
    }

    /** Adds or replaces the value of a key. */
    public void set_Item(K key, V value) {
        if (key == null) throw new ArgumentNullException("key");
        // Unlike addItem, this overwrites an existing key; an insertion-ordered LinkedHashMap
        // keeps that key in its original position.
        put(key, value);
    }

    /** Removes a key; false when it was not present. */
    public boolean removeItemByKey(K key) {
        if (key == null) throw new ArgumentNullException("key");
        // Tests presence first because remove also returns null for a key stored with a null
        // value.
        if (!containsKey(key)) return false;
        remove(key);
        return true;
    }

    /** A snapshot of the keys in order. */
    public KeyCollection<K> getKeys() {
        // KeyCollection copies the keys, so the returned list does not follow later changes to the
        // map.
        return new KeyCollection<>(keySet());
    }

    /** A snapshot of a dictionary's keys: a list with Java-style enumerators. */
    public static class KeyCollection<T> extends ArrayList2<T> {
        KeyCollection(java.util.Collection<T> keys) {
            // Sized to the key count up front, then filled in the map's key order.
            super(keys.size());
            for (T key : keys) addItem(key);
        }

        /** Enumerates the keys: hasNext() then next(). */
        public Iterator<T> getIterator() {
            // Hands out the inherited ArrayList2 iterator, which walks this copy of the keys
            // rather than the map.
            return getItemsIterator();
        }

    }

    /** A snapshot of the values in key order. */
    public List<V> getValues() {
        // Returns a java.util.ArrayList copy, whereas valuesToArray returns an ArrayList2.
        return new ArrayList<>(values());
    }

    /** The values in key order as a new list. */
    public ArrayList2<V> valuesToArray() {
        // Sized to the value count and filled in key order; duplicate values are all kept.
        ArrayList2<V> list = new ArrayList2<>(size());
        for (V v : values()) list.addItem(v);
        return list;
    }

    /** Creates the pair that the enumerators hand out; subclasses return their own pair type. */
    protected KeyValuePair<K, V> newPair(K key, V value) {
        // Enumerator.next calls this once per entry, so an override here sets the element type of
        // every pair enumeration.
        return new KeyValuePair<>(key, value);
    }

    /** Enumerates the pairs in key order; changing the dictionary meanwhile makes the next step throw. */
    @SuppressWarnings("unchecked")
    public <P> Enumerator<P> entryIterator() {
        // The double cast stores the entry iterator as Iterator<Object>. pairs is true, so next
        // converts each entry through newPair. The caller's choice of P is not checked.
        return new Enumerator<>(this, (Iterator<Object>) (Iterator<?>) entrySet().iterator(), true);
    }

    public <P> Enumerator<P> getEnumerator() {
        // Returns the same kind of enumerator as entryIterator.
        return entryIterator();
    }

    /** Java-style iterator (hasNext then next) over pairs, keys or values; all enumerator types of the runtime. */
    public static class Enumerator<P> implements Iterator<P>,
            com.belvovio.search.internal.c.a.ms.System.Collections.Generic.ItemEnumerator<P> {
        /**
         * Kept only to reach this map's newPair when converting entries.
         */
        private final ObjectMap<?, ?> map;
        private final Iterator<Object> it;
        /**
         * true converts each Map.Entry into a pair; false passes elements through unchanged.
         */
        private final boolean pairs;

        Enumerator(ObjectMap<?, ?> map, Iterator<Object> it, boolean pairs) {
            this.map = map;
            this.it = it;
            this.pairs = pairs;
        }

        @Override
        public boolean hasNext() {
            // Only asks whether an element remains and does not advance, so calling it twice skips
            // nothing.
            return it.hasNext();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public P next() {
            Object o;
            try {
                o = it.next();
            } catch (ConcurrentModificationException e) {
                // LinkedHashMap's iterator detects changes made to the map outside it; the error
                // is rethrown as the dotnet exception type with the matching message.
                throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");
            }
            if (!pairs) return (P) o;
            Map.Entry e = (Map.Entry) o;
            // A new pair is built from the entry's key and value on every step, through whatever
            // newPair the map's class defines.
            return (P) ((ObjectMap) map).newPair(e.getKey(), e.getValue());
        }
    }
}
