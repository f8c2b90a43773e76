/*
 * Exposes the IPTC envelope record as typed properties on top of the generic record base. Each
 * accessor turns a data set constant into a property name with IptcDataSet.formatName and this
 * record's number. It then reads through getSingleValue or getValueAsArray, or writes through
 * setValue. Scalar getters take the first value when a data set holds several, while the array
 * getters for Destination and ProductID always return a list. createDescriptorList declares typed
 * descriptors for the data sets this class knows about; any other data set that is stored still
 * gets a descriptor from the base class.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.metadata.md.internal.shaded.porting.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.shaded.metadata.md.internal.shaded.porting.ms.system.collections.generic.PropertyList;
import com.belvovio.search.internal.shaded.metadata.md.tagging.DublinCoreTags;

import java.util.Date;

/**
 *  IPTC envelope record.
 */
public final class IptcEnvelopeRecord extends IptcRecord {
    /**
     *  Initializes a new instance of the IptcEnvelopeRecord class.
     */
    public IptcEnvelopeRecord() {
        // The record number is the raw value of the EnvelopeRecord type constant, narrowed to a
        // byte, and the base constructor starts the record with no data sets.
        super((byte) IptcRecordType.EnvelopeRecord.getRawValue());
    }

    public final Integer getModelVersion() {
        // Reads through getSingleValue, so if ModelVersion holds several values only the first is
        // converted; an empty value array yields an empty value instead of an element.
        return getProperty(IptcEnvelopeRecordDataSet.ModelVersion).toClass(Integer.class);
    }

    public final void setModelVersion(Integer value) {
        setProperty(IptcEnvelopeRecordDataSet.ModelVersion, value);
    }

    public final String getDestination() {
        return getProperty(IptcEnvelopeRecordDataSet.Destination).toClass(String.class);
    }

    public final void setDestination(String value) {
        setProperty(IptcEnvelopeRecordDataSet.Destination, value);
    }

    /**
     * Uses the same Destination property as getDestination, but getValueAsArray wraps a single
     * stored value into a one-element array, so callers get an array whether one destination or
     * several were stored.
     */
    public final String[] getDestinations() {
        return getPropertyArray(IptcEnvelopeRecordDataSet.Destination).toTypedArray(String.class);
    }

    /**
     * Both Destination setters address the same property, which both Destination getters read.
     */
    public final void setDestinations(String[] value) {
        setProperty(IptcEnvelopeRecordDataSet.Destination, value);
    }

    public final Integer getFileFormat() {
        return getProperty(IptcEnvelopeRecordDataSet.FileFormat).toClass(Integer.class);
    }

    public final void setFileFormat(Integer value) {
        setProperty(IptcEnvelopeRecordDataSet.FileFormat, value);
    }

    public final Integer getFileFormatVersion() {
        return getProperty(IptcEnvelopeRecordDataSet.FileFormatVersion).toClass(Integer.class);
    }

    public final void setFileFormatVersion(Integer value) {
        setProperty(IptcEnvelopeRecordDataSet.FileFormatVersion, value);
    }

    public final String getServiceIdentifier() {
        return getProperty(IptcEnvelopeRecordDataSet.ServiceIdentifier).toClass(String.class);
    }

    public final void setServiceIdentifier(String value) {
        setProperty(IptcEnvelopeRecordDataSet.ServiceIdentifier, value);
    }

    public final String getProductID() {
        return getProperty(IptcEnvelopeRecordDataSet.ProductID).toClass(String.class);
    }

    public final void setProductID(String value) {
        setProperty(IptcEnvelopeRecordDataSet.ProductID, value);
    }

    public final String[] getProductIds() {
        return getPropertyArray(IptcEnvelopeRecordDataSet.ProductID).toTypedArray(String.class);
    }

    public final void setProductIds(String[] value) {
        setProperty(IptcEnvelopeRecordDataSet.ProductID, value);
    }

    /**
     * The value is converted to java.util.Date, and DateSent is declared with the DateTime type in
     * createDescriptorList.
     */
    public final Date getDateSent() {
        return getProperty(IptcEnvelopeRecordDataSet.DateSent).toClass(Date.class);
    }

    public final void setDateSent(Date value) {
        setProperty(IptcEnvelopeRecordDataSet.DateSent, value);
    }

    /**
     * Finds the data set by its raw number through the base class's byte indexer, which builds the
     * same formatted name the accessors use and casts the stored property to IptcDataSet.
     */
    public final IptcDataSet getByIptcEnvelopeRecordDataSet(IptcEnvelopeRecordDataSet dataSetNumber) {
        return super.get_Item((byte) dataSetNumber.getRawValue());
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Builds the list in an instance initializer of an anonymous subclass, using
        // IptcEnvelopeRecord.this so the names carry the enclosing record's number. Only
        // FileFormat and ProductID are mapped to Dublin Core tags. ArmIdentifier and ArmVersion
        // get descriptors even though this class has no accessors for them.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                add(new PropertyDescriptorItem(
                        IptcDataSet.formatName(IptcEnvelopeRecord.this.getRecordNumber(), (byte) IptcEnvelopeRecordDataSet.FileFormat.getRawValue()),
                        MetadataPropertyType.Integer, PropertyAccessLevels.Full,
                        DublinCoreTags.getFileTags().getFileFormat()));
                add(new PropertyDescriptorItem(
                        IptcDataSet.formatName(IptcEnvelopeRecord.this.getRecordNumber(), (byte) IptcEnvelopeRecordDataSet.ProductID.getRawValue()),
                        MetadataPropertyType.String, PropertyAccessLevels.Full,
                        DublinCoreTags.getProductTags().getProductId()));
                add(new PropertyDescriptorItem(
                        IptcDataSet.formatName(IptcEnvelopeRecord.this.getRecordNumber(), (byte) IptcEnvelopeRecordDataSet.ArmIdentifier.getRawValue()),
                        MetadataPropertyType.Integer, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(
                        IptcDataSet.formatName(IptcEnvelopeRecord.this.getRecordNumber(), (byte) IptcEnvelopeRecordDataSet.ArmVersion.getRawValue()),
                        MetadataPropertyType.Integer, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(
                        IptcDataSet.formatName(IptcEnvelopeRecord.this.getRecordNumber(), (byte) IptcEnvelopeRecordDataSet.ModelVersion.getRawValue()),
                        MetadataPropertyType.Integer, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(
                        IptcDataSet.formatName(IptcEnvelopeRecord.this.getRecordNumber(), (byte) IptcEnvelopeRecordDataSet.FileFormatVersion.getRawValue()),
                        MetadataPropertyType.Integer, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(
                        IptcDataSet.formatName(IptcEnvelopeRecord.this.getRecordNumber(), (byte) IptcEnvelopeRecordDataSet.Destination.getRawValue()),
                        MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(
                        IptcDataSet.formatName(IptcEnvelopeRecord.this.getRecordNumber(), (byte) IptcEnvelopeRecordDataSet.ServiceIdentifier.getRawValue()),
                        MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(
                        IptcDataSet.formatName(IptcEnvelopeRecord.this.getRecordNumber(), (byte) IptcEnvelopeRecordDataSet.DateSent.getRawValue()),
                        MetadataPropertyType.DateTime, PropertyAccessLevels.Full));
            }
        };
    }

    /**
     * Shared read helper: forms the property name from this record's number and the data set's raw
     * value, for example ProductID with raw value 0x32, and returns the first value if several are
     * stored.
     */
    private PropertyValue getProperty(IptcEnvelopeRecordDataSet set) {
        return this.getSingleValue(IptcDataSet.formatName(getRecordNumber(), (byte) set.getRawValue()));
    }

    /**
     * Like getProperty, but keeps every value and wraps a lone non-empty value in an array.
     */
    private PropertyValue getPropertyArray(IptcEnvelopeRecordDataSet set) {
        return this.getValueAsArray(IptcDataSet.formatName(getRecordNumber(), (byte) set.getRawValue()));
    }

    /**
     * All setters route through here, so each data set is stored under the same name that the
     * getters and the descriptor list use.
     */
    private void setProperty(IptcEnvelopeRecordDataSet set, Object value) {
        setValue(IptcDataSet.formatName(getRecordNumber(), (byte) set.getRawValue()), value);
    }
}
