package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

import java.util.Date;

/**
 * Represents general XMP metadata schema: http://ns.adobe.com/xap/1.0/
 */
public final class XmpBasicPackage extends XmpPackage {

    /**
     * This document has been rejected (a negative number not necessarily
     * -1).
     */
    public static final float RatingRejected = -1.0f;

    /**
     * The minimal acceptable rating for this document is zero.
     */
    public static final float RatingMin = 0.0f;

    /**
     * The maximal acceptable rating for this document is five.
     */
    public static final float RatingMax = 5.0f;

    /**
     * Positions 0 to 4 are the case numbers used in set(String, String) and newComplexType;
     * changing the order means changing both switches.
     */
    private static final com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.f keyIndex = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.f(
            "xmp:CreateDate", "xmp:MetadataDate", "xmp:ModifyDate",
            "xmp:Rating", "xmp:Thumbnails");

    /**
     * Initializes a new instance.
     */
    public XmpBasicPackage() {
        super("xmp", "http://ns.adobe.com/xap/1.0/");
    }

    /**
     * Gets or sets the base URL for relative URLs in the document content.
     */
    public final String getBaseUrl() {
        return getString(XmpBasicKeys.baseUrl);
    }

    /**
     * Gets or sets the base URL for relative URLs in the document content.
     */
    public final void setBaseUrl(String value) {
        // Calling super.set bypasses the override below. That is correct only for keys that are
        // not in keyIndex, such as this one.
        super.set(XmpBasicKeys.baseUrl, value);
    }

    /**
     * Gets or sets the date and time the resource was original created.
     */
    public final Date getCreateDate() {
        return getDate(XmpBasicKeys.createDate);
    }

    /**
     * Gets or sets the date and time the resource was original created.
     */
    public final void setCreateDate(Date value) {
        // All three date setters pass the same pattern, so create, metadata and modify dates share
        // one format.
        setDateOrRemove(XmpBasicKeys.createDate, value, "yyyy-MM-ddTHH:mm:ss");
    }

    /**
     * Gets or sets the name of the first known tool used to create the
     * resource.
     */
    public final String getCreatorTool() {
        return getString(XmpBasicKeys.creatorTool);
    }

    /**
     * Gets or sets the name of the first known tool used to create the
     * resource.
     */
    public final void setCreatorTool(String value) {
        super.set(XmpBasicKeys.creatorTool, value);
    }

    /**
     * Gets or sets an unordered array of text strings that unambiguously
     * identify the resource within a given context.
     */
    public final String[] getIdentifiers() {
        return getArray(XmpBasicKeys.identifiers, String.class);
    }

    /**
     * Gets or sets an unordered array of text strings that unambiguously
     * identify the resource within a given context.
     */
    public final void setIdentifiers(String[] value) {
        setStringArray(XmpBasicKeys.identifiers, value,
                XmpArrayType.Unordered);
    }

    /**
     * Gets or sets a word or short phrase that identifies a document as a
     * member of a user-defined collection.
     */
    public final String getLabel() {
        return getString(XmpBasicKeys.label);
    }

    /**
     * Gets or sets a word or short phrase that identifies a document as a
     * member of a user-defined collection.
     */
    public final void setLabel(String value) {
        super.set(XmpBasicKeys.label, value);
    }

    /**
     * Gets or sets the date and time that any metadata for this resource was
     * last changed.
     */
    public final Date getMetadataDate() {
        return getDate(XmpBasicKeys.metadataDate);
    }

    /**
     * Gets or sets the date and time that any metadata for this resource was
     * last changed.
     */
    public final void setMetadataDate(Date value) {
        setDateOrRemove(XmpBasicKeys.metadataDate, value, "yyyy-MM-ddTHH:mm:ss");
    }

    /**
     * Gets or sets the date and time that the resource was last modified.
     */
    public final Date getModifyDate() {
        return getDate(XmpBasicKeys.modifyDate);
    }

    /**
     * Gets or sets the date and time that the resource was last modified.
     */
    public final void setModifyDate(Date value) {
        setDateOrRemove(XmpBasicKeys.modifyDate, value, "yyyy-MM-ddTHH:mm:ss");
    }

    /**
     * Gets or sets the short informal nickname for the resource.
     */
    public final String getNickname() {
        return getString(XmpBasicKeys.nickname);
    }

    /**
     * Gets or sets the short informal nickname for the resource.
     */
    public final void setNickname(String value) {
        super.set(XmpBasicKeys.nickname, value);
    }

    /**
     * Gets or sets the document rating.
     */
    public final double getRating() {
        // A missing rating reads as 0.0, the same as RatingMin, so an absent rating and a zero
        // rating cannot be told apart. The setter applies no range check against RatingRejected,
        // RatingMin or RatingMax.
        return DoubleHelper.orDefault(getDouble(XmpBasicKeys.rating), 0.0);
    }

    /**
     * Gets or sets the document rating.
     */
    public final void setRating(double value) {
        set(XmpBasicKeys.rating, value);
    }

    /**
     * Gets or sets an alternate array of thumbnail images for a file, which
     * can differ in characteristics such as size or image encoding.
     */
    public final XmpThumbnail[] getThumbnails() {
        return getArray(XmpBasicKeys.thumbnails, XmpThumbnail.class);
    }

    /**
     * Gets or sets an alternate array of thumbnail images for a file, which
     * can differ in characteristics such as size or image encoding.
     */
    public final void setThumbnails(XmpThumbnail[] value) {
        // Thumbnails are stored as an Alternative array, matching their descriptor.
        XmpArray array = XmpArray.from(value, XmpArrayType.Alternative);
        set(XmpBasicKeys.thumbnails, array);
    }

    @Override
    public void set(String name, String value) {
        // Date keys (0 to 2) and the rating key (3) parse the text into typed XMP values. All
        // other keys are stored as plain text.
        switch (keyIndex.va(name)) {
            case 0:
            case 1:
            case 2:
                setXmpDate(name, value);
                return;
            case 3:
                setXmpReal(name, value);
                return;
        }
        super.set(name, value);
    }

    @Override
    XmpComplexType newComplexType(String key) {
        switch (keyIndex.va(key)) {
            // Only xmp:Thumbnails (position 4) creates a complex item, an XmpThumbnail.
            case 4:
                return new XmpThumbnail();
        }
        return super.newComplexType(key);
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>() {

            {
                add(PropertyDescriptors.create(XmpBasicKeys.baseUrl,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpText.class),
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getReference().getUrl()));
                add(PropertyDescriptors.create(XmpBasicKeys.createDate,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpDate.class),
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getTime().getCreated()));
                add(PropertyDescriptors.create(XmpBasicKeys.creatorTool,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpText.class),
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getTool().getSoftware()));
                // Identifiers are declared Unordered, matching the array type used by
                // setIdentifiers.
                add(PropertyDescriptors.create(XmpBasicKeys.identifiers,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpText.class),
                        XmpArrayType.Unordered,
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getReference().getIdentifier()));
                // Label, metadata date and nickname carry no Dublin Core tag, so they do not
                // appear under any Dublin Core tag.
                add(PropertyDescriptors.create(XmpBasicKeys.label,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpText.class),
                        PropertyAccessLevels.Full));
                add(PropertyDescriptors.create(XmpBasicKeys.metadataDate,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpDate.class),
                        PropertyAccessLevels.Full));
                add(PropertyDescriptors.create(XmpBasicKeys.modifyDate,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpDate.class),
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getTime().getModified()));
                add(PropertyDescriptors.create(XmpBasicKeys.nickname,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpText.class),
                        PropertyAccessLevels.Full));
                add(PropertyDescriptors.create(XmpBasicKeys.rating,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpReal.class),
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getRating()));
                // Thumbnails use the Remove access level, unlike the Full access of every other
                // entry here.
                add(PropertyDescriptors.create(XmpBasicKeys.thumbnails,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpThumbnail.class),
                        XmpArrayType.Alternative,
                        PropertyAccessLevels.Remove,
                        DublinCoreTags.getContent().getThumbnail()));
            }
        };
    }
}
