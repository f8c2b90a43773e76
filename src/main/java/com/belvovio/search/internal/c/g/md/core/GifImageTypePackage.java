/*
 * Image-type package for GIF files. It fixes the format, the MIME type and little-endian byte
 * order, and adds a Version value to the inherited image fields. Its descriptor list is the
 * parent's list with one Version descriptor, tied to the file-type tag, appended at the end.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.TagRegistry;

public class GifImageTypePackage extends ImageTypePackage {
    GifImageTypePackage(String version, String extension, com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.e.h imageSize) {
        super(FileFormat.Gif, "image/gif", extension, imageSize.dCZ(), ByteOrder.LittleEndian);
        setVersion(version);
    }

    public final String getVersion() {
        return getValue("Version").toClass(String.class);
    }

    private void setVersion(String value) {
        setValue("Version", value);
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {
        PropertyDescriptor descriptor = new PropertyDescriptor("Version", TagRegistry.getFileCategory().getFileTypeTag());
        return DescriptorListUtil.append(super.createDescriptorList(), descriptor);
    }
}
