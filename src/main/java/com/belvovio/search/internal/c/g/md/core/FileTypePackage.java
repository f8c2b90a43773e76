/*
 * Stores a file's format, MIME type and extension as named values in a metadata package of the
 * FileFormat metadata type, and describes which of them are exposed. The constructor writes all
 * three once through private setters, so callers outside the class can only read them back through
 * the getters, which use the same key strings. The descriptor list declares FileFormat as a
 * read-only integer property and declares MimeType; both are linked to the file-type tag.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.TagDefinition;
import com.belvovio.search.internal.c.g.md.tagging.TagRegistry;

public class FileTypePackage extends CustomPackage {
    FileTypePackage(FileFormat fileFormat, String mimeType, String extension) {
        super(MetadataType.FileFormat);
        setFileFormat(fileFormat);
        setMimeType(mimeType);
        setExtension(extension);
    }

    public final FileFormat getFileFormat() {
        // The format is stored as its raw integer. A missing value falls back to Unknown's raw
        // value before being mapped back to the enum, so a package without the key reports
        // Unknown.
        return FileFormat.getByRawValue(getValue("FileFormat").toValueOrDefault(FileFormat.Unknown.getRawValue()).intValue());
    }

    private void setFileFormat(FileFormat fileFormat) {
        setValue("FileFormat", fileFormat.getRawValue());
    }

    public final String getMimeType() {
        return getValue("MimeType").toClass(String.class);
    }

    private void setMimeType(String mimeType) {
        setValue("MimeType", mimeType);
    }

    public final String getExtension() {
        return getValue("Extension").toClass(String.class);
    }

    private void setExtension(String value) {
        setValue("Extension", value);
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>() {
            {
                add(new PropertyDescriptor("FileFormat", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(FileFormat.class)), new TagDefinition[]{TagRegistry.getFileCategory().getFileTypeTag()}));
                // Extension gets no descriptor here, so it is stored but is not part of this list.
                add(new PropertyDescriptor("MimeType", TagRegistry.getFileCategory().getFileTypeTag()));
            }
        };
    }
}
