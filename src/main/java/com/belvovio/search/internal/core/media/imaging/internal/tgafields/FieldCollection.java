/*
 * Holds an ordered list of FieldData records and provides locked reads, value equality, an
 * order-sensitive hash and a deep copy. getItems, getCount, getItem, hashCode and copy each run
 * while holding a private lock. getItems returns the stored list itself rather than a copy, so any
 * change made through it changes this collection.
 */
package com.belvovio.search.internal.core.media.imaging.internal.tgafields;

import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.core.media.imaging.internal.tgahelpers.ListHelper;
import com.belvovio.search.internal.core.media.imaging.system.collections.Generic.ObjectList;

public class FieldCollection implements DeepCloneable {
    private final Object lock = new Object();
    private ObjectList<FieldData> fields = new ObjectList<FieldData>();

    public FieldCollection() {
    }

    /**
     * The given list is stored by reference, not copied, so this collection and the caller share
     * it. An empty list is accepted; null is rejected.
     */
    public FieldCollection(ObjectList<FieldData> fields) {
        if (fields == null)
            throw new ArgumentNullException("fields");
        this.fields = fields;
    }

    public final ObjectList<FieldData> getItems() {
        synchronized (lock) {
            return this.fields;
        }
    }

    public final int getCount() {
        synchronized (lock) {
            return fields.size();
        }
    }

    public final FieldData getItem(int index) {
        synchronized (lock) {
            return fields.get_Item(index);
        }
    }

    // Object
    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof FieldCollection && equalsFields((FieldCollection) other);
    }

    public final boolean equalsFields(FieldCollection other) {
        return ListHelper.equalsList(fields, other.fields);
    }

    @Override
    public int hashCode() {
        // Each element's hash is folded in list order, so the same items in a different order
        // usually hash differently. An empty list yields 17.
        int hashCode = 17;
        synchronized (lock) {
            if (fields != null) {
                for (int i = 0; i < fields.size(); ++i) {
                    hashCode = 23 * hashCode + fields.get_Item(i).hashCode();
                }
            }
        }
        return hashCode;
    }
    // ~Object

    public final FieldCollection copy() {
        // Each element is copied with FieldData.copy, which also clones its byte payload. The new
        // collection therefore shares no records or data arrays with this one.
        ObjectList<FieldData> fieldList = new ObjectList<com.belvovio.search.internal.core.media.imaging.internal.tgafields.FieldData>();
        synchronized (lock) {
            for (int i = 0; i < this.fields.size(); i++) {
                fieldList.addItem(this.fields.get_Item(i).copy());
            }
        }
        return new FieldCollection(fieldList);
    }

    // DeepCloneable
    @Override
    public Object deepClone() {
        return copy();
    }
    // ~DeepCloneable
}
