/*
 * Adds a byte order property to the file type package: the constructor stores it under
 * "ByteOrder", getByteOrder reads it back, and createDescriptorList extends the parent's
 * descriptor list with a read-only entry for that key. The byte order is fixed when the package is
 * created, because its setter is private.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import java.util.Iterator;

/**
 * Represents basic raw data descriptor.
 */
public class RawTypePackage extends FileTypePackage {
    RawTypePackage(FileFormat fileFormat, String mimeType, String extension, ByteOrder byteOrder) {
        super(fileFormat, mimeType, extension);
        // Stored through the private setter, so the byte order can't change after construction.
        this.setByteOrder(byteOrder);
    }

    /**
     * Gets byte order.
     */
    public final ByteOrder getByteOrder() {
        // Falls back to ByteOrder.Unknown through toClassOrDefault.
        return getValue2("ByteOrder").toClassOrDefault(ByteOrder.Unknown);
    }

    private void setByteOrder(ByteOrder byteOrder) {
        setValue("ByteOrder", byteOrder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Copies the parent's descriptors into a new list and then appends the ByteOrder entry, so
        // each subclass list keeps the inherited entries ahead of it.
        PropertyArrayList<PropertyDescriptor> descriptors = new PropertyArrayList<PropertyDescriptor>();
        Iterator iterator = super.createDescriptorList().iterator();
        try {
            while (iterator.hasNext()) {
                descriptors.add((PropertyDescriptor) iterator.next());
            }
        } finally {
            // If the iterator is Disposable it is disposed in the finally block, so it is released
            // even when a cast inside the loop throws.
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Read-only entry whose value is interpreted through the ByteOrder enum, so it can be
        // shown by name rather than as a bare integer.
        descriptors.add(new PropertyDescriptor("ByteOrder",MetadataPropertyType.Integer,
            PropertyAccessLevels.Read,
            new PlatformEnumValueInterpreter(TypeHelper.ofEnum(ByteOrder.class))));

        return descriptors;
    }
}
