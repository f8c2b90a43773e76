/*
 * Typed view of one layer's properties, kept under string keys in the CustomPackage store. Getters
 * read through getValue2 and toClassOrDefault, so a missing value or one of another class reads as
 * 0, or as None for flags. Setters are package-private, so only code in this package fills a
 * layer. createDescriptorList gives descriptors only for Flags and BitsPerPixel, both read-only.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

public final class PsdLayer extends CustomPackage {

    /**
     * Initializes a new instance of the PsdLayer class.
     */
    PsdLayer() {
        super(MetadataType.DigitalSignature);
    }

    public final int getBitsPerPixel() {
        // toClassOrDefault(0) uses Integer as the target class, so only an Integer stored under
        // the key is returned; the cast then unboxes it.
        return (int) getValue2(PROP_LAYER_BITS_PER_PIXEL).toClassOrDefault(0);
    }

    final void setBitsPerPixel(int value) {
        setValue(PROP_LAYER_BITS_PER_PIXEL, value);
    }

    public final int getChannelCount() {
        return TypeHelper.castToInt32(getValue2(PROP_LAYER_CHANNEL_COUNT).toClassOrDefault(0), 9);
    }

    final void setChannelCount(int value) {
        setValue(PROP_LAYER_CHANNEL_COUNT, TypeHelper.box(value, 8));
    }

    public final PsdLayerFlags getFlags() {
        // The flags are stored as a raw int with a default of None's 0; getByRawValue never
        // returns null, and a combined value such as 3 (TransparencyProtected plus Visible) comes
        // back as an unregistered instance named "3".
        return PsdLayerFlags.getByRawValue((int) getValue2(PROP_LAYER_FLAGS).toClassOrDefault(PsdLayerFlags
                        .None.getRawValue()));
    }

    final void setFlags(PsdLayerFlags value) {
        setValue(PROP_LAYER_FLAGS, value.getRawValue());
    }

    public final int getLength() {
        return (int) getValue2(PROP_LAYER_LENGTH).toClassOrDefault(0);
    }

    final void setLength(int value) {
        setValue(PROP_LAYER_LENGTH, value);
    }

    public final byte getOpacity() {
        // The Integer read back is narrowed to its low eight bits, e.g. 200 reads as -56.
        return getValue2(PROP_LAYER_OPACITY).toClassOrDefault(0).byteValue();
    }

    final void setOpacity(byte value) {
        setValue(PROP_LAYER_OPACITY, TypeHelper.box(value, 6));
    }

    public final int getTop() {
        return (int) getValue2(PROP_LAYER_TOP).toClassOrDefault(0);
    }

    final void setTop(int value) {
        setValue(PROP_LAYER_TOP, value);
    }

    public final int getLeft() {
        return (int) getValue2(PROP_LAYER_LEFT).toClassOrDefault(0);
    }

    final void setLeft(int value) {
        setValue(PROP_LAYER_LEFT, value);
    }

    public final int getBottom() {
        return (int) getValue2(PROP_LAYER_BOTTOM).toClassOrDefault(0);
    }

    final void setBottom(int value) {
        setValue(PROP_LAYER_BOTTOM, value);
    }

    public final int getRight() {
        return (int) getValue2(PROP_LAYER_RIGHT).toClassOrDefault(0);
    }

    final void setRight(int value) {
        setValue(PROP_LAYER_RIGHT, value);
    }

    public final int getHeight() {
        return (int) getValue2(PROP_LAYER_HEIGHT).toClassOrDefault(0);
    }

    final void setHeight(int value) {
        setValue(PROP_LAYER_HEIGHT, value);
    }

    public final int getWidth() {
        return (int) getValue2(PROP_LAYER_WIDTH).toClassOrDefault(0);
    }

    final void setWidth(int value) {
        setValue(PROP_LAYER_WIDTH, value);
    }

    public final String getName() {
        // No default here: a missing name, or a non-String value, gives null.
        return getValue2(PROP_LAYER_NAME).toClass(String.class);
    }

    final void setName(String value) {
        setValue(PROP_LAYER_NAME, value);
    }

    /**
     * Flags values are interpreted through PsdLayerFlags, and BitsPerPixel is linked to the Dublin
     * Core bits-per-pixel tag; properties not listed here get no descriptor from this method.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                add(new PropertyDescriptor(PROP_LAYER_FLAGS, MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                                new PlatformEnumValueInterpreter(TypeHelper.typeOf(PsdLayerFlags.class))));
                add(new PropertyDescriptor(PROP_LAYER_BITS_PER_PIXEL, MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                                DublinCoreTags.getInstance().getBitsPerPixel()));
            }
        };
    }

    // private const fields

    /**
     * Layer's flags.
     */
    private static final String PROP_LAYER_FLAGS = "Flags";

    /**
     * Layer's bottom.
     */
    private static final String PROP_LAYER_BOTTOM = "Bottom";

    /**
     * Layer's height.
     */
    private static final String PROP_LAYER_HEIGHT = "Height";

    /**
     * Layer's left.
     */
    private static final String PROP_LAYER_LEFT = "Left";

    /**
     * Layer's length.
     */
    private static final String PROP_LAYER_LENGTH = "Length";

    /**
     * Layer's opacity.
     */
    private static final String PROP_LAYER_OPACITY = "Opacity";

    /**
     * Layer's right.
     */
    private static final String PROP_LAYER_RIGHT = "Right";

    /**
     * Layer's top.
     */
    private static final String PROP_LAYER_TOP = "Top";

    /**
     * Layer's width.
     */
    private static final String PROP_LAYER_WIDTH = "Width";

    /**
     * Layer's channel count.
     */
    private static final String PROP_LAYER_CHANNEL_COUNT = "ChannelCount";

    /**
     * Layer's bits per pixel.
     */
    private static final String PROP_LAYER_BITS_PER_PIXEL = "BitsPerPixel";

    /**
     * Layer's name.
     */
    private static final String PROP_LAYER_NAME = "LayerName";
}
