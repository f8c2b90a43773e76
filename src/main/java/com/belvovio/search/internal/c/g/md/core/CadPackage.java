/*
 * Holds CAD document metadata as named properties in a generic store. Package-private setters
 * write values under string keys, and public getters read them back with a type conversion.
 * createDescriptorList declares each key's type, access level and tag, plus an enum interpreter
 * for AcadVersion. The access level passed to the constructor governs the summary fields and the
 * nested custom property package, while version and size stay read-only.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.lang.Operators;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.collections.generic.GenericList;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.collections.generic.IList;
import com.belvovio.search.internal.bundled.library.md.tagging.Tag;
import com.belvovio.search.internal.bundled.library.md.tagging.Tags;

import java.util.Date;

/**
 * Represents metadata of CAD document.
 */
public final class CadPackage extends CustomPackage {
    // region Fields
    private final PropertyAccessLevels accessLevel;
    // endregion
    // region Constructor
    CadPackage(PropertyAccessLevels accessLevel) {
        super(MetadataType.Cad);
        this.accessLevel = accessLevel;
        // The custom properties package is created with the same access level and stored as an
        // ordinary value under the CustomProperties key.
        setCustomProperties(new CadCustomPropertyPackage(accessLevel));
    }

    // endregion
    // region Properties
    public final CadAcadVersion getAcadVersion() {
        // The version is stored as its integer raw value. A missing entry falls back to None's raw
        // value 0, which maps back to None, while an integer with no matching constant yields
        // null.
        return CadAcadVersion.getByRawValue(getValue2("AcadVersion").toInt(CadAcadVersion.None.getRawValue()));
    }

    final void setAcadVersion(CadAcadVersion value) {
        setValue("AcadVersion", value.getRawValue());
    }

    public final int getHeight() {
        // Height and width default to 0 when they have never been set.
        return getValue2("Height").toInt(0);
    }

    final void setHeight(int value) {
        setValue("Height", value);
    }

    public final int getWidth() {
        return getValue2("Width").toInt(0);
    }

    final void setWidth(int value) {
        setValue("Width", value);
    }

    public final String getAuthor() {
        // Unlike the integer getters, the string and date getters pass no default value to the
        // conversion.
        return getValue2("Author").toClass(String.class);
    }

    final void setAuthor(String value) {
        setValue("Author", value);
    }

    public final String getComments() {
        return getValue2("Comments").toClass(String.class);
    }

    final void setComments(String value) {
        setValue("Comments", value);
    }

    public final String getHyperlinkBase() {
        return getValue2("HyperlinkBase").toClass(String.class);
    }

    final void setHyperlinkBase(String value) {
        setValue("HyperlinkBase", value);
    }

    public final String getKeywords() {
        return getValue2("Keywords").toClass(String.class);
    }

    final void setKeywords(String value) {
        setValue("Keywords", value);
    }

    public final String getLastSavedBy() {
        return getValue2("LastSavedBy").toClass(String.class);
    }

    final void setLastSavedBy(String value) {
        setValue("LastSavedBy", value);
    }

    public final String getRevisionNumber() {
        return getValue2("RevisionNumber").toClass(String.class);
    }

    final void setRevisionNumber(String value) {
        setValue("RevisionNumber", value);
    }

    public final String getSubject() {
        return getValue2("Subject").toClass(String.class);
    }

    final void setSubject(String value) {
        setValue("Subject", value);
    }

    public final String getTitle() {
        return getValue2("Title").toClass(String.class);
    }

    final void setTitle(String value) {
        setValue("Title", value);
    }

    public final Date getCreatedDateTime() {
        return getValue2("CreatedDateTime").toClass(Date.class);
    }

    final void setCreatedDateTime(Date value) {
        setValue("CreatedDateTime", value);
    }

    public final Date getModifiedDateTime() {
        return getValue2("ModifiedDateTime").toClass(Date.class);
    }

    final void setModifiedDateTime(Date value) {
        setValue("ModifiedDateTime", value);
    }

    public final CadCustomPropertyPackage getCustomProperties() {
        return getValue2("CustomProperties").toClass(CadCustomPropertyPackage.class);
    }

    /**
     * This setter is private so the nested package can only be replaced from within this class;
     * the constructor is its only caller.
     */
    private void setCustomProperties(CadCustomPropertyPackage value) {
        setValue("CustomProperties", value);
    }

    // endregion
    // region Override
    @Override
    IList<PropertyDescriptor> createDescriptorList() {
        // The double-brace initializer builds the list inside an anonymous GenericList subclass,
        // so the outer accessLevel field is read at the moment this method runs.
        return new GenericList<PropertyDescriptor>() {
            {
                // AcadVersion, Height and Width are fixed to Read access whatever level the
                // package was built with. AcadVersion is typed Integer, read through an enum
                // interpreter for CadAcadVersion and tagged as a software version.
                this.add(new PropertyDescriptor("AcadVersion", MetadataPropertyType.Integer,PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(Operators.typeOf(CadAcadVersion.class)), new Tag[]{ Tags.getTool().getSoftwareVersion() }));
                // Height and Width share the same document size tag.
                this.add(new PropertyDescriptor("Height", MetadataPropertyType.Integer, PropertyAccessLevels.Read, Tags.getDocument().getSize()));
                this.add(new PropertyDescriptor("Width", MetadataPropertyType.Integer, PropertyAccessLevels.Read, Tags.getDocument().getSize()));
                // The summary fields below take the constructor's access level, so whether they
                // can be written follows the caller's choice.
                this.add(new PropertyDescriptor("Author", MetadataPropertyType.String, accessLevel, Tags.getPerson().getCreator()));
                this.add(new PropertyDescriptor("Comments", MetadataPropertyType.String, accessLevel, Tags.getContent().getComment()));
                this.add(new PropertyDescriptor("HyperlinkBase", MetadataPropertyType.String, accessLevel, Tags.getDocument().getHyperlinkBase()));
                this.add(new PropertyDescriptor("Keywords", MetadataPropertyType.String, accessLevel, Tags.getContent().getKeywords()));
                this.add(new PropertyDescriptor("LastSavedBy", MetadataPropertyType.String, accessLevel, Tags.getPerson().getEditor()));
                this.add(new PropertyDescriptor("RevisionNumber", MetadataPropertyType.String, accessLevel, Tags.getContent().getVersion()));
                this.add(new PropertyDescriptor("Subject", MetadataPropertyType.String, accessLevel, Tags.getContent().getSubject()));
                this.add(new PropertyDescriptor("Title", MetadataPropertyType.String, accessLevel, Tags.getContent().getTitle()));
                // Both timestamps are typed DateTime and receive java.util.Date values through
                // their setters.
                this.add(new PropertyDescriptor("CreatedDateTime", MetadataPropertyType.DateTime, accessLevel, Tags.getTime().getCreated()));
                this.add(new PropertyDescriptor("ModifiedDateTime", MetadataPropertyType.DateTime, accessLevel, Tags.getTime().getModified()));
            }
        };
    }

    // endregion
}
