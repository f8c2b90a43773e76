/*
 * Holds DICOM image metadata filled in by DicomRootPackage: bits allocated, frame count, info
 * strings and the red, green and blue color arrays. Numeric getters return 0 when a value is
 * missing. Color arrays are stored as byte[] and read back as Byte[], then unboxed with
 * ArrayUtils.toPrimitive. The setters are package-private, so only code in this package fills the
 * values.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;
import com.belvovio.search.internal.c.g.md.tagging.Tags;

public final class DicomPackage extends CustomPackage {
    public DicomPackage() {
        super(MetadataType.Dicom);
    }

    public final int getBitsAllocated() {
        return getValue2("BitsAllocated").getOrDefault(0).intValue();
    }

    final void setBitsAllocated(int bitsAllocated) {
        setValue("BitsAllocated", bitsAllocated);
    }

    public final String[] getDicomInfo() {
        return getValue2("DicomInfo").toArray(String.class);
    }

    final void setDicomInfo(String[] dicomInfo) {
        setValue("DicomInfo", dicomInfo);
    }

    public final byte[] getBlues() {
        return ArrayUtils.toPrimitive(getValue2("ColorsBlue").toArray(Byte.class));
    }

    final void setBlues(byte[] blues) {
        setValue("ColorsBlue", blues);
    }

    public final byte[] getGreens() {
        return ArrayUtils.toPrimitive(getValue2("ColorsGreen").toArray(Byte.class));
    }

    final void setGreens(byte[] greens) {
        setValue("ColorsGreen", greens);
    }

    public final byte[] getReds() {
        return ArrayUtils.toPrimitive(getValue2("ColorsRed").toArray(Byte.class));
    }

    final void setReds(byte[] reds) {
        setValue("ColorsRed", reds);
    }

    public final int getNumberOfFrames() {
        return getValue2("NumberOfFrames").getOrDefault(0).intValue();
    }

    final void setNumberOfFrames(int numberOfFrames) {
        setValue("NumberOfFrames", numberOfFrames);
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>() {
            {
                add(new PropertyDescriptor("ColorsGreen", MetadataPropertyType.ByteArray, PropertyAccessLevels.Full,
                    Tags.getImageTags().getColors()));
                add(new PropertyDescriptor("ColorsBlue", MetadataPropertyType.ByteArray, PropertyAccessLevels.Full,
                    Tags.getImageTags().getColors()));
                add(new PropertyDescriptor("ColorsRed", MetadataPropertyType.ByteArray, PropertyAccessLevels.Full,
                    Tags.getImageTags().getColors()));
            }
        };
    }
}
