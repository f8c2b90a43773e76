/*
 * Describes a diagram's file type. On top of the base MIME type and extension, it stores the
 * DiagramFormat's integer raw value under DiagramFileFormat and declares a read-only descriptor
 * that maps that integer back to the enum.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.PropertyTag;
import com.belvovio.search.internal.c.g.md.tagging.Tags;

public class DiagramTypePackage extends FileTypePackage {

    DiagramTypePackage(String mimeType, DiagramFormat diagramFormat, String extension) {
        super(FileFormat.Diagram, mimeType, extension);
        setDiagramFormat(diagramFormat);
    }

    public final DiagramFormat getDiagramFormat() {
        // A missing value falls back to Unknown's raw value, so the getter returns
        // DiagramFormat.Unknown rather than failing.
        int value = getValue2("DiagramFileFormat")
            .getOrDefault(DiagramFormat.Unknown.getRawValue())
            .intValue();
        return DiagramFormat.getByRawValue(value);
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {

        // Read-only as a property; the value is set only by the private setDiagramFormat, which
        // the constructor calls.
        PropertyDescriptor descriptor = new PropertyDescriptor("DiagramFileFormat", MetadataPropertyType.Integer,
            PropertyAccessLevels.Read,
            new PlatformEnumValueInterpreter(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(DiagramFormat.class)),
            new PropertyTag[]{Tags.getTechnicalTags().getFileFormat()});

        // Appends this descriptor after the ones the base FileTypePackage declares.
        return ListUtils.concat(super.createDescriptorList(), descriptor);
    }

    private void setDiagramFormat(DiagramFormat format) {
        setValue("DiagramFileFormat", format.getRawValue());
    }

}
