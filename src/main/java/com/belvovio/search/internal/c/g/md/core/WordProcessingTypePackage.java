/*
 * Holds the generic file type data plus the specific word processing format, stored as the
 * format's raw integer under "WordProcessingFileFormat". The getter maps that integer back to the
 * enum, and the descriptor list exposes the property as a read-only integer, interpreted through
 * the enum.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;
import com.belvovio.search.internal.c.g.md.tagging.PropertyTag;

/**
 * File type package with additional information about Word Processing document.
 */
public class WordProcessingTypePackage extends FileTypePackage {

    WordProcessingTypePackage(String mimeType, WordProcessingFormat wordProcessingFormat, String extension) {
        super(FileFormat.WordProcessing, mimeType, extension);
        setFormat(wordProcessingFormat);
    }

    /**
     * Gets the specific Word Processing file format.
     *
     * @return The Word Processing file format.
     */
    public final WordProcessingFormat getWordProcessingFormat() {
        // When no value is stored, the getter falls back to Unknown's raw value, so it returns
        // Unknown rather than failing.
        return WordProcessingFormat.getByRawValue(
                getPropertyValue("WordProcessingFileFormat").orDefault(
                        WordProcessingFormat.Unknown.getRawValue()).intValue());
    }

    private void setFormat(WordProcessingFormat format) {
        setValue("WordProcessingFileFormat", format.getRawValue());
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {
        PropertyDescriptor descriptor = new PropertyDescriptor(
                "WordProcessingFileFormat",
                MetadataPropertyType.Integer,
                PropertyAccessLevels.Read,
                new PlatformEnumValueInterpreter(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(WordProcessingFormat.class)),
                new PropertyTag[]{DublinCoreTags.getContent().getFileFormat()}
        );
        // The format descriptor is appended after the base descriptors, so the base entries keep
        // their order.
        return ArrayUtil.append(super.createDescriptorList(), descriptor);
    }
}
