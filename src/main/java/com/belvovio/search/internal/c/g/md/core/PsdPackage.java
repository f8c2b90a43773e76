/*
 * Typed view of a PSD document's top-level properties, kept under string keys in the CustomPackage
 * store. Enum-valued properties are stored as their raw integer codes and mapped back through each
 * enum's getByRawValue. Layers are stored as a PsdLayer array and read back through
 * PropertyValue.toArray. Only color mode and compression method get descriptors, and color mode is
 * also linked to the Dublin Core color-mode tag.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;
import com.belvovio.search.internal.c.g.md.tagging.PropertyTag;

public final class PsdPackage extends CustomPackage {

    /**
     * Initializes a new instance of the PsdPackage class.
     */
    PsdPackage() {
        super(MetadataType.Psd);
    }

    public final int getChannelCount() {
        return (int) getValue2(PROP_CHANNEL_COUNT).toClassOrDefault(0);
    }

    final void setChannelCount(int value) {
        setValue(PROP_CHANNEL_COUNT, value);
    }

    public final PsdColorMode getColorMode() {
        // A missing value defaults to Bitmap's code 0, but a stored code with no constant, such as
        // 5, gives null.
        return PsdColorMode.getByRawValue(
                (int) getValue2(PROP_COLOR_MODE).toClassOrDefault(PsdColorMode.Bitmap.getRawValue()));
    }

    final void setColorMode(PsdColorMode value) {
        setValue(PROP_COLOR_MODE, value.getRawValue());
    }

    public final PsdCompressionMethod getCompression() {
        // A missing value defaults to Raw's code 0; codes above 3 give null.
        return PsdCompressionMethod.getByRawValue(
                (int) getValue2(PROP_COMPRESSION_METHOD).toClassOrDefault(PsdCompressionMethod.Raw.getRawValue()));
    }

    final void setCompression(PsdCompressionMethod value) {
        setValue(PROP_COMPRESSION_METHOD, value.getRawValue());
    }

    public final int getPhotoshopVersion() {
        return (int) getValue2(PROP_PHOTOSHOP_VERSION).toClassOrDefault(0);
    }

    final void setPhotoshopVersion(int value) {
        setValue(PROP_PHOTOSHOP_VERSION, value);
    }

    public final int getHeight() {
        return (int) getValue2(PROP_HEIGHT).toClassOrDefault(0);
    }

    final void setHeight(int value) {
        setValue(PROP_HEIGHT, value);
    }

    public final int getWidth() {
        return (int) getValue2(PROP_WIDTH).toClassOrDefault(0);
    }

    final void setWidth(int value) {
        setValue(PROP_WIDTH, value);
    }

    public final PsdLayer[] getLayers() {
        // PsdLayer is not a wrapper class, so toArray skips the primitive path and returns the
        // stored PsdLayer[] itself when one is present.
        return getValue2(PROP_LAYERS).toArray(PsdLayer.class);
    }

    final void setLayers(PsdLayer[] value) {
        // The array reference is stored as given, so later changes to the caller's array show
        // through getLayers.
        setValue(PROP_LAYERS, value);
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                add(new PropertyDescriptor(PROP_COLOR_MODE, MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                                new PlatformEnumValueInterpreter(TypeHelper.typeOf(PsdColorMode.class)),
                                new PropertyTag[] {DublinCoreTags.getInstance().getColorMode()}));
                add(new PropertyDescriptor(PROP_COMPRESSION_METHOD, MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                                new PlatformEnumValueInterpreter(TypeHelper
                                                .typeOf(PsdCompressionMethod.class))));
            }
        };
    }

    // private const fields

    /**
     * The ChannelCount property name.
     */
    private static final String PROP_CHANNEL_COUNT = "ChannelCount";

    /**
     * The ColorMode property name.
     */
    private static final String PROP_COLOR_MODE = "ColorMode";

    /**
     * The Compression property name.
     */
    private static final String PROP_COMPRESSION_METHOD = "CompressionMethod";

    /**
     * The Height property name.
     */
    private static final String PROP_HEIGHT = "Height";

    /**
     * The Width property name.
     */
    private static final String PROP_WIDTH = "Width";

    /**
     * The PhotoshopVersion property name.
     */
    private static final String PROP_PHOTOSHOP_VERSION = "PhotoshopVersion";

    /**
     * The Layers property name.
     */
    private static final String PROP_LAYERS = "Layers";
}
