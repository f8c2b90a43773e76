/*
 * Exposes project-file metadata as named, typed properties on top of DocumentPackage. Each typed
 * getter reads a value by a fixed string key and converts it, and each typed setter writes under
 * the same key. Those keys must match the names in createDescriptorList, which builds the fixed
 * catalogue of known properties with their types, access levels and tags. The generic set
 * overloads let callers write any property name, and createProperty registers a descriptor on the
 * fly for names missing from the catalogue before the base class builds the property. Date and int
 * getters fall back to defaults through toValueOrDefault, while string getters convert with
 * toClass.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.DateTimeValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.KeyComparer;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;
import java.util.Date;

/**
 * Final, and its only constructor is package-private, so instances are created only from code in
 * this package.
 */
public final class ProjectManagementPackage extends DocumentPackage {

    /**
     * Fixes the metadata type to ProjectManagement and passes KeyComparer.getDefault() up to
     * DocumentPackage, so every instance is built the same way with no per-instance configuration.
     */
    ProjectManagementPackage() {
        super(MetadataType.ProjectManagement, KeyComparer.getDefault());
    }

    /**
     * The getter, the setter and the catalogue descriptor refer to the same property only through
     * the "Author" string, so the spelling must stay identical in all three places.
     */
    public final String getAuthor() {
        return getValue("Author").toClass(String.class);
    }

    /**
     * Writes through setValue with a fixed key; the "Author" descriptor carries Full access (raw
     * 7), which includes the Update bit (raw 1).
     */
    public final void setAuthor(String value) {
        setValue("Author", value);
    }

    public final String getCategory() {
        return getValue("Category").toClass(String.class);
    }

    public final void setCategory(String value) {
        setValue("Category", value);
    }

    public final String getComments() {
        return getValue("Comments").toClass(String.class);
    }

    public final void setComments(String value) {
        setValue("Comments", value);
    }

    public final String getCompany() {
        return getValue("Company").toClass(String.class);
    }

    public final void setCompany(String value) {
        setValue("Company", value);
    }

    /**
     * Date getters do not fall back to null: toValueOrDefault receives the Date converted from
     * DateTimeValue.DEFAULT_VALUE, so that fixed date is the fallback.
     */
    public final Date getCreationDate() {
        return getValue("CreationDate").toValueOrDefault(DateTimeValue.toDate(DateTimeValue.DEFAULT_VALUE));
    }

    public final void setCreationDate(Date value) {
        setValue("CreationDate", value);
    }

    public final String getHyperlinkBase() {
        return getValue("HyperlinkBase").toClass(String.class);
    }

    public final void setHyperlinkBase(String value) {
        setValue("HyperlinkBase", value);
    }

    public final String getKeywords() {
        return getValue("Keywords").toClass(String.class);
    }

    public final void setKeywords(String value) {
        setValue("Keywords", value);
    }

    public final String getLastAuthor() {
        return getValue("LastAuthor").toClass(String.class);
    }

    public final void setLastAuthor(String value) {
        setValue("LastAuthor", value);
    }

    /**
     * Revision falls back to 0 through toValueOrDefault; its descriptor is typed Integer, which
     * matches the int that setRevision passes to setValue.
     */
    public final int getRevision() {
        return getValue("Revision").toValueOrDefault(0);
    }

    public final void setRevision(int value) {
        setValue("Revision", value);
    }

    public final String getSubject() {
        return getValue("Subject").toClass(String.class);
    }

    public final void setSubject(String value) {
        setValue("Subject", value);
    }

    public final String getTitle() {
        return getValue("Title").toClass(String.class);
    }

    public final void setTitle(String value) {
        setValue("Title", value);
    }

    public final String getTemplate() {
        return getValue("Template").toClass(String.class);
    }

    public final void setTemplate(String value) {
        setValue("Template", value);
    }

    public final String getManager() {
        return getValue("Manager").toClass(String.class);
    }

    public final void setManager(String value) {
        setValue("Manager", value);
    }

    /**
     * Uses the same DateTimeValue.DEFAULT_VALUE fallback as getCreationDate; all three typed date
     * getters, for CreationDate, LastSaved and LastPrinted, share it.
     */
    public final Date getLastSaved() {
        return getValue("LastSaved").toValueOrDefault(DateTimeValue.toDate(DateTimeValue.DEFAULT_VALUE));
    }

    public final void setLastSaved(Date value) {
        setValue("LastSaved", value);
    }

    /**
     * There is no setSaveVersion, and the "SaveVersion" descriptor has only Read access (raw 0),
     * so hasAccess(Update) is false for it because 0 & 1 is 0, not 1.
     */
    public final int getSaveVersion() {
        return getValue("SaveVersion").toValueOrDefault(0);
    }

    public final Date getLastPrinted() {
        return getValue("LastPrinted").toValueOrDefault(DateTimeValue.toDate(DateTimeValue.DEFAULT_VALUE));
    }

    public final void setLastPrinted(Date value) {
        setValue("LastPrinted", value);
    }

    /**
     * The five set overloads accept any property name and go through trySetValue, whereas the
     * typed setters use setValue. When a property is created for a name with no descriptor,
     * createProperty registers one whose type comes from the value passed.
     */
    public final void set(String propertyName, String value) {
        trySetValue(propertyName, value);
    }

    /**
     * Because createProperty registers a descriptor only when the name is absent, the first value
     * written to an unknown name fixes that name's descriptor type, whatever the overload.
     */
    public final void set(String propertyName, double value) {
        trySetValue(propertyName, value);
    }

    public final void set(String propertyName, boolean value) {
        trySetValue(propertyName, value);
    }

    public final void set(String propertyName, Date value) {
        trySetValue(propertyName, value);
    }

    public final void set(String propertyName, int value) {
        trySetValue(propertyName, value);
    }

    /**
     * Registration runs only when the name is missing from the descriptor map, so an existing
     * descriptor is never replaced, whether it came from the catalogue or from an earlier call,
     * and a later value of another type leaves the first type in place. Both branches grant Full
     * access. They differ only in whether the project-property tag is attached.
     */
    @Override
    MetadataProperty createProperty(String name, PropertyValue value) {
        // properties without a predefined descriptor get one registered here
        if (!getDescriptorMap().containsKey(name)) {
            // Names accepted by ProjectManagementHelper.isProjectPropertyName get the
            // project-property tag, the same tag that every catalogue entry carries.
            if (ProjectManagementHelper.isProjectPropertyName(name)) {
                getDescriptorMap().addItem(
                        name,
                        new PropertyDescriptor(
                                name, value.getType(), PropertyAccessLevels.Full,
                                DublinCoreTags.getProjectManagement().getProjectProperty()));
            } else {
                // All other names still get Full access but carry an empty tag list.
                getDescriptorMap().addItem(
                        name,
                        new PropertyDescriptor(
                                name, value.getType(), PropertyAccessLevels.Full));
            }
        }
        // The descriptor map is filled before delegating, so the entry for this name already
        // exists when super.createProperty runs.
        return super.createProperty(name, value);
    }

    /**
     * Builds the catalogue of known names. List order is the order of the add calls. Every
     * Full-access entry here has a typed setter in this class, and no Read-only entry has one.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // The double-brace form defines an anonymous PropertyArrayList subclass whose instance
        // initializer adds the descriptors, so each call returns a new, fully populated list.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                // Writable standard entries pass a domain tag, such as person, content or dates,
                // followed by the project-property tag, in that order.
                add(new PropertyDescriptor(
                        "Author",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getPerson().getAuthor(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "Category",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getCategory(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "Comments",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getComments(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "Company",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getOrganization().getCompany(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "CreationDate",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getDates().getCreationDate(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "HyperlinkBase",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getDocument().getHyperlinkBase(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "Keywords",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getKeywords(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "LastAuthor",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getPerson().getLastAuthor(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "Revision",
                        MetadataPropertyType.Integer,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getRevision(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "Subject",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getSubject(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "Title",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getTitle(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "Template",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getTemplates().getTemplate(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                // Manager is the only entry with three tags: it is tagged as both a person role
                // and an organization role, in addition to the project-property tag.
                add(new PropertyDescriptor(
                        "Manager",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getPerson().getManager(),
                        DublinCoreTags.getOrganization().getManager(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "LastSaved",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getDates().getLastSaved(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                // SaveVersion and Uid keep a standard domain tag but are Read only. Uid also has
                // no typed getter in this class.
                add(new PropertyDescriptor(
                        "SaveVersion",
                        MetadataPropertyType.Integer,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getVersions().getSaveVersion(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "Uid",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getDocument().getUid(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "LastPrinted",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getDates().getLastPrinted(),
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                // From here to the end of the list, every entry carries only the project-property
                // tag and Read access, and none has a typed getter or setter in this class.
                add(new PropertyDescriptor(
                        "TimescaleStart",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "TimescaleFinish",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "StartDate",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "CurrentDate",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "FinishDate",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "ExtendedCreationDate",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "CustomDateFormat",
                        MetadataPropertyType.String,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "DefaultStartTime",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "DefaultFinishTime",
                        MetadataPropertyType.DateTime,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                // isCompatible accepts a value for these Boolean-typed entries only when that
                // value's type is Boolean, because it requires an exact type match.
                add(new PropertyDescriptor(
                        "AdminProject",
                        MetadataPropertyType.Boolean,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "KeepTaskOnNearestWorkingTimeWhenMadeAutoScheduled",
                        MetadataPropertyType.Boolean,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "ShowProjectSummaryTask",
                        MetadataPropertyType.Boolean,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "ProjectExternallyEdited",
                        MetadataPropertyType.Boolean,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "MicrosoftProjectServerURL",
                        MetadataPropertyType.Boolean,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
                add(new PropertyDescriptor(
                        "ActualsInSync",
                        MetadataPropertyType.Boolean,
                        PropertyAccessLevels.Read,
                        DublinCoreTags.getProjectManagement().getProjectProperty()));
            }
        };
    }
}
