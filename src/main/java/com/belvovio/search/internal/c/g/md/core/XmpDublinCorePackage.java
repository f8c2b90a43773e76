/*
 * Exposes the Dublin Core XMP schema, bound to the "dc" prefix and its namespace URI, as typed
 * getters and setters over the property store inherited from XmpPackage. Plain text values go
 * through getString and set. Lists go through getArray and through setStringArray or setDateArray,
 * each with a fixed ordered or unordered kind. Language alternatives go through getLangAlt.
 * Singular setters wrap their argument and delegate to the plural ones, so each property keeps one
 * array kind whichever setter is used. The set override for arrays sends dc:date down a
 * date-specific path, and createDescriptorList describes every property's value type, array kind,
 * access level and tag.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.PropertyNameTable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.collections.generic.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;
import java.util.Date;

public final class XmpDublinCorePackage extends XmpPackage {

    /**
     * Lookup table whose positions drive the switch in set(String, XmpArray). Position 0 must stay
     * dc:date, and any other index reaches the default branch.
     */
    private static final PropertyNameTable DUBLIN_CORE_KEYS = new PropertyNameTable(
            "dc:date");

    public XmpDublinCorePackage() {
        // The prefix and namespace URI identify this schema to XmpPackage, and the keys in
        // DUBLIN_CORE_KEYS use the same "dc" prefix.
        super("dc", "http://purl.org/dc/elements/1.1/");
    }

    public final String[] getContributors() {
        return getArray(DublinCorePropertyNames.CONTRIBUTOR, String.class);
    }

    public final void setContributors(String[] value) {
        // Contributors are written as an unordered array, while creators below use an ordered one,
        // so for creators the sequence is part of the value.
        setStringArray(DublinCorePropertyNames.CONTRIBUTOR, value, XmpArrayType.Unordered);
    }

    public final String getCoverage() {
        return getString(DublinCorePropertyNames.COVERAGE);
    }

    public final void setCoverage(String value) {
        set(DublinCorePropertyNames.COVERAGE, value);
    }

    public final String[] getCreators() {
        return getArray(DublinCorePropertyNames.CREATOR, String.class);
    }

    public final void setCreators(String[] value) {
        // Written with the Ordered kind, so the sequence of names matters: {"Lee", "Ng"} is a
        // different value from {"Ng", "Lee"}.
        setStringArray(DublinCorePropertyNames.CREATOR, value, XmpArrayType.Ordered);
    }

    /**
     * Date entries come back as java.util.Date values. The stored array is built by setDateArray,
     * or by setXmpDateArray when an array is set directly by name through set below.
     */
    public final Date[] getDates() {
        return getArray(DublinCorePropertyNames.DATE, Date.class);
    }

    public final void setDates(Date[] value) {
        // Dates are an ordered array, matching the descriptor for the same property in
        // createDescriptorList.
        setDateArray(DublinCorePropertyNames.DATE, value, XmpArrayType.Ordered);
    }

    /**
     * Description, rights and title are language alternatives (XmpLangAlt) rather than arrays or
     * plain strings, so no array kind applies to them.
     */
    public final XmpLangAlt getDescriptions() {
        return getLangAlt(DublinCorePropertyNames.DESCRIPTION);
    }

    public final void setDescriptions(XmpLangAlt value) {
        super.set(DublinCorePropertyNames.DESCRIPTION, value);
    }

    public final String getFormat() {
        return getString(DublinCorePropertyNames.FORMAT);
    }

    public final void setFormat(String value) {
        set(DublinCorePropertyNames.FORMAT, value);
    }

    public final String getIdentifier() {
        return getString(DublinCorePropertyNames.IDENTIFIER);
    }

    public final void setIdentifier(String value) {
        set(DublinCorePropertyNames.IDENTIFIER, value);
    }

    public final String[] getLanguages() {
        return getArray(DublinCorePropertyNames.LANGUAGE, String.class);
    }

    public final void setLanguages(String[] value) {
        setStringArray(DublinCorePropertyNames.LANGUAGE, value, XmpArrayType.Unordered);
    }

    public final String[] getPublishers() {
        return getArray(DublinCorePropertyNames.PUBLISHER, String.class);
    }

    public final void setPublishers(String[] value) {
        setStringArray(DublinCorePropertyNames.PUBLISHER, value, XmpArrayType.Unordered);
    }

    public final String[] getRelations() {
        return getArray(DublinCorePropertyNames.RELATION, String.class);
    }

    public final void setRelations(String[] value) {
        setStringArray(DublinCorePropertyNames.RELATION, value, XmpArrayType.Unordered);
    }

    public final XmpLangAlt getRights() {
        return getLangAlt(DublinCorePropertyNames.RIGHTS);
    }

    public final void setRights(XmpLangAlt value) {
        super.set(DublinCorePropertyNames.RIGHTS, value);
    }

    public final String getSource() {
        return getString(DublinCorePropertyNames.SOURCE);
    }

    public final void setSource(String value) {
        set(DublinCorePropertyNames.SOURCE, value);
    }

    public final String[] getSubjects() {
        return getArray(DublinCorePropertyNames.SUBJECT, String.class);
    }

    public final void setSubjects(String[] value) {
        setStringArray(DublinCorePropertyNames.SUBJECT, value, XmpArrayType.Unordered);
    }

    public final XmpLangAlt getTitles() {
        return getLangAlt(DublinCorePropertyNames.TITLE);
    }

    public final void setTitles(XmpLangAlt value) {
        super.set(DublinCorePropertyNames.TITLE, value);
    }

    public final String[] getTypes() {
        return getArray(DublinCorePropertyNames.TYPE, String.class);
    }

    public final void setTypes(String[] value) {
        setStringArray(DublinCorePropertyNames.TYPE, value, XmpArrayType.Unordered);
    }

    /**
     * Each singular setter wraps its one argument in a one-element array and hands it to the
     * plural setter. For example, setContributor("Ann") writes the same unordered array as
     * setContributors(new String[] {"Ann"}).
     */
    public final void setContributor(String contributor) {
        setContributors(new String[] { contributor });
    }

    public final void setCreator(String creator) {
        setCreators(new String[] { creator });
    }

    public final void setDate(Date date) {
        setDates(new Date[] { date });
    }

    /**
     * Wraps the text in a new XmpLangAlt and stores it through setDescriptions, the same path
     * setRights(String) and setTitle use.
     */
    public final void setDescription(String description) {
        setDescriptions(new XmpLangAlt(description));
    }

    public final void setLanguage(String language) {
        setLanguages(new String[] { language });
    }

    public final void setPublisher(String publisher) {
        setPublishers(new String[] { publisher });
    }

    public final void setRelation(String relation) {
        setRelations(new String[] { relation });
    }

    public final void setRights(String rights) {
        setRights(new XmpLangAlt(rights));
    }

    public final void setSubject(String subject) {
        setSubjects(new String[] { subject });
    }

    public final void setTitle(String title) {
        setTitles(new XmpLangAlt(title));
    }

    public final void setType(String type) {
        setTypes(new String[] { type });
    }

    @Override
    public void set(String name, XmpArray value) {
        // Arrays arriving by name are routed by their position in DUBLIN_CORE_KEYS. Index 0,
        // dc:date, goes to setXmpDateArray, and every other name, including names absent from the
        // table, goes to the base set unchanged.
        switch (DUBLIN_CORE_KEYS.indexOf(name)) {
        case 0: // dc:date
            setXmpDateArray(name, value);
            break;
        default:
            super.set(name, value);
            break;
        }
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Builds the list with an anonymous PropertyArrayList whose instance initializer adds one
        // descriptor per Dublin Core property, fifteen in all, in alphabetical order of property
        // name.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                // The XmpArrayType given here matches the kind the corresponding setter writes,
                // for example Unordered for contributors in both places, so keep the two in step
                // when changing either.
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.CONTRIBUTOR, TypeHelper.typeOf(XmpText.class),
                        XmpArrayType.Unordered, PropertyAccessLevels.Full,
                        DublinCoreTags.getPerson().getContributor()));
                // Coverage, date and relation are given no DublinCoreTags tag, unlike the other
                // properties.
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.COVERAGE,
                        TypeHelper.typeOf(XmpText.class), PropertyAccessLevels.Full));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.CREATOR, TypeHelper.typeOf(XmpText.class),
                        XmpArrayType.Ordered, PropertyAccessLevels.Full,
                        DublinCoreTags.getPerson().getCreator()));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.DATE, TypeHelper.typeOf(XmpDate.class),
                        XmpArrayType.Ordered, PropertyAccessLevels.Full));
                // Description, rights and title use the overload without a value type, matching
                // their language-alternative getters.
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.DESCRIPTION, PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getDescription()));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.FORMAT, TypeHelper.typeOf(XmpText.class),
                        PropertyAccessLevels.Full, DublinCoreTags.getContent().getFormat()));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.IDENTIFIER, TypeHelper.typeOf(XmpText.class),
                        PropertyAccessLevels.Full, DublinCoreTags.getDocument().getIdentifier()));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.LANGUAGE, TypeHelper.typeOf(XmpText.class),
                        XmpArrayType.Unordered, PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getLanguage()));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.PUBLISHER, TypeHelper.typeOf(XmpText.class),
                        XmpArrayType.Unordered, PropertyAccessLevels.Full,
                        DublinCoreTags.getPerson().getPublisher()));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.RELATION, TypeHelper.typeOf(XmpText.class),
                        XmpArrayType.Unordered, PropertyAccessLevels.Full));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.RIGHTS, PropertyAccessLevels.Full,
                        DublinCoreTags.getLegal().getRights()));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.SOURCE, TypeHelper.typeOf(XmpText.class),
                        PropertyAccessLevels.Full, DublinCoreTags.getOrigin().getSource()));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.SUBJECT, TypeHelper.typeOf(XmpText.class),
                        XmpArrayType.Unordered, PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getSubject()));
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.TITLE, PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getTitle()));
                // dc:type carries the content genre tag, the same tag XmpDynamicMediaPackage gives
                // xmpDM:genre.
                add(PropertyDescriptorFactory.create(DublinCorePropertyNames.TYPE, TypeHelper.typeOf(XmpText.class),
                        XmpArrayType.Unordered, PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getGenre()));
            }
        };
    }
}
