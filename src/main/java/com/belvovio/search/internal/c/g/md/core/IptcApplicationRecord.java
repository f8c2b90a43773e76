package com.belvovio.search.internal.c.g.md.core;

import java.util.Date;

/**
 * IPTC Application Record. Holds data about that IPTC record.
 */
public final class IptcApplicationRecord extends IptcRecord {
    /**
     * Initializes a new instance of the {@code IptcApplicationRecord} class.
     */
    public IptcApplicationRecord() {
        // The record type's raw value is narrowed to a byte here. That byte becomes the record
        // half of every key the helpers at the bottom build, so data sets read into this record
        // must carry the same record number.
        super((byte) IptcRecordType.ApplicationRecord.getRawValue());
    }
    /**
     * Gets Byline. This is the name of the editorial creator of the Objectdata, e.g. writer, photographer or graphic artist.
     */
    public final String getByLine() {
        // Byline is repeatable, but this reads through getSingleValue and returns one String. Use
        // getByLines to get every occurrence stored under the same key.
        return getPropertyValue(IptcApplicationRecordDataSet.Byline).toClass(String.class);
    }
    /**
     * Sets Byline. This is the name of the editorial creator of the Objectdata, e.g. writer, photographer or graphic artist.
     */
    public final void setByLine(String value) {
        // The single and array setters write under one key. setByLine and setByLines therefore
        // both target data set 80.
        setPropertyValue(IptcApplicationRecordDataSet.Byline, value);
    }
    /**
     * Gets all Bylines. This is the name of the editorial creator of the Objectdata, e.g. writer, photographer or graphic artist.
     */
    public final String[] getByLines() {
        // This reads the same key as getByLine, but through getValueAsArray instead of
        // getSingleValue, and converts the result to String[].
        return getPropertyValues(IptcApplicationRecordDataSet.Byline).toTypedArray(String.class);
    }
    /**
     * Sets Byline. This is the name of the editorial creator of the Objectdata, e.g. writer, photographer or graphic artist.
     */
    public final void setByLines(String[] value) {
        // The whole array goes to setValue as one object under the same key as setByLine. Only its
        // declared type differs from the single setter.
        setPropertyValue(IptcApplicationRecordDataSet.Byline, value);
    }
    /**
     * Gets Byline Title
     */
    public final String getByLineTitle() {
        // BylineTitle has no descriptor entry with a Dublin Core tag. It is listed without one.
        return getPropertyValue(IptcApplicationRecordDataSet.BylineTitle).toClass(String.class);
    }
    /**
     * Sets Byline Title
     */
    public final void setByLineTitle(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.BylineTitle, value);
    }
    /**
     * Gets all Byline Titles.
     */
    public final String[] getByLineTitles() {
        return getPropertyValues(IptcApplicationRecordDataSet.BylineTitle).toTypedArray(String.class);
    }
    /**
     * Sets Byline Title
     */
    public final void setByLineTitles(String[] value) {
        setPropertyValue(IptcApplicationRecordDataSet.BylineTitle, value);
    }
    /**
     * Gets Content Location Code. This indicates the code of a country/geographical location referenced by the content of the objectdata.
     */
    public final String getContentLocationCode() {
        return getPropertyValue(IptcApplicationRecordDataSet.ContentLocationCode).toClass(String.class);
    }
    /**
     * Sets Content Location Code. This indicates the code of a country/geographical location referenced by the content of the objectdata.
     */
    public final void setContentLocationCode(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.ContentLocationCode, value);
    }
    /**
     * Gets all Content Location Codes. This indicates the code of a country/geographical location referenced by the content of the objectdata.
     */
    public final String[] getContentLocationCodes() {
        return getPropertyValues(IptcApplicationRecordDataSet.ContentLocationCode).toTypedArray(String.class);
    }
    /**
     * Sets Content Location Codes. This indicates the code of a country/geographical location referenced by the content of the objectdata.
     */
    public final void setContentLocationCodes(String[] value) {
        setPropertyValue(IptcApplicationRecordDataSet.ContentLocationCode, value);
    }
    /**
     * Gets Content Location Name. This indicates a country/ geographical location referenced by the content of the object data.
     */
    public final String getContentLocationName() {
        return getPropertyValue(IptcApplicationRecordDataSet.ContentLocationName).toClass(String.class);
    }
    /**
     * Set Content Location Name. This indicates a country/ geographical location referenced by the content of the object data.
     */
    public final void setContentLocationName(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.ContentLocationName, value);
    }
    /**
     * Gets all Content Location Names.
     */
    public final String[] getContentLocationNames() {
        return getPropertyValues(IptcApplicationRecordDataSet.ContentLocationName).toTypedArray(String.class);
    }
    /**
     * Set Content Location Names. This indicates a country/ geographical location referenced by the content of the object data.
     */
    public final void setContentLocationNames(String[] value) {
        setPropertyValue(IptcApplicationRecordDataSet.ContentLocationName, value);
    }
    /**
     * Gets Date Created. This is the date when the intellectual content of the objectdata was created rather than the date of the creation of the physical representation. To be expressed in the form CCYYMMDD (century, year, month, day) and as defined in ISO 8601.
     */
    public final Date getDateCreated() {
        // The stored value is converted to java.util.Date. The descriptor list declares
        // DateCreated as DateTime.
        return getPropertyValue(IptcApplicationRecordDataSet.DateCreated).toClass(Date.class);
    }
    /**
     * Sets Date Created. This is the date when the intellectual content of the objectdata was created rather than the date of the creation of the physical representation. To be expressed in the form CCYYMMDD (century, year, month, day) and as defined in ISO 8601.
     */
    public final void setDateCreated(Date value) {
        setPropertyValue(IptcApplicationRecordDataSet.DateCreated, value);
    }
    /**
     * Gets Reference Date.
     */
    public final Date getReferenceDate() {
        return getPropertyValue(IptcApplicationRecordDataSet.ReferenceDate).toClass(Date.class);
    }
    /**
     * Sets Reference Date.
     */
    public final void setReferenceDate(Date value) {
        setPropertyValue(IptcApplicationRecordDataSet.ReferenceDate, value);
    }
    /**
     * Gets all Reference Dates.
     */
    public final Date[] getReferenceDates() {
        // This reads the same key as getReferenceDate, returned as a Date array.
        return getPropertyValues(IptcApplicationRecordDataSet.ReferenceDate).toTypedArray(Date.class);
    }
    /**
     * Gets Release Date. This is the date of the day on which the distribution of the news material described by the following objectdata may begin.
     */
    public final Date getReleaseDate() {
        return getPropertyValue(IptcApplicationRecordDataSet.ReleaseDate).toClass(Date.class);
    }
    /**
     * Sets Release Date. This is the date of the day on which the distribution of the news material described by the following objectdata may begin.
     */
    public final void setReleaseDate(Date value) {
        setPropertyValue(IptcApplicationRecordDataSet.ReleaseDate, value);
    }
    /**
     * Gets Credit. This identifies the provider of the objectdata and not necessarily the owner/creator.
     */
    public final String getCredit() {
        return getPropertyValue(IptcApplicationRecordDataSet.Credit).toClass(String.class);
    }
    /**
     * Sets Credit. This identifies the provider of the objectdata and not necessarily the owner/creator.
     */
    public final void setCredit(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.Credit, value);
    }
    /**
     * Gets Headline. A publishable entry providing a synopsis of the content of the objectdata
     */
    public final String getHeadline() {
        return getPropertyValue(IptcApplicationRecordDataSet.Headline).toClass(String.class);
    }
    /**
     * Sets Headline. A publishable entry providing a synopsis of the content of the objectdata
     */
    public final void setHeadline(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.Headline, value);
    }
    /**
     * Gets Copyright Notice. This is the name of the person or organization claiming the intellectual property for the content of the objectdata.
     */
    public final String getCopyrightNotice() {
        return getPropertyValue(IptcApplicationRecordDataSet.CopyrightNotice).toClass(String.class);
    }
    /**
     * Sets Copyright Notice. This is the name of the person or organization claiming the intellectual property for the content of the objectdata.
     */
    public final void setCopyrightNotice(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.CopyrightNotice, value);
    }
    /**
     * Gets Contact. The identification of the person or organization which can provide further background information on the objectdata.
     */
    public final String getContact() {
        return getPropertyValue(IptcApplicationRecordDataSet.Contact).toClass(String.class);
    }
    /**
     * Sets Contact. The identification of the person or organization which can provide further background information on the objectdata.
     */
    public final void setContact(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.Contact, value);
    }
    /**
     * Gets all Contacts. The identification of the person or organization which can provide further background information on the objectdata.
     */
    public final String[] getContacts() {
        return getPropertyValues(IptcApplicationRecordDataSet.Contact).toTypedArray(String.class);
    }
    /**
     * Sets Contacts. The identification of the person or organization which can provide further background information on the objectdata.
     */
    public final void setContacts(String[] value) {
        setPropertyValue(IptcApplicationRecordDataSet.Contact, value);
    }
    /**
     * Gets City. This indicates the city of the content location referenced by the content of the objectdata. Whenever city is used other fields should be used as well if known. Country/Primary Location Name, Country/Primary Location Code, Province/State should be used as well.
     */
    public final String getCity() {
        return getPropertyValue(IptcApplicationRecordDataSet.City).toClass(String.class);
    }
    /**
     * Sets City. This indicates the city of the content location referenced by the content of the objectdata. Whenever city is used other fields should be used as well if known. Country/Primary Location Name, Country/Primary Location Code, Province/State should be used as well.
     */
    public final void setCity(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.City, value);
    }
    /**
     * Gets Caption/Abstract. A textual description of the objectdata.
     */
    public final String getCaptionAbstract() {
        return getPropertyValue(IptcApplicationRecordDataSet.CaptionAbstract).toClass(String.class);
    }
    /**
     * Sets Caption/Abstract. A textual description of the objectdata.
     */
    public final void setCaptionAbstract(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.CaptionAbstract, value);
    }
    /**
     * Gets   Keywords. Used to indicate specific information retrieval words.
     */
    public final String getKeywords() {
        // Keywords is repeatable, so this returns one String while getAllKeywords returns every
        // occurrence. The descriptor still declares its type as String, not as an array type.
        return getPropertyValue(IptcApplicationRecordDataSet.Keywords).toClass(String.class);
    }
    /**
     * Sets Keywords. Used to indicate specific information retrieval words.
     */
    public final void setKeywords(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.Keywords, value);
    }
    /**
     * Gets all Keywords. Used to indicate specific information retrieval words.
     */
    public final String[] getAllKeywords() {
        // This uses the same key as getKeywords. Only the read path (getValueAsArray) differs.
        return getPropertyValues(IptcApplicationRecordDataSet.Keywords).toTypedArray(String.class);
    }
    /**
     * Sets Keywords. Used to indicate specific information retrieval words.
     */
    public final void setAllKeywords(String[] value) {
        setPropertyValue(IptcApplicationRecordDataSet.Keywords, value);
    }
    /**
     * Gets Program Version. This includes the name and version of the program used to originate the objectdata.
     */
    public final String getProgramVersion() {
        return getPropertyValue(IptcApplicationRecordDataSet.ProgramVersion).toClass(String.class);
    }
    /**
     * Sets Program Version. This includes the name and version of the program used to originate the objectdata.
     */
    public final void setProgramVersion(String value) {
        setPropertyValue(IptcApplicationRecordDataSet.ProgramVersion, value);
    }
    /**
     * Returns IPTC Data Set by data set number.
     */
    public final IptcDataSet getByIptcApplicationRecordDataSet(IptcApplicationRecordDataSet dataSetNumber) {
        // The raw value is cast to a signed byte, the same way formatName keys are built. Data set
        // numbers above 127 wrap to negatives: ImageType 130 becomes -126 and
        // ObjDataPreviewFileFormat 200 becomes -56.
        return super.get_Item((byte) dataSetNumber.getRawValue());
    }
    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyList<PropertyDescriptor> createDescriptorList() {
        // The list is built by an anonymous subclass whose instance initializer adds every entry.
        // getRecordNumber inside it refers to this enclosing record.
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList<PropertyDescriptor>() {
            {
                // Each entry holds the key "record:dataSet", the value type, the access level and
                // an optional Dublin Core tag. Byline maps to the person creator tag.
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.Byline.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPerson().getCreator())));
                // Seven location data sets share the single place-location tag: both
                // ContentLocation fields, City, SubLocation, ProvinceState and both
                // PrimaryLocation fields. One tag can therefore stand for several IPTC values.
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.ContentLocationCode.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPlace().getLocation())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.ContentLocationName.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPlace().getLocation())));
                // DateCreated and ReleaseDate are declared DateTime and map to the created and
                // released time tags.
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.DateCreated.getRawValue()), MetadataPropertyType.DateTime, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getTime().getCreated())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.ReleaseDate.getRawValue()), MetadataPropertyType.DateTime, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getTime().getReleased())));
                // Headline and CaptionAbstract both map to the content description tag.
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.Headline.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getContent().getDescription())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.CopyrightNotice.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getLegal().getCopyright())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.City.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPlace().getLocation())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.CaptionAbstract.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getContent().getDescription())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.Keywords.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getContent().getKeywords())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.ProgramVersion.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getTool().getSoftwareVersion())));
                // From here on, entries built with the four-argument form carry no Dublin Core
                // tag. They are still described with a type and full access. RecordVersion is the
                // only Integer entry.
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.RecordVersion.getRawValue()), MetadataPropertyType.Integer, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.BylineTitle.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.Category.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.Contact.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.Credit.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.FixtureIdentifier.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.ReferenceService.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full));
                // OriginatingProgram maps to the software tag. ProgramVersion, above, maps to the
                // software version tag.
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.OriginatingProgram.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getTool().getSoftware())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.SubLocation.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPlace().getLocation())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.ProvinceState.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPlace().getLocation())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.PrimaryLocationCode.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPlace().getLocation())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.PrimaryLocationName.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPlace().getLocation())));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.Source.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.WriterEditor.getRawValue()), MetadataPropertyType.String, PropertyAccessLevels.Full, (com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPerson().getEditor())));
                // These three date data sets are declared DateTime but carry no tag. Data sets
                // absent from this list, such as ObjectName or ImageType, get no descriptor at
                // all.
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.ReferenceDate.getRawValue()), MetadataPropertyType.DateTime, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.ExpirationDate.getRawValue()), MetadataPropertyType.DateTime, PropertyAccessLevels.Full));
                add(new PropertyDescriptorItem(IptcDataSet.formatName(getRecordNumber(), (byte) IptcApplicationRecordDataSet.DigitalCreationDate.getRawValue()), MetadataPropertyType.DateTime, PropertyAccessLevels.Full));
            }
        };
    }

    /**
     * All three helpers build the same key shape, "record:dataSet". For example, Byline (80) gives
     * "<record>:80". Getters and setters for one data set must use the same constant to meet.
     */
    private PropertyValue getPropertyValue(IptcApplicationRecordDataSet set) {
        return getSingleValue(IptcDataSet.formatName(getRecordNumber(), (byte) set.getRawValue()));
    }

    /**
     * This differs from getPropertyValue only in reading through getValueAsArray.
     */
    private PropertyValue getPropertyValues(IptcApplicationRecordDataSet set) {
        return getValueAsArray(IptcDataSet.formatName(getRecordNumber(), (byte) set.getRawValue()));
    }

    /**
     * Single values and arrays both arrive here as Object. The stored type follows whatever the
     * caller passed.
     */
    private void setPropertyValue(IptcApplicationRecordDataSet set, Object o) {
        setValue(IptcDataSet.formatName(getRecordNumber(), (byte) set.getRawValue()), o);
    }
}
