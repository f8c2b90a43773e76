/*
 * Exposes four focal-length entries of a RawDictionaryBasePackage dictionary as int properties,
 * each stored under a key matching a Cr2FocalLengthIndex name, with descriptors built by
 * Cr2FocalLengthDescriptorListBuilder. Getters are public and setters package-private, and every
 * pair uses the same two helpers: c.z with 11 on read and c.C with 8 on write.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2FocalLengthPackage extends RawDictionaryBasePackage {

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {
        return new Cr2FocalLengthDescriptorListBuilder().build();
    }


    /**
     * The key string is checked only at run time, so it must match the index name exactly.
     */
    public final int getFocalType() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("FocalType").D(0L), 11);
    }

    final void setFocalType(int value) {
        this.setValue("FocalType", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getFocalLength() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("FocalLength").D(0L), 11);
    }

    final void setFocalLength(int value) {
        this.setValue("FocalLength", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getFocalPlaneXSize() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("FocalPlaneXSize").D(0L), 11);
    }

    final void setFocalPlaneXSize(int value) {
        this.setValue("FocalPlaneXSize", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final int getFocalPlaneYSize() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(this.getNullableValue("FocalPlaneYSize").D(0L), 11);
    }

    final void setFocalPlaneYSize(int value) {
        this.setValue("FocalPlaneYSize", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

}
