/*
 * Abstract base for a metadata package: it holds properties in a map supplied by a subclass,
 * describes the allowed properties with descriptors built lazily from createDescriptorList, and
 * records modifications in a ChangeLog. The public find, update, add, set, remove and sanitize
 * operations act on this package's own properties first, then recurse into child packages found
 * inside property values, summing the counts. Writes through these operations are gated by each
 * descriptor's access levels and value compatibility, trying an interpreter-converted value before
 * the raw one. Names compare ordinally unless createKeyComparer is overridden.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeChecks;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.StringComparers;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.KeyComparer;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyDictionary;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyMap;
import com.belvovio.search.internal.c.g.md.search.AllPropertiesSpecification;
import com.belvovio.search.internal.c.g.md.search.PropertySpecification;

import java.util.Iterator;

public abstract class MetadataPackage implements Iterable<MetadataProperty>
{
	private MetadataType type;
	/**
	 * One list instance is kept for the package; getKeys refills it and returns the same object on
	 * every call.
	 */
	private final ReadOnlyList<String> keys = new ReadOnlyList<String>();
	/**
	 * Null until getDescriptorMap first builds it; afterwards it is cached for the life of the
	 * package.
	 */
	private PropertyDictionary<String, PropertyDescriptor> descriptorMap;
	final ChangeLog changeLog;

	// Constructors
	MetadataPackage(MetadataType metadataType)
	{
		setMetadataType(metadataType);
		this.changeLog = new ChangeLog();
	}

	// Properties
	public final MetadataType getMetadataType()
	{
		return this.type;
	}

	private void setMetadataType(MetadataType value)
	{
		this.type = value;
	}

	public final IReadOnlyList<String> getKeys()
	{
		this.keys.setContents(getPropertyMap().keySet());
		return this.keys;
	}

	public final MetadataProperty get_Item(String key)
	{
		// Returns null for an absent key instead of calling the map's get_Item.
		return getPropertyMap().containsKey(key) ? getPropertyMap().get_Item(key) : null;
	}

	@Deprecated
	public final IReadOnlyList<PropertyDescriptor> getKnowPropertyDescriptors()
	{
		// Returns the same descriptors as getPropertyDescriptors.
		return new ReadOnlyList<PropertyDescriptor>(getDescriptorMap().values());
	}

	public final IReadOnlyList<PropertyDescriptor> getPropertyDescriptors()
	{
		return new ReadOnlyList<PropertyDescriptor>(getDescriptorMap().values());
	}

	final PropertyMap<String, PropertyDescriptor> getDescriptorMap()
	{
		// createDescriptorList is an overridable call made only here and only once, so subclass
		// overrides such as the Matroska video track's are picked up on first use rather than
		// during construction.
		if (this.descriptorMap == null)
		{
			this.descriptorMap = new PropertyDictionary<String, PropertyDescriptor>(createKeyComparer());
			Iterator<PropertyDescriptor> descEnum = createDescriptorList().getEnumerator();
			try
			{
				while (descEnum.hasNext())
				{
					final PropertyDescriptor desc = descEnum.next();
					this.descriptorMap.addItem(desc.getName(), desc);
				}
			}
			finally
			{
				if (TypeChecks.isInstance(descEnum, Disposable.class))
				{
					((Disposable) descEnum).dispose();
				}
			}
		}
		return this.descriptorMap;
	}
	
	abstract PropertyMap<String, MetadataProperty> getPropertyMap();
	
	// Methods
	KeyComparer<String> createKeyComparer()
	{
		// Ordinal comparison is case-sensitive, so "PixelWidth" and "pixelwidth" are different
		// keys.
		return StringComparers.ordinalComparer();
	}

	@Override
	public final Iterator<MetadataProperty> iterator()
	{
		return getPropertyMap().values().getEnumerator();
	}

	public final boolean contains(String key)
	{
		return getPropertyMap().containsKey(key);
	}

	public final int getCount()
	{
		return getPropertyMap().size();
	}

	// Extraction
	public  IReadOnlyList<MetadataProperty> findProperties(PropertySpecification specification)
	{
		// Unlike getMatchingProperties, the collection done by collectMatching does not require a
		// descriptor, so properties with undescribed names are returned too.
		ArgumentChecks.requireNotNull(specification, "specification");
		ReadOnlyList<MetadataProperty> result = new ReadOnlyList<MetadataProperty>();
		collectMatching(specification, result);
		return result;
	}

	final void collectMatching(PropertySpecification specification, ReadOnlyList<MetadataProperty> result)
	{
		Iterator<MetadataProperty> propEnum = iterator();
		try
		{
			while (propEnum.hasNext())
			{
				final MetadataProperty prop = propEnum.next();
				if (specification.matches(prop))
				{
					result.add2(prop);
				}
			}
		}
		finally
		{
			if (TypeChecks.isInstance(propEnum, Disposable.class))
			{
				((Disposable) propEnum).dispose();
			}
		}

		// Child packages are searched depth-first after this package's own properties, so a
		// parent's matches precede its children's in the result.
		Iterator<MetadataPackage> packagesEnum = getChildPackages().getEnumerator();
		try
		{
			while (packagesEnum.hasNext())
			{
				final MetadataPackage pack = packagesEnum.next();
				pack.collectMatching(specification, result);
			}
		}
		finally
		{
			if (TypeChecks.isInstance(packagesEnum, Disposable.class))
			{
				((Disposable) packagesEnum).dispose();
			}
		}
	}

	// Updating
	public  int updateProperties(PropertySpecification specification, PropertyValue value)
	{
		ArgumentChecks.requireNotNull(specification, "specification");
		ArgumentChecks.requireNotNull(value, "value");
		// An empty value is rejected with createNullValueError before anything is changed.
		ArgumentChecks.checkArgument(!value.isEmpty(), createNullValueError("value"));
		int result = 0;
		// The matching properties are collected into a separate list first, so replacing entries
		// in the property map during the loop does not disturb this iteration.
		Iterator<MetadataProperty> matchingEnum = getMatchingProperties(specification).iterator();
		try
		{
			while (matchingEnum.hasNext())
			{
				final MetadataProperty prop = matchingEnum.next();
				// getMatchingProperties only returns described properties, so the descriptor
				// lookup here always finds an entry; each successful update adds 1.
				result += updateProperty(getDescriptorMap().get_Item(prop.getName()), value);
			}
		}
		finally
		{
			if (TypeChecks.isInstance(matchingEnum, Disposable.class))
			{
				((Disposable) matchingEnum).dispose();
			}
		}

		Iterator<MetadataPackage> childEnum = getChildPackages().getEnumerator();
		try
		{
			while (childEnum.hasNext())
			{
				final MetadataPackage pack = childEnum.next();
				result += pack.updateProperties(specification, value);
			}
		}
		finally
		{
			if (TypeChecks.isInstance(childEnum, Disposable.class))
			{
				((Disposable) childEnum).dispose();
			}
		}

		return result;
	}

	public  int removeProperties(PropertySpecification specification)
	{
		ArgumentChecks.requireNotNull(specification, "specification");
		int result = 0;
		// Removals also run over a separately collected list, so deleting from the property map
		// does not affect the iteration; only descriptors with Remove access count.
		Iterator<MetadataProperty> matchingEnum = getMatchingProperties(specification).iterator();
		try
		{
			while (matchingEnum.hasNext())
			{
				final MetadataProperty prop = matchingEnum.next();
				result += removeProperty(prop);
			}
		}
		finally
		{
			if (TypeChecks.isInstance(matchingEnum, Disposable.class))
			{
				((Disposable) matchingEnum).dispose();
			}
		}

		Iterator<MetadataPackage> childEnum = getChildPackages().getEnumerator();
		try
		{
			while (childEnum.hasNext())
			{
				final MetadataPackage pack = childEnum.next();
				result += pack.removeProperties(specification);
			}
		}
		finally
		{
			if (TypeChecks.isInstance(childEnum, Disposable.class))
			{
				((Disposable) childEnum).dispose();
			}
		}

		return result;
	}

	public  int addProperties(PropertySpecification specification, PropertyValue value)
	{
		ArgumentChecks.requireNotNull(specification, "specification");
		ArgumentChecks.requireNotNull(value, "value");
		ArgumentChecks.checkArgument(!value.isEmpty(), createNullValueError("value"));
		int result = 0;
		// Only descriptors without an existing property are candidates; the specification is
		// tested inside tryAddProperty against the newly created property, so a count of 1 means
		// the created value matched and was added.
		for (PropertyDescriptor desc : new ReadOnlyList<PropertyDescriptor>(getDescriptorMap().values()))
		{
			if (!getPropertyMap().containsKey(desc.getName()))
			{
				result += addProperty(desc, specification, value);
			}
		}

		Iterator<MetadataPackage> childEnum = getChildPackages().getEnumerator();
		try
		{
			while (childEnum.hasNext())
			{
				final MetadataPackage pack = childEnum.next();
				result += pack.addProperties(specification, value);
			}
		}
		finally
		{
			if (TypeChecks.isInstance(childEnum, Disposable.class))
			{
				((Disposable) childEnum).dispose();
			}
		}
		return result;
	}

	public  int setProperties(PropertySpecification specification, PropertyValue value)
	{
		ArgumentChecks.requireNotNull(specification, "specification");
		ArgumentChecks.requireNotNull(value, "value");
		ArgumentChecks.checkArgument(!value.isEmpty(), createNullValueError("value"));
		int result = 0;
		// Absent properties are added and present ones are updated only if they match; present,
		// non-matching ones are left alone. For example, with a specification matching everything,
		// descriptor A present and B absent, both with full access, the result is 2.
		for (PropertyDescriptor desc : new ReadOnlyList<PropertyDescriptor>(getDescriptorMap().values()))
		{
			if (!getPropertyMap().containsKey(desc.getName()))
			{
				result += addProperty(desc, specification, value);
			}
			else if (specification.matches(getPropertyMap().get_Item(desc.getName())))
			{
				result += updateProperty(desc, value);
			}
		}

		Iterator<MetadataPackage> childEnum = getChildPackages().getEnumerator();
		try
		{
			while (childEnum.hasNext())
			{
				final MetadataPackage pack = childEnum.next();
				result += pack.setProperties(specification, value);
			}
		}
		finally
		{
			if (TypeChecks.isInstance(childEnum, Disposable.class))
			{
				((Disposable) childEnum).dispose();
			}
		}

		return result;
	}

	// Sanitizing
	public  int sanitize()
	{
		int result = 0;
		// Every described property whose descriptor grants Remove is deleted; properties without a
		// descriptor are skipped because getMatchingProperties requires one.
		Iterator<MetadataProperty> matchingEnum = getMatchingProperties(new AllPropertiesSpecification()).iterator();
		try
		{
			while (matchingEnum.hasNext())
			{
				final MetadataProperty prop = matchingEnum.next();
				result += removeProperty(prop);
			}
		}
		finally
		{
			if (TypeChecks.isInstance(matchingEnum, Disposable.class))
			{
				((Disposable) matchingEnum).dispose();
			}
		}

		Iterator<MetadataPackage> childEnum = getChildPackages().getEnumerator();
		try
		{
			while (childEnum.hasNext())
			{
				final MetadataPackage pack = childEnum.next();
				result += pack.sanitize();
			}
		}
		finally
		{
			if (TypeChecks.isInstance(childEnum, Disposable.class))
			{
				((Disposable) childEnum).dispose();
			}
		}
		return result;
	}

	// Internal workflow
	PropertyList<PropertyDescriptor> createDescriptorList()
	{
		// The base list is empty; subclasses override it to contribute their descriptors.
		return new PropertyArrayList<PropertyDescriptor>();
	}
	
	MetadataProperty createProperty(String name, PropertyValue value)
	{
		if (getDescriptorMap().containsKey(name))
		{
			// The descriptor is attached when the name is known; otherwise the property is created
			// with a null descriptor.
			return new MetadataProperty(name, value, this.getDescriptorMap().get_Item(name));
		}
		return new MetadataProperty(name, value, null);
	}

	final PropertyValue getValue2(String propertyName)
	{
		// Returns an empty PropertyValue rather than null for absent names, which lets callers
		// such as the Matroska getters chain toClassOrDefault directly.
		ArgumentChecks.requireNotEmpty(propertyName, "propertyName");
		if (this.contains(propertyName))
		{
			final MetadataProperty property = this.getPropertyMap().get_Item(propertyName);
			if (property != null)
			{
				return property.getValue();
			}
		}
		return PropertyValue.createEmpty();
	}

	final void putValue(String propertyName, PropertyValue value)
	{
		ArgumentChecks.requireNotEmpty(propertyName, "propertyName");
		// A null or empty value means removal, logged as Remove only if the property existed.
		if (value == null || value.isEmpty())
		{
			removePropertyByName(propertyName);
		}
		else
		{
			// Unlike the public operations, this path checks no access levels; the write is logged
			// as AddOrUpdate.
			final MetadataProperty property = createProperty(propertyName, value);
			if (property != null)
			{
				this.getPropertyMap().set_Item(propertyName, property);
				logAddOrUpdate(propertyName);
			}
		}
	}

	final void setValue(String propertyName, Object value)
	{
		putValue(propertyName, PropertyValue.fromObject(value));
	}

	final boolean removePropertyByName(String propertyName)
	{
		ArgumentChecks.requireNotEmpty(propertyName, "propertyName");
		if (this.contains(propertyName))
		{
			this.getPropertyMap().removeItemByKey(propertyName);
			logRemove(propertyName);
			return true;
		}
		return false;
	}

	final void clearProperties()
	{
		this.getPropertyMap().clear();
		logClear();
	}

	final boolean removeIfAllowed(String propertyName)
	{
		ArgumentChecks.requireNotEmpty(propertyName, "propertyName");
		// Undescribed names can always be removed; described ones need Remove access, otherwise
		// false is returned and nothing is logged.
		if (this.getDescriptorMap().containsKey(propertyName) && !this.getDescriptorMap().get_Item(propertyName).hasAccess(PropertyAccessLevels.Remove))
		{
			return false;
		}
		return removePropertyByName(propertyName);
	}

	final void removeAllAllowed()
	{
		// Each current key is passed to removeIfAllowed, so keys whose descriptors lack Remove
		// access stay in place.
		Iterator<String> nameEnum = getKeys().iterator();
		try
		{
			while (nameEnum.hasNext())
			{
				final String propertyName = nameEnum.next();
				removeIfAllowed(propertyName);
			}
		}
		finally
		{
			if (TypeChecks.isInstance(nameEnum, Disposable.class))
			{
				((Disposable) nameEnum).dispose();
			}
		}
	}

	// Sets the value only when the descriptor's access levels allow the resulting add, update or remove
	final void trySetValue(String propertyName, Object value)
	{
		ArgumentChecks.requireNotEmpty(propertyName, "propertyName");
		final PropertyValue propertyValue = PropertyValue.fromObject(value);
		// Four cases allow the write: an undescribed name always; a new property needs Add; an
		// existing property with a non-null value needs Update; an existing property with a null
		// value needs Remove.
		if (!this.getDescriptorMap().containsKey(propertyName) ||	

			(!this.getPropertyMap().containsKey(propertyName) && this.getDescriptorMap().get_Item(propertyName).hasAccess(PropertyAccessLevels.Add)) ||

			(this.getPropertyMap().containsKey(propertyName) && propertyValue != null && this.getDescriptorMap().get_Item(propertyName).hasAccess(PropertyAccessLevels.Update)) ||

			(this.getPropertyMap().containsKey(propertyName) && propertyValue == null && this.getDescriptorMap().get_Item(propertyName).hasAccess(PropertyAccessLevels.Remove)))
		{
			putValue(propertyName, propertyValue);
		}
	}

	// Change tracking
	void beginChangeTracking()
	{
		this.changeLog.start();
	}

	boolean hasChanges()
	{
		return this.changeLog.hasEntries();
	}

	final boolean isTracking()
	{
		return this.changeLog.isActive();
	}

	final void logAddOrUpdate(String key)
	{
		recordChange(key, "AddOrUpdate");
	}

	final void beginReplace()
	{
		// Starts tracking if it is not already active, then logs Replace under the key "All".
		if (!this.changeLog.isActive())
		{
			beginChangeTracking();
		}
		logAction("Replace");
	}

	final PropertyList<MetadataPackage> getChildPackages()
	{
		PropertyArrayList<MetadataPackage> result = new PropertyArrayList<MetadataPackage>();
		// A fresh list is built on each call from the packages held inside property values; null
		// values and null packages are skipped.
		Iterator<MetadataProperty> propEnum = this.getPropertyMap().values().getEnumerator();
		try
		{
			while (propEnum.hasNext())
			{
				final MetadataProperty prop = propEnum.next();
				if (prop.getValue() != null)
				{
					for (MetadataPackage pack : prop.getValue().getMetadataPackages())
					{
						if (pack != null)
						{
							result.addItem(pack);
						}
					}
				}
			}
		}
		finally
		{
			if (TypeChecks.isInstance(propEnum, Disposable.class))
			{
				((Disposable) propEnum).dispose();
			}
		}
		return result;
	}

	final IReadOnlyList<MetadataProperty> getMatchingProperties(PropertySpecification specification)
	{
		ReadOnlyList<MetadataProperty> result = new ReadOnlyList<MetadataProperty>();
		Iterator<MetadataProperty> propEnum = iterator();
		try
		{
			while (propEnum.hasNext())
			{
				final MetadataProperty prop = propEnum.next();
				// A property must both match the specification and have a descriptor to be
				// returned.
				if (specification.matches(prop) && this.getDescriptorMap().containsKey(prop.getName()))
				{
					result.add2(prop);
				}
			}
		}
		finally
		{
			if (TypeChecks.isInstance(propEnum, Disposable.class))
			{
				((Disposable) propEnum).dispose();
			}
		}
		return result;
	}

	final int addProperty(PropertyDescriptor descriptor, PropertySpecification specification, PropertyValue value)
	{
		boolean result = false;
		if (descriptor.hasAccess(PropertyAccessLevels.Add))
		{
			// The interpreter-converted value is tried first; if conversion gives null or the
			// converted value is not added, the raw value is tried next, so at most one add
			// happens.
			if (descriptor.getInterpreter() != null)
			{
				final PropertyValue converted = descriptor.getInterpreter().toSourceValue(value);
				if (converted != null)
				{
					result = tryAddProperty(descriptor, specification, converted);
				}
			}
			if (!result)
			{
				result = tryAddProperty(descriptor, specification, value);
			}
		}
		return result ? 1 : 0;
	}

	final boolean tryAddProperty(PropertyDescriptor descriptor, PropertySpecification specification, PropertyValue value)
	{
		if (descriptor.isCompatible(value))
		{
			final MetadataProperty prop = createProperty(descriptor.getName(), value);
			// The specification is tested against the property about to be created, not an
			// existing one.
			if (prop != null && specification.matches(prop))
			{
				// addItem rather than set_Item is used because both callers only add names absent
				// from the property map.
				this.getPropertyMap().addItem(prop.getName(), prop);
				logAdd(prop.getName());
				return true;
			}
		}
		return false;
	}

	final int updateProperty(PropertyDescriptor descriptor, PropertyValue value)
	{
		boolean result = false;
		if (descriptor.hasAccess(PropertyAccessLevels.Update))
		{

			if (descriptor.getInterpreter() != null)
			{
				final PropertyValue converted = descriptor.getInterpreter().toSourceValue(value);
				if (converted != null)
				{
					result = tryUpdateProperty(descriptor, converted);
				}
			}
			if (!result)
			{
				result = tryUpdateProperty(descriptor, value);
			}
		}
		return result ? 1 : 0;
	}

	final boolean tryUpdateProperty(PropertyDescriptor descriptor, PropertyValue value)
	{
		if (descriptor.isCompatible(value))
		{
			final MetadataProperty prop = createProperty(descriptor.getName(), value);
			if (prop != null)
			{
				// set_Item replaces the existing property and the change is logged as Update.
				this.getPropertyMap().set_Item(descriptor.getName(), prop);
				logUpdate(descriptor.getName());
				return true;
			}
		}
		return false;
	}

	final int removeProperty(MetadataProperty property)
	{
		boolean result = false;
		// The descriptor is looked up without a containment check; both callers pass only
		// properties from getMatchingProperties, which all have descriptors.
		if (this.getDescriptorMap().get_Item(property.getName()).hasAccess(PropertyAccessLevels.Remove))
		{
			this.getPropertyMap().removeItemByKey(property.getName());
			logRemove(property.getName());
			result = true;
		}
		return result ? 1 : 0;
	}

	final void recordChange(String propertyName, String tag)
	{
		this.changeLog.record(propertyName, tag);
	}

	final void logAdd(String key)
	{
		recordChange(key, "Add");
	}

	final void logRemove(String key)
	{
		recordChange(key, "Remove");
	}

	final void logUpdate(String key)
	{
		recordChange(key, "Update");
	}

	final void logClear()
	{
		logAction("Clear");
	}

	final void logAction(String actionTag)
	{
		// Package-wide actions such as Clear and Replace are logged under the key "All" instead of
		// a property name.
		recordChange("All", actionTag);
	}

	final ArgumentException createNullValueError(String methodName)
	{
		// The methodName argument becomes the argument name of the exception; the callers pass
		// "value".
		return new ArgumentException("The PropertyValue instance must be initialized with a non-null value", methodName);
	}
}
