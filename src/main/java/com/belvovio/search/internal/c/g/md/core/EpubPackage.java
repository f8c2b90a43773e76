/*
 * Exposes the metadata of an EPUB package as named properties that live in the CustomPackage base
 * class, each reached through a string key such as "dcterms:title". Every getter reads its key
 * with getValue2 and converts the result, to String or, for the cover, to a byte array. Every
 * setter writes the same key with setValue. The key literals are the only link between an accessor
 * pair and its entry in createDescriptorList, which declares each known key with a value type, an
 * access level and, for many keys, a DublinCoreTags tag. Names outside that fixed list are added
 * at run time through set, which registers a String descriptor with Full access before it stores
 * the value.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.StringExtensions;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * epub Package
 **/
public final class EpubPackage extends CustomPackage {
    /**
     * The constructor is package-private, so only code in this package can create an instance; the
     * base constructor receives MetadataType.Epub as the kind of this package.
     */
    EpubPackage() {
        super(MetadataType.Epub);
    }

    /**
     * The cover image. Read Only Property.
     */
    public final byte[] getImageCover() {
        // getValue2 returns a wrapper whose toArray(Byte.class) yields boxed bytes, and
        // ArrayUtils.toPrimitive unboxes them into the primitive array callers receive. For
        // example, three stored bytes come back as a byte[3] with the same values in the same
        // order.
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("cover-image").toArray(Byte.class));
    }

    /**
     * Package-private to match the Read access level of the "cover-image" descriptor: code outside
     * this package can read the cover but cannot replace it. The setter hands setValue a primitive
     * byte[], while the getter reads it back through boxed Byte values, so both sides depend on
     * how the base class converts the stored value.
     */
    final void setImageCover(byte[] value) {
        setValue("cover-image", value);
    }

    /**
     * The version. Read Only Property.
     */
    public final String getVersion() {
        // The value is converted with toClass(String.class), the same conversion every String
        // getter below uses.
        return getValue2("version").toClass(String.class);
    }

    /**
     * Package-private, like setImageCover, because the "version" descriptor grants only Read
     * access.
     */
    final void setVersion(String value) {
        setValue("version", value);
    }

    /**
     * The unique identifier. Read Only Property.
     */
    public final String getUniqueIdentifier() {
        // "unique-identifier" and "dcterms:identifier" are separate keys holding separate values,
        // yet both descriptors carry the tag DublinCoreTags.getDocument().getIdentifier().
        return getValue2("unique-identifier").toClass(String.class);
    }

    /**
     * Package-private, matching the Read level of its descriptor; it is the last of the three keys
     * with restricted writing.
     */
    final void setUniqueIdentifier(String value) {
        setValue("unique-identifier", value);
    }

    /**
     * The abstract.
     */
    public final String getAbstract() {
        // The "dcterms:abstract" key is tagged with the Content subject tag, the same tag that
        // "dcterms:subject" carries, although the two values stay under separate keys.
        return getValue2("dcterms:abstract").toClass(String.class);
    }

    /**
     * Public because its descriptor grants Full access; every dcterms setter in this class follows
     * the same rule.
     */
    public final void setAbstract(String value) {
        setValue("dcterms:abstract", value);
    }

    /**
     * The access rights.
     */
    public final String getAccessRights() {
        // Its descriptor has no DublinCoreTags tag, so this value exists only under its dcterms
        // key.
        return getValue2("dcterms:accessRights").toClass(String.class);
    }

    public final void setAccessRights(String value) {
        setValue("dcterms:accessRights", value);
    }

    /**
     * The accrual method.
     */
    public final String getAccrualMethod() {
        return getValue2("dcterms:accrualMethod").toClass(String.class);
    }

    public final void setAccrualMethod(String value) {
        setValue("dcterms:accrualMethod", value);
    }

    /**
     * The accrual periodicity.
     */
    public final String getAccrualPeriodicity() {
        return getValue2("dcterms:accrualPeriodicity").toClass(String.class);
    }

    public final void setAccrualPeriodicity(String value) {
        setValue("dcterms:accrualPeriodicity", value);
    }

    /**
     * The accrual policy.
     */
    public final String getAccrualPolicy() {
        return getValue2("dcterms:accrualPolicy").toClass(String.class);
    }

    public final void setAccrualPolicy(String value) {
        setValue("dcterms:accrualPolicy", value);
    }

    /**
     * The alternative.
     */
    public final String getAlternative() {
        // "dcterms:alternative" shares the Content title tag with "dcterms:title", and the two
        // values are stored independently.
        return getValue2("dcterms:alternative").toClass(String.class);
    }

    public final void setAlternative(String value) {
        setValue("dcterms:alternative", value);
    }

    /**
     * The audience.
     */
    public final String getAudience() {
        return getValue2("dcterms:audience").toClass(String.class);
    }

    public final void setAudience(String value) {
        setValue("dcterms:audience", value);
    }

    /**
     * The available.
     */
    public final String getAvailable() {
        // Dates in this class are kept as plain Strings; no parsing or format check happens here,
        // so any text passed to the setter comes back unchanged in form.
        return getValue2("dcterms:available").toClass(String.class);
    }

    public final void setAvailable(String value) {
        setValue("dcterms:available", value);
    }

    /**
     * The bibliographic citation.
     */
    public final String getBibliographicCitation() {
        return getValue2("dcterms:bibliographicCitation").toClass(String.class);
    }

    public final void setBibliographicCitation(String value) {
        setValue("dcterms:bibliographicCitation", value);
    }

    /**
     * The conforms to.
     */
    public final String getConformsTo() {
        return getValue2("dcterms:conformsTo").toClass(String.class);
    }

    public final void setConformsTo(String value) {
        setValue("dcterms:conformsTo", value);
    }

    /**
     * The contributor.
     */
    public final String getContributor() {
        // A single String is stored under each key, so a second call to setContributor replaces
        // the value rather than adding a second contributor at this level.
        return getValue2("dcterms:contributor").toClass(String.class);
    }

    public final void setContributor(String value) {
        setValue("dcterms:contributor", value);
    }

    /**
     * The coverage.
     */
    public final String getCoverage() {
        return getValue2("dcterms:coverage").toClass(String.class);
    }

    public final void setCoverage(String value) {
        setValue("dcterms:coverage", value);
    }

    /**
     * The created date.
     */
    public final String getCreated() {
        // The value is tagged with the Time created tag, so it is one of four date keys carrying a
        // Time tag, along with available, modified and valid.
        return getValue2("dcterms:created").toClass(String.class);
    }

    public final void setCreated(String value) {
        setValue("dcterms:created", value);
    }

    /**
     * The creator.
     */
    public final String getCreator() {
        // The value is tagged with the Person creator tag, in the same group as contributor and
        // publisher.
        return getValue2("dcterms:creator").toClass(String.class);
    }

    public final void setCreator(String value) {
        setValue("dcterms:creator", value);
    }

    /**
     * The date.
     */
    public final String getDate() {
        // The value has no tag, unlike "dcterms:created" and "dcterms:modified"; it is reachable
        // only by its key.
        return getValue2("dcterms:date").toClass(String.class);
    }

    public final void setDate(String value) {
        setValue("dcterms:date", value);
    }

    /**
     * The date accepted.
     */
    public final String getDateAccepted() {
        return getValue2("dcterms:dateAccepted").toClass(String.class);
    }

    public final void setDateAccepted(String value) {
        setValue("dcterms:dateAccepted", value);
    }

    /**
     * The date copyrighted.
     */
    public final String getDateCopyrighted() {
        return getValue2("dcterms:dateCopyrighted").toClass(String.class);
    }

    public final void setDateCopyrighted(String value) {
        setValue("dcterms:dateCopyrighted", value);
    }

    /**
     * The date submitted.
     */
    public final String getDateSubmitted() {
        return getValue2("dcterms:dateSubmitted").toClass(String.class);
    }

    public final void setDateSubmitted(String value) {
        setValue("dcterms:dateSubmitted", value);
    }

    /**
     * The description.
     */
    public final String getDescription() {
        // The value is tagged with the Content description tag and, like the other String getters,
        // is returned after toClass(String.class).
        return getValue2("dcterms:description").toClass(String.class);
    }

    public final void setDescription(String value) {
        setValue("dcterms:description", value);
    }

    /**
     * The education level.
     */
    public final String getEducationLevel() {
        return getValue2("dcterms:educationLevel").toClass(String.class);
    }

    public final void setEducationLevel(String value) {
        setValue("dcterms:educationLevel", value);
    }

    /**
     * The extent.
     */
    public final String getExtent() {
        return getValue2("dcterms:extent").toClass(String.class);
    }

    public final void setExtent(String value) {
        setValue("dcterms:extent", value);
    }

    /**
     * The format.
     */
    public final String getFormat() {
        // "dcterms:format" and "dcterms:medium" both carry the Content format tag while holding
        // separate values.
        return getValue2("dcterms:format").toClass(String.class);
    }

    public final void setFormat(String value) {
        setValue("dcterms:format", value);
    }

    /**
     * The has format.
     */
    public final String hasFormat() {
        // Despite the "has" prefix, the method returns the stored String and not a boolean; what
        // comes back for an unset key depends on getValue2 and toClass.
        return getValue2("dcterms:hasFormat").toClass(String.class);
    }

    public final void setHasFormat(String value) {
        setValue("dcterms:hasFormat", value);
    }

    /**
     * The has part.
     */
    public final String hasPart() {
        return getValue2("dcterms:hasPart").toClass(String.class);
    }

    /**
     * The setter name drops the "has" prefix, but it writes the "dcterms:hasPart" key read by
     * hasPart.
     */
    public final void setPart(String value) {
        setValue("dcterms:hasPart", value);
    }

    /**
     * The has version.
     */
    public final String hasVersion() {
        return getValue2("dcterms:hasVersion").toClass(String.class);
    }

    public final void setHasVersion(String value) {
        setValue("dcterms:hasVersion", value);
    }

    /**
     * The identifier.
     */
    public final String getIdentifier() {
        return getValue2("dcterms:identifier").toClass(String.class);
    }

    public final void setIdentifier(String value) {
        setValue("dcterms:identifier", value);
    }

    /**
     * The instructional method.
     */
    public final String getInstructionalMethod() {
        return getValue2("dcterms:instructionalMethod").toClass(String.class);
    }

    public final void setInstructionalMethod(String value) {
        setValue("dcterms:instructionalMethod", value);
    }

    /**
     * The is format of.
     */
    public final String isFormatOf() {
        // The method returns the String stored under "dcterms:isFormatOf" and does not test
        // anything.
        return getValue2("dcterms:isFormatOf").toClass(String.class);
    }

    /**
     * The method writes "dcterms:isFormatOf"; the same naming pattern, without the "is" prefix,
     * holds for the other setPartOf, setReferencedBy, setReplacedBy, setRequiredBy and
     * setVersionOf setters.
     */
    public final void setFormatOf(String value) {
        setValue("dcterms:isFormatOf", value);
    }

    /**
     * The is part of.
     */
    public final String isPartOf() {
        return getValue2("dcterms:isPartOf").toClass(String.class);
    }

    public final void setPartOf(String value) {
        setValue("dcterms:isPartOf", value);
    }

    /**
     * The is referenced by.
     */
    public final String isReferencedBy() {
        return getValue2("dcterms:isReferencedBy").toClass(String.class);
    }

    public final void setReferencedBy(String value) {
        setValue("dcterms:isReferencedBy", value);
    }

    /**
     * The is replaced by.
     */
    public final String isReplacedBy() {
        return getValue2("dcterms:isReplacedBy").toClass(String.class);
    }

    public final void setReplacedBy(String value) {
        setValue("dcterms:isReplacedBy", value);
    }

    /**
     * The is required by.
     */
    public final String isRequiredBy() {
        return getValue2("dcterms:isRequiredBy").toClass(String.class);
    }

    public final void setRequiredBy(String value) {
        setValue("dcterms:isRequiredBy", value);
    }

    /**
     * The issued date.
     */
    public final String getIssued() {
        // The value has no tag, unlike created, modified, available and valid, even though it is a
        // date value.
        return getValue2("dcterms:issued").toClass(String.class);
    }

    public final void setIssued(String value) {
        setValue("dcterms:issued", value);
    }

    /**
     * The is version of.
     */
    public final String isVersionOf() {
        return getValue2("dcterms:isVersionOf").toClass(String.class);
    }

    public final void setVersionOf(String value) {
        setValue("dcterms:isVersionOf", value);
    }

    /**
     * The language.
     */
    public final String getLanguage() {
        // The value is tagged with the Content language tag and is stored as free text.
        return getValue2("dcterms:language").toClass(String.class);
    }

    public final void setLanguage(String value) {
        setValue("dcterms:language", value);
    }

    /**
     * The license.
     */
    public final String getLicense() {
        return getValue2("dcterms:license").toClass(String.class);
    }

    public final void setLicense(String value) {
        setValue("dcterms:license", value);
    }

    /**
     * The mediator.
     */
    public final String getMediator() {
        return getValue2("dcterms:mediator").toClass(String.class);
    }

    public final void setMediator(String value) {
        setValue("dcterms:mediator", value);
    }

    /**
     * The medium.
     */
    public final String getMedium() {
        // The value shares the Content format tag with "dcterms:format".
        return getValue2("dcterms:medium").toClass(String.class);
    }

    public final void setMedium(String value) {
        setValue("dcterms:medium", value);
    }

    /**
     * The modified.
     */
    public final String getModified() {
        // The value is tagged with the Time modified tag and is stored as an unparsed String, like
        // the other date keys.
        return getValue2("dcterms:modified").toClass(String.class);
    }

    public final void setModified(String value) {
        setValue("dcterms:modified", value);
    }

    /**
     * The provenance.
     */
    public final String getProvenance() {
        return getValue2("dcterms:provenance").toClass(String.class);
    }

    public final void setProvenance(String value) {
        setValue("dcterms:provenance", value);
    }

    /**
     * The publisher.
     */
    public final String getPublisher() {
        // The value is tagged with the Person publisher tag.
        return getValue2("dcterms:publisher").toClass(String.class);
    }

    public final void setPublisher(String value) {
        setValue("dcterms:publisher", value);
    }

    /**
     * The references.
     */
    public final String getReferences() {
        return getValue2("dcterms:references").toClass(String.class);
    }

    public final void setReferences(String value) {
        setValue("dcterms:references", value);
    }

    /**
     * The relation.
     */
    public final String getRelation() {
        return getValue2("dcterms:relation").toClass(String.class);
    }

    public final void setRelation(String value) {
        setValue("dcterms:relation", value);
    }

    /**
     * The replaces.
     */
    public final String getReplaces() {
        return getValue2("dcterms:replaces").toClass(String.class);
    }

    public final void setReplaces(String value) {
        setValue("dcterms:replaces", value);
    }

    /**
     * The requires.
     */
    public final String getRequires() {
        return getValue2("dcterms:requires").toClass(String.class);
    }

    public final void setRequires(String value) {
        setValue("dcterms:requires", value);
    }

    /**
     * The rights.
     */
    public final String getRights() {
        // "dcterms:rights", "dcterms:rightsHolder" and "dcterms:license" each carry a different
        // tag from the Legal group.
        return getValue2("dcterms:rights").toClass(String.class);
    }

    public final void setRights(String value) {
        setValue("dcterms:rights", value);
    }

    /**
     * The rights holder.
     */
    public final String getRightsHolder() {
        return getValue2("dcterms:rightsHolder").toClass(String.class);
    }

    public final void setRightsHolder(String value) {
        setValue("dcterms:rightsHolder", value);
    }

    /**
     * The source.
     */
    public final String getSource() {
        // The value is tagged with the Origin source tag, the only key in this class tagged from
        // the Origin group.
        return getValue2("dcterms:source").toClass(String.class);
    }

    public final void setSource(String value) {
        setValue("dcterms:source", value);
    }

    /**
     * The spatial.
     */
    public final String getSpatial() {
        return getValue2("dcterms:spatial").toClass(String.class);
    }

    public final void setSpatial(String value) {
        setValue("dcterms:spatial", value);
    }

    /**
     * The subject.
     */
    public final String getSubject() {
        // The value shares the Content subject tag with "dcterms:abstract".
        return getValue2("dcterms:subject").toClass(String.class);
    }

    public final void setSubject(String value) {
        setValue("dcterms:subject", value);
    }

    /**
     * The table of contents.
     */
    public final String getTableOfContents() {
        // The table of contents is held as one String under its key, with no list structure in
        // this class.
        return getValue2("dcterms:tableOfContents").toClass(String.class);
    }

    public final void setTableOfContents(String value) {
        setValue("dcterms:tableOfContents", value);
    }

    /**
     * The temporal.
     */
    public final String getTemporal() {
        return getValue2("dcterms:temporal").toClass(String.class);
    }

    public final void setTemporal(String value) {
        setValue("dcterms:temporal", value);
    }

    /**
     * The title.
     */
    public final String getTitle() {
        // The value is tagged with the Content title tag, which "dcterms:alternative" also
        // carries.
        return getValue2("dcterms:title").toClass(String.class);
    }

    public final void setTitle(String value) {
        setValue("dcterms:title", value);
    }

    /**
     * The type.
     */
    public final String getType() {
        // The value is tagged with the Content type tag.
        return getValue2("dcterms:type").toClass(String.class);
    }

    public final void setType(String value) {
        setValue("dcterms:type", value);
    }

    /**
     * The Valid.
     */
    public final String getValid() {
        // The value is tagged with the Time valid tag and is the last fixed key in this class.
        return getValue2("dcterms:valid").toClass(String.class);
    }

    /**
     * The value is written under "dcterms:valid", the same key getValid reads and that the last
     * entry of createDescriptorList declares.
     */
    public final void setValid(String value) {
        setValue("dcterms:valid", value);
    }

    /**
     * Stores a value under a caller-chosen name, registering the name first when it is not yet
     * known, so that later getValue2 calls and descriptor lookups can find it. For example,
     * set("calibre:series", "X") adds a String descriptor with Full access and then stores "X",
     * while set("dcterms:title", "X") finds the existing descriptor and only stores the value.
     */
    final void set(String customName, String value) {
        // Registration happens only for a non-null value and a name that is neither null nor
        // empty; otherwise the descriptor map is left untouched.
        if (value != null && !StringExtensions.isNullOrEmpty(customName)) {
            // The containsKey check keeps an existing descriptor in place, including a built-in
            // one with its Read level or its tag, and prevents a second entry for the same name.
            if (!getDescriptorMap().containsKey(customName)) {
                // Names added here get no DublinCoreTags tag, because the constructor call has
                // only three arguments.
                getDescriptorMap().addItem(customName, new PropertyDescriptor(customName, MetadataPropertyType.String, PropertyAccessLevels.Full));
            }
        }
        // This call runs on every path, after any registration, so the handling of a null value or
        // an empty name is left to setValue.
        setValue(customName, value);
    }

    /**
     * The base class obtains its descriptor list through this override, so these entries define
     * which keys this package knows.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // An anonymous PropertyArrayList subclass fills itself in an instance initializer; each
        // call builds a new list with the same 58 entries in this order.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                // This is the only ByteArray entry; all others are String.
                add(new PropertyDescriptor("cover-image", MetadataPropertyType.ByteArray, PropertyAccessLevels.Read, DublinCoreTags.getContent().getCoverImage()));
                // "version" and the neighbouring cover and unique-identifier entries are the only
                // ones with PropertyAccessLevels.Read, matching their package-private setters.
                add(new PropertyDescriptor("version", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getVersion()));
                add(new PropertyDescriptor("unique-identifier", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getDocument().getIdentifier()));
                // Entries built with a fourth argument carry a DublinCoreTags tag; entries built
                // with three arguments, such as the next few, have none.
                add(new PropertyDescriptor("dcterms:abstract", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getSubject()));
                add(new PropertyDescriptor("dcterms:accessRights", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:accrualMethod", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:accrualPeriodicity", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:accrualPolicy", MetadataPropertyType.String, PropertyAccessLevels.Full));
                // The Content title tag appears here and again on "dcterms:title".
                add(new PropertyDescriptor("dcterms:alternative", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getTitle()));
                add(new PropertyDescriptor("dcterms:audience", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:available", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getTime().getAvailable()));
                add(new PropertyDescriptor("dcterms:bibliographicCitation", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:conformsTo", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:contributor", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getContributor()));
                add(new PropertyDescriptor("dcterms:coverage", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:created", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getTime().getCreated()));
                add(new PropertyDescriptor("dcterms:creator", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getCreator()));
                add(new PropertyDescriptor("dcterms:date", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:dateAccepted", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:dateCopyrighted", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:dateSubmitted", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:description", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getDescription()));
                add(new PropertyDescriptor("dcterms:educationLevel", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:extent", MetadataPropertyType.String, PropertyAccessLevels.Full));
                // The Content format tag appears here and again on "dcterms:medium".
                add(new PropertyDescriptor("dcterms:format", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getFormat()));
                add(new PropertyDescriptor("dcterms:hasFormat", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:hasPart", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:hasVersion", MetadataPropertyType.String, PropertyAccessLevels.Full));
                // The Document identifier tag was also used for "unique-identifier", so two keys
                // map to it.
                add(new PropertyDescriptor("dcterms:identifier", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getDocument().getIdentifier()));
                add(new PropertyDescriptor("dcterms:instructionalMethod", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:isFormatOf", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:isPartOf", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:isReferencedBy", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:isReplacedBy", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:isRequiredBy", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:issued", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:isVersionOf", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:language", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getLanguage()));
                add(new PropertyDescriptor("dcterms:license", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getLegal().getLicense()));
                add(new PropertyDescriptor("dcterms:mediator", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:medium", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getFormat()));
                add(new PropertyDescriptor("dcterms:modified", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getTime().getModified()));
                add(new PropertyDescriptor("dcterms:provenance", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:publisher", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getPublisher()));
                add(new PropertyDescriptor("dcterms:references", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:relation", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:replaces", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:requires", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:rights", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getLegal().getRights()));
                add(new PropertyDescriptor("dcterms:rightsHolder", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getLegal().getRightsHolder()));
                add(new PropertyDescriptor("dcterms:source", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getOrigin().getSource()));
                add(new PropertyDescriptor("dcterms:spatial", MetadataPropertyType.String, PropertyAccessLevels.Full));
                // The Content subject tag also marks "dcterms:abstract".
                add(new PropertyDescriptor("dcterms:subject", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getSubject()));
                add(new PropertyDescriptor("dcterms:tableOfContents", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getTableOfContents()));
                add(new PropertyDescriptor("dcterms:temporal", MetadataPropertyType.String, PropertyAccessLevels.Full));
                add(new PropertyDescriptor("dcterms:title", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getTitle()));
                add(new PropertyDescriptor("dcterms:type", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getType()));
                // Adding a property means adding an entry here and an accessor pair whose key
                // literal matches it exactly, since nothing else ties the two together.
                add(new PropertyDescriptor("dcterms:valid", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getTime().getValid()));
            }
        };
    }
}
