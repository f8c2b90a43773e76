/*
 * File type package for presentations that adds the presentation format to the generic
 * FileFormat.Presentation data. The format is stored as its raw integer under
 * PresentationFileFormat and mapped back to the enum on read.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.lang.TypeHelper;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.system.collections.generic.IGenericList;
import com.belvovio.search.internal.shaded.belvovio.md.tagging.DublinCoreTags;
import com.belvovio.search.internal.shaded.belvovio.md.tagging.PropertyTag;

public class PresentationTypePackage extends FileTypePackage {
    PresentationTypePackage(String mimeType, PresentationFormat presentationFormat, String extension) {
        super(FileFormat.Presentation, mimeType, extension);
        setPresentationFormat(presentationFormat);
    }

    public final PresentationFormat getPresentationFormat() {
        // A missing value falls back to Unknown's raw value, so the getter returns Unknown rather
        // than failing.
        return PresentationFormat.getByRawValue(getPropertyValue("PresentationFileFormat").toClassOrDefault(PresentationFormat.Unknown.getRawValue()).intValue());
    }

    private void setPresentationFormat(PresentationFormat value) {
        setValue("PresentationFileFormat", value.getRawValue());
    }

    @Override
    IGenericList<PropertyDescriptor> createDescriptorList() {
        // Describes PresentationFileFormat as a read-only integer, shown through the
        // PresentationFormat enum and tagged as the file format; it is appended after the base
        // class descriptors.
        PropertyDescriptor descriptor = new PropertyDescriptor("PresentationFileFormat", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(TypeHelper.typeOf(PresentationFormat.class)), new PropertyTag[]{DublinCoreTags.getContentCategory().getFileFormatTag()});
        return ArrayUtil.append(super.createDescriptorList(), descriptor);
    }
}
