package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.runtime.TypeHelper;
import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.collections.generic.GenericList;
import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.collections.generic.IGenericCollection;
import com.belvovio.search.internal.shaded.suite.md.tagging.DublinCoreTags;

/// <summary>
/// Defines the XMP architected properties for schema for the IPTC Core namespace.
/// </summary>
public final class XmpIptcCorePackage extends XmpPackage {

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpIptcCorePackage"/> class.
    /// </summary>
    public XmpIptcCorePackage()
    {
        // The "Iptc4xmpCore" prefix and this namespace URI identify the IPTC Core schema. Property
        // names in this package belong to it.
        super("Iptc4xmpCore", "http://iptc.org/std/Iptc4xmpCore/1.0/xmlns/");
    }

    /// <summary>
    /// Gets or sets the name of the country to which this image is ascribed..
    /// </summary>
    public final String getCountryCode() {
        // Text value with a descriptor. It maps to the location tag, just like LOCATION.
        return getString(IptcCorePropertyNames.COUNTRY_CODE);
    }

    /// <summary>
    /// Gets or sets the name of the country to which this image is ascribed..
    /// </summary>
    public final void setCountryCode(String value) {
        set(IptcCorePropertyNames.COUNTRY_CODE, value);
    }

    /**
     * Single text value. Its descriptor maps it to the core genre tag.
     */
    public final String getIntellectualGenre() {
        return getString(IptcCorePropertyNames.INTELLECTUAL_GENRE);
    }

    /// <summary>
    /// Gets or sets a value indicating the genre of the resource, using terms from a controlled vocabulary.
    /// </summary>
    public final void setIntellectualGenre(String value) {
        set(IptcCorePropertyNames.INTELLECTUAL_GENRE, value);
    }

    /// <summary>
    /// Gets or sets the name of a location associated with an image.
    /// </summary>
    public final String getLocation() {
        // Single text value. It shares the location tag with the country code.
        return getString(IptcCorePropertyNames.LOCATION);
    }

    /// <summary>
    /// Gets or sets the name of a location associated with an image.
    /// </summary>
    public final void setLocation(String value) {
        set(IptcCorePropertyNames.LOCATION, value);
    }

    /// <summary>
    /// Gets or sets a value indicating the nature of the location may be used, with content expressed using terms from a controlled vocabulary.
    /// </summary>
    public final String[] getScenes() {
        // Reads the scenes array back as String elements.
        return getArray(IptcCorePropertyNames.SCENES, String.class);
    }

    /// <summary>
    /// Gets or sets a value indicating the nature of the location may be used, with content expressed using terms from a controlled vocabulary.
    /// </summary>
    public final void setScenes(String[] value) {
        // Scenes form an unordered bag. Item order is not kept as meaningful.
        setStringArray(IptcCorePropertyNames.SCENES, value, XmpArrayType.Unordered);
    }

    /**
     * Reads the subject codes array back as String elements.
     */
    public final String[] getSubjectCodes() {
        return getArray(IptcCorePropertyNames.SUBJECT_CODES, String.class);
    }

    public final void setSubjectCodes(String[] value) {
        // Subject codes are unordered, matching the Unordered type in their descriptor.
        setStringArray(IptcCorePropertyNames.SUBJECT_CODES, value, XmpArrayType.Unordered);
    }


    /**
     * Each descriptor links a property to a DublinCoreTags tag, which is how these values are
     * classified.
     */
    @Override
    IGenericCollection<PropertyDescriptor> createPropertyDescriptors() {
        // A fresh list is built per call through an anonymous subclass initializer.
        return new GenericList<PropertyDescriptor>() {
            {
                // The only array descriptor here. Its Unordered type must agree with
                // setSubjectCodes.
                add(PropertyDescriptors.create(IptcCorePropertyNames.SUBJECT_CODES, TypeHelper.getType(XmpText.class), XmpArrayType.Unordered, PropertyAccessLevels.Full, DublinCoreTags.core().subjectCodesTag()));
                add(PropertyDescriptors.create(IptcCorePropertyNames.INTELLECTUAL_GENRE, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full, DublinCoreTags.core().genreTag()));
                add(PropertyDescriptors.create(IptcCorePropertyNames.LOCATION, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full, DublinCoreTags.location().locationTag()));
                // The country code maps to the same location tag as LOCATION, so both are
                // classified as location data.
                add(PropertyDescriptors.create(IptcCorePropertyNames.COUNTRY_CODE, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full, DublinCoreTags.location().locationTag()));
            }
        };
    }
}
