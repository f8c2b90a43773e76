/*
 * Groups IPTC data sets into one record per record number and stores each record as a property
 * keyed by IptcRecord.getRecordKey. add and set first call ensureRecord, which creates an
 * envelope, application or plain record on demand and starts its change tracking if the set is
 * already tracking. They then hand the data set to that record, which merges it (add) or replaces
 * it (set). Lookups go from record number to record and then to data set, returning null at either
 * missing step. Change tracking is cascaded to every record, and hasChanges asks the records
 * before the set itself.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.metadata.md.internal.shaded.porting.ms.lang.TypeHelper;
import com.belvovio.search.internal.shaded.metadata.md.internal.shaded.porting.ms.system.IDisposable;

import java.util.Iterator;

public final class IptcRecordSet extends CustomPackage {

	public IptcRecordSet() {
		this(new IptcDataSet[] {});
	}

	/**
	 * Each data set goes through add, so repeated data sets with the same name are merged and
	 * records are created as needed.
	 */
	public IptcRecordSet(IptcDataSet[] dataSets) {
		super(MetadataType.Iptc);
		for (IptcDataSet set : dataSets) {
			this.add(set);
		}
	}

	public final IptcEnvelopeRecord getEnvelopeRecord() {
		return getRecord(IptcRecordType.EnvelopeRecord);
	}

	public final void setEnvelopeRecord(IptcEnvelopeRecord value) {
		setRecord((byte) IptcRecordType.EnvelopeRecord.getRawValue(), value);
	}

	public final IptcApplicationRecord getApplicationRecord() {
		return getRecord(IptcRecordType.ApplicationRecord);
	}

	public final void setApplicationRecord(IptcApplicationRecord value) {
		setRecord((byte) IptcRecordType.ApplicationRecord.getRawValue(), value);
	}

	/**
	 * Returns null when no record exists for the number, which lets the two-argument overload test
	 * for absence.
	 */
	public final IptcRecord get_Item(byte recordNumber) {
		MetadataProperty property = super.get_Item(IptcRecord.getRecordKey(recordNumber));
		if (property != null) {
			return (IptcRecord) property.getValue().toClass(IptcRecord.class);
		}
		return null;
	}

	public final IptcDataSet get_Item(byte recordNumber, byte dataSetNumber) {
		IptcRecord record = this.get_Item(recordNumber);
		if (record != null) {
			return record.get_Item(dataSetNumber);
		}
		return null;
	}

	/**
	 * Replaces any data set with the same name, instead of merging values as add does.
	 */
	public final void set(IptcDataSet dataSet) {
		ArgumentChecks.checkNotNull(dataSet, "dataSet");
		this.ensureRecord(dataSet.getRecordNumber());
		this.get_Item(dataSet.getRecordNumber()).setDataSet(dataSet);
	}

	public final void add(IptcDataSet dataSet) {
		ArgumentChecks.checkNotNull(dataSet, "dataSet");
		this.ensureRecord(dataSet.getRecordNumber());
		this.get_Item(dataSet.getRecordNumber()).addDataSet(dataSet);
	}

	private void ensureRecord(byte recordNumber) {
		String recordKey = IptcRecord.getRecordKey(recordNumber);
		if (!getPropertyMap().containsKey(recordKey)) {
			IptcRecord record;
			// The byte widens to int. An unregistered number such as 3 gets a fresh IptcRecordType
			// that is not the same object as either constant, so a plain IptcRecord is created for
			// it.
			IptcRecordType rc = IptcRecordType.getByRawValue(recordNumber);
			if (rc == IptcRecordType.ApplicationRecord) {
				record = new IptcApplicationRecord();
			} else if (rc == IptcRecordType.EnvelopeRecord) {
				record = new IptcEnvelopeRecord();
			} else {
				record = new IptcRecord(recordNumber);
			}
			// Without this, a record created after tracking began would not track its own changes.
			if (tracking()) {
				record.beginChangeTracking();
			}
			this.setValue(recordKey, record);
		}
	}

	public final boolean remove(byte recordNumber, byte dataSetNumber) {
		IptcRecord record = this.get_Item(recordNumber);
		if (record != null) {
			// When the last data set goes, the empty record is removed too; the returned flag
			// reflects only the data set removal.
			boolean result = record.removeIfAllowed(IptcDataSet.formatName(recordNumber, dataSetNumber));
			if (record.getCount() == 0) {
				this.remove(recordNumber);
			}
			return result;
		}
		return false;
	}

	public final void clear() {
		super.removeAllAllowed();
	}

	public final boolean remove(byte recordNumber) {
		return super.removeIfAllowed(IptcRecord.getRecordKey(recordNumber));
	}

	public final IReadOnlyList<IptcDataSet> toDataSetList() {
		ReadOnlyList<IptcDataSet> list = new ReadOnlyList<IptcDataSet>();
		// Properties with a null or empty value are skipped, and the data sets are listed record
		// by record.
		for (MetadataProperty property : this) {
			if (property.getValue() != null && !property.getValue().isEmpty()) {
				for (MetadataProperty set : property.getValue().toClass(IptcRecord.class)) {
					list.addItem((IptcDataSet) set);
				}
			}
		}
		return list;
	}

	public final IReadOnlyList<IptcRecord> toList() {
		ReadOnlyList<IptcRecord> list = new ReadOnlyList<IptcRecord>();
		for (MetadataProperty property : this) {
			if (property.getValue() != null && !property.getValue().isEmpty()) {
				list.addItem((IptcRecord) property.getValue().toClass(IptcRecord.class));
			}
		}
		return list;
	}

	@Override
	void beginChangeTracking() {
		super.beginChangeTracking();
		// Records begin tracking after the set itself, and the iterator is disposed in the finally
		// block when it implements IDisposable.
		Iterator i = toList().iterator();
		try {
			while (i.hasNext()) {
				((IptcRecord) i.next()).beginChangeTracking();
			}
		} finally {
			if (TypeHelper.isInstance(i, IDisposable.class)) {
				((IDisposable) i).dispose();
			}
		}
	}

	@Override
	boolean hasChanges() {
		// Returns true at the first record with changes, and checks the set's own changes only
		// when no record has any.
		Iterator i = toList().iterator();
		try {
			while (i.hasNext()) {
				if (((IptcRecord) i.next()).hasChanges()) {
					return true;
				}
			}
		} finally {
			if (TypeHelper.isInstance(i, IDisposable.class)) {
				((IDisposable) i).dispose();
			}
		}
		return super.hasChanges();
	}

	@Override
	MetadataProperty createProperty(String name, PropertyValue value) {
		// A record key gets a descriptor with the Metadata type and Remove access the first time
		// it is seen.
		if (!getDescriptorMap().containsKey(name)) {
			getDescriptorMap().addItem(name,
					new PropertyDescriptor(name, MetadataPropertyType.Metadata, PropertyAccessLevels.Remove));
		}
		return super.createProperty(name, value);
	}

	private void setRecord(byte recordNumber, IptcRecord value) {
		// Passing null removes the record; a non-null record replaces the stored one and joins
		// change tracking if tracking is active.
		if (value != null) {
			this.setValue(IptcRecord.getRecordKey(recordNumber), value);
			if (tracking()) {
				value.beginChangeTracking();
			}
		} else {
			this.removePropertyByName(IptcRecord.getRecordKey(recordNumber));
		}
	}

	/**
	 * T is taken from the caller's declared return type, as in getEnvelopeRecord and
	 * getApplicationRecord.
	 */
	private <T extends IptcRecord> T getRecord(IptcRecordType rc) {
		return (T) this.get_Item((byte) rc.getRawValue());
	}
}
