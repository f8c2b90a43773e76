/*
 * Stores property values in a dictionary keyed by long field code and exposes them through typed
 * helpers and through the untyped IDictionary members, which cast their Object arguments and
 * forward to the typed ones. Writes through putProperty or set_Item replace any value already
 * under the key. addOrUpdate and addTypedValue instead keep the stored object and replace only its
 * data. RecordEntry values are found by a linear scan on checksum or file name. createUniqueId
 * draws from a counter guarded by a private lock, which no other member takes, so the dictionary
 * itself is used without it.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.foundation.core.platform.ported.runtime.lang.types.NumberFormatter;
import com.belvovio.foundation.core.platform.ported.runtime.system.collections.IEnumerator;
import com.belvovio.foundation.core.platform.ported.runtime.system.collections.generic.Dictionary;
import com.belvovio.foundation.core.platform.ported.runtime.system.collections.generic.ICollection;
import com.belvovio.foundation.core.platform.ported.runtime.system.collections.generic.IDictionary;
import com.belvovio.foundation.core.platform.ported.runtime.system.collections.generic.IGenericEnumerator;
import com.belvovio.foundation.core.platform.ported.runtime.system.collections.generic.KeyValuePair;
import com.belvovio.foundation.core.platform.ported.runtime.system.exceptions.ArgumentException;
import com.belvovio.foundation.core.platform.ported.runtime.system.exceptions.ArgumentNullException;
import java.util.Iterator;

/**
 * Property values keyed by field code.
 */
public class PropertyMap implements IDictionary, PropertyStore {
    /**
     * Guards only nextId inside createUniqueId; no other member synchronizes on it.
     */
    private final Object lock = new Object();

    /**
     * Sequence counter read and advanced by createUniqueId; it starts at 0 and only grows.
     */
    private long nextId = 0;

    /**
     * Backing store for every member; keys are field codes, or property and record tags when
     * values arrive through putByType.
     */
    private final Dictionary<Long, PropertyValue> properties = new Dictionary<Long, PropertyValue>();

    // Combines a flagged sequence number with the given field code into a 32-bit tag.
    @Override
    public final long createUniqueId(long fieldCode) {
        synchronized (lock) {
            // With nextId 0 and field code 0x1F the result is 0x8000001F, and nextId becomes 1.
            // Only the low 15 bits of nextId survive the shift and the mask, so nextId and nextId
            // + 0x8000 give the same id for one field code. A field code wider than 16 bits
            // overlaps the counter bits.
            return ((0x8000L | nextId++) << 16 | fieldCode) & 0xffffffffL;
        }
    }

    /**
     * Scans every value and considers only RecordEntry instances. The first one whose checksum
     * matches code in its low 32 bits supplies the field code. When none matches, including on an
     * empty map, the result is 1.
     */
    @Override
    public final long getValueByCode(long code) {
        for (PropertyValue kvp : (ICollection<PropertyValue>) getValues()) {
            if (NumberFormatter.isInstanceOf(kvp, RecordEntry.class)) {
                RecordEntry te = NumberFormatter.castAs(kvp, RecordEntry.class);
                if ((te.checksum & 0xffffffffL) == code) {
                    return te.getFieldCode();
                }
            }
        }

        return 1;
    }

    /**
     * A null or empty name throws ArgumentException before any scan. Otherwise the result is the
     * field code of the first RecordEntry whose non-null file name equals name under StringHelper
     * comparison mode 5, or 1 when none does.
     */
    @Override
    public final long getValueByName(String name) {
        if (StringHelper.isNullOrEmpty(name)) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }

        for (PropertyValue kvp : (ICollection<PropertyValue>) getValues()) {
            if (NumberFormatter.isInstanceOf(kvp, RecordEntry.class)) {
                RecordEntry recordEntry = NumberFormatter.castAs(kvp, RecordEntry.class);
                if (recordEntry.getFileName() != null &&
                        StringHelper.equalsWithComparison(name, recordEntry.getFileName(), (short)5)) {
                    return recordEntry.getFieldCode();
                }
            }
        }

        return 1;
    }

    /**
     * Both enumerator views and iterator() hand out the same entry enumerator, which yields
     * KeyValuePair entries rather than bare values.
     */
    @Override
    public IEnumerator getEnumerator() {
        return getGenericEnumerator();
    }

    /**
     * The IDictionary members from here cast their Object arguments to Long, PropertyValue or
     * KeyValuePair and forward to the typed methods, so an argument of another type fails with
     * ClassCastException.
     */
    @Override
    public Object get_Item(Object id) {
        return getByFieldCode((Long)id);
    }

    @Override
    public boolean containsKey(Object id) {
        return containsFieldCode((Long)id);
    }

    @Override
    public void addItem(Object id, Object property) {
        put((Long)id, (PropertyValue)property);
    }

    @Override
    public boolean removeItem(Object kvp) {
        return remove((KeyValuePair<Long, PropertyValue>)kvp);
    }

    @Override
    public void copyToTArray(Object[] kvpArray, int index) {
        copyTo((KeyValuePair<Long, PropertyValue>[])kvpArray, index);
    }

    @Override
    public boolean containsItem(Object kvp) {
        return contains((KeyValuePair<Long, PropertyValue>)kvp);
    }

    @Override
    public void addItem(Object kvp) {
        add((KeyValuePair<Long, PropertyValue>)kvp);
    }

    @Override
    public Iterator iterator() {
        return getGenericEnumerator();
    }

    /**
     * A stored CachedBytes that already holds decoded bytes is returned directly. Otherwise the
     * raw data is decoded once with BytesCodec and written back under the same id as a CachedBytes
     * holding both forms, so later calls take the first branch. The result is null when the
     * property is absent or has no data.
     */
    final byte[] getCachedBytes() {
        final PropertyValue propertyValue = this.hasProperty(269025538) ? this.getProperty(269025538) : null;
        final CachedBytes cached = NumberFormatter.castAs(propertyValue, CachedBytes.class);
        if (cached != null && cached.getDecoded() != null) {
            return cached.getDecoded();
        }

        if (propertyValue != null && propertyValue.getData() != null) {
            final byte[] bytes = new BytesCodec().transform(propertyValue.getData());
            setProperty(269025538, new CachedBytes(bytes, propertyValue.getData()));
            return bytes;
        }

        return null;
    }

    /**
     * Fills a new array sized to the current key count, so keys added or removed afterwards don't
     * change it.
     */
    final Long[] getKeys() {
        ICollection<Long> keys = this.properties.getKeyCollection();
        Long[] array = new Long[keys.size()];
        keys.copyToTArray(array, 0);
        return array;
    }

    @Override
    public final ICollection getValues() {
        return properties.getValueCollection();
    }

    @Override
    public final int size() {
        return properties.size();
    }

    @Override
    public final boolean isReadOnly() {
        return properties.isReadOnly();
    }

    /**
     * Checks containsKey first, so a missing id yields null instead of going through get_Item.
     */
    public final PropertyValue getProperty(long id) {
        if (!properties.containsKey(id)) {
            return null;
        }

        return properties.get_Item(id);
    }

    /**
     * Overwrites any value stored under id, without the exception guard that putProperty has.
     */
    public final void setProperty(long id, PropertyValue value) {
        properties.set_Item(id, value);
    }

    /**
     * Returns the first value, in enumeration order, whose type PropertyType.areEqual matches. The
     * result is null when none matches or the map is empty.
     */
    public final PropertyValue findPropertyFor(PropertyType propertyType) {
        for (Iterator iterator = this.iterator(); iterator.hasNext();) {
            KeyValuePair kvp = (KeyValuePair) iterator.next();
            if (PropertyType.areEqual(((PropertyValue) kvp.getValue()).getPropertyType(), propertyType)) {
                return (PropertyValue) kvp.getValue();
            }
        }

        return null;
    }

    /**
     * Same scan as findPropertyFor; PropertySet.findProperty reaches the map through this method.
     */
    public PropertyValue lookupProperty(PropertyType propertyType) {
        for (Iterator iterator = this.iterator(); iterator.hasNext();) {
            KeyValuePair kvp = (KeyValuePair) iterator.next();
            if (PropertyType.areEqual(((PropertyValue) kvp.getValue()).getPropertyType(), propertyType)) {
                return (PropertyValue) kvp.getValue();
            }
        }

        return null;
    }

    /**
     * Tries three kinds of type in a fixed order. FieldPropertyType yields a plain value built
     * from its property tag and the serialized bytes. RecordRequest or RecordSource yields a
     * RecordEntry bound to this map and given the original value.
     */
    private PropertyValue createProperty(PropertyType propertyType, Object value) {
        Preconditions.checkNotNull(propertyType, "");

        // Serialization runs before the type is inspected, so toBytes is called even when a record
        // branch is taken and the bytes are not used there.
        final byte[] serialized = propertyType.toBytes(value);

        PropertyType serializable = NumberFormatter.castAs(propertyType, FieldPropertyType.class);
        if (serializable != null) {
            return PropertyValue.fromBytes(
                ((FieldPropertyType)serializable).getPropertyTag(),
                serialized);
        }

        serializable = NumberFormatter.castAs(propertyType, RecordRequest.class);
        if (serializable != null) {
            return new RecordEntry(
                this,
                (RecordRequest)serializable,
                value);
        }

        serializable = NumberFormatter.castAs(propertyType, RecordSource.class);
        if (serializable != null) {
            return new RecordEntry(
                this,
                (RecordSource)serializable,
                value);
        }

        // Any other type yields null, which addTypedValue treats as nothing to add.
        return null;
    }

    protected void addTypedValue(PropertyType propertyType, Object value) {
        PropertyValue property = createProperty(propertyType, value);
        if (property != null) {
            addOrUpdate(property);
        }
    }

    /**
     * Rejects a null value with ArgumentNullException and a value without data with
     * ArgumentException before touching the map. The map is unchanged in both cases.
     */
    void addOrUpdate(PropertyValue value) {
        if (value == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }

        if (value.getData() == null) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }

        if (!this.hasProperty(value.getFieldCode())) {
            putProperty(value.getFieldCode(), value);
        }
        else {
            // Updating the stored object in place keeps its identity, so holders of that object
            // see the new data; value itself is not stored.
            this.getProperty(value.getFieldCode()).replaceData(value.getData());
        }
    }

    /**
     * Inserts or overwrites. An ArgumentException from set_Item is caught, and the call then
     * returns normally.
     */
    public void putProperty(long fieldCode, PropertyValue value) {
        try {
            properties.set_Item(fieldCode, value);
        }
        catch (ArgumentException ae) {
        }
    }

    /**
     * The key is the property tag for a FieldPropertyType and otherwise the record tag of the type
     * cast to RecordRequest, not the value's own field code. An ArgumentException from set_Item is
     * caught.
     */
    public void putByType(PropertyValue propertyValue) {
        try {
            if (NumberFormatter.isInstanceOf(propertyValue.getPropertyType(), FieldPropertyType.class)) {
                FieldPropertyType fieldPropertyType = NumberFormatter.castAs(propertyValue.getPropertyType(), FieldPropertyType.class);
                properties.set_Item(fieldPropertyType.getPropertyTag(), propertyValue);
            }
            else {
                RecordRequest staticRecordPropertyType = NumberFormatter.castAs(propertyValue.getPropertyType(), RecordRequest.class);
                properties.set_Item(staticRecordPropertyType.getRecordTag(), propertyValue);
            }
        }
        catch (ArgumentException ae) {
        }
    }

    /**
     * Sums getSize over all values as an int; an empty map gives 0.
     */
    final int getTotalSize() {
        int size = 0;
        for (PropertyValue value : (ICollection<PropertyValue>) getValues()) {
            size += value.getSize();
        }

        return size;
    }

    /**
     * Builds a new map holding only the RecordEntry objects the resolver produces for document
     * properties. Non-document values are left out, and an empty map or a null resolver returns an
     * empty result.
     */
    final PropertyMap resolveRecords(final RecordResolver block) {
        final PropertyMap propertyMap = new PropertyMap();

        if (getValues().size() == 0 || block == null) {
            return propertyMap;
        }

        for (PropertyValue property : (ICollection<PropertyValue>) getValues()) {
            if (property.isDocumentProperty()) {
                RecordEntry[] entityOut_record = { null };
                // The resolver fills slot 0; an entry counts only when readEntry returns true and
                // the slot is non-null. It is then stored under its own field code.
                boolean readOnlyFound = block.readEntry(property, entityOut_record) && entityOut_record[0] != null;
                RecordEntry entity = entityOut_record[0];
                if (readOnlyFound) {
                    propertyMap.putProperty(entity.getFieldCode(), entity);
                }
            }
        }

        return propertyMap;
    }

    public final boolean hasProperty(long id) {
        return properties.containsKey(id);
    }

    public final boolean removeProperty(long id) {
        return properties.removeItemByKey(id);
    }

    public final boolean tryGetProperty(long id, PropertyValue[] value) {
        return properties.tryGetValue(id, value);
    }

    /**
     * Stores through putProperty, so a pair whose key already exists replaces the stored value
     * instead of failing.
     */
    public final void addPair(KeyValuePair<Long, PropertyValue> cp) {
        this.putProperty(cp.getKey(), cp.getValue());
    }

    @Override
    public final void clear() {
        properties.clear();
    }

    /**
     * Matching and removal go through the dictionary's entry methods, using the pair returned by
     * cp.copy().
     */
    public final boolean containsPair(KeyValuePair<Long, PropertyValue> cp) {
        return properties.containsEntry(cp.copy());
    }

    public final void copyPairsTo(KeyValuePair<Long, PropertyValue>[] array, int offset) {
        properties.copyEntriesTo(array, offset);
    }

    public final boolean removePair(KeyValuePair<Long, PropertyValue> cp) {
        return properties.removeEntry(cp.copy());
    }

    @Override
    public final IGenericEnumerator<KeyValuePair<Long, PropertyValue>> getGenericEnumerator() {
        return properties.getEntryEnumerator();
    }

    /**
     * The KeyValuePair members from here only forward to addPair, containsPair, copyPairsTo and
     * removePair.
     */
    public void add(KeyValuePair<Long, PropertyValue> cp) {
        addPair(cp);
    }

    public boolean contains(KeyValuePair<Long, PropertyValue> cp) {
        return containsPair(cp);
    }

    public void copyTo(KeyValuePair<Long, PropertyValue>[] array, int offset) {
        copyPairsTo(array, offset);
    }

    public boolean remove(KeyValuePair<Long, PropertyValue> cp) {
        return removePair(cp);
    }

    /**
     * The boxed-key members unbox fieldCode when calling the long overloads, so a null key throws
     * NullPointerException.
     */
    public void put(Long fieldCode, PropertyValue value) {
        putProperty(fieldCode, value);
    }

    public boolean containsFieldCode(Long fieldCode) {
        return hasProperty(fieldCode);
    }

    public PropertyValue getByFieldCode(Long fieldCode) {
        return getProperty(fieldCode);
    }

    /**
     * Writes the deepClone of each value into the target under the value's field code, overwriting
     * any entry already there with the same code.
     */
    final void copyInto(final PropertyMap propertyMap) {
        for (PropertyValue property : (ICollection<PropertyValue>) getValues()) {
            propertyMap.putProperty(property.getFieldCode(), property.deepClone());
        }
    }
}
