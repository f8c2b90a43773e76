/*
 * Stores MAPI properties in a dictionary keyed by 32-bit tags and offers many equivalent lookup
 * and insertion methods, most ending in getProperty or putProperty. It also hands out tags for new
 * named properties from a locked counter, finds named properties by id or name, builds properties
 * from descriptors, and caches a compressed copy of one stream property. The Object-typed
 * dictionary methods cast their arguments to Long keys or KeyValuePair entries and forward to the
 * typed methods, so other argument types fail with ClassCastException.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.helpers.types.TypeUtil;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.helpers.util.StringUtil;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.Enumerator;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic.Dictionary;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic.GenericCollection;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic.GenericDictionary;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic.GenericEnumerator;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic.KeyValuePair;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.exceptions.ArgumentException;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.exceptions.ArgumentNullException;

import java.util.Iterator;

public class MapiPropertyCollection implements INamedPropertyTagProvider, GenericDictionary
{

	/**
	 * Serializes updates to nextId in getNextNamedPropertyTag; no other method takes it.
	 */
	private final Object lock;
	/**
	 * Count of named tags handed out; it only grows and is not reset, not even by clear.
	 */
	private long nextId;

	private final Dictionary<Long, MapiProperty> properties;

	public MapiPropertyCollection()
	{
		lock = new Object();
		nextId = 0;
		properties = new Dictionary<Long, MapiProperty>();
	}

	@Override
	public final long getNextNamedPropertyTag(long id)
	{
		synchronized (lock)
		{
		    // Example: with nextId 0 and id 0x001F, namedId is 0x8000 and the result is
		    // 0x8000001F; the next call gives 0x8001001F. The 0x8000 bit always lands on bit 31,
		    // so every result is at or above 0x80000000, and the mask keeps it within 32 bits.
		    long namedId= (0x8000L | nextId++);
			return ((namedId << 16) | id) & 0xffffffffL;
		}
	}

	@Override
	public final long findTagById(long id)
	{
		// Linear scan in the dictionary's value order: the first named property whose id, read as
		// an unsigned 32-bit value, equals id supplies the tag, and 1 is returned when none
		// matches.
		for (MapiProperty property : (GenericCollection<MapiProperty>) getValues())
		{
			if (TypeUtil.isInstance(property, MapiNamedProperty.class))
			{
				MapiNamedProperty namedProperty = TypeUtil.castAs(property, MapiNamedProperty.class);
				if ((namedProperty.propertyId & 0xffffffffL) == id)
				{
					return namedProperty.getTag();
				}
			}
		}
		return 1L;
	}

	@Override
	public final long findTagByName(String name)
	{
		// A null or empty name is rejected before any scan; otherwise the first named property
		// whose non-null name matches under comparison mode 5 supplies the tag, and 1 means no
		// match.
		if (StringUtil.isNullOrEmpty(name))
		{
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}

		for (MapiProperty property : (GenericCollection<MapiProperty>) getValues())
		{
			if (TypeUtil.isInstance(property, MapiNamedProperty.class))
			{
				MapiNamedProperty namedProperty = TypeUtil.castAs(property, MapiNamedProperty.class);
				if (namedProperty.getPropertyName() != null && StringUtil.equalsWithComparison(name, namedProperty.getPropertyName(), (short) 5))
				{
					return namedProperty.getTag();
				}
			}
		}
		return 1L;
	}

	final byte[] getPropertyStreamBytes()
	{
		// The stream is looked up under one fixed tag; if it is absent or has no data, the method
		// returns null.
		MapiProperty propertyStream = containsKey(269025538L) ? this.getProperty(269025538L) : null;
		CachedStream cachedStream = TypeUtil.castAs(propertyStream, CachedStream.class);
		// A CachedStream that already holds compressed bytes is returned as is, so compression is
		// skipped for a stream already cached.
		if (cachedStream != null && cachedStream.getCompressedData() != null)
		{
			return cachedStream.getCompressedData();
		}
		else if (propertyStream != null && propertyStream.getData() != null)
		{
			StreamCompressor compressor = new StreamCompressor();
			byte[] compressed = compressor.compress(propertyStream.getData());
			// The plain property is replaced in place by a CachedStream holding both the
			// compressed and the original bytes, so a later call can return the cached bytes from
			// the branch above.
			this.setProperty(269025538L, new CachedStream(compressed, propertyStream.getData()));
			return compressed;
		}
		return null;
	}

	@Override
    public final GenericCollection getKeys()
	{
		return properties.getKeys();
	}

	final Long [] getPropertyKeys()
    {
	   // A snapshot of the keys at call time; later changes to the collection do not alter the
	   // returned array.
	   GenericCollection<Long> keys = properties.getKeys();
	   Long [] longKeys = new Long[keys.size()];
	   keys.copyToTArray(longKeys, 0);
	   return longKeys;
    }

	@Override
    public final GenericCollection getValues()
	{
		return properties.getValues();
	}

	/** The properties; the same as getValues. */
	public final GenericCollection values()
	{
		return getValues();
	}

	/** The properties; the same as getValues. */
	public final GenericCollection getAll()
	{
		return getValues();
	}

	@Override
    public final int size()
	{
		return properties.size();
	}

	@Override
    public final boolean isReadOnly()
	{
		return properties.isReadOnly();
	}

	/** The property a descriptor stands for, or null (the same as findProperty). */
	public final MapiProperty get(PropertyDescriptor descriptor)
	{
		return findProperty(descriptor);
	}

	/** Sets a property under its own tag. */
	public final void add(MapiProperty property)
	{
		putProperty(property.getTag(), property);
	}

	/** The properties (the same as getValues). */
	public final GenericCollection getEntries()
	{
		return getValues();
	}

	/** The properties (the same as getValues). */
	public final GenericCollection entries()
	{
		return getValues();
	}

	/** The RTF body (PR_RTF_COMPRESSED as it is kept here, uncompressed), or null. */
	final byte[] getRtfContent()
	{
		MapiProperty rtf = getProperty(CachedStream.TAG);
		return rtf == null ? null : rtf.getData();
	}

	/** The property with this tag, or null (the same as getProperty). */
	public final MapiProperty getPropertyByTag(long tag)
	{
		return getProperty(tag);
	}

	/** The property with this tag, or null (the same as getProperty). */
	public final MapiProperty getByTag(long tag)
	{
		return getProperty(tag);
	}

	/** Sets the property under this tag (the same as putProperty). */
	public final void put(long tag, MapiProperty property)
	{
		putProperty(tag, property);
	}

	public final MapiProperty getProperty(long key)
	{
		// Presence is checked first so a missing key yields null.
		if (!properties.containsKey(key))
		{
			return null;
		}
		return properties.get_Item(key);
	}

	public final void setProperty(long key, MapiProperty value)
	{
		properties.set_Item(key, value);
	}

	/**
	 * Find MapiProperty based on PropertyDescriptor.
	 */
	public final MapiProperty findPropertyByDescriptor(PropertyDescriptor descriptor)
	{
		// Scans entries in enumeration order and returns the first whose own descriptor equals the
		// given one; findProperty below does the same.
		for (Iterator iterator = this.iterator(); iterator.hasNext();)
		{
			KeyValuePair property = (KeyValuePair) iterator.next();
			if (PropertyDescriptor.areEqual(((MapiProperty) property.getValue()).getDescriptor(), descriptor))
			{
				return (MapiProperty) property.getValue();
			}
		}
		return null;
	}

	/**
	 * Find MapiProperty based on PropertyDescriptor.
	 */
	public MapiProperty findProperty(PropertyDescriptor descriptor)
	{
		for (Iterator iterator = this.iterator(); iterator.hasNext();)
		{
			KeyValuePair property = (KeyValuePair) iterator.next();
			if (PropertyDescriptor.areEqual(((MapiProperty) property.getValue()).getDescriptor(), descriptor))
			{
				return (MapiProperty) property.getValue();
			}
		}
		return null;
	}

	private MapiProperty createProperty(PropertyDescriptor descriptor, Object value)
	{
		ArgumentGuard.notNull(descriptor, "");

		byte[] data = descriptor.toBytes(value);

		// The descriptor kind picks the result: a tag descriptor gives a plain property built from
		// the encoded bytes, a long-id or name descriptor gives a named property bound to this
		// collection, and any other kind gives null.
		PidTagPropertyDescriptor tagDescriptor = TypeUtil.castAs(descriptor, PidTagPropertyDescriptor.class);
		if (tagDescriptor != null)
		{
			return MapiProperty.createBytes(tagDescriptor.getTag(), data);

		}
		else
		{
			PidLidPropertyDescriptor lidDescriptor = TypeUtil.castAs(descriptor, PidLidPropertyDescriptor.class);
			if (lidDescriptor != null)
			{
				return new MapiNamedProperty(this, lidDescriptor, value);
			}
			else
			{
				PidNamePropertyDescriptor nameDescriptor = TypeUtil.castAs(descriptor, PidNamePropertyDescriptor.class);
				if (nameDescriptor != null)
				{
					return new MapiNamedProperty(this, nameDescriptor, value);
				}
			}
		}
		return null;
	}

	/**
	 * Adds new MapiProperty based on the PropertyDescriptor . If the property
	 * already exists it will be overwritten.
	 */
	protected void addPropertyByDescriptor(PropertyDescriptor descriptor, Object value)
	{
		// When createProperty returns null for an unsupported descriptor kind, nothing is added.
		MapiProperty property = createProperty(descriptor, value);
		if (property != null)
		{
			addOrUpdateProperty(property);
		}
	}

	/**
	 * Add or update an existing property.
	 * @param item MapiProperty to add or update.
	 */
	void addOrUpdateProperty(MapiProperty item)
	{
		// A null item and an item with null data are both rejected with an exception before the
		// collection is touched.
		if (item == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		}

		if (item.getData() == null)
		{
			throw new ArgumentException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		}

		if (!this.containsKey(item.getTag()))
		{
			putProperty(item.getTag(), item);
		}
		else
		{
			// An existing entry keeps its object and only receives a copy of the new data, so
			// references held elsewhere stay valid and the item's other fields are not taken.
			this.getProperty(item.getTag()).setDataCopy(item.getData());
		}
	}

	public void putProperty(long tag, MapiProperty data)
	{
		// set_Item replaces any entry under the same tag; an ArgumentException from the dictionary
		// is swallowed, so the call returns normally.
		try
		{
			properties.set_Item(tag, data);
		}
		catch (ArgumentException ex)
		{
		}
	}

	public void putPropertyByTag(MapiProperty value)
	{
		try
		{
			// The key is a tag descriptor's tag, else a long-id descriptor's long id, else the
			// property's own tag, so for long-id properties the key can differ from getTag.
			if (TypeUtil.isInstance(value.getDescriptor(), PidTagPropertyDescriptor.class))
			{
				PidTagPropertyDescriptor descriptor = TypeUtil.castAs(value.getDescriptor(), PidTagPropertyDescriptor.class);
				properties.set_Item(descriptor.getTag(), value);
			}
			else
			{
				PidLidPropertyDescriptor descriptor = TypeUtil.castAs(value.getDescriptor(), PidLidPropertyDescriptor.class);
				properties.set_Item(descriptor != null ? descriptor.getLongId() : value.getTag(), value);
			}
		}
		catch (ArgumentException ex)
		{
		}
	}

	final int getTotalSize()
	{
		// Sums each property's getByteSize into an int; an empty collection gives 0.
		int result = 0;
		Iterator iterator = getValues().iterator();
		while (iterator.hasNext())
		{
			result += ((MapiProperty) iterator.next()).getByteSize();
		}
		return result;
	}

	final MapiPropertyCollection mapNamedProperties(MapiNamedPropertyMappingStorage mapping)
	{
		MapiPropertyCollection result = new MapiPropertyCollection();

		// An empty collection or a null mapping gives a new empty collection, never this one.
		if (getValues().size() == 0 || mapping == null)
		{
			return result;
		}

		for (MapiProperty property : (GenericCollection<MapiProperty>) getValues())
		{
			// Only named properties that the mapping accepts with a non-null result are kept,
			// stored under the renamed property's tag; all other properties are left out of the
			// result.
			if (property.isNamed())
			{
				boolean succeeded = false;
				MapiNamedProperty[] out_renamedProperty = new MapiNamedProperty[]
				{ null };
				boolean[] mappedResult = { false };
				mappedResult[0] = (succeeded = mapping.tryMapProperty(property, out_renamedProperty)) && (out_renamedProperty[0] != null);
				succeeded = mappedResult[0];
				MapiNamedProperty renamedProperty = out_renamedProperty[0];
				if (succeeded)
				{
					result.putProperty(renamedProperty.getTag(), renamedProperty);
				}
			}
		}

		return result;
	}

	public final boolean containsKey(long key)
	{
		return properties.containsKey(key);
	}

	public final boolean remove(long key)
	{
		return properties.removeItemByKey(key);
	}

	public final boolean tryGetProperty(long key, MapiProperty[] value)
	{
		return properties.tryGetValue(key, value);
	}

	public final void putEntry(KeyValuePair<Long, MapiProperty> item)
	{
		putProperty(item.getKey(), item.getValue());
	}

	@Override
    public final void clear()
	{
		properties.clear();
	}

	public final boolean containsEntry(KeyValuePair<Long, MapiProperty> item)
	{
		return properties.containsPair(item.copy());
	}

	public final void copyEntriesTo(KeyValuePair<Long, MapiProperty> [] array, int arrayIndex)
	{
		properties.copyPairsTo(array, arrayIndex);
	}

	public final boolean removeEntry(KeyValuePair<Long, MapiProperty> item)
	{
		return properties.removePair(item.copy());
	}

	@Override
    public final GenericEnumerator<KeyValuePair<Long, MapiProperty>> getGenericEnumerator()
	{
		return properties.getGenericEnumerator();
	}

	public void addEntry(KeyValuePair<Long, MapiProperty> item)
	{
		this.putEntry(item);
	}

	public boolean hasEntry(KeyValuePair<Long, MapiProperty> item)
	{
		return this.containsEntry(item);
	}

	public void copyEntriesFrom(KeyValuePair<Long, MapiProperty> [] array, int arrayIndex)
	{
		// Despite its name, this writes this collection's entries into the array starting at
		// arrayIndex, the same as copyEntriesTo.
		this.copyEntriesTo(array, arrayIndex);
	}

	public boolean removeEntryChecked(KeyValuePair<Long, MapiProperty> item)
	{
		return this.removeEntry(item);
	}

	public void addProperty(Long key, MapiProperty value)
	{
		this.putProperty(key.longValue(), value);
	}

	/** Adds the property under its own tag. */
	public final void addProperty(MapiProperty value)
	{
		this.putProperty(value.getTag(), value);
	}

	/** The property of this descriptor's tag, or null. */
	public final MapiProperty getProperty(PidTagPropertyDescriptor descriptor)
	{
		return this.getProperty(descriptor.getTag());
	}

	public boolean containsPropertyKey(Long key)
	{
		return this.containsKey(key.longValue());
	}

	public MapiProperty getPropertyByKey(Long key)
	{
		return this.getProperty(key);
	}

	final void copyPropertiesTo(MapiPropertyCollection destination)
	{
		for (MapiProperty property : (GenericCollection<MapiProperty>) getValues())
		{
			// Each value is duplicated through its own copy and stored under its getTag, so an
			// entry held under another key, as putPropertyByTag can create, lands under its tag in
			// the destination.
			destination.putProperty(property.getTag(), property.copy());
		}
	}

	@Override
	public Object get_Item(Object key)
	{
		return getPropertyByKey((Long) key);
	}

	@Override
	public boolean containsKey(Object key)
	{
		return containsPropertyKey((Long) key);
	}

	@Override
	public void addItem(Object key, Object value)
	{
		addProperty((Long) key, (MapiProperty) value);
	}

	@Override
	public boolean removeItem(Object item)
	{
		return removeEntryChecked((KeyValuePair) item);
	}

	@Override
	public void copyToTArray(Object[] array, int arrayIndex)
	{
		// The array's runtime type must be KeyValuePair[]; its slots from arrayIndex on receive
		// this collection's entries.
		copyEntriesFrom((KeyValuePair[]) array, arrayIndex);
	}

	@Override
	public boolean containsItem(Object item)
	{
		return hasEntry((KeyValuePair) item);
	}

	@Override
	public void addItem(Object item)
	{
		addEntry((KeyValuePair) item);
	}

	@Override
	public Enumerator getEnumerator()
	{
		return getGenericEnumerator();
	}

	@Override
	public Iterator iterator()
	{
		// Iteration yields KeyValuePair entries rather than bare properties, which is why the
		// descriptor searches unwrap getValue.
		return getGenericEnumerator();
	}

	@Override
	public GenericEnumerator nrb()
	{
		return getGenericEnumerator();
	}

	@Override
	public Enumerator nrc()
	{
		return getGenericEnumerator();
	}
}
