/*
 * Holds the data sets of one IPTC record as named properties, each name built from the record
 * number and the data set number. Data sets arrive through addDataSet, which merges a repeated
 * name into one data set holding all values, or through setDataSet, which replaces it. Both end in
 * storeDataSet, which also makes sure a descriptor exists and logs the change. getSingleValue and
 * getValueAsArray give subclasses a scalar view and a list view of the same stored value.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.metadata.md.internal.shaded.porting.ms.lang.TypeHelper;
import com.belvovio.search.internal.shaded.metadata.md.internal.shaded.porting.ms.system.ByteExtensions;
import com.belvovio.search.internal.shaded.metadata.md.internal.shaded.porting.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.shaded.metadata.md.internal.shaded.porting.ms.system.globalization.CultureInfo;

public class IptcRecord extends CustomPackage {
	
	private byte recordNumber;

	/**
	 * The record number is set before the loop because the filter compares each data set's record
	 * number against it. Data sets belonging to other records are skipped without error, and
	 * repeats are merged by addDataSet.
	 */
	IptcRecord(byte recordNumber, IptcDataSet[] dataSets) {
		super(MetadataType.Iptc);
		ArgumentChecks.checkNotNull(dataSets, "dataSets");

		this.setRecordNumber(recordNumber);
		for (IptcDataSet set : dataSets) {
			if ((TypeHelper.unbox(Byte.valueOf(set.getRecordNumber()), 6) == TypeHelper.unbox(Byte.valueOf(this.getRecordNumber()), 6))) {
				this.addDataSet(set);
			}
		}
	}

	IptcRecord(byte recordNumber) {
		this(recordNumber, new IptcDataSet[] {});
	}

	public final byte getRecordNumber() {
		return recordNumber;
	}

	private void setRecordNumber(byte value) {
		recordNumber = value;
	}

	public final IReadOnlyList<IptcDataSet> toList() {
		return ArrayUtil.ofType(this, IptcDataSet.class);
	}

	public final IptcDataSet get_Item(byte dataSetNumber) {
		return (IptcDataSet) get_Item(IptcDataSet.formatName(this.getRecordNumber(), dataSetNumber));
	}

	final void setDataSet(IptcDataSet set) {
		storeDataSet(set);
	}

	final void addDataSet(IptcDataSet set) {
		// Example: an existing data set holding A and B plus an added one holding C become a new
		// data set holding A, B and C. It keeps the existing record and data set numbers and
		// replaces the old entry.
		if (getPropertyMap().containsKey(set.getName())) {
			IptcDataSet existingSet = (IptcDataSet) getPropertyMap().get_Item(set.getName());
			PropertyArrayList<PropertyValue> allValues = new PropertyArrayList<PropertyValue>();
			allValues.addRange(existingSet.getValueItems());
			allValues.addRange(set.getValueItems());
			set = new IptcDataSet(existingSet.getRecordNumber(), existingSet.getDataSetNumber(),
					allValues.toArray(new PropertyValue[0]));
		}
		storeDataSet(set);
	}

	@Override
	MetadataProperty createProperty(String name, PropertyValue value) {
		// If fromName returns null, no descriptor is registered and null is returned. For a
		// multi-valued data set, getValueType takes the descriptor type from the first element.
		IptcDataSet item = IptcDataSet.fromName(name, value);
		if (item != null) {
			if (!getDescriptorMap().containsKey(name)) {
				getDescriptorMap().addItem(item.getName(),
						new PropertyDescriptorItem(item.getName(), getValueType(item), PropertyAccessLevels.Full));
			}
			item.setDescriptor((PropertyDescriptor) getDescriptorMap().get_Item(name));
		}
		return item;
	}

	static String getRecordKey(byte recordNumber) {
		return ByteExtensions.format(recordNumber, CultureInfo.getInvariantCulture());
	}

	final PropertyValue getSingleValue(String propertyName) {
		PropertyValue propertyValue = this.getPropertyValue(propertyName);
		// An empty value array gives an empty PropertyValue instead of an exception.
		if (propertyValue.getType() == MetadataPropertyType.PropertyValueArray) {
			PropertyValue[] values = propertyValue.toArray(PropertyValue.class);
			if (values.length > 0) {
				return values[0];
			}
			return PropertyValue.createEmpty();
		}
		return propertyValue;
	}

	final PropertyValue getValueAsArray(String propertyName) {
		PropertyValue propertyValue = this.getPropertyValue(propertyName);
		// Existing arrays and empty values are returned unchanged; only a single non-empty value
		// is wrapped, so callers of the array view never receive a scalar.
		if (propertyValue.getType() != MetadataPropertyType.PropertyValueArray && !propertyValue.isEmpty()) {
			return new PropertyValue(new PropertyValue[] { propertyValue });
		}
		return propertyValue;
	}

	private void storeDataSet(IptcDataSet set) {
		// An already registered descriptor keeps its declared type, and a new one takes the type
		// of the stored value; the change is then logged under the data set's name.
		getPropertyMap().set_Item(set.getName(), set);
		if (!getDescriptorMap().containsKey(set.getName())) {
			getDescriptorMap().addItem(set.getName(),
					new PropertyDescriptorItem(set.getName(), set.getValue().getType(), PropertyAccessLevels.Full));
		}
		set.setDescriptor((PropertyDescriptor) getDescriptorMap().get_Item(set.getName()));
		logAddOrUpdate(set.getName());
	}

	private MetadataPropertyType getValueType(IptcDataSet dataSet) {
		if (dataSet.getValue().getType() == MetadataPropertyType.PropertyValueArray) {
			PropertyValue[] values = dataSet.getValue().toArray(PropertyValue.class);
			return values[0].getType();
		}
		return dataSet.getValue().getType();
	}
}
