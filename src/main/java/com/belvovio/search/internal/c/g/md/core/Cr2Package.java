/*
 * Wraps a RawTiffTagPackage as a property of a raw package. It accepts keys that are missing from
 * its descriptor map by registering them the first time they are used.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2Package
        extends
        RawPackage {
    Cr2Package(RawTiffTagPackage rawTiffTagPackage) {
        setRawTiffTagPackage(rawTiffTagPackage);
    }

    public final RawTiffTagPackage getRawTiffTagPackage() {
        return getPropertyValue("RawTiffTagPackage").toClass(RawTiffTagPackage.class);
    }

    final void setRawTiffTagPackage(RawTiffTagPackage value) {
        setValue("RawTiffTagPackage", value);
    }

    @Override
    MetadataProperty createProperty(String key, PropertyValue value) {
        // Unknown keys get a fully accessible descriptor on first use
        if (!getDescriptorMap().containsKey(key)) {
            // The descriptor is added before the call to super and records the type of this first
            // value. Because of the containsKey guard, later values for the same key keep that
            // descriptor.
            getDescriptorMap().addItem(key, new PropertyDescriptor(key, value.getType(), PropertyAccessLevels.Full));
        }
        return super.createProperty(key, value);
    }
}
