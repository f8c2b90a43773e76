package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.Operators;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * Bitmap header package.
 * <p>
 * Contains BMP image properties such as header size, bits per pixel, image size, planes and important colors.
 * </p>
 */
public final class BmpHeaderPackage extends CustomPackage {
    /**
     * Creates new BMP header package.
     */
    BmpHeaderPackage() {
        super(MetadataType.Bmp);
    }

    /**
     * Gets header size.
     */
    public final long getHeaderSize() {
        // A missing header size reads as 0.
        return Operators.toLong(getPropertyValue("HeaderSize").getValueOrDefault(0L), 11);
    }

    final void setHeaderSize(long value) {
        // The numeric argument selects the conversion applied before storing; getters must read
        // with the matching conversion.
        setValue("HeaderSize", Operators.castLong(value, 10));
    }

    /**
     * Gets bits per pixel.
     */
    public final int getBitsPerPixel() {
        // A missing value reads as 0.
        return Operators.toInt(getPropertyValue("BitsPerPixel").getValueOrDefault(0), 9);
    }

    final void setBitsPerPixel(int value) {
        setValue("BitsPerPixel", Operators.boxInt(value, 8));
    }

    /**
     * Gets image size.
     */
    public final long getImageSize() {
        // A missing image size reads as 0.
        return Operators.toLong(getPropertyValue("ImageSize").getValueOrDefault(0L), 11);
    }

    final void setImageSize(long value) {
        setValue("ImageSize", Operators.castLong(value, 10));
    }

    /**
     * Gets planes.
     */
    public final int getPlanes() {
        // A missing planes count reads as 0.
        return Operators.toInt(getPropertyValue("Planes").getValueOrDefault(0), 9);
    }

    final void setPlanes(int value) {
        setValue("Planes", Operators.boxInt(value, 8));
    }

    /**
     * Gets important colors.
     */
    public final long getColorsImportant() {
        // A missing value reads as 0.
        return Operators.toLong(getPropertyValue("ColorsImportant").getValueOrDefault(0L), 11);
    }

    final void setColorsImportant(long value) {
        setValue("ColorsImportant", Operators.castLong(value, 10));
    }

    // List of supported reflection properties
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Only BitsPerPixel is exposed for reflection. It is marked Full access even though its
        // setter is package-private.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                // BitsPerPixel
                add(new PropertyDescriptor("BitsPerPixel",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getMedia().getQuality()));
            }
        };
    }
}
