package com.belvovio.search.internal.c.g.md.core;

import java.util.Date;

import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.runtime.StringSwitchMap;
import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.runtime.TypeHelper;
import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.collections.generic.GenericList;
import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.collections.generic.IGenericCollection;
import com.belvovio.search.internal.shaded.suite.md.tagging.DublinCoreTags;

/// <summary>
/// Defines the XMP architected properties for schema for the IPTC Extension namespace.
/// </summary>
public final class XmpIptcExtensionPackage extends XmpPackage {
    /**
     * The case numbers in both set overrides are positions in this list: 0 height, 1 width, 2
     * last-edited, 3 model age. Reordering or inserting names changes which conversion applies.
     * Names are matched with the "Iptc4xmpExt:" prefix included.
     */
    private static final StringSwitchMap iptcExtensionNames = new StringSwitchMap("Iptc4xmpExt:MaxAvailHeight", "Iptc4xmpExt:MaxAvailWidth", "Iptc4xmpExt:IptcLastEdited", "Iptc4xmpExt:ModelAge");

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpIptcExtensionPackage"/> class.
    /// </summary>
    public XmpIptcExtensionPackage()
    {
        // The "Iptc4xmpExt" prefix and this namespace identify the IPTC Extension schema. The
        // prefix must match the one used in iptcExtensionNames.
        super("Iptc4xmpExt", "http://iptc.org/std/Iptc4xmpExt/2008-02-29/");
    }

    /// <summary>
    /// Gets or sets text describing the specific model created by the model maker, shown circa the time the image was taken.
    /// </summary>
    public final String getAdditionalModelInformation() {
        // Single text value, classified under the model tag.
        return getString(IptcExtensionPropertyNames.ADDITIONAL_MODEL_INFORMATION);
    }

    /// <summary>
    /// Gets or sets text describing the specific model created by the model maker, shown circa the time the image was taken.
    /// </summary>
    public final void setAdditionalModelInformation(String value) {
        set(IptcExtensionPropertyNames.ADDITIONAL_MODEL_INFORMATION, value);
    }

    public final String[] getOrganisationInImageCodes() {
        // Reads the organisation codes array back as String elements.
        return getArray(IptcExtensionPropertyNames.ORGANISATION_IN_IMAGE_CODES, String.class);
    }

    public final void setOrganisationInImageCodes(String[] value) {
        // An unordered array, matching its descriptor.
        setStringArray(IptcExtensionPropertyNames.ORGANISATION_IN_IMAGE_CODES, value, XmpArrayType.Unordered);
    }

    public final String[] getOrganisationInImageNames() {
        // Reads the organisation names array back as String elements.
        return getArray(IptcExtensionPropertyNames.ORGANISATION_IN_IMAGE_NAMES, String.class);
    }

    public final void setOrganisationInImageNames(String[] value) {
        // An unordered array, matching its descriptor.
        setStringArray(IptcExtensionPropertyNames.ORGANISATION_IN_IMAGE_NAMES, value, XmpArrayType.Unordered);
    }

    public final int[] getAgesOfModels() {
        // Model ages are stored as XmpInteger items, as their descriptor declares.
        return getIntArray(IptcExtensionPropertyNames.AGES_OF_MODELS);
    }

    public final void setAgesOfModels(int[] value) {
        // Stored as an unordered integer array. A raw array set for this name is converted to
        // integers by set(String, XmpArray).
        setIntArray(IptcExtensionPropertyNames.AGES_OF_MODELS, value, XmpArrayType.Unordered);
    }

    public final String[] getPersonsInImage() {
        // Reads the persons array back as String elements.
        return getArray(IptcExtensionPropertyNames.PERSONS_IN_IMAGE, String.class);
    }

    public final void setPersonsInImage(String[] value) {
        // An unordered text array, classified under the model tag.
        setStringArray(IptcExtensionPropertyNames.PERSONS_IN_IMAGE, value, XmpArrayType.Unordered);
    }

    /// <summary>
    /// Gets or sets a globally unique identifier for the item.
    /// </summary>
    public final String getDigitalImageGuid() {
        // Stored as plain text, not as an XmpGuid, so the value is not checked for GUID format.
        return getString(IptcExtensionPropertyNames.DIGITAL_IMAGE_GUID);
    }

    /// <summary>
    /// Gets or sets a globally unique identifier for the item.
    /// </summary>
    public final void setDigitalImageGuid(String value) {
        set(IptcExtensionPropertyNames.DIGITAL_IMAGE_GUID, value);
    }

    /// <summary>
    /// Gets or sets value indicating the type of source for this digital image.
    /// </summary>
    public final String getDigitalSourceType() {
        return getString(IptcExtensionPropertyNames.DIGITAL_SOURCE_TYPE);
    }

    /// <summary>
    /// Gets or sets value indicating the type of source for this digital image.
    /// </summary>
    public final void setDigitalSourceType(String value) {
        set(IptcExtensionPropertyNames.DIGITAL_SOURCE_TYPE, value);
    }

    /// <summary>
    /// Gets or sets a name or description of an event at which an image was taken.
    /// </summary>
    public final XmpLangAlt getEvent() {
        // A language alternative, so each language can have its own text.
        return getLangAlt(IptcExtensionPropertyNames.EVENT);
    }

    /// <summary>
    /// Gets or sets a name or description of an event at which an image was taken.
    /// </summary>
    public final void setEvent(XmpLangAlt value) {
        // Calls super.set directly. The typed dispatch in this class's set overrides is bypassed.
        super.set(IptcExtensionPropertyNames.EVENT, value);
    }

    /// <summary>
    /// Gets or sets a date and time when the metadata of the image was last
    /// edited. This is not necessarily the same time as the actual image data
    /// itself was changed.
    /// </summary>
    public final Date getIptcLastEdited() {
        return getDate(IptcExtensionPropertyNames.IPTC_LAST_EDITED);
    }

    /// <summary>
    /// Gets or sets a date and time when the metadata of the image was last
    /// edited. This is not necessarily the same time as the actual image data
    /// itself was changed.
    /// </summary>
    public final void setIptcLastEdited(Date value) {
        // The date is written with this pattern, or the property is removed, depending on the
        // value.
        setDateOrRemove(IptcExtensionPropertyNames.IPTC_LAST_EDITED, value, "yyyy-MM-ddTHH:mm:ss");
    }

    /// <summary>
    /// Gets or sets a maximum height in pixels, that the hotspot could be scaled.
    /// </summary>
    public final Integer getMaxAvailableHeight() {
        // An Integer, so a missing value reads as null rather than 0.
        return getInteger(IptcExtensionPropertyNames.MAX_AVAILABLE_HEIGHT);
    }

    /// <summary>
    /// Gets or sets a maximum height in pixels, that the hotspot could be scaled.
    /// </summary>
    public final void setMaxAvailableHeight(Integer value) {
        // Goes through setInteger. Setting the same name as text through set(String, String) is
        // also stored as an integer.
        setInteger(IptcExtensionPropertyNames.MAX_AVAILABLE_HEIGHT, value);
    }

    /// <summary>
    /// Gets or sets a maximum width in Pixels that the hotspot could be scaled.
    /// </summary>
    public final Integer getMaxAvailableWidth() {
        // An Integer, so a missing value reads as null rather than 0.
        return getInteger(IptcExtensionPropertyNames.MAX_AVAILABLE_WIDTH);
    }

    /// <summary>
    /// Gets or sets a maximum width in Pixels that the hotspot could be scaled.
    /// </summary>
    public final void setMaxAvailableWidth(Integer value) {
        // Same integer storage as the height.
        setInteger(IptcExtensionPropertyNames.MAX_AVAILABLE_WIDTH, value);
    }


    /**
     * Text set through this overload is converted for known typed fields. It would otherwise be
     * stored as plain text.
     */
    @Override
    public void set(String field, String value)
    {
        // Known typed properties are stored with their XMP value type.
        switch (iptcExtensionNames.indexOf(field))
        {
            // Max available height and width hold pixel counts, so the text is stored as an XMP
            // integer.
            case 0:
            case 1:
                setXmpInteger(field, value);
                return;
            // Last-edited text is stored as an XMP date.
            case 2:
                setXmpDate(field, value);
                return;
        }

        // Any other name keeps the base behaviour.
        super.set(field, value);
    }

    /**
     * Only the model age array (index 3) is typed on array input. Its items are converted to
     * integers.
     */
    @Override
    public void set(String field, XmpArray typedValue)
    {
        switch (iptcExtensionNames.indexOf(field))
        {
            case 3:
                setXmpIntegerArray(field, typedValue);
                return;
        }

        // Other arrays are stored as passed in.
        super.set(field, typedValue);
    }

    /**
     * Properties without an entry here, such as Event or the max available sizes, get no tag
     * classification.
     */
    @Override
    IGenericCollection<PropertyDescriptor> createPropertyDescriptors() {
        return new GenericList<PropertyDescriptor>() {
            {
                add(PropertyDescriptors.create(IptcExtensionPropertyNames.ADDITIONAL_MODEL_INFORMATION, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full, DublinCoreTags.modelTags().modelTag()));
                add(PropertyDescriptors.create(IptcExtensionPropertyNames.ORGANISATION_IN_IMAGE_CODES, TypeHelper.getType(XmpText.class), XmpArrayType.Unordered, PropertyAccessLevels.Full, DublinCoreTags.orgTags().orgTag()));
                add(PropertyDescriptors.create(IptcExtensionPropertyNames.ORGANISATION_IN_IMAGE_NAMES, TypeHelper.getType(XmpText.class), XmpArrayType.Unordered, PropertyAccessLevels.Full, DublinCoreTags.orgTags().orgTag()));
                // The only integer-typed descriptor. It agrees with setIntArray and
                // setXmpIntegerArray for model ages.
                add(PropertyDescriptors.create(IptcExtensionPropertyNames.AGES_OF_MODELS, TypeHelper.getType(XmpInteger.class), XmpArrayType.Unordered, PropertyAccessLevels.Full, DublinCoreTags.modelTags().modelTag()));
                add(PropertyDescriptors.create(IptcExtensionPropertyNames.PERSONS_IN_IMAGE, TypeHelper.getType(XmpText.class), XmpArrayType.Unordered, PropertyAccessLevels.Full, DublinCoreTags.modelTags().modelTag()));
                // The GUID is classified under the location group's guid tag.
                add(PropertyDescriptors.create(IptcExtensionPropertyNames.DIGITAL_IMAGE_GUID, TypeHelper.getType(XmpText.class), PropertyAccessLevels.Full, DublinCoreTags.location().guidTag()));
            }
        };
    }
}
