/*
 * Collects values into per-key lists while a vCard is read and hands them back grouped by key.
 * Values can be appended one at a time or in bulk, or kept as a single best value chosen by a
 * Comparator. forEach passes each key to an Action together with its values, converted to an array
 * of the configured value type. Action and Comparator are delegates that can also run through the
 * async begin/end helpers. Values are never deduplicated, and clear empties every key.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.g.f.AsyncHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.g.f.AsyncInvocation;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.AsyncCallback;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.AsyncDelegate;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.AsyncResult;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.Dictionary;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.DictionaryEntry;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;

import java.lang.reflect.Array;
import java.util.Iterator;

class VCardReaderCollector<K, V> {
    private final Class<K> keyType;
    private final Class<V> valueType;
    /**
     * Lists are created on the first value for a key, so each stored key has at least one value
     * unless it was registered by addAll with an empty array.
     */
    private final Dictionary<K, PropertyArrayList<V>> valuesByKey = new Dictionary<>();

    public VCardReaderCollector(Class<K> keyType, Class<V> valueType) {
        this.keyType = keyType;
        this.valueType = valueType;
    }

    public final void add(K key, V value) {
        // The one-element array acts as the out-parameter that tryGetValue fills with the existing
        // list.
        PropertyArrayList[] list = new PropertyArrayList[]{null};
        boolean listIsNull = !this.valuesByKey.tryGetValue(key, list);
        if (listIsNull) {
            list[0] = new PropertyArrayList();
            this.valuesByKey.addItem(key, list[0]);
        }

        list[0].addItem(value);
    }

    // Keeps a single value per key, replacing it when the comparator ranks the new value higher.
    public final void addIfLarger(K key, V value, Comparator comparator) {
        PropertyArrayList[] list = new PropertyArrayList[]{null};
        boolean listIsNull = !this.valuesByKey.tryGetValue(key, list);
        if (listIsNull) {
            list[0] = new PropertyArrayList();
            this.valuesByKey.addItem(key, list[0]);
            list[0].addItem(value);
        } else if (comparator.invoke((V) list[0].get_Item(0), value) < 0) {
            list[0].removeAt(0);
            list[0].addItem(value);
        }
    }

    public final void addAll(K key, V[] values) {
        PropertyArrayList[] list = new PropertyArrayList[]{null};
        boolean listIsNull = !this.valuesByKey.tryGetValue(key, list);
        if (listIsNull) {
            list[0] = new PropertyArrayList();
            this.valuesByKey.addItem(key, list[0]);
        }

        // Appends the whole array after any values already stored for the key; an empty array
        // still registers the key.
        list[0].addRange(ArrayHelper.toEnumerable(values));
    }

    public final void clear() {
        this.valuesByKey.clear();
    }

    public final void forEach(Action<K, V[]> action) {
        Iterator<?> keyValuePairs = this.valuesByKey.entryIterator();
        try {
            while (keyValuePairs.hasNext()) {
                DictionaryEntry<K, PropertyArrayList<V>> keyValuePair = (DictionaryEntry) keyValuePairs.next();
                // The zero-length array of valueType makes toArray return a typed array instead of
                // Object[], and the unchecked cast to V[] relies on that.
                action.invoke(keyValuePair.getKey(), (V[]) ((PropertyArrayList) keyValuePair.getValue()).toArray((Object[]) ((Object[]) Array.newInstance(this.valueType, 0))));
            }
        } finally {
            // The iterator is disposed even when the action throws.
            if (TypeHelper.isInstance(keyValuePairs, Disposable.class)) {
                ((Disposable) keyValuePairs).dispose();
            }
        }
    }

    /**
     * Callback that receives a key and its value array; beginInvoke wraps invoke so it can run
     * through AsyncHelper and be completed with endInvoke.
     */
    public abstract static class Action<T1, T2> extends AsyncDelegate {
        public abstract void invoke(T1 var1, T2 var2);

        public final void endInvoke(AsyncResult asyncResult) {
            AsyncHelper.end(this, asyncResult);
        }

        public final AsyncResult beginInvoke(final T1 arg1,
                final T2 arg2,
                AsyncCallback callback,
                Object asyncState) {
            return AsyncHelper.begin(new AsyncInvocation(this, callback, asyncState) {
                @Override
                public void execute() {
                    Action.this.invoke(arg1, arg2);
                }
            });
        }
    }

    /**
     * This class is inner rather than static, so it shares the collector's V and is created from a
     * collector instance; endInvoke returns the int that execute pushed with pushResult.
     */
    public abstract class Comparator extends AsyncDelegate {
        public abstract int invoke(V var1, V var2);

        public final int endInvoke(AsyncResult asyncResult) {
            AsyncHelper.end(this, asyncResult);
            return ((Integer) TypeHelper.unbox(this.peekResult(), Integer.TYPE)).intValue();
        }

        public final AsyncResult beginInvoke(final V arg1,
                final V arg2,
                AsyncCallback callback,
                Object asyncState) {
            return AsyncHelper.begin(new AsyncInvocation(this, callback, asyncState) {
                @Override
                public void execute() {
                    Comparator.this.pushResult(Comparator.this.invoke(arg1, arg2));
                }
            });
        }

    }
}
